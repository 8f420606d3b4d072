/*
 * Shows another user's profile and a grid of their caught items, and lets the current user give
 * them points. onCreate reads "user_id", builds one circular Glide request reused for the page
 * avatar and the give-points dialog, and sets up the grid with a TwinklingRefreshLayout whose
 * startRefresh drives the first load through onRefresh. It then fetches the profile. The list
 * pages through the shared page field: refresh resets it to 1, and it only advances when a page
 * returns items, so load-more requests the next unseen page. Giving points goes from
 * GivePointDialog's commit to sendScore, and on success to the success dialog.
 */
package cn.ralvefen.taizhouwawaji.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.commonlibrary.utils.rv_tool.EmptyRecyclerView;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.home.CommonProto;
import cn.ralvefen.taizhouwawaji.home.adapter.UserInformationAdapter;
import cn.ralvefen.taizhouwawaji.home.bean.AudienceDetailBean;
import cn.ralvefen.taizhouwawaji.home.bean.AudienceWawaBean;
import cn.ralvefen.taizhouwawaji.home.widget.FuckSuccessDialog;
import cn.ralvefen.taizhouwawaji.home.widget.GivePointDialog;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInformationActivity extends BaseActivity
{
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.img_show)
    CircleImageView mImgShow;
    @BindView(R.id.img_sex)
    ImageView mImgSex;
    @BindView(R.id.fragment)
    FrameLayout mFragment;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.ID)
    TextView mID;
    @BindView(R.id.catch_number)
    TextView mCatchNumber;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.twinkLy)
    TwinklingRefreshLayout mTwinkLy;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    /**
     * Shared avatar request: placeholder, no animation, circle crop, full disk caching; used both
     * for mImgShow and inside mGivePointDialog.
     */
    private DrawableRequestBuilder<String> mRequestBuilder;
    private String mUserId;
    UserInformationAdapter mAdapter;
    /**
     * Starts at the int default 0, but onRefresh sets it to 1 before the first request.
     */
    private int page;

    private GivePointDialog mGivePointDialog;
    private FuckSuccessDialog mFuckSuccessDialog;

    @Override
    protected int getLayoutID()
    {
        return R.layout.activity_user_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);

        // Id of the profile being shown, written by newIntent under the same key; all three server
        // requests use it.
        mUserId = getIntent().getStringExtra("user_id");

        mRequestBuilder = GlideUtil
                .getRequestManager(getActivity())
                .fromString()
                .placeholder(R.drawable.default_cover)
                .dontAnimate()
                .transform(new CircleTransform(getActivity()))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        initViews();

        // Both dialogs are created once and reused; they exist before getUserDetail's callback
        // calls loadUserDetail, which fills the give-points dialog.
        mGivePointDialog = new GivePointDialog(this);

        mFuckSuccessDialog = new FuckSuccessDialog(this);

        getUserDetail();
    }

    public static Intent newIntent(Activity activity, String userId)
    {
        Intent intent = new Intent(activity, UserInformationActivity.class);
        intent.putExtra("user_id", userId);
        return intent;
    }

    private void initViews()
    {
        mAdapter = new UserInformationAdapter(this);
        mRv.setLayoutManager(new GridLayoutManager(this, 2));
        mRv.setAdapter(mAdapter);
        EmptyRecyclerView.bind(mRv, mEmptyView);

        ProgressLayout layout = new ProgressLayout(getActivity());
        layout.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        mTwinkLy.setHeaderView(layout);
        mTwinkLy.setFloatRefresh(true);
        mTwinkLy.setEnableOverScroll(false);
        mTwinkLy.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout)
            {
                // A refresh always restarts from the first page, and getData treats page 1 as
                // replace rather than append.
                page = 1;
                LogPlus.e("page ===== " + page);

                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout)
            {
                // Load-more reuses the current page value, which the previous non-empty success
                // already advanced.
                getData();
            }
        });

        mTwinkLy.startRefresh();

        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mGivePointDialog.show(new GivePointDialog.OnCommitListener() {
                    @Override
                    public void onCommit(final GivePointDialog dialog, String score, String remark)
                    {
                        // On success the wait dialog and the form close and the success dialog
                        // opens; on failure only the wait dialog closes, leaving the form open for
                        // another try.
                        showWaitingDialog(R.string.waiting_dialog_default_message, false);
                        CommonProto.get().sendScore(mUserId, score, new HttpProtocol.Callback<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean)
                            {
                                dismissWaitingDialog();
                                dialog.dismiss();
                                mFuckSuccessDialog.show("赠送积分成功");
                            }

                            @Override
                            public void onFailed(int code, ErrorMsgException e)
                            {

                                dismissWaitingDialog();
                                showOneToast(e.getMessage());

                            }
                        });


                    }
                });
            }
        });
    }

    private AudienceDetailBean mAudienceDetailBean; // 服务器返回的用户信息

    private void getUserDetail()
    {
        CommonProto.get().audience_detail(mUserId, new HttpProtocol.Callback<AudienceDetailBean>() {
            @Override
            public void onSuccess(AudienceDetailBean audienceDetailBean)
            {
                AudienceDetailBean.DataBean data = audienceDetailBean.data;
                mAudienceDetailBean = audienceDetailBean;
                loadUserDetail(data);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e)
            {
                showOneToast(e.getMessage());
            }
        });
    }

    private void loadUserDetail(AudienceDetailBean.DataBean data)
    {
        // Fills the profile header from the server data and passes the same avatar, name, id and
        // sex to the give-points dialog.
        mRequestBuilder.load(data.avatar).into(mImgShow);
        mName.setText(data.user_nicename);
        mID.setText(getString(R.string.q_id_q, data.user_id));
        mCatchNumber.setText(String.valueOf(data.total));

        // Only the string "1" shows the male icon; any other value, including null, shows the
        // female icon.
        if ("1".equals(data.sex))
        {
            mImgSex.setImageResource(R.mipmap.ic_man);
        } else
        {
            mImgSex.setImageResource(R.mipmap.ic_lady);

        }
        mGivePointDialog.loadAvatar(mRequestBuilder, data.avatar);
        mGivePointDialog.loadName(data.user_nicename);
        mGivePointDialog.loadId(data.user_id);
        mGivePointDialog.loadSex(data.sex);


    }


    public void getData()
    {
        CommonProto.get().audience_wawa(mUserId, page, new HttpProtocol.Callback<AudienceWawaBean>() {
            @Override
            public void onSuccess(AudienceWawaBean audienceWawaBean)
            {
                // Page 1 replaces the list and ends the refresh animation; later pages append and
                // end the load-more animation.
                if (page == 1)
                {
                    mAdapter.setNewData(audienceWawaBean.data);
                    mTwinkLy.finishRefreshing();
                } else
                {
                    mAdapter.appendData(audienceWawaBean.data);
                    mTwinkLy.finishLoadmore();
                }
                // Requires a non-null data list, since size() is called on it directly.
                if (audienceWawaBean.data.size() == 0)
                {
                    LogPlus.e("page ===== " + page);
                    if (page != 1)
                    {
                        showOneToast(R.string.no_more_data);

                    }
                } else
                {
                    // Trace: page 2 returning 10 items moves page to 3; an empty page leaves it at
                    // 2, so the next load-more asks for page 2 again and shows the no-more toast.
                    page++;
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e)
            {
                // A failure only stops the matching indicator; no toast is shown and page is left
                // unchanged.
                if (page == 1)
                {
                    mTwinkLy.finishRefreshing();
                } else
                {
                    mTwinkLy.finishLoadmore();
                }
            }
        });
    }
}
