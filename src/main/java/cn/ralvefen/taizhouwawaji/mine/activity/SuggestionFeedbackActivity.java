/*
 * Sends user feedback to the server along with the device's OS release, model and the app's
 * version code. Both the content field and the contact field must be non-empty. A waiting dialog
 * is shown during the request, and the screen closes on success.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

public class SuggestionFeedbackActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_suggestion_freedbackl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        comment();
    }

    private void comment() {
        try {
            String Content = mEtContent.getText().toString();
            String contact = mEtPhone.getText().toString();
            String version = Build.VERSION.RELEASE;
            // The app's own package info is read before the fields are validated, so a
            // NameNotFoundException here skips the whole submission and only logs the trace.
            int appversion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            String model = Build.MODEL;
            // The text is not trimmed, so a field holding only spaces counts as filled.
            if (!TextUtils.isEmpty(Content)&&!TextUtils.isEmpty(contact)) {
                showWaitingDialog(getString(R.string.wait), false);
                MineNetWorkHttp.get().commentIdea(Content, contact,version,appversion,model, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        dismissWaitingDialog();
                        showToast(getString(R.string.text65));
                        finish();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        showToast(e.getMessage());
                        // The dialog is dismissed on both outcomes. On failure the screen stays
                        // open, so the user can retry with the same text.
                        dismissWaitingDialog();
                    }
                });
            } else {
                // If either field is empty, only a toast is shown and no request is made.
                showToast(getString(R.string.text66));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }
}
