/*
 * Lets the user change the login password: the confirm button validates the three input fields,
 * then posts the old and new passwords to the app server and shows a loading indicator until the
 * reply arrives. On success the screen closes; on failure it stays open and shows the server's
 * message in a toast.
 */
package cn.belmemex.chat.app.login;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.OnClick;

import cn.belmemex.chat.R;
import cn.belmemex.chat.app.Config;
import cn.belmemex.chat.kit.WfcBaseActivity;
import cn.belmemex.chat.kit.net.OKHttpHelper;
import cn.belmemex.chat.kit.net.SimpleCallback;
import cn.belmemex.chat.kit.net.base.StatusResult;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends WfcBaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @Bind(R.id.et_old_password)
    EditText et_old_password;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.et_repetition_password)
    EditText et_repetition_password;

    @Override
    protected int contentLayout() {
        return R.layout.activity_change_password_layout;
    }

    @Override
    protected void afterViews() {
        mTvToolbarTitle.setText(R.string.change_longin_password);
    }

    /**
     * The visible title comes from mTvToolbarTitle, set in afterViews, so the Toolbar's own title
     * is blanked to avoid showing it twice.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        toolbar.setTitle("");
    }

    /**
     * Checks run in order: all three fields non-empty, then new and repeated password each 8 to 20
     * characters after trimming, then equal; only the first failing check is reported. The old
     * password is checked for emptiness only, so a new password "abc" fails on length even when
     * the repeat matches.
     */
    @OnClick(R.id.bt_sure)
    void sureReset() {
        if ( !et_old_password.getText().toString().trim().isEmpty() &&
                !et_repetition_password.getText().toString().trim().isEmpty() &&
                !et_password.getText().toString().trim().isEmpty()) {
            if (et_password.getText().toString().trim().length() <8 || et_password.getText().toString().trim().length() >20 ||
                    et_repetition_password.getText().toString().trim().length() <8 || et_repetition_password.getText().toString().trim().length() >20 ){
                Toast.makeText(ChangePasswordActivity.this, "密码长度限制在8-20位", Toast.LENGTH_SHORT).show();
            } else{
                if (et_password.getText().toString().trim().equals(et_repetition_password.getText().toString().trim())) {
                    // Trimmed values are sent, so leading or trailing spaces are not part of
                    // either password.
                    requestChangePassword(et_old_password.getText().toString().trim(), et_password.getText().toString().trim());
                } else {
                    Toast.makeText(ChangePasswordActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();

                }
            }
        } else {
            Toast.makeText(ChangePasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        }
    }
    //修改密码
    private void requestChangePassword(String oldPassword, String newPassword) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        map.put("oldPwd", oldPassword);
        map.put("newPwd", newPassword);
        OKHttpHelper.post(Config.APP_SERVER_HOST + "/account/updateLoginPwd", map, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                // Both callbacks call hideLoading to match the showLoading above, so either reply
                // clears the indicator.
                hideLoading();
                Toast.makeText(ChangePasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                hideLoading();
                Toast.makeText(ChangePasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
