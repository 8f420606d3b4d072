/*
 * Confirmation screen shown after a password reset succeeds. Its button opens PhoneLoginActivity
 * and closes this screen.
 */
package cn.ralvefen.taizhouwawaji.login.activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;

public class FinishPwdActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.back)
    Button mBack;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_finish_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);


    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        // Opens the phone login screen and finishes this one, so pressing back from login does not
        // return to the confirmation.
        startActivity(PhoneLoginActivity.class);
        finish();
    }
}
