/*
 * Screen on the shared toolbar layout that only sets its title; OKHttpHelperTest expects it to
 * open after a QS code 200 answer.
 */
package cn.belmemex.chat.qushe.ui.activity;

import android.widget.TextView;

import butterknife.Bind;

import cn.belmemex.chat.R;
import cn.belmemex.chat.kit.WfcBaseActivity;

/**
 * 实名认证页面
 */
public class QSRealIdCardVerifyActivity extends WfcBaseActivity {
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    @Override
    protected int contentLayout() {
        return R.layout.activity_toolbar_layout;
    }

    @Override
    protected void afterViews() {
        // ButterKnife has bound the field by now.
        mTvToolbarTitle.setText(R.string.real_id_card_verify);
    }
}
