/*
 * Screen contract a bank-card presenter reports through: loading control, a finishing check,
 * toasts, and success and failure hooks for the card list, the fee text and other requests. The QS
 * variants take the string-coded FriendsCircleStatusResult.
 */
package cn.belmemex.chat.redpacketui.presenter.view;

import cn.belmemex.chat.kit.net.base.FriendsCircleStatusResult;
import cn.belmemex.chat.kit.net.base.StatusResult;
import cn.belmemex.chat.redpacketui.model.BankCardInfo;
import cn.belmemex.chat.redpacketui.model.QSBankCardBean;

import java.util.List;

public interface BanKCardDetailView {
    void showLoading();

    void hideLoading();

    boolean isActivityFinish();

    void showToastMsg(String msg);

    void onBankCardFailure(int code, String msg);

    void onBankCardSuccess(BankCardInfo info);

    void onBankCardSuccessQS(List<QSBankCardBean> list);

    void onWithdrawFeeTextSuccess(String text);

    void onRequestFailure(int code, String msg);

    void onRequestSuccess(StatusResult result);

    void onRequestSuccessQS(FriendsCircleStatusResult result);

    /**
     * The Rechange hooks take the same result types as the request hooks.
     */
    void onRechangeSuccess(StatusResult result);

    void onRechangeSuccessQS(FriendsCircleStatusResult result);
}
