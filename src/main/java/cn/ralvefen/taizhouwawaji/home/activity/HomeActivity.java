/*
 * Home screen: a two-column grid of item types under a full-width header that holds an image
 * banner and a horizontally scrolling notice marquee, with pull-to-refresh and load-more. onCreate
 * wires the list and header, fetches and stores the user's info, registers an IM text-message
 * observer, starts OnlineStateService and calls getData(true). The observer and service last until
 * onDestroy. getData loads paged list data and, on refresh, also the notices and banner slides.
 * Tapping a grid item opens RoomListActivity, and a "my game" message for this user shows a
 * countdown that can enter the room.
 */
package cn.ralvefen.taizhouwawaji.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.commonlibrary.utils.rv_tool.SpacesItemDecoration;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.imsdk.event.MessageEvent;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.game.GameProto;
import cn.ralvefen.taizhouwawaji.game.activity.GameActivity;
import cn.ralvefen.taizhouwawaji.game.bean.RoomInfoBean;
import cn.ralvefen.taizhouwawaji.game.dialog.CountDownDialog;
import cn.ralvefen.taizhouwawaji.home.CommonProto;
import cn.ralvefen.taizhouwawaji.home.adapter.HomeAdapter;
import cn.ralvefen.taizhouwawaji.home.adapter.MarqueeAdapter;
import cn.ralvefen.taizhouwawaji.home.adapter.listener.OnClickFavoriteListener;
import cn.ralvefen.taizhouwawaji.home.bean.HomeHotBean;
import cn.ralvefen.taizhouwawaji.home.bean.IndexListBean;
import cn.ralvefen.taizhouwawaji.home.bean.NewNotice;
import cn.ralvefen.taizhouwawaji.home.bean.NewNoticeBean;
import cn.ralvefen.taizhouwawaji.home.service.OnlineStateService;
import cn.ralvefen.taizhouwawaji.home.widget.MarqueeRecyclerView;
import cn.ralvefen.taizhouwawaji.mine.activity.MineActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.GetInfoBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.txim.manager.TXLoginMgr;
import cn.ralvefen.taizhouwawaji.txim.msgbean.TextMsg;
import cn.ralvefen.taizhouwawaji.txim.observer.TextMsgObserver;
import cn.ralvefen.taizhouwawaji.utils.helper.ImeTagHelper;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;
import cn.ralvefen.taizhouwawaji.utils.helper.WordFilter;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.tencent.imsdk.TIMMessage;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 首页
 */

