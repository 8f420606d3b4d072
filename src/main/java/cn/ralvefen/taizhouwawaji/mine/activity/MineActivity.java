/*
 * Serves as the user's profile hub. It fetches the user info in onCreate and again whenever a
 * child opened with request code 1 returns. Each response is saved through UserHelper, then fills
 * the unread badge, avatar, sex icon, nickname, ID and coin balance. The click handler sends the
 * user to the other screens. Those opened for a result use code 1, so coming back reloads the
 * info. The rest are started plainly and do not trigger a reload.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.GetInfoBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

public class MineActivity extends BaseActivity {
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.ID)
    TextView mID;
    @BindView(R.id.sex)
    ImageView mSex;
    @BindView(R.id.nameorid)
    LinearLayout mNameorid;
    @BindView(R.id.myCoins)
    TextView mMyCoins;
    @BindView(R.id.myCoins_item)
    RelativeLayout mMyCoinsItem;
    @BindView(R.id.balance)
    TextView mBalance;
    @BindView(R.id.myBill)
    RelativeLayout mMyBill;
    @BindView(R.id.myChild)
    RelativeLayout mMyChild;
    @BindView(R.id.myInvitation)
    RelativeLayout mMyInvitation;
    @BindView(R.id.allBills)
    RelativeLayout mAllBills;
    @BindView(R.id.Address)
    RelativeLayout mAddress;
    @BindView(R.id.setting)
    RelativeLayout mSetting;
    @BindView(R.id.feedback)
    RelativeLayout mFeedback;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.message_num)
    TextView mMessageNum;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        mTitleBar.rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 makes onActivityResult reload the info, which updates the unread
                // count after messages are viewed.
                startActivityForResult(MyMessageActivity.class, 1);
            }
        });
        getUserInfo();
    }

    private void getUserInfo() {
        // Uses the user id that UserHelper holds, and the response is saved back through
        // UserHelper before the views are filled.
        MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean getInfoBean) {
                UserHelper.get().saveUserInfo(getInfoBean);
                // An unread count of 0 hides the badge and clears its text. A count such as 3
                // shows "3".
                if (getInfoBean.data.noread==0){
                    mMessageNum.setVisibility(View.GONE);
                    mMessageNum.setText("");
                }else {
                    mMessageNum.setVisibility(View.VISIBLE);
                    mMessageNum.setText(""+getInfoBean.data.noread);
                }
                GetInfoBean.DataBean data = getInfoBean.data;
                LogPlus.e(data.avatar);
                // Shows default_avatar while loading, caches on disk with DiskCacheStrategy.ALL,
                // and skips animation. The custom target puts the drawable straight into mImage.
                Glide.with(getActivity()).load(data.avatar).placeholder(R.drawable.default_avatar).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(new ImageViewTarget<GlideDrawable>(mImage) {
                    @Override
                    protected void setResource(GlideDrawable resource) {
                        mImage.setImageDrawable(resource);
                    }
                });
                // "1" shows the man icon and "2" the lady icon. Any other value leaves the current
                // icon in place.
                switch (data.sex){
                    case "1":
                        mSex.setImageResource(R.mipmap.ic_man);
                        break;
                    case "2":
                        mSex.setImageResource(R.mipmap.ic_lady);
                        break;
                }
                mName.setText(data.user_nicename);
                // Example: id 1024 is shown as "ID:1024".
                mID.setText("ID:" + data.id);
                // The balance text is the yu_e string followed directly by the coin value.
                mMyCoins.setText(getString(R.string.yu_e) + data.coin);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from a code-1 child reloads the info, including
        // a cancel.
        if (requestCode == 1) {
            getUserInfo();
        }

    }

    /**
     * Some ids here, such as rl_doyen and btn_recharge, have no bound field and are wired only for
     * clicks.
     */
    @OnClick({R.id.myCoins_item, R.id.allBills, R.id.myBill, R.id.myChild, R.id.rl_doyen, R.id.rl_collection, R.id.myInvitation, R.id.rl_market, R.id.Address, R.id.setting, R.id.feedback, R.id.image, R.id.nameorid, R.id.btn_recharge,
            R.id.rl_game_record, R.id.rl_my_gift, R.id.rl_exchange_gift})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both the avatar and the name/ID row open the same profile screen for a result.
            case R.id.image:
                startActivityForResult(MyInformaticaActivity.class, 1);
                break;
            case R.id.nameorid:
                startActivityForResult(MyInformaticaActivity.class, 1);
                break;
            // The balance row and the recharge button share one target.
            case R.id.myCoins_item:
            case R.id.btn_recharge:
                startActivityForResult(MyCoinsActivity.class, 1);
                break;
            case R.id.myBill:
                startActivityForResult(MyBillsActivity.class, 1);
                break;
            case R.id.myChild:
                startActivityForResult(MyChildActivity.class, 1);
                break;
            // Screens started without a result, such as MarketActivity, do not refresh the info
            // when they close.
            case R.id.rl_doyen:
                startActivity(DoyenActivity.class);
                break;
            case R.id.rl_collection:
                startActivity(MyCollectionActivity.class);
                break;
            case R.id.myInvitation:
                startActivityForResult(InvitationCodeActivity.class, 1);
                break;
            case R.id.rl_market:
                startActivity(MarketActivity.class);
                break;
            case R.id.allBills:
                startActivityForResult(AllWaybillActivity.class, 1);
                break;
            case R.id.Address:
                startActivity(AddressListActivity.class);
                break;
            case R.id.setting:
                startActivity(SystemSettingActivity.class);
                break;
            case R.id.feedback:
                startActivity(SuggestionFeedbackActivity.class);
                break;
            case R.id.rl_game_record:
                startActivity(GameRecordActivity.class);
                break;
            case R.id.rl_my_gift:
                startActivity(MyGiftActivity.class);
                break;
            case R.id.rl_exchange_gift:
                startActivity(ExchangeGitActivity.class);
                break;
        }
    }
}
