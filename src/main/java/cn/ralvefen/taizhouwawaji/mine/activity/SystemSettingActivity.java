/*
 * Shows the user's sound settings and the account actions. On open it fetches the saved settings
 * from the server, shows them in two checkboxes and copies them into UserHelper. It then sets
 * listeners that send each toggle back to the server. initEvent runs once right away in onCreate
 * and again after the fetch succeeds, and each call replaces the listeners set before. The exit
 * entry asks for confirmation in showDialog, then logs out through UserHelper and TXLoginMgr and
 * restarts at the login screen.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.login.activity.WelcomeLoginActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.GetInfoBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.txim.manager.TXLoginMgr;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;

public class SystemSettingActivity extends BaseActivity {

    /**
     * These fields are filled in by SystemSettingActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.cb_bmusic)
    CheckBox mCbBmusic;
    @BindView(R.id.cb_music)
    CheckBox mCbMusic;
    @BindView(R.id.about_us)
    LinearLayout mAboutUs;
    @BindView(R.id.tv_exit)
    TextView mTvExit;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_system_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.leftExit(this);

        // Requests the stored settings for the current user id. In both switches below, "1" checks
        // the box and "2" clears it. Any other value leaves the box as it was and saves nothing.
        MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean getInfoBean) {
                // The loaded values are not changes of the user's: the listeners are off meanwhile.
                mCbBmusic.setOnCheckedChangeListener(null);
                mCbMusic.setOnCheckedChangeListener(null);
                switch (getInfoBean.data.user_setting.bgmusic) {
                    case "1":

                        mCbBmusic.setChecked(true);
                        UserHelper.get().saveBgMusic("1");
                        break;

                    case "2":
                        mCbBmusic.setChecked(false);
                        UserHelper.get().saveBgMusic("2");
                        break;
                }

                switch (getInfoBean.data.user_setting.yx) {
                    case "1":
                        mCbMusic.setChecked(true);
                        UserHelper.get().saveYinXiao("1");
                        break;
                    case "2":
                        mCbMusic.setChecked(false);
                        UserHelper.get().saveYinXiao("2");
                        break;
                }
                // Restores the listeners removed above, so later taps are sent to the server
                // again.
                initEvent();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // On failure the listeners from the first initEvent call stay active, and the
                // boxes keep their current state.
                showToast(e.getMessage());
            }
        });

        // Registered before the reply arrives, so the controls respond even if the fetch is slow
        // or fails.
        initEvent();
    }

    public void initEvent() {
        mCbBmusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle shows a waiting dialog until the server answers, and both callbacks
                // dismiss it.
                showWaitingDialog(getString(R.string.text69), true);
                // Checked sends Trans.ONE and unchecked sends Trans.TWO. The copy in UserHelper is
                // written only on success, as "1" or "2", matching the codes read in onCreate.
                MineNetWorkHttp.get().setBgmusic(isChecked ? MineNetWorkHttp.Trans.ONE : MineNetWorkHttp.Trans.TWO, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bgMusicBean) {
                        dismissWaitingDialog();
                        if (isChecked) {
                            UserHelper.get().saveBgMusic("1");
                        } else {
                            UserHelper.get().saveBgMusic("2");
                        }
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }
                });
            }
        });

        mCbMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showWaitingDialog(getString(R.string.text69), true);
                // Same flow as the mCbBmusic listener, but for the yx setting, stored with
                // saveYinXiao.
                MineNetWorkHttp.get().setYX(isChecked ? MineNetWorkHttp.Trans.ONE : MineNetWorkHttp.Trans.TWO, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean yxMusicBean) {
                        dismissWaitingDialog();
                        if (isChecked) {
                            UserHelper.get().saveYinXiao("1");
                        } else {
                            UserHelper.get().saveYinXiao("2");
                        }
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }
                });
            }
        });

        mAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AboutUsActivity.class);
            }
        });

        mTvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showDialog();

            }
        });
    }

    /**
     * Confirmation dialog for leaving the account. Only the positive button logs out; the negative
     * one just closes the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.text70));
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserHelper.get().logout();

                //退出登录
                TXLoginMgr.getInstance().logout();


                Intent intent = new Intent(SystemSettingActivity.this, WelcomeLoginActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the task, so Back from the login
                // screen cannot return here or to earlier screens. finish then ends this activity
                // as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });


        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.show();
    }

}
