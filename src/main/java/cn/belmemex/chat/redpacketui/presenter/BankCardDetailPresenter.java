/*
 * Sends bank-card, withdrawal, recharge and payment-password requests for a view and passes each
 * reply to a matching view callback. Every public method does the same steps. It shows the loading
 * indicator if a view is attached, builds a form map and posts it. In each callback it returns
 * early when the view is gone or its activity is finishing; otherwise it hides loading and calls
 * the view. Methods without QS use OKHttpHelper.post and the chat account's uid. QS methods use
 * postFriendsCircle with a caller-supplied tokenId and report through QS-suffixed view methods.
 */
package cn.belmemex.chat.redpacketui.presenter;

import android.util.Log;

import cn.wildfirechat.remote.ChatManager;
import cn.belmemex.chat.kit.net.OKHttpHelper;
import cn.belmemex.chat.kit.net.SimpleCallback;
import cn.belmemex.chat.kit.net.base.FriendsCircleStatusResult;
import cn.belmemex.chat.kit.net.base.StatusResult;
import cn.belmemex.chat.redpacketui.model.BankCardInfo;
import cn.belmemex.chat.redpacketui.model.CheckMoneyCodeResult;
import cn.belmemex.chat.redpacketui.model.QSBankCardBean;
import cn.belmemex.chat.redpacketui.presenter.view.BanKCardDetailView;
import cn.belmemex.chat.redpacketui.ui.base.NewBasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class declares no fields, so the only shared state is the view reached through getView().
 * Nothing here enforces an order between requests, and no reply is cached, so callers must keep
 * whatever the view callbacks receive.
 */
public class BankCardDetailPresenter extends NewBasePresenter<BanKCardDetailView> {

