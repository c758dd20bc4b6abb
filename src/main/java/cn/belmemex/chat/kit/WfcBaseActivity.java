/*
 * Base screen that inflates the layout id from contentLayout, binds annotated views with
 * ButterKnife, then calls afterViews; it also keeps one lazily built, non-cancelable loading
 * dialog that onDestroy hides.
 */
package cn.belmemex.chat.kit;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.belmemex.chat.R;

public abstract class WfcBaseActivity extends AppCompatActivity {
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentLayout());
        // Binding must come after setContentView so the annotated views exist, and afterViews runs
        // last so subclasses can use them.
        ButterKnife.bind(this);
        afterViews();
    }

    protected abstract int contentLayout();

    protected void afterViews() {
    }

    public void showLoading() {
        // Built on first use and reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
