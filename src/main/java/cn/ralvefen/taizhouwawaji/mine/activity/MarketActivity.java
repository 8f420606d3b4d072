/*
 * Shows the points shop as a paged list, 10 items per request, with the user's points shown above
 * it. Each time the screen resumes, a refresh starts that sets page to 1 and refetches. Load-more
 * fetches the next page. The page field is shared by the refresh listener and the network
 * callback, and it only advances after a response that holds items. Tapping an item opens
 * GiftDetailsActivity with its gift id. The title bar text and the two panels open other screens.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.rv_tool.EmptyRecyclerView;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.MarketAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.MarketBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class MarketActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_points)
    TextView mTvPoints;
    @BindView(R.id.fl_game)
    FrameLayout mFlGame;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.rv_collection)
    RecyclerView mRvCollection;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.fl_points)
    FrameLayout mFlPoints;
    private MarketAdapter mMarketAdapter;
    /**
     * Number of the next page to request. It holds Java's default 0 until the first refresh sets
     * it to 1.
     */
    private int page;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_market;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initRecyclerView also installs the refresh listener, so it must run before onResume
        // calls startRefresh.
        initTitleBar();
        initRecyclerView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back to the front, a refresh runs, so the list and the points
        // are refetched.
        mRefreshLayout.startRefresh();
    }

    private void initRecyclerView() {
        mMarketAdapter = new MarketAdapter(this);
        mMarketAdapter.setOnClickExchangeListener(new MarketAdapter.OnClickExchangeListener() {
            @Override
            public void onClickExchange(MarketBean.DataBean.ListBean mListBean) {
                Intent intent = new Intent(MarketActivity.this, GiftDetailsActivity.class);
                // The detail screen reads the gift id from the "id" extra.
                intent.putExtra("id", mListBean.gift_id);
                startActivity(intent);
            }
        });
        mRvCollection.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvCollection.setAdapter(mMarketAdapter);
        // Pairs the list with mEmptyView through the shared library helper.
        EmptyRecyclerView.bind(mRvCollection, mEmptyView);
        initRefresh();
    }

    private void initRefresh() {
        ProgressLayout mProgressLayout = new ProgressLayout(this);
        mProgressLayout.setColorSchemeResources(R.color.app_pink);
        mRefreshLayout.setHeaderView(mProgressLayout);
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The old rows stay visible until onSuccess replaces them with setNewData.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // page already points past the last page loaded, so it is sent unchanged.
                getData();
            }
        });
    }

    private void getData() {
        // The callbacks read page when the response arrives, not the value that was sent with the
        // request.
        MineNetWorkHttp.get().getShopList(page, 10, new HttpProtocol.Callback<MarketBean>() {
            @Override
            public void onSuccess(MarketBean marketBean) {
                // Example: a refresh requests page 1 and gets 10 items, so page becomes 2. The
                // next load-more then requests page 2.
                if (page == 1) {
                    // An empty first page empties the list and leaves page at 1, so a following
                    // load-more is still handled as a first page and both indicators are finished.
                    mMarketAdapter.setNewData(marketBean.data.list);
                    if (marketBean.data.list != null && marketBean.data.list.size() != 0) {
                        page += 1;
                    }

                    // The points text is built from a string resource filled with score and
                    // rendered as HTML.
                    mTvPoints.setText(Html.fromHtml(getString(R.string.jifen_, marketBean.data.score)));
                    mRefreshLayout.finishRefreshing();
                    mRefreshLayout.finishLoadmore();
                } else {
                    // An empty later page only shows a toast. page is not advanced, so the next
                    // load-more asks for the same page again.
                    if (marketBean.data.list == null || marketBean.data.list.size() == 0) {
                        showOneToast(R.string.no_more_data);
                    } else {
                        mMarketAdapter.appendData(marketBean.data.list);
                        page += 1;
                    }
                    // Only a load-more leaves page above 1 when the request is sent, so only that
                    // indicator is stopped here.
                    mRefreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // On failure page stays put. A request for page 1 may come from either gesture, so
                // both indicators are stopped there and the spinner does not keep running.
                if (page == 1) {
                    mRefreshLayout.finishRefreshing();
                    mRefreshLayout.finishLoadmore();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
            }
        });
    }

    private void initTitleBar() {
        mTitleBar.leftExit(this);
        // The title bar's right text opens ExchangeNotesActivity.
        mTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ExchangeNotesActivity.class);
            }
        });

    }

    /**
     * Both panels share this handler, which chooses the target screen by view id.
     */
    @OnClick({R.id.fl_points, R.id.fl_game})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_points:
                startActivity(PointsDetailActivity.class);
                break;
            case R.id.fl_game:
                startActivity(LittleGameActivity.class);
                break;
        }
    }
}
