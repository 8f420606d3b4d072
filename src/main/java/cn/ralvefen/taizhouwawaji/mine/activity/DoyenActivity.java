/*
 * Shows a ranked list fetched ten rows per page from MineNetWorkHttp.getRank, inside a
 * TwinklingRefreshLayout that handles both pull-down refresh and load-more. onCreate sets up the
 * list and then the refresh header. The refresh listener sends both gestures into getData, which
 * shares the page field between them. Each request shows a waiting dialog, and its callback
 * dismisses it, then replaces or appends the adapter's rows and finishes the matching indicator.
 * Setup ends by calling startRefresh.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.rv_tool.EmptyRecyclerView;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.DoyenAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.DoyenBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

/**
 * Description:名人堂
 */
public class DoyenActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    private DoyenAdapter mDoyenAdapter;

    /**
     * Holds 0 until the first pull-down sets it to 1; read and written by both gestures and by the
     * failure callback.
     */
    private int page;// 页码

    @Override
    protected int getLayoutID() {
        return R.layout.activity_doyen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // recyclerView
        mDoyenAdapter = new DoyenAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mDoyenAdapter);
        EmptyRecyclerView.bind(mRecyclerView, mEmptyView);

        // 下拉刷新
        initRefresh();
    }

    private void initRefresh() {
        ProgressLayout progressLayout = new ProgressLayout(this);
        progressLayout.setColorSchemeResources(R.color.app_pink, R.color.app_blue_specail);
        mRefreshLayout.setHeaderView(progressLayout);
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
        // Called last, after the listener is attached, so the refresh it starts reaches
        // getData(true) and loads page 1 into an adapter that already exists.
        mRefreshLayout.startRefresh();
    }

    /**
     * Pull-down always restarts at page 1. Load-more bumps page before the request, so after a
     * refresh the first load-more asks for page 2; a failed load-more steps it back, so the next
     * one asks for the same page again.
     */
    private void getData(final boolean isPullDown) {
        page = isPullDown ? 1 : ++page;

        showWaitingDialog(R.string.wait, false);

        // Page size is fixed at 10. The callback uses the captured isPullDown, not page, to decide
        // between replacing and appending, so a later change to the page field does not change
        // that decision.
        MineNetWorkHttp.get().getRank(page, 10, new HttpProtocol.Callback<DoyenBean>() {
            @Override
            public void onSuccess(DoyenBean doyenBean) {
                dismissWaitingDialog();

                if (isPullDown) {
                    mDoyenAdapter.setNewData(doyenBean.data);
                    mRefreshLayout.finishRefreshing();

                } else {
                    // An empty load-more keeps the bumped page. After a refresh (page 1) and an
                    // empty load-more (page 2), the next load-more asks for page 3.
                    mDoyenAdapter.appendData(doyenBean.data);
                    mRefreshLayout.finishLoadmore();

                    // Only load-more reports the end of data; a pull-down that returns no rows
                    // shows no toast.
                    if (doyenBean.data == null || doyenBean.data.size() == 0) {
                        showOneToast(R.string.no_more_data);
                    }
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                dismissWaitingDialog();

                if (isPullDown) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    page--;
                    mRefreshLayout.finishLoadmore();
                }
            }
        });
    }
}
