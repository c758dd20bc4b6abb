/*
 * One read-only boolean flag, exposed through isResult.
 */
package cn.belmemex.chat.redpacketui.model;

/**
 * 支付密码校验结果
 */
public class CheckMoneyCodeResult {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
