/*
 * Screen that attaches itself to a BankCardDetailPresenter in afterViews, asks it for the bound
 * cards at once, and detaches it in onDestroy. Answers come in through the view interface: the
 * card list and the fee text go to their own text views. Every other request's success or failure
 * message goes to one shared result view, each one overwriting the last. The plain card hook and
 * the Rechange hooks reuse the QS and request handlers.
 */
package cn.belmemex.chat.redpacketui.ui.activity;

import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.belmemex.chat.R;
import cn.belmemex.chat.kit.WfcBaseActivity;
import cn.belmemex.chat.kit.net.base.FriendsCircleStatusResult;
import cn.belmemex.chat.kit.net.base.StatusResult;
import cn.belmemex.chat.redpacketui.model.BankCardInfo;
import cn.belmemex.chat.redpacketui.model.QSBankCardBean;
import cn.belmemex.chat.redpacketui.presenter.BankCardDetailPresenter;
import cn.belmemex.chat.redpacketui.presenter.view.BanKCardDetailView;

import java.util.List;

/**
 * 银行卡与钱包：打开时加载绑定的银行卡，各项操作的结果显示在页面上
 */
public class BankCardDetailActivity extends WfcBaseActivity implements BanKCardDetailView {
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @Bind(R.id.tv_bank_cards)
    TextView mTvBankCards;
    @Bind(R.id.tv_withdraw_fee)
    TextView mTvWithdrawFee;
    @Bind(R.id.tv_result)
    TextView mTvResult;

    /**
     * Created with the activity, so getPresenter always returns this same instance.
     */
    private final BankCardDetailPresenter presenter = new BankCardDetailPresenter();

    @Override
    protected int contentLayout() {
        return R.layout.activity_bank_card_detail_layout;
    }

    @Override
    protected void afterViews() {
        mTvToolbarTitle.setText(R.string.bank_card);
        presenter.attachView(this);
        presenter.getBankCardDetail();
    }

    public BankCardDetailPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, which then hides the loading dialog.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean isActivityFinish() {
        // isDestroyed also covers a screen torn down without finishing, such as on a configuration
        // change.
        return isFinishing() || isDestroyed();
    }

    @Override
    public void showToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBankCardFailure(int code, String msg) {
        mTvBankCards.setText(msg);
    }

    @Override
    public void onBankCardSuccess(BankCardInfo info) {
        // Unwraps the body list and renders it the same way as the QS hook.
        onBankCardSuccessQS(info.getBody());
    }

    @Override
    public void onBankCardSuccessQS(List<QSBankCardBean> list) {
        // One line per card, bank name, a space, then the number; trim drops the final newline,
        // and an empty list leaves the view blank.
        StringBuilder cards = new StringBuilder();
        for (QSBankCardBean card : list) {
            cards.append(card.getBankName()).append(' ').append(card.getBankCardNo()).append('\n');
        }
        mTvBankCards.setText(cards.toString().trim());
    }

    @Override
    public void onWithdrawFeeTextSuccess(String text) {
        mTvWithdrawFee.setText(text);
    }

    @Override
    public void onRequestFailure(int code, String msg) {
        mTvResult.setText(msg);
    }

    @Override
    public void onRequestSuccess(StatusResult result) {
        mTvResult.setText(result.getMsg());
    }

    @Override
    public void onRequestSuccessQS(FriendsCircleStatusResult result) {
        // The QS result keeps its message in errorMessage, even on success.
        mTvResult.setText(result.getErrorMessage());
    }

    @Override
    public void onRechangeSuccess(StatusResult result) {
        onRequestSuccess(result);
    }

    @Override
    public void onRechangeSuccessQS(FriendsCircleStatusResult result) {
        onRequestSuccessQS(result);
    }
}
