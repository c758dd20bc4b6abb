package cn.belmemex.chat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.belmemex.chat.app.BaseApp;
import cn.belmemex.chat.kit.net.SimpleCallback;
import cn.wildfirechat.remote.ChatManager;

import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;
import standin.StandInServer;

/** Starts the stand-in server once, signs accounts in on the chat client and waits for answers. */
public final class StandInSupport {
    private static StandInServer server;
    private static int lastUid = 20000;

    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = StandInServer.start();
            server.useAsProxy();
        }
        // The host's part: Android's default hostname verifier checks the name, the plain JVM's refuses all.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        return server;
    }

    /** A new account (pay password 123456, balance 100), signed in on the app's chat client. */
    public static StandInServer.Account signIn(String loginPwd) throws Exception {
        int uid = ++lastUid;
        StandInServer.Account account = server().addAccount(uid, "im" + uid, "token-" + uid, loginPwd, "123456", 100);
        ChatManager.Instance().connect(account.imUserId, "im-token-" + uid, String.valueOf(uid), account.token);
        BaseApp.isAlreadyIntoAuthentication = false;
        BaseApp.isAlreadyIntoPersonalImformation = false;
        return account;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Keeps what reaches the UI; subclass it with the answer type, as the app's callers do. */
    public static class Answer<T> extends SimpleCallback<T> {
        public T value;
        public Integer code;
        public String msg;
        private boolean done;

        @Override
        public void onUiSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onUiFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        public Answer<T> await() throws InterruptedException {
            StandInSupport.await(() -> done);
            return this;
        }
    }
}
