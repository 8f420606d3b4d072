/*
 * Lists gifts that can be exchanged, ten per page from giftConverList, with pull-down refresh and
 * load-more that each wait 500 ms before fetching. A separate getKnow request loads a header image
 * and an HTML text; tapping the image opens ExchangeDetailActivity with that text. Adapter
 * callbacks either open GiftDetailsActivity for a row or, for an exchange, fetch the gift's body
 * list and show ExchangeGitDialog. The title bar's right text opens ExchangeNotesActivity. The
 * page field holds the next page to fetch and is shared by both gestures and both getData
 * callbacks.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.ExchangeGitAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.BodyNumListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GetGiftListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.KnowBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.mine.widget.ExchangeGitDialog;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

/**
 * Description:兑换礼品
 */

public class ExchangeGitActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.img_exchange)
    ImageView mImgExchange;
    @BindView(R.id.twinkLy)
    TwinklingRefreshLayout refreshLayout;

    ExchangeGitAdapter mAdapter;

    /**
     * Next page to request. Each refresh sets it to 1, and it advances only after a non-empty
     * result. It holds 0 until the first refresh task runs.
     */
    private int page;

    /**
     * HTML from getKnow. It is null until that call succeeds and is passed unchanged to
     * ExchangeDetailActivity when the image is tapped.
     */
    private String content;
    /**
     * Shared Glide builder with a placeholder, no animation and full disk caching. onCreate builds
     * it before initData, whose callback loads the header image through it.
     */
    private DrawableRequestBuilder<String> mRequestBuilder;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_excheange_git;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRequestBuilder = GlideUtil.getRequestManager(getActivity())
                .fromString()
                .placeholder(R.drawable.default_small_banner)//默认图
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        mTitleBar.leftExit(this);
        // The adapter is created before initData, initrefresh and initEvent, since initEvent
        // attaches its listener and getData fills it.
        mAdapter = new ExchangeGitAdapter(this, this);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);
        initData();
        initrefresh();
        initEvent();
    }

    private void initrefresh() {
        ProgressLayout progressLayout = new ProgressLayout(this);
        progressLayout.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        refreshLayout.setHeaderView(progressLayout);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The fetch runs 500 ms after the gesture on a Handler tied to the main thread's
                // looper. page is reset inside the delayed task, not when the gesture happens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getData();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more leaves page alone and asks for the page that the last
                        // non-empty result moved it to.
                        getData();
                    }
                }, 500);
            }
        });
        refreshLayout.startRefresh();
    }

    /**
     * 获取总说明
     */
    private void initData() {
        MineNetWorkHttp.get().getKnow(new HttpProtocol.Callback<KnowBean>() {
            @Override
            public void onSuccess(KnowBean knowBean) {
                if (knowBean != null) {
                    mRequestBuilder
                            .load(knowBean.data.pic)
                            .into(mImgExchange);
                    content = knowBean.data.content;
                }

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * 点击事件 监听
     */
    public void initEvent() {

        // details passes the gift id under the "id" extra; exchange asks the server for that
        // gift's body list before deciding whether to show a dialog.
        mAdapter.setExchangeGiftLsitener(new ExchangeGitAdapter.ExchangeGiftListener() {
            @Override
            public void details(GetGiftListBean.DataBean item, int positon) {
                Intent intent = new Intent(ExchangeGitActivity.this, GiftDetailsActivity.class);
                intent.putExtra("id", item.id);
                startActivity(intent);
            }

            @Override
            public void exchange(GetGiftListBean.DataBean item, int positon) {
                // The dialog is shown only if the body list for this gift is non-empty.
                MineNetWorkHttp.get().getBodyNum(item.id, new HttpProtocol.Callback<BodyNumListBean>() {
                    @Override
                    public void onSuccess(BodyNumListBean bodyNumListBean) {
                        if (bodyNumListBean.data.body.size() != 0) {
                            new ExchangeGitDialog(ExchangeGitActivity.this, bodyNumListBean.data).show();
                        } else {
                            showOneToast(R.string.zanwu_duihuan_wawa);

                        }
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        showToast(e.getMessage());

                    }
                });
            }
        });

        // rightText is a public field of TitleBar; clicking it opens the exchange records screen.
        mTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(ExchangeNotesActivity.class);
            }
        });
    }


    /**
     * 获取可兑换礼品列表
     */
    private void getData() {
        MineNetWorkHttp.get().giftConverList(page, 10, new HttpProtocol.Callback<GetGiftListBean>() {
            @Override
            public void onSuccess(GetGiftListBean getGiftListBean) {
                // page == 1 decides whether to replace or append. A load-more after an empty or
                // failed refresh also asks for page 1, so both indicators are finished there.
                if (page == 1) {
                    mAdapter.setNewData(getGiftListBean.data);
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                } else {
                    mAdapter.appendData(getGiftListBean.data);
                    refreshLayout.finishLoadmore();
                }
                // Worked case: a refresh sets page to 1, and a 10-row result moves it to 2. An
                // empty load-more leaves it at 2 and shows no_more_data, so the next load-more
                // asks for page 2 again.
                if (getGiftListBean.data.size() > 0) {
                    page = page + 1;
                } else {
                     showToast(getResources().getString(R.string.no_more_data));
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // Failure leaves page unchanged, so the same page is requested next time. The
                // toast shows the exception's message.
                if (page == 1) {
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishLoadmore();
                }
                showToast(e.getMessage());
            }
        });

    }

    /**
     * Reached through the view binding's debounced listener; img_exchange is the only id routed
     * here.
     */
    @OnClick({R.id.img_exchange})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_exchange:
                startActivity(ExchangeDetailActivity.newIntent(this, content));
                break;
            default:
                break;
        }
    }
}
