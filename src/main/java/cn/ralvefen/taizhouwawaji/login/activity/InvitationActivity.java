/*
 * Screen for entering an exchange code after login. A successful redemption, or a tap on the title
 * bar's right text, leads to HomeActivity and closes this screen. Back is intercepted: one press
 * only shows a hint, and a second press within 500 ms finishes the activity and marks it for a
 * process exit, which onDestroy then performs with System.exit(0).
 */
package cn.ralvefen.taizhouwawaji.login.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.home.activity.HomeActivity;
import cn.ralvefen.taizhouwawaji.login.LoginNetWorkHttp;

public class InvitationActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.num)
    EditText mNumber;
    private long exittime = 0;
    /**是否需要强制退出*/
    private boolean mForceExit;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //重置退出标记
        mForceExit = false;
        // The right text lets the user skip redeeming and go straight to the home screen.
        mTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(HomeActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mForceExit is set only by exit(), so ordinary finishes, such as going home, never end
        // the process.
        if (mForceExit) {
            System.exit(0);
        }
    }

    @OnClick(R.id.exchange)
    public void onViewClicked() {
        String code = mNumber.getText().toString();
        // Empty input shows a hint and sends nothing to the server.
        if (code.isEmpty()){
            showToast(getString(R.string.text50));
        }else {
            LoginNetWorkHttp.get().exchangeTwoNumber(code, new HttpProtocol.Callback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    showToast(getString(R.string.toast_txt_11));
                    startActivity(HomeActivity.class);
                    finish();
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    showToast(e.getMessage());
                }
            });
        }

    }

    /**
     * 连续按两次返回键退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every back press so the default finish never runs. Other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    private void exit() {
        // Example: presses at 1000 ms and 1300 ms differ by 300, which is not over 500, so the
        // second press exits. A press at 1600 ms after one at 1000 ms only shows the hint again
        // and restarts the window. Because exittime starts at 0, the first press always shows the
        // hint.
        if ((System.currentTimeMillis() - exittime) > 500) {
            showToast(getString(R.string.text49));
            exittime = System.currentTimeMillis();
        } else {
            //主动退出App
            mForceExit = true;
            finish();
        }
    }
}