    /**
     * Sends an empty form, so this method adds no uid or token to the request; a reply with cards
     * goes to onBankCardSuccess, and a failure or an empty list goes to onBankCardFailure.
     */
    public void getBankCardDetail(){
        // This check only guards the spinner. The request is still sent with no view attached, and
        // its callbacks then return early.
        if (getView()!=null){
            getView().showLoading();
        }
        Map<String,Object> objectMap=new HashMap<>();
        OKHttpHelper.post("https://203.0.113.10:8080/api/findBankCard", objectMap, new SimpleCallback<BankCardInfo>() {
            @Override
            public void onUiFailure(int code, String msg) {
                // Every callback in this class starts with this guard. If the view detached or
                // began finishing while the request was in flight, it receives no calls at all,
                // not even hideLoading.
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                getView().showToastMsg(msg);
                getView().onBankCardFailure(code,msg);
            }

            @Override
            public void onUiSuccess(BankCardInfo info) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                // An empty card list counts as a failure. For example, a reply with zero cards
                // reaches onBankCardFailure with code 66 and a fixed message saying no card is
                // bound. The success path can therefore rely on at least one card.
                if (info.getBody().size()==0){
                    getView().onBankCardFailure(66,"没有绑定银行卡");
                }else {
                    getView().onBankCardSuccess(info);
                }
            }
        });
    }
    /**
     * Also sends an empty form. The reply is read as a plain String and handed to
     * onWithdrawFeeTextSuccess unchanged.
     */
    public void getWithdrawFeeText(){
        if (getView()!=null){
            getView().showLoading();
        }
        Map<String,Object> objectMap=new HashMap<>();
        OKHttpHelper.post("https://203.0.113.10:8080/api/withdrawFeeText", objectMap, new SimpleCallback<String>() {
            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                // In this handler and the later generic ones, onRequestFailure runs before
                // hideLoading and the toast. The card-list handlers do the reverse: they hide the
                // spinner and toast first, then call onBankCardFailure.
                getView().onRequestFailure(code,msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }

            @Override
            public void onUiSuccess(String info) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                getView().onWithdrawFeeTextSuccess(info);
            }
        });
    }
    /**
     * Unbinds a card. The request carries the user's uid, the card number under the key account,
     * and the payment password under moneyCode.
     */
    public void getRelieveBankCard(String bankCardNo,String moneyCode){
        if (getView()!=null){
            getView().showLoading();
        }
        Map<String,Object> objectMap=new HashMap<>();
        // The uid is passed through Integer.valueOf, so the form holds an Integer rather than
        // whatever getAccessuid returns.
        objectMap.put("uid", Integer.valueOf(ChatManager.Instance().getAccessuid()));
        objectMap.put("account", bankCardNo);
        objectMap.put("moneyCode", moneyCode);
        OKHttpHelper.post("https://203.0.113.10:8080/api/relieveBankCard", objectMap, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().onRequestFailure(code,msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }

            @Override
            public void onUiSuccess(StatusResult info) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                // Several methods share onRequestSuccess: unbinding, withdrawal, code sending,
                // confirmPay and a correct password check. The view cannot tell from this callback
                // alone which request finished.
                getView().onRequestSuccess(info);
            }
        });
    }
    /**
     * Withdraws to a card. Unlike getQSWithDrawMoney, the amount is put into the form as the
     * String the caller gave, without parsing.
     */
    public void getWithDrawMoney(String bankCardNo,String moneyCode,String money){
        if (getView()!=null){
            getView().showLoading();
        }
        Map<String,Object> objectMap=new HashMap<>();
        objectMap.put("uid", Integer.valueOf(ChatManager.Instance().getAccessuid()));
        objectMap.put("account", bankCardNo);
        objectMap.put("moneyCode", moneyCode);
        objectMap.put("money", money);
        OKHttpHelper.post("https://203.0.113.10:8080/api/user/withdraw", objectMap, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().onRequestFailure(code,msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }

            @Override
            public void onUiSuccess(StatusResult info) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                getView().onRequestSuccess(info);
            }
        });
    }
    /**
     * Requests a verification code for a card. The card goes under the key bankCardNo, while
     * getRechargeMoney sends its card under bankCard.
     */
    public void getRechargeCode(String bankCardNo){
        if (getView()!=null){
            getView().showLoading();
        }
        Map<String,Object> objectMap=new HashMap<>();
        objectMap.put("uid", Integer.valueOf(ChatManager.Instance().getAccessuid()));
        objectMap.put("bankCardNo", bankCardNo);
        OKHttpHelper.post("https://203.0.113.10:8080/api/rechargeSendCode", objectMap, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().onRequestFailure(code,msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }

            @Override
            public void onUiSuccess(StatusResult info) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                getView().onRequestSuccess(info);
            }
        });
    }

    /**
     * Recharges from a card. The double amount is boxed into the map, and the smsCode argument is
     * sent alongside the card. Success goes to onRechangeSuccess rather than onRequestSuccess, so
     * the view can tell it apart from the code request.
     */
    public void getRechargeMoney(double money,String bankCard,String smsCode){
        if (getView()!=null){
            getView().showLoading();
        }
        Map<String,Object> objectMap=new HashMap<>();
        objectMap.put("uid", Integer.valueOf(ChatManager.Instance().getAccessuid()));
        objectMap.put("money", money);
        objectMap.put("bankCard", bankCard);
        objectMap.put("smsCode", smsCode);
        OKHttpHelper.post("https://203.0.113.10:8080/api/user/rechargeV110", objectMap, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().onRequestFailure(code,msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }

            @Override
            public void onUiSuccess(StatusResult info) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                getView().onRechangeSuccess(info);
            }
        });
    }

    /**
     * Checks the payment password on the uid-based server. Only moneyCode is sent; this method
     * adds no uid.
     */
    public void checkMoneyCode(String moneyCode){
        if (getView()!=null){
            getView().showLoading();
        }
        Map<String,Object> objectMap=new HashMap<>();
        objectMap.put("moneyCode", moneyCode);
        OKHttpHelper.post("https://203.0.113.10:8080/api/user/checkMoneyCode", objectMap, new SimpleCallback<CheckMoneyCodeResult>() {
            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().onRequestFailure(code,msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }

            @Override
            public void onUiSuccess(CheckMoneyCodeResult info) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                // The check result is turned into a StatusResult so the view can reuse
                // onRequestSuccess. For example, when isResult() is true, the view gets code 66
                // and a fixed message saying the password is correct.
                StatusResult statusResult = new StatusResult();
                if (info.isResult()) {
                    statusResult.setCode(66);
                    statusResult.setMsg("支付密码正确");
                    getView().onRequestSuccess(statusResult);
                } else {
                    // A wrong password still arrives as a successful reply. The view only gets a
                    // toast, with neither onRequestSuccess nor onRequestFailure, although loading
                    // was already hidden above.
                    getView().showToastMsg("支付密码错误");
                }
            }
        });
    }


    /**
     * Forwards the five order and verification identifiers to the uid-based server exactly as
     * given. No user id or token is added by this method.
     */
    public void confirmPay(String bizUserId,
                           String orderNo,
                           String bizOrderNo,
                           String tradeNo,
                           String verificationCode){
        if (getView()!=null){
            getView().showLoading();
        }
        Map<String,Object> objectMap=new HashMap<>();
        objectMap.put("bizUserId", bizUserId);
        objectMap.put("orderNo", orderNo);
        objectMap.put("bizOrderNo", bizOrderNo);
        objectMap.put("tradeNo", tradeNo);
        objectMap.put("verificationCode", verificationCode);
        OKHttpHelper.post("https://203.0.113.10:8080/api/confirmPay", objectMap, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().onRequestFailure(code,msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }

            @Override
            public void onUiSuccess(StatusResult info) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                getView().onRequestSuccess(info);
            }
        });
    }

    /**
     * QS version of checkMoneyCode. It posts with postFriendsCircle and identifies the user by
     * tokenId. A reply with isSuccess() true is mapped to the same code-66 StatusResult; false
     * only shows a toast.
     */
    public void checkMoneyCodeQS(String moneyCode,String token){
        if (getView()!=null){
            getView().showLoading();
        }
        Map<String,Object> objectMap=new HashMap<>();
        objectMap.put("tokenId", token);
        objectMap.put("moneyCode", moneyCode);
        OKHttpHelper.postFriendsCircle("https://api.example/api/account/checkMoneyCode", objectMap, new SimpleCallback<FriendsCircleStatusResult>() {
            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().onRequestFailure(code,msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }

            @Override
            public void onUiSuccess(FriendsCircleStatusResult info) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                StatusResult statusResult = new StatusResult();
                if (info.isSuccess()) {
                    statusResult.setCode(66);
                    statusResult.setMsg("支付密码正确");
                    getView().onRequestSuccess(statusResult);
                } else {
                    getView().showToastMsg("支付密码错误");
                }
            }
        });
    }

    /**
     * QS version of the card list. The reply is read directly as a list of QSBankCardBean rather
     * than a wrapper with a body.
     */
    public void getQSBankCardDetail(String token){
        if (getView()!=null){
            getView().showLoading();
        }
        Map<String,Object> objectMap=new HashMap<>();
        objectMap.put("tokenId", token);
        OKHttpHelper.postFriendsCircle("https://api.example/api/account/banks", objectMap, new SimpleCallback<List<QSBankCardBean>>() {
            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                getView().showToastMsg(msg);
                getView().onBankCardFailure(code,msg);
            }

            @Override
            public void onUiSuccess(List<QSBankCardBean> list) {
                // This log line runs before the view guard, so it fires even when the screen is
                // already gone.
                Log.e("tag","List<QSBankCardBean>  size:"+list.size());
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                // Applies the same empty-list rule as getBankCardDetail, with code 66 and the same
                // message. A non-empty list goes to onBankCardSuccessQS instead of
                // onBankCardSuccess.
                if (list.size()==0){
                    getView().onBankCardFailure(66,"没有绑定银行卡");
                }else {
                    getView().onBankCardSuccessQS(list);
                }
            }
        });
    }

    /**
     * QS recharge. tokenId takes the place of uid, and success is reported through
     * onRechangeSuccessQS with the raw FriendsCircleStatusResult.
     */
    public void getQSRechargeMoney(double money,String bankCard,String smsCode,String token){
        if (getView()!=null){
            getView().showLoading();
        }
        Map<String,Object> objectMap=new HashMap<>();
        objectMap.put("tokenId", token);
        objectMap.put("money", money);
        objectMap.put("bankCard", bankCard);
        objectMap.put("smsCode", smsCode);
        OKHttpHelper.postFriendsCircle("https://api.example/api/account/rechargeV110", objectMap, new SimpleCallback<FriendsCircleStatusResult>() {
            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().onRequestFailure(code,msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }

            @Override
            public void onUiSuccess(FriendsCircleStatusResult info) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                getView().onRechangeSuccessQS(info);
            }
        });
    }

    /**
     * QS code request. Both this and getQSWithDrawMoney report success through onRequestSuccessQS,
     * so that callback does not say which of the two requests finished.
     */
    public void getQSRechargeCode(String bankCardNo,String token){
        if (getView()!=null){
            getView().showLoading();
        }
        Map<String,Object> objectMap=new HashMap<>();
        objectMap.put("tokenId", token);
        objectMap.put("bankCardNo", bankCardNo);
        OKHttpHelper.postFriendsCircle("https://api.example/api/account/rechargeSendCode", objectMap, new SimpleCallback<FriendsCircleStatusResult>() {
            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().onRequestFailure(code,msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }

            @Override
            public void onUiSuccess(FriendsCircleStatusResult info) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                getView().onRequestSuccessQS(info);
            }
        });
    }


    /**
     * QS withdrawal. It sends the same account and moneyCode keys as getWithDrawMoney, plus
     * tokenId instead of uid.
     */
    public void getQSWithDrawMoney(String bankCardNo,String moneyCode,String money,String token){
        if (getView()!=null){
            getView().showLoading();
        }
        Map<String,Object> objectMap=new HashMap<>();
        objectMap.put("tokenId", token);
        objectMap.put("account", bankCardNo);
        objectMap.put("moneyCode", moneyCode);
        // The amount is parsed before sending; for example, "12.50" becomes the Double 12.5. A
        // null or non-numeric string makes parseDouble throw here, after showLoading and before
        // any request is sent, so no callback will hide the spinner.
        objectMap.put("money", Double.parseDouble(money));
        OKHttpHelper.postFriendsCircle("https://api.example/api/account/withdraw", objectMap, new SimpleCallback<FriendsCircleStatusResult>() {
            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().onRequestFailure(code,msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }

            @Override
            public void onUiSuccess(FriendsCircleStatusResult info) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                getView().onRequestSuccessQS(info);
            }
        });
    }
}
