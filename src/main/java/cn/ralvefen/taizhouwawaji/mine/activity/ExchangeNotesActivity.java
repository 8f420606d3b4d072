/*
 * Shows exchange records from getConvertListNew in a pull-down and load-more list with an empty
 * view. A refresh resets page to 1. Both gestures call getData with the current page as a string.
 * page holds the next page to fetch and advances only after a non-empty response. Each callback
 * finishes both the refresh and the load-more indicators, whichever gesture started it.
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
import cn.ralvefen.taizhouwawaji.mine.adapter.ExchangeGitNotesAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.ConvertListNewBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

/**
 * Description:兑换记录
 */

public class ExchangeNotesActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.rv)
    RecyclerView mRv;
    ExchangeGitNotesAdapter mAdapter;
    @BindView(R.id.twinkLy)
    TwinklingRefreshLayout mTwinkLy;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    private EmptyRecyclerView mEmptyRecyclerView;

    /**
     * Starts at 1 so that a load-more before any response still asks for the first page.
     */
    private int page = 1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_excheange_notes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);

        mAdapter = new ExchangeGitNotesAdapter(this);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRv.setAdapter(mAdapter);
        mEmptyRecyclerView = EmptyRecyclerView.bind(mRv, mEmptyView);

        // 刷新
        ProgressLayout progressLayout = new ProgressLayout(this);
        progressLayout.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        mTwinkLy.setHeaderView(progressLayout);
        mTwinkLy.setFloatRefresh(true);
        mTwinkLy.setEnableOverScroll(false);
        mTwinkLy.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                page = 1;
                getData(String.valueOf(page));

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // No increment here, because the last non-empty response already moved page
                // forward. For example, after a refresh returns rows, page is 2 and load-more
                // sends "2".
                getData(String.valueOf(page));
            }
        });
        mTwinkLy.startRefresh();
    }


    public void getData(String mPage) {
        // The page number goes in as a string. The callbacks read the page field itself to choose
        // between replacing and appending.
        MineNetWorkHttp.get().getConvertListNew(mPage, "4", new HttpProtocol.Callback<ConvertListNewBean>() {
            @Override
            public void onSuccess(ConvertListNewBean convertListNewBean) {
                // page == 1 means replace. This also holds for a load-more after an empty first
                // page, which fetches page 1 again.
                if (page == 1) {
                    mAdapter.setNewData(convertListNewBean.data);
                }else {
                    mAdapter.appendData(convertListNewBean.data);
                }
                if (convertListNewBean.data.size()>0){
                    page = page + 1;
                }
                // Both indicators are finished on every outcome, since the callback does not know
                // which gesture made the call.
                mTwinkLy.finishLoadmore();
                mTwinkLy.finishRefreshing();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // Failure keeps page unchanged, so the next load-more retries the same page.
                showToast(e.getMessage());
                mTwinkLy.finishLoadmore();
                mTwinkLy.finishRefreshing();
            }
        });
    }
}
