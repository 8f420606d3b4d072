/*
 * About screen that reads the installed version from the package manager, then sends two
 * independent requests. One fills the company name and its _en variant. The other compares the
 * server's version code with the installed one to set the new-version text. The two callbacks
 * write separate views and can finish in either order, and a failure in either only shows a toast.
 * Three rows open other screens: two open a web page chosen by a flag, and one opens a FAQ
 * activity.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.CompanyInfoBean;
import cn.ralvefen.taizhouwawaji.mine.bean.VersionBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

/**
 * Description:关于我们：公司名称、当前版本与服务器上的最新版本，另有常见问题、帮助中心和用户协议三项
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_company_name)
    TextView mTvCompanyName;
    @BindView(R.id.tv_company_name_en)
    TextView mTvCompanyNameEn;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_new_version)
    TextView mTvNewVersion;
    @BindView(R.id.ll_faq)
    LinearLayout mLlFaq;
    @BindView(R.id.ll_agreement)
    LinearLayout mLlAgreement;

    /**
     * The installed versionCode; 0 when the package info cannot be read.
     */
    private int mVersionCode;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Stored for getVersion's comparison. If the lookup throws, it stays 0 and any
            // positive server code counts as newer.
            mVersionCode = info.versionCode;
            mTvVersion.setText(getString(R.string.mine_current_version, info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged, and the current-version view keeps whatever the layout
            // gave it.
            e.printStackTrace();
        }

        // getVersion runs after mVersionCode is set, so the comparison in its callback sees the
        // installed value.
        getCompanyInfo();
        getVersion();
    }

    private void getCompanyInfo() {
        MineNetWorkHttp.get().getCompanyInfo(new HttpProtocol.Callback<CompanyInfoBean>() {
            @Override
            public void onSuccess(CompanyInfoBean companyInfoBean) {
                mTvCompanyName.setText(companyInfoBean.data.company_name);
                mTvCompanyNameEn.setText(companyInfoBean.data.company_name_en);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    private void getVersion() {
        MineNetWorkHttp.get().getVersion(new HttpProtocol.Callback<VersionBean>() {
            @Override
            public void onSuccess(VersionBean versionBean) {
                // 服务器版本号比安装的新才提示新版本
                if (versionBean.data.version_code > mVersionCode) {
                    // Example: installed 5 and server 6 shows the new version name. Server 5 or
                    // lower shows the latest-version text.
                    mTvNewVersion.setText(getString(R.string.mine_new_version, versionBean.data.version_name));
                } else {
                    mTvNewVersion.setText(R.string.mine_latest_version);
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    @OnClick({R.id.ll_faq, R.id.ll_help, R.id.ll_agreement})
    public void onViewClicked(View view) {
        // The web-screen intent is built first and filled per row. The help row replaces it with a
        // FAQ screen intent, so no flag goes with that one.
        Intent intent = new Intent(this, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.ll_faq:
                // Row ll_faq opens the web screen with flag A and ll_agreement with flag B. The
                // ll_help row, not ll_faq, is the one that opens FAQActivity.
                intent.putExtra(WebViewActivity.WEB_FLAG, WebViewActivity.A);
                break;
            case R.id.ll_help:
                intent = new Intent(this, FAQActivity.class);
                break;
            case R.id.ll_agreement:
                intent.putExtra(WebViewActivity.WEB_FLAG, WebViewActivity.B);
                break;
        }
        // One startActivity call serves all three rows. Any other id would open the web screen
        // without a flag, but only these three ids are bound.
        startActivity(intent);
    }
}
