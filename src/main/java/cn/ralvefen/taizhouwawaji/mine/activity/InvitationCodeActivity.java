/*
 * Shows the signed-in user's invitation code one character per cell, loads a description line and
 * whether the redeem row should appear, and lets the user redeem another code or share a page
 * address that carries their own code. onCreate runs the title bar, the two server requests, the
 * code cells and the share setup in that order. The requests answer later through callbacks that
 * write into the bound views. Clicks from the redeem button and the four share entries all reach
 * onViewClicked, which branches on the view id; sharing goes through shareItem and the share
 * constants inherited from BaseShareActivity.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseShareActivity;
import cn.ralvefen.taizhouwawaji.home.widget.DialogGridData;
import cn.ralvefen.taizhouwawaji.login.LoginNetWorkHttp;
import cn.ralvefen.taizhouwawaji.mine.bean.GetInfoBean;
import cn.ralvefen.taizhouwawaji.mine.bean.UserCodeBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;

/**
 * 功能描述：邀请码
 */

public class InvitationCodeActivity extends BaseShareActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.exchange_btn)
    Button mExchangeBtn;
    @BindView(R.id.exchange_item)
    RelativeLayout mExchangeItem;
    @BindView(R.id.tv_invitation_1)
    TextView mTvInvitation1;
    @BindView(R.id.tv_invitation_2)
    TextView mTvInvitation2;
    @BindView(R.id.tv_invitation_3)
    TextView mTvInvitation3;
    @BindView(R.id.tv_invitation_4)
    TextView mTvInvitation4;
    @BindView(R.id.tv_invitation_5)
    TextView mTvInvitation5;
    @BindView(R.id.tv_invitation_6)
    TextView mTvInvitation6;
    @BindView(R.id.tv_des)
    TextView mTvDes;
    @BindView(R.id.ly_1)
    LinearLayout mLy1;
    @BindView(R.id.weixin_share)
    TextView mWeixinShare;
    @BindView(R.id.pengyou_share)
    TextView mPengyouShare;
    @BindView(R.id.qq_share)
    TextView mQqShare;
    @BindView(R.id.qq_zone_share)
    TextView mQqZoneShare;

    /**
     * Characters of the user's code as read in initInvitation; only indexes 0 to 5 are ever read.
     */
    private char[] invitation;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_invitation_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initData();
        initInvitation();
        initShare();
    }

    private void initTitleBar() {
        mTitleBar.leftExit(this);
    }

    /**
     * Sends two independent requests whose callbacks may finish in either order; each writes a
     * different view, so their order does not matter.
     */
    private void initData() {
        MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean getInfoBean) {
                // Only the exact string "0" shows the redeem row. Any other value, including null,
                // hides it with INVISIBLE, which still keeps its space in the layout; for example
                // is_code "1" hides the row.
                if ("0".equals(getInfoBean.data.is_code)) {
                    mExchangeItem.setVisibility(View.VISIBLE);
                } else {
                    mExchangeItem.setVisibility(View.INVISIBLE);
                }
            }

            // A failed info request leaves the redeem row as the layout declared it.
            @Override
            public void onFailed(int code, ErrorMsgException e) {

            }
        });

        MineNetWorkHttp.get().getTwoNumberMsg(new HttpProtocol.Callback<UserCodeBean>() {
            @Override
            public void onSuccess(UserCodeBean userCodeBean) {
                mTvDes.setText(userCodeBean.data.str);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // Unlike the info request, a failed description request is reported to the user.
                showToast(e.getMessage());
            }
        });
    }

    private void initInvitation() {
        // The code must have at least six characters: a shorter one makes the reads below throw
        // ArrayIndexOutOfBoundsException, and characters past the sixth are never shown. Example:
        // "AB12CD" fills the cells with A, B, 1, 2, C, D.
        invitation = UserHelper.get().getTwoNumber().toCharArray();
        mTvInvitation1.setText(String.valueOf(invitation[0]));
        mTvInvitation2.setText(String.valueOf(invitation[1]));
        mTvInvitation3.setText(String.valueOf(invitation[2]));
        mTvInvitation4.setText(String.valueOf(invitation[3]));
        mTvInvitation5.setText(String.valueOf(invitation[4]));
        mTvInvitation6.setText(String.valueOf(invitation[5]));
    }

    private void initShare() {

    }

    @OnClick({R.id.exchange_btn, R.id.weixin_share, R.id.pengyou_share, R.id.qq_share, R.id.qq_zone_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.exchange_btn:
                String code = mEtCode.getText().toString();
                // Only a truly empty field is rejected before any request; whitespace-only input
                // passes isEmpty and is sent as typed.
                if (code.isEmpty()) {
                    showToast(getString(R.string.text50));
                    return;
                }
                LoginNetWorkHttp.get().exchangeTwoNumber(code, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        showToast(getString(R.string.toast_txt_11));
                        // finish only asks the activity to close, so the field can still be
                        // cleared on the next line.
                        finish();
                        mEtCode.setText("");
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        // On failure the typed code stays in the field, so the user can correct it
                        // and tap again.
                        showToast(e.getMessage());
                    }
                });
                break;
            case R.id.weixin_share:
                // Each share branch pairs a share constant with the label shown for it and appends
                // the user's current code to the same page address. The code is read fresh from
                // UserHelper, not from the invitation array.
                shareItem(new DialogGridData(SHARE_WEIXIN, "微信"),
                        "http://game.example/share/html/qr_code.html?code=" + UserHelper.get().getTwoNumber());
                break;
            case R.id.pengyou_share:
                shareItem(new DialogGridData(SHARE_WEIXIN_CIRCLE, "朋友圈"),
                        "http://game.example/share/html/qr_code.html?code=" + UserHelper.get().getTwoNumber());
                break;
            case R.id.qq_share:
                shareItem(new DialogGridData(SHARE_QQ, "QQ"),
                        "http://game.example/share/html/qr_code.html?code=" + UserHelper.get().getTwoNumber());
                break;
            case R.id.qq_zone_share:
                shareItem(new DialogGridData(SHARE_QZONE, "QQ空间"),
                        "http://game.example/share/html/qr_code.html?code=" + UserHelper.get().getTwoNumber());
                break;
            default:
                break;
        }
    }
}
