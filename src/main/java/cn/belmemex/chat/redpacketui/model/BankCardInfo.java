/*
 * Holds the bound cards as a list under a field named body.
 */
package cn.belmemex.chat.redpacketui.model;

import java.util.List;

/**
 * 绑定的银行卡列表
 */
public class BankCardInfo {
    private List<QSBankCardBean> body;

    public List<QSBankCardBean> getBody() {
        return body;
    }
}