public class HomeActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    private HomeAdapter<IndexListBean.DataBean> mHomeAdapter;
    private MarqueeAdapter<NewNotice> mMarqueeAdapter;
    /**
     * Inflated once in initHeader and handed to the adapter; mBanner, mRvMessage and mMarqueeBg
     * are all looked up inside it.
     */
    private View mHeader;

    /**
     * Its marquee runs only while the activity is started: start in onStart, stop in onStop.
     */
    private MarqueeRecyclerView mRvMessage;
    private View mMarqueeBg;
    private Banner mBanner;

    /**
     * Shared Glide request with a banner placeholder, no animation and full disk caching. It is
     * built in onCreate before getData(true), so it exists by the time banner slides arrive and
     * images are displayed.
     */
    private DrawableRequestBuilder<String> mRequestBuilder;

    /**
     * Slides from the latest homeHot response; banner click positions index into this list, and it
     * stays null until that response succeeds.
     */
    private List<HomeHotBean.DataBean.SlideBean> mSlide;

    @BindView(R.id.btn_mine)
    ImageView mBtnMine;

    /**
     * Page number last requested by getData; refresh sets it to 1.
     */
    int mCurrentPage;
    private CountDownDialog mCountDownDialog;
    private String mMyId;
    /**
     * Non-null only until stopOnlineService runs. Clearing it lets exit() and the later onDestroy
     * both call stopOnlineService while only the first call stops the service.
     */
    private Intent mOnLineServiceIntent;
    private TextMsgObserver mTextMsgObserver;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on creation so that onDestroy ends the process only after a double-back exit.
        mForceExit=false;
        LogPlus.e("进入");
        initRecyclerView();

        mCountDownDialog = new CountDownDialog(this);

        // The user id is read before the observer is built, because game messages are matched
        // against it.
        mMyId = UserHelper.get().getId();
        //获取用户信息
        MineNetWorkHttp.get().getInfo(mMyId, new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean getInfoBean) {
                // Only a successful fetch stores user info; a failure leaves the stored info as it
                // was.
                UserHelper.get().saveUserInfo(getInfoBean);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {

            }
        });

        mTextMsgObserver = new TextMsgObserver() {
            @Override
            public void onNewTextMsg(TIMMessage msg, TextMsg textMsg) {
                switch (textMsg.type) {
                    case TextMsg.TYPE_MY_GAME://用户开始游戏
                        // The countdown appears only while the inherited mActivityStarted flag is
                        // set and the message names this user; other users' game messages are
                        // dropped.
                        if (mActivityStarted
                                && mMyId.equals(textMsg.user_id)) {
                            showMyGameDialog(textMsg.room_id);
                        }
                        break;
                    case TextMsg.TYPE_NOTICE://最新公告
                        LogPlus.e("收到新公告");
                        // Both notice types append their notice to the marquee; only the log text
                        // differs.
                        mMarqueeAdapter.addData(textMsg.new_notice);
                        break;
                    case TextMsg.TYPE_NOTICE_SCORE://新公告(赠送积分)
                        LogPlus.e("收到新公告(赠送积分)");
                        mMarqueeAdapter.addData(textMsg.new_notice);
                        break;
                }
            }
        };
        // Registered once here and removed in onDestroy, so notices keep reaching the marquee
        // adapter even while the screen is stopped.
        MessageEvent.getInstance().addObserver(mTextMsgObserver);

        //启动在线状态service
        LogPlus.e("开始服务");
        mOnLineServiceIntent = new Intent(this, OnlineStateService.class);
        startService(mOnLineServiceIntent);

        mRequestBuilder = GlideUtil.getRequestManager(getActivity()).fromString()
                .placeholder(R.drawable.default_banner)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        getData(true);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Auto login is rechecked each time the screen becomes visible, not only on creation.
        TXLoginMgr.getInstance().checkAutoLogin();
        mRvMessage.start();

        // Refreshes the ImeTagHelper data and the WordFilter sensitive-word list on every start.
        ImeTagHelper.get().update();
        //设置敏感词
        WordFilter.get().updateWords();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the avatar on every resume, so a change made elsewhere shows once the user
        // returns; the mine icon is the placeholder.
        Glide.with(this)
                .load(UserHelper.get().getAvatar())
                .transform(new CircleTransform(this))
                .placeholder(R.mipmap.ic_mine)
                .into(mBtnMine);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRvMessage.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().deleteObserver(mTextMsgObserver);
        stopOnlineService();
        // Only a double-back exit sets this flag, so other destroys leave the process running;
        // after such an exit, System.exit(0) ends the process once cleanup has run.
        if(mForceExit){
            System.exit(0);
        }
    }

    private void stopOnlineService() {
        if (mOnLineServiceIntent != null) {
            stopService(mOnLineServiceIntent);
            mOnLineServiceIntent = null;
        }
    }

    /**
     * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
     * press always show it.
     */
    private long exittime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKey = false;
        // Back goes to exit() and never to super, so it does not close the screen by default;
        // false is returned for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            isKey = super.onKeyDown(keyCode, event);
        }
        return isKey;
    }

    private void exit() {
        // Example: a press at 10000 ms toasts and stores 10000. A second press at 11500 is within
        // 2000 ms and exits, while one at 12500 only toasts again and restarts the window.
        if ((System.currentTimeMillis() - exittime) > 2000) {
            showToast(getString(R.string.text49));
            exittime = System.currentTimeMillis();
        } else {
            // The service is stopped and the flag is set before finish(), so the coming onDestroy
            // exits the process.
            stopOnlineService();
            mForceExit=true;
            finish();
        }
    }

    private boolean mForceExit;

    private void initHeader() {
        mHeader = LayoutInflater.from(this).inflate(R.layout.header_home_banner, mRecyclerView, false);
        mBanner = (Banner) mHeader.findViewById(R.id.banner);
        // Slides advance every 4000 ms, and the user can also swipe between them.
        mBanner.setDelayTime(4000);
        mBanner.setViewPagerIsScroll(true);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Banner.update is given SlideBean objects, so each path is cast back and its
                // slide_pic is loaded through the shared request builder.
                HomeHotBean.DataBean.SlideBean item = (HomeHotBean.DataBean.SlideBean) path;
                mRequestBuilder.load(item.slide_pic).into(imageView);
            }
        });

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A tap before the first homeHot response, or at a position outside mSlide, throws
                // here; the exception is caught and the tap does nothing.
                try {
                    HomeHotBean.DataBean.SlideBean item = mSlide.get(position);
                    if(item!=null){
                        startActivity(BannerDetailActivity.newIntent(getActivity(),item));
                    }
                }catch (Exception e){

                }

            }
        });

        mMarqueeBg = mHeader.findViewById(R.id.marquee_bg);
        mRvMessage = (MarqueeRecyclerView) mHeader.findViewById(R.id.rv_message);
        // A horizontal layout lets the notices scroll sideways as a marquee.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvMessage.setLayoutManager(linearLayoutManager);
        mMarqueeAdapter = new MarqueeAdapter<>(this, mRvMessage);
        mRvMessage.setAdapter(mMarqueeAdapter);
    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 2 columns, position 0 (the header) spans both; every other position takes
                // one, giving two cards per row.
                return position == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        int hSpace = getResources().getDimensionPixelSize(R.dimen.normal_30dp);
        // Adds 30dp of spacing between items, computed across the two columns.
        mRecyclerView.addItemDecoration(SpacesItemDecoration
                .newInstance(0, hSpace, layoutManager.getSpanCount()));

        // The header must exist before setHeader and before onStart calls mRvMessage.start().
        initHeader();
        mHomeAdapter = new HomeAdapter<>(this);
        mHomeAdapter.setOnClickFavoriteListener(new OnClickFavoriteListener<IndexListBean.DataBean>() {
            @Override
            public void onClickFavorite(final int position, final IndexListBean.DataBean item) {
                showWaitingDialog(R.string.waiting_dialog_default_message, false);
                // The item's current favorite state picks the request: a favorite is cancelled,
                // otherwise it is collected. The local flag and the row change only after the
                // server succeeds, and the waiting dialog is dismissed on both outcomes.
                if (item.isFavorite()) {
                    CommonProto.get()
                            .cancelCollect(item.wawa_type_id, "1", new HttpProtocol.Callback<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    dismissWaitingDialog();
                                    showOneToast(baseBean.msg);
                                    item.setFavorite(false);
                                    mHomeAdapter.notifyItemChanged(position);
                                }

                                @Override
                                public void onFailed(int code, ErrorMsgException e) {
                                    dismissWaitingDialog();
                                    showOneToast(e.getMessage());
                                }
                            });
                } else {
                    CommonProto.get()
                            .collectWawa(item.wawa_type_id, new HttpProtocol.Callback<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    dismissWaitingDialog();
                                    showOneToast(baseBean.msg);
                                    item.setFavorite(true);
                                    mHomeAdapter.notifyItemChanged(position);
                                }

                                @Override
                                public void onFailed(int code, ErrorMsgException e) {
                                    dismissWaitingDialog();
                                    showOneToast(e.getMessage());
                                }
                            });
                }
            }
        });
        mHomeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // The clicked position is looked up through the adapter, and the item is passed on
                // to RoomListActivity.
                IndexListBean.DataBean item = mHomeAdapter.getItem(position);
                startActivity(RoomListActivity.newIntent(getActivity(),item));
            }
        });
        mHomeAdapter.setHeader(mHeader);
        mRecyclerView.setAdapter(mHomeAdapter);

        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        mRefreshLayout.setHeaderView(headerView);
        // Floating refresh with overscroll off; pulling down refreshes and pulling past the end
        // loads the next page.
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getData(false);
            }
        });
        mRefreshLayout.setTargetView(mRecyclerView);
    }

    /**
     * Enters the room with playGame false only if the room-capacity check succeeds; otherwise the
     * server's error text is toasted.
     */
    private void check(final String roomId) {
        CommonProto.get().checkRoomPeopleMax(roomId, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                goToRoom(roomId,false);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showOneToast(e.getMessage());
            }
        });
    }

    /**
     * Works like GoRoomActivity.goToRoom: room info is fetched on an IO thread, and the waiting
     * dialog is dismissed in doFinally whatever the result. Success opens GameActivity with the
     * playGame flag, and failure toasts the error.
     */
    private void goToRoom(String roomId,boolean playGame) {
        showWaitingDialog(R.string.enter_room, false);
        GameProto.get()
                .rx_room_info(roomId)
                .subscribeOn(Schedulers.io())
                .compose(this.<RoomInfoBean>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissWaitingDialog();
                    }
                })
                .subscribe(new SuccessFailureAction<RoomInfoBean>() {
                    @Override
                    public void onSuccess(RoomInfoBean roomInfoBean) {
                        startActivity(GameActivity.newIntent(getActivity(),roomInfoBean.data, playGame));
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        showOneToast(e.getMessage());
                    }
                });
    }

    /**
     * Shows a five-second countdown. Cancelling sends room_game_cancel and ignores the result,
     * while starting enters the room with playGame true.
     */
    public void showMyGameDialog(final String roomId) {
        mCountDownDialog.showCountDown(5, new CountDownDialog.CountDownListener() {
            @Override
            public void onCancel(CountDownDialog dialog) {
                GameProto.get().room_game_cancel(roomId, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {

                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {

                    }
                });
            }

            @Override
            public void onStart(CountDownDialog dialog) {
                goToRoom(roomId,true);
            }
        });
    }

    private void getData(boolean refresh) {
        // A refresh resets to page 1. A load-more advances the page before the request, giving 1,
        // then 2, 3 and so on; a failed load-more steps back, so the next one asks for that page again.
        mCurrentPage = refresh ? 1 : mCurrentPage + 1;
        // Each list request asks for 10 items of mCurrentPage.
        CommonProto.get().indexList(mCurrentPage, 10, new HttpProtocol.Callback<IndexListBean>() {
            @Override
            public void onSuccess(IndexListBean indexListBean) {
                if (refresh) {
                    // A refresh replaces the whole list, while load-more appends to it; each
                    // branch closes only its own refresh-layout indicator.
                    mHomeAdapter.setNewData(indexListBean.data);
                    mRefreshLayout.finishRefreshing();
                } else {
                    mHomeAdapter.appendData(indexListBean.data);
                    mRefreshLayout.finishLoadmore();
                    // An empty or null load-more page only shows a toast and keeps the page
                    // number. If page 3 comes back empty, the next load-more asks for page 4.
                    if(indexListBean.data==null||indexListBean.data.size()==0){
                        showOneToast(R.string.no_more_data);
                    }
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                if (refresh) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mCurrentPage--;
                    mRefreshLayout.finishLoadmore();
                }
            }
        });

        // Notices and banner slides are fetched only on refresh. Their failures are ignored,
        // leaving the previous marquee and banner in place.
        if (refresh) {
            CommonProto.get().get_new_notice(new HttpProtocol.Callback<NewNoticeBean>() {
                @Override
                public void onSuccess(NewNoticeBean newNoticeBean) {
                    mMarqueeAdapter.setNewData(newNoticeBean.data);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {

                }
            });

            CommonProto.get().homeHot(new HttpProtocol.Callback<HomeHotBean>() {
                @Override
                public void onSuccess(HomeHotBean homeHotBean) {
                    // mSlide is updated before the banner so that click positions match the slides
                    // being shown.
                    mSlide = homeHotBean.data.slide;
                    mBanner.update(mSlide);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {

                }
            });
        }
    }

    @OnClick({R.id.btn_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The mine button opens MineActivity; onResume then reloads the avatar when the user
            // comes back.
            case R.id.btn_mine:
                startActivity(MineActivity.class);
                break;
        }
    }
}
