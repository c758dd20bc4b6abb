/*
 * Read-only bank name and card number; BankCardDetailActivity prints them as one line per card.
 */
package cn.belmemex.chat.redpacketui.model;

/**
 * 一张绑定的银行卡
 */
public class QSBankCardBean {
    private String bankName;
    private String bankCardNo;

    public String getBankName() {
        return bankName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }
}
