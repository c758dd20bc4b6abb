/*
 * Robolectric tests that sign a fresh account in on the shared test server and start
 * ChangePasswordActivity from the package's launcher intent. They drive the screen by filling the
 * three password fields and clicking confirm. The server's account record shows whether the
 * password changed, and toasts and isFinishing show what the screen did. The last test checks that
 * blank, too short, too long and mismatched input are all rejected locally.
 */
package cn.belmemex.chat.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.belmemex.chat.R;
import cn.belmemex.chat.StandInSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    private ChangePasswordActivity activity;

    private ChangePasswordActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry is not this screen.
        assertEquals(ChangePasswordActivity.class.getName(), launcher.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so its views are laid out.
        return Robolectric.buildActivity(ChangePasswordActivity.class, launcher).setup().get();
    }

    private void submit(String oldPwd, String newPwd, String repeated) {
        ((EditText) activity.findViewById(R.id.et_old_password)).setText(oldPwd);
        ((EditText) activity.findViewById(R.id.et_password)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.et_repetition_password)).setText(repeated);
        // Clearing old toasts lets each check read only what this click produced.
        ShadowToast.reset();
        activity.findViewById(R.id.bt_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper runs
    }

    @Test
    public void changesThePasswordAndCloses() throws Exception {
        StandInServer.Account account = StandInSupport.signIn("password1");
        activity = launch();
        submit("password1", "newPassword2", "newPassword2");
        // The answer is posted to the main looper, so the wait idles it until a toast appears.
        StandInSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("newPassword2", account.loginPwd);
        assertFalse(StandInSupport.server().sentInPlain.contains("/account/updateLoginPwd")); // passwords go over TLS
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() throws Exception {
        StandInServer.Account account = StandInSupport.signIn("password1");
        activity = launch();
        submit("password9", "newPassword2", "newPassword2");
        StandInSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("password1", account.loginPwd);
    }

    @Test
    public void checksTheFieldsBeforeSending() throws Exception {
        StandInServer.Account account = StandInSupport.signIn("password1");
        activity = launch();
        // A lone space is expected to count as empty.
        submit("password1", " ", "newPassword2");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // "short7" has 6 characters, below the 8 to 20 range.
        submit("password1", "short7", "short7");
        assertEquals("密码长度限制在8-20位", ShadowToast.getTextOfLatestToast());
        // The new password has 12 characters but the repeat has 22, so the repeat's length is
        // expected to be checked before the two are compared.
        submit("password1", "newPassword2", "newPassword2x123456789");
        assertEquals("密码长度限制在8-20位", ShadowToast.getTextOfLatestToast());
        // Both lengths are valid but the texts differ, so only the match rule fails.
        submit("password1", "newPassword2", "newPassword3");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // No rejected submit reached the server: the stored password is unchanged.
        assertEquals("password1", account.loginPwd);
        assertFalse(activity.isFinishing());
    }
}
