/*
 * Robolectric tests that drive QSPresenter's QS calls against the shared test server with freshly
 * signed-in accounts. They check both the callbacks' values and the server's account records. One
 * test takes a member from unregistered through registered and edited to verified. Another has two
 * verified members find, like and pay each other. The last shows that login without a chat client
 * fails.
 */
package cn.belmemex.chat.qushe.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.belmemex.chat.StandInSupport;
import cn.belmemex.chat.StandInSupport.Answer;
import cn.belmemex.chat.kit.ChatManagerHolder;
import cn.belmemex.chat.kit.net.base.FriendsCircleStatusResult;
import cn.wildfirechat.remote.ChatManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QSPresenterTest {
    /**
     * One presenter per test instance, and JUnit creates a new instance for each test.
     */
    private final QSPresenter presenter = new QSPresenter();

    /** Makes a status-only call and gives the server's message, or its code and message on failure. */
    private static String status(Consumer<Answer<Object>> call) throws InterruptedException {
        Answer<Object> answer = new Answer<Object>() {};
        call.accept(answer);
        Object value = answer.await().value;
        // A null value means the failure path ran, giving a result such as "404 照片不存在"; otherwise
        // the status result's errorMessage is returned.
        return value == null ? answer.code + " " + answer.msg : ((FriendsCircleStatusResult) value).getErrorMessage();
    }

    /**
     * Signs in a new account, registers it with the given name, gender and birthday, and passes
     * identity verification, so it is ready for meet, like and love calls.
     */
    private StandInServer.Account member(String nickName, int gender, String birthday) throws Exception {
        StandInServer.Account account = StandInSupport.signIn("password1");
        assertEquals("注册成功", status(register -> presenter.QSRegister(account.token, "https://api.example/api/file/p", nickName, gender, birthday, 170,
                "复旦大学", 2, 3, 4, 1, 310000, 310000, "唱歌", "旅行", register)));
        assertEquals("实名认证成功", status(identity -> presenter.QSIdentityVerify(account.token, "张三", "11010519491231002X", identity)));
        return account;
    }

    @Test
    public void profileAndVerificationCalls() throws Exception {
        StandInServer.Account account = StandInSupport.signIn("password1");
        Answer<JsonObject> early = new Answer<JsonObject>() {};
        presenter.QSLogin(account.token, early);
        // Before registration, login fails with code 100, the same code that opens the profile
        // screen.
        assertEquals(Integer.valueOf(100), early.await().code);

        assertEquals("注册成功", status(register -> presenter.QSRegister(account.token, "p0", "小红", 2, "1999-02-03", 165, "复旦大学", 2, 3, 4, 1, 1, 2, "画画", "读书", register)));
        Answer<JsonObject> login = new Answer<JsonObject>() {};
        presenter.QSLogin(account.token, login);
        assertEquals(account.imUserId, login.await().value.get("imUserId").getAsString());
        // A successful QS login is expected to record the chat client's id on the server account.
        assertEquals(ChatManager.Instance().getClientId(), account.clientId);

        assertEquals("保存成功", status(update -> presenter.QSUpdateInfo(account.token, "小红红", "1999-02-03", "你好", 166, "北京大学", 3, 3, 5, 1, 1, 2, "跳舞", "电影", update)));
        assertEquals("保存成功", status(portrait -> presenter.QSUploadPortrait(account.token, "p1", portrait)));
        Answer<JsonObject> info = new Answer<JsonObject>() {};
        presenter.QSInfor(account.token, info);
        // Both the info update and the portrait change show up in the profile read back.
        assertEquals("小红红", info.await().value.get("nickName").getAsString());
        assertEquals("p1", info.value.get("portrait").getAsString());

        assertEquals("上传成功", status(photo -> presenter.QSUploadPhoto(account.token, "photo1", photo)));
        assertEquals("修改成功", status(hope -> presenter.QSUpdateHopeMoney(account.token, 52.0, hope)));
        Answer<JsonObject> mine = new Answer<JsonObject>() {};
        presenter.QSMine(account.token, mine);
        assertEquals("photo1", mine.await().value.getAsJsonArray("photos").get(0).getAsString());
        assertEquals(52.0, mine.value.get("hopeMoney").getAsDouble(), 0);
        // Deleting twice: the first call succeeds, and the second finds no photo and fails with
        // 404.
        for (String expected : new String[] {"删除成功", "404 照片不存在"}) {
            assertEquals(expected, status(delete -> presenter.QSDeletePhoto(account.token, "photo1", delete)));
        }

        // This number differs from the accepted one only in its last character and is rejected
        // with 400.
        assertEquals("400 身份证号码有误", status(badId -> presenter.QSIdentityVerify(account.token, "张三", "110105194912310021", badId)));
        assertEquals("实名认证成功", status(identity -> presenter.QSIdentityVerify(account.token, "张三", "11010519491231002X", identity)));
        assertEquals("学生认证成功", status(student -> presenter.QSStudentVerifyCertificate(account.token, "北京大学", "2017-09", "d1", student)));
        // An empty code counts as incomplete data.
        assertEquals("400 认证资料不完整", status(byCode -> presenter.QSStudentVerifyCode(account.token, "", byCode)));
        Answer<JsonObject> center = new Answer<JsonObject>() {};
        presenter.QSVerifyCenter(account.token, center);
        // Both verifications now read 1 in the verify center.
        assertEquals(1, center.await().value.get("identityVerify").getAsInt());
        assertEquals(1, center.value.get("studentVerify").getAsInt());

        Answer<Boolean> haveMoneyCode = new Answer<Boolean>() {};
        presenter.getHaveMoneyCode(account.token, haveMoneyCode);
        // signIn always gives the account a pay password, so this is true.
        assertTrue(haveMoneyCode.await().value);
    }

    @Test
    public void meetLikeAndLoveCalls() throws Exception {
        StandInServer.Account him = member("小明", 1, "1996-04-05");
        StandInServer.Account her = member("小丽", 2, "1997-08-09");
        Answer<JsonArray> herNearby = new Answer<JsonArray>() {};
        // Her search runs first and is only awaited; his search from a nearby point with the other
        // gender value then finds exactly her.
        presenter.QSMeet(her.token, "-120.001", "-45.001", 1, 18, 60, 0, 5, 1, null, herNearby);
        herNearby.await();
        Answer<JsonArray> meet = new Answer<JsonArray>() {};
        presenter.QSMeet(him.token, "-120.002", "-45.002", 2, 18, 60, 0, 5, 1, null, meet);
        assertEquals(1, meet.await().value.size());
        assertEquals(her.uid, meet.value.get(0).getAsJsonObject().get("userId").getAsInt());
        Answer<JsonArray> students = new Answer<JsonArray>() {};
        // Passing 1 as the last filter returns no one, and neither member did student verification
        // here.
        presenter.QSMeet(him.token, "-120.002", "-45.002", 2, 18, 60, 0, 5, 1, 1, students);
        assertEquals(0, students.await().value.size());

        // Liking twice: the second like is rejected with 400.
        for (String expected : new String[] {"喜欢成功", "400 已经喜欢过了"}) {
            assertEquals(expected, status(like -> presenter.QSLike(him.token, her.uid, like)));
        }
        Answer<JsonArray> likers = new Answer<JsonArray>() {};
        presenter.QSBeLike(her.token, likers);
        assertEquals("小明", likers.await().value.get(0).getAsJsonObject().get("nickName").getAsString());

        // Love with 10 moves money: his balance of 100 drops to 90 and hers rises to 110.
        assertEquals("心悦成功", status(love -> presenter.QSLove(him.token, her.uid, 10, love)));
        assertEquals(90, him.balance, 0);
        assertEquals(110, her.balance, 0);
        Answer<JsonArray> records = new Answer<JsonArray>() {};
        presenter.QSbeLikeRecord(her.token, 1, 10, records);
        // Her records show the received amount of 10.
        assertEquals(10, records.await().value.get(0).getAsJsonObject().get("money").getAsDouble(), 0);

        Answer<JsonObject> friend = new Answer<JsonObject>() {};
        // Friend info is looked up by IM user id, not by uid.
        presenter.QSFriendInfo(him.token, her.imUserId, friend);
        assertEquals("小丽", friend.await().value.get("nickName").getAsString());
    }

    @Test
    public void loginWithoutAChatClientFailsAtOnce() throws Exception {
        StandInServer.Account account = StandInSupport.signIn("password1");
        // With the holder cleared, login fails with code 1 and the server account gets no client
        // id.
        ChatManagerHolder.gChatManager = null;
        Answer<JsonObject> login = new Answer<JsonObject>() {};
        presenter.QSLogin(account.token, login);
        assertEquals(Integer.valueOf(1), login.await().code);
        assertEquals("网络错误", login.msg);
        assertNull(account.clientId);
    }
}
