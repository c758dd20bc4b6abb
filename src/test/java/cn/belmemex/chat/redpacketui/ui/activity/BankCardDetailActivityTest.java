/*
 * Drives BankCardDetailActivity under Robolectric through its presenter against the in-memory
 * server that StandInSupport provides, and checks both what the screen shows and the account state
 * the server keeps. Each test calls open() first, which signs in, may bind CARD, builds the
 * activity and waits for the card list to load. The result() and toast() helpers then run one
 * presenter call and block until its outcome shows on tv_result or as a toast. Several tests also
 * assert that the wallet paths never reached the server without TLS.
 */
package cn.belmemex.chat.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.belmemex.chat.R;
import cn.belmemex.chat.StandInSupport;
import cn.belmemex.chat.redpacketui.presenter.BankCardDetailPresenter;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BankCardDetailActivityTest {
    private static final String CARD = "6222020000000001";
    private StandInServer.Account account;
    private BankCardDetailActivity activity;
    private BankCardDetailPresenter presenter;

    private void open(boolean withCard) throws Exception {
        account = StandInSupport.signIn("password1");
        if (withCard) {
            StandInSupport.server().bindCard(account.uid, "工商银行", CARD);
        }
        activity = Robolectric.buildActivity(BankCardDetailActivity.class).setup().get();
        presenter = activity.getPresenter();
        // The test waits here until the card list is on screen, so no test acts before the
        // activity's first answer has arrived.
        StandInSupport.await(() -> text(R.id.tv_bank_cards).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs a call and gives what the screen shows as its outcome. */
    private String result(Runnable call) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.tv_result)).setText("");
        call.run();
        StandInSupport.await(() -> text(R.id.tv_result).length() > 0);
        return text(R.id.tv_result);
    }

    private String toast(Runnable call) throws InterruptedException {
        // Reset so getLatestToast() stays null until this call shows a toast of its own.
        ShadowToast.reset();
        call.run();
        StandInSupport.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheBoundCardsOrNone() throws Exception {
        open(true);
        assertEquals("工商银行 " + CARD, text(R.id.tv_bank_cards));
        open(false);
        assertEquals("没有绑定银行卡", text(R.id.tv_bank_cards));
    }

    @Test
    public void showsTheWithdrawFee() throws Exception {
        open(true);
        presenter.getWithdrawFeeText();
        StandInSupport.await(() -> text(R.id.tv_withdraw_fee).length() > 0);
        // The server formats the 0.006 rate times 100 and the minimum fee of 1 as doubles, so the
        // minimum reads "1.0".
        assertEquals("提现手续费0.6%，最低1.0元", text(R.id.tv_withdraw_fee));
    }

    @Test
    public void withdrawsRechargesAndUnbinds() throws Exception {
        open(true);
        assertEquals("支付密码错误", toast(() -> presenter.getWithDrawMoney(CARD, "000000", "10")));
        // The wrong pay password is refused before any money moves, so the balance stays at the
        // 100 the account starts with.
        assertEquals(100, account.balance, 0);
        assertEquals("提现成功", result(() -> presenter.getWithDrawMoney(CARD, "123456", "10")));
        assertEquals(89, account.balance, 0); // 10 and the least fee, 1

        assertEquals("验证码已发送", result(() -> presenter.getRechargeCode(CARD)));
        String sms = StandInSupport.server().smsCodes.get(account.uid + ":" + CARD);
        // Prefixing "x" makes the code certainly wrong. The server removes a code only after a
        // successful recharge, so the real code still works on the next call.
        assertEquals("验证码错误", result(() -> presenter.getRechargeMoney(50, CARD, "x" + sms)));
        assertEquals("充值成功", result(() -> presenter.getRechargeMoney(50, CARD, sms)));
        // 89 plus the 50 just recharged.
        assertEquals(139, account.balance, 0);

        assertEquals("支付密码错误", result(() -> presenter.getRelieveBankCard(CARD, "000000")));
        assertEquals("解绑成功", result(() -> presenter.getRelieveBankCard(CARD, "123456")));
        assertTrue(account.cards.isEmpty());
        // sentInPlain holds the paths, with the /api prefix stripped, of requests that arrived
        // without a TLS handshake. None of these wallet paths may appear in it.
        assertTrue(Collections.disjoint(StandInSupport.server().sentInPlain, Arrays.asList("/findBankCard",
                "/user/withdraw", "/rechargeSendCode", "/user/rechargeV110", "/relieveBankCard"))); // all over TLS
    }

    @Test
    public void checksThePayPasswordAndConfirmsAPayment() throws Exception {
        open(true);
        assertEquals("支付密码正确", result(() -> presenter.checkMoneyCode("123456")));
        assertEquals("支付密码错误", toast(() -> presenter.checkMoneyCode("000000")));

        String uid = String.valueOf(account.uid);
        // The server keys the order by its biz number "b"+uid and returns the SMS code it stored
        // under that same key.
        String code = StandInSupport.server().addOrder(account.uid, "o" + uid, "b" + uid, "t" + uid, 30);
        assertEquals("支付成功", result(() -> presenter.confirmPay(uid, "o" + uid, "b" + uid, "t" + uid, code)));
        assertEquals(70, account.balance, 0);
        // The server checks the paid flag before the code, so repeating the payment with the same
        // code is refused as already paid and the balance stays at 70.
        assertEquals("订单已支付", result(() -> presenter.confirmPay(uid, "o" + uid, "b" + uid, "t" + uid, code)));
        assertTrue(Collections.disjoint(StandInSupport.server().sentInPlain, Arrays.asList("/user/checkMoneyCode", "/confirmPay")));
    }

    @Test
    public void qsWalletCalls() throws Exception {
        open(true);
        String token = account.token;
        assertEquals("支付密码正确", result(() -> presenter.checkMoneyCodeQS("123456", token)));
        assertEquals("支付密码错误", toast(() -> presenter.checkMoneyCodeQS("000000", token)));

        ((TextView) activity.findViewById(R.id.tv_bank_cards)).setText("");
        presenter.getQSBankCardDetail(token);
        StandInSupport.await(() -> text(R.id.tv_bank_cards).length() > 0);
        assertEquals("工商银行 " + CARD, text(R.id.tv_bank_cards));

        assertEquals("验证码已发送", result(() -> presenter.getQSRechargeCode(CARD, token)));
        String sms = StandInSupport.server().smsCodes.get(account.uid + ":" + CARD);
        assertEquals("充值成功", result(() -> presenter.getQSRechargeMoney(20, CARD, sms, token)));
        // The account starts at 100 and the recharge of 20 brings it to 120. Withdrawing 100 costs
        // a fee of max(1, 0.6) = 1, which leaves 19.
        assertEquals("提现成功", result(() -> presenter.getQSWithDrawMoney(CARD, "123456", "100", token)));
        assertEquals(19, account.balance, 0);
        // A second withdrawal of 100 plus the fee of 1 is more than the 19 left.
        assertEquals("余额不足", result(() -> presenter.getQSWithDrawMoney(CARD, "123456", "100", token)));
    }
}
