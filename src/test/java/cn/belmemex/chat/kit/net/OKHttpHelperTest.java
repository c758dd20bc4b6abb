/*
 * Robolectric tests that call OKHttpHelper's static request methods against the shared test server
 * and wait on Answer callbacks, which record what reaches the main thread. They cover a GET with a
 * query and a PUT, multipart uploads to both server families, and wallet answers. They also cover
 * QS codes 100 and 200, which open the profile and verification screens only once per sign-in. The
 * last test covers failures: a refused connection, an unknown path and a body of the wrong shape.
 */
package cn.belmemex.chat.kit.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.belmemex.chat.StandInSupport;
import cn.belmemex.chat.StandInSupport.Answer;
import cn.belmemex.chat.app.Config;
import cn.belmemex.chat.kit.net.base.FriendsCircleStatusResult;
import cn.belmemex.chat.kit.net.base.StatusResult;
import cn.belmemex.chat.qushe.bean.WalletStatusResult;
import cn.belmemex.chat.qushe.ui.activity.FillPersonInformationActivity;
import cn.belmemex.chat.qushe.ui.activity.QSRealIdCardVerifyActivity;
import cn.belmemex.chat.redpacketui.model.BankCardInfo;
import cn.belmemex.chat.redpacketui.model.QSBankCardBean;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OKHttpHelperTest {
    /**
     * Base URL for the QS-style endpoints; requests to it reach the test server, which useAsProxy
     * routes them through.
     */
    private static final String QS = "https://api.example/api";

    /**
     * Builds a map from alternating keys and values, so ("tokenId", t, "moneyCode", "123456")
     * gives two entries; an odd count throws when it reads past the last key.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void getSignsItsQueryAndPutSendsJson() throws Exception {
        StandInSupport.server();
        Map<String, String> query = new HashMap<>();
        query.put("uid", "20001");
        // The empty braces make an anonymous subclass, so the String type argument stays readable
        // at runtime.
        Answer<String> fee = new Answer<String>() {};
        OKHttpHelper.get(Config.APP_SERVER_HOST + "/withdrawFeeText", query, fee);
        assertEquals("提现手续费0.6%，最低1.0元", fee.await().value);

        // put carries no access headers: the server sees no one signed in
        Map<String, String> body = new HashMap<>();
        body.put("oldPwd", "password1");
        Answer<StatusResult> put = new Answer<StatusResult>() {};
        OKHttpHelper.put(Config.APP_SERVER_HOST + "/account/updateLoginPwd", body, put);
        // A 401 and the server's message arrive as a failure code, not as a StatusResult value.
        assertEquals(Integer.valueOf(401), put.await().code);
        assertEquals("请先登录", put.msg);
    }

    @Test
    public void uploadsSendTheFileAsMultipart() throws Exception {
        StandInServer server = StandInSupport.server();
        StandInSupport.signIn("password1");
        // The same file goes to both upload endpoints and must come back byte for byte.
        File file = File.createTempFile("portrait", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 13, 10};
        Files.write(file.toPath(), bytes);

        Answer<String> app = new Answer<String>() {};
        OKHttpHelper.uploadFile(Config.APP_SERVER_HOST + "/upload", file.getPath(), app);
        String url = app.await().value;
        // The returned URL ends in the stored file's key, and the part after the last slash looks
        // it up in the server's files map.
        assertTrue(url, url.startsWith(Config.APP_SERVER_HOST + "/file/f"));
        assertArrayEquals(bytes, server.files.get(url.substring(url.lastIndexOf('/') + 1)));

        Answer<String> qs = new Answer<String>() {};
        // QS uploads go through their own helper and return a URL under the QS base.
        OKHttpHelper.friendsCircleUploadFile(QS + "/love/uploadPortrait", file.getPath(), qs);
        url = qs.await().value;
        assertTrue(url, url.startsWith(QS + "/file/f"));
        assertArrayEquals(bytes, server.files.get(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void postWalletParsesTheWalletAnswers() throws Exception {
        StandInServer.Account account = StandInSupport.signIn("password1");
        StandInSupport.server().bindCard(account.uid, "工商银行", "6222020000000001");

        Answer<List<QSBankCardBean>> cards = new Answer<List<QSBankCardBean>>() {};
        // postWallet unwraps the wallet body, here a card list, for the typed callback.
        OKHttpHelper.postWallet(QS + "/account/banks", params("tokenId", account.token), cards);
        assertEquals("6222020000000001", cards.await().value.get(0).getBankCardNo());

        Answer<WalletStatusResult> right = new Answer<WalletStatusResult>() {};
        // For a status-only wallet answer, the callback gets the status result itself, with the
        // message in errorMessage.
        OKHttpHelper.postWallet(QS + "/account/checkMoneyCode", params("tokenId", account.token, "moneyCode", "123456"), right);
        assertEquals("支付密码正确", right.await().value.getErrorMessage());

        Answer<WalletStatusResult> wrong = new Answer<WalletStatusResult>() {};
        OKHttpHelper.postWallet(QS + "/account/checkMoneyCode", params("tokenId", account.token, "moneyCode", "654321"), wrong);
        // A wrong pay password comes back as failure code 400, not as a result.
        assertEquals(Integer.valueOf(400), wrong.await().code);
        assertEquals("支付密码错误", wrong.msg);
    }

    @Test
    public void qsCodes100And200OpenTheirScreensOnce() throws Exception {
        StandInServer.Account account = StandInSupport.signIn("password1");
        Application app = RuntimeEnvironment.getApplication();
        // Two identical calls: the first is expected to start the profile screen and the second
        // none, since StandInSupport.signIn clears the BaseApp flags only at sign-in.
        for (int i = 0; i < 2; i++) {
            Answer<JsonObject> mine = new Answer<JsonObject>() {};
            OKHttpHelper.postFriendsCircle(QS + "/love/my", params("tokenId", account.token), mine);
            assertEquals(Integer.valueOf(100), mine.await().code);
            assertEquals("请先完善个人资料", mine.msg);
            // getNextStartedActivity removes the intent it returns, so each round sees only what
            // its own call started.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (i == 0) {
                assertEquals(FillPersonInformationActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertNull(next);
            }
        }

        // a status-only answer ("data":"") is a FriendsCircleStatusResult, whatever type the caller asked for
        Answer<Object> register = new Answer<Object>() {};
        OKHttpHelper.postFriendsCircle(QS + "/love/register", params("tokenId", account.token,
                "nickName", "小明", "birthday", "1998-05-01", "gender", 1), register);
        assertEquals("注册成功", ((FriendsCircleStatusResult) register.await().value).getErrorMessage());

        Answer<JsonObject> meet = new Answer<JsonObject>() {};
        OKHttpHelper.postFriendsCircle(QS + "/love/meet", params("tokenId", account.token), meet);
        // On the QS side, code 200 reaches onUiFailure, unlike StatusResult where 200 means
        // success, and it starts the verification screen.
        assertEquals(Integer.valueOf(200), meet.await().code);
        assertEquals(QSRealIdCardVerifyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failuresReachTheCallback() throws Exception {
        StandInSupport.server();
        Answer<StatusResult> refused = new Answer<StatusResult>() {};
        // Port 1 on loopback normally refuses, giving the local failure code -1 and the
        // network-error message.
        OKHttpHelper.post("http://127.0.0.1:1/api/account/updateLoginPwd", params(), refused);
        assertEquals(Integer.valueOf(-1), refused.await().code);
        assertEquals("网络异常", refused.msg);

        Answer<StatusResult> missing = new Answer<StatusResult>() {};
        OKHttpHelper.post(Config.APP_SERVER_HOST + "/no/such/path", params(), missing);
        // An unknown path reports the HTTP status itself as the failure code.
        assertEquals(Integer.valueOf(404), missing.await().code);

        // the fee text is a string where a card list is expected
        Answer<BankCardInfo> malformed = new Answer<BankCardInfo>() {};
        OKHttpHelper.post(Config.APP_SERVER_HOST + "/withdrawFeeText", params(), malformed);
        // A body that cannot be parsed into the requested type is also reported as -1.
        assertEquals(Integer.valueOf(-1), malformed.await().code);
    }
}
