/*
 * Screen on the shared toolbar layout that only sets its title; OKHttpHelperTest expects it to
 * open after a QS code 100 answer.
 */
package cn.belmemex.chat.qushe.ui.activity;

import android.widget.TextView;

import butterknife.Bind;

import cn.belmemex.chat.R;
import cn.belmemex.chat.kit.WfcBaseActivity;

/**
 * 完善个人资料页面
 */
public class FillPersonInformationActivity extends WfcBaseActivity {
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    @Override
    protected int contentLayout() {
        return R.layout.activity_toolbar_layout;
    }

    @Override
    protected void afterViews() {
        // ButterKnife has bound the field by now.
        mTvToolbarTitle.setText(R.string.fill_person_information);
    }
}
