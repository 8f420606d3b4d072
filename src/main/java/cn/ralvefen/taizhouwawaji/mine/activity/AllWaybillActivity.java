/*
 * Paged waybill list driven by a pull-to-refresh layout. Refresh resets page to 1, and load-more
 * reuses the current page. Both go through getData, which replaces or appends rows depending on
 * whether page is 1. page only moves forward after a non-empty page, so an empty load-more asks
 * for the same page again next time. Confirming receipt sends the waybill number, then updates
 * that one row's status in place instead of reloading.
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
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.AllWaybillAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.AllWayBillBean;
import cn.ralvefen.taizhouwawaji.mine.interfaces.SureGetGiftLinstener;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

/**
 * 我的快递：运单列表（waybill_list，每页 10 条），已发货的运单可以确认收货（confirm）。
 */
public class AllWaybillActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    private AllWaybillAdapter mAdapter;
    /**
     * 下一次要请求的页，刷新时回到 1，拿到非空的一页后加一
     */
    private int page = 1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_all_waybill;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        mAdapter = new AllWaybillAdapter(this);
        mAdapter.setSureGetGiftLinstener(new SureGetGiftLinstener() {
            @Override
            public void sureGet(AllWayBillBean.DataBean data, int position) {
                confirm(data, position);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        EmptyRecyclerView.bind(mRecyclerView, mEmptyView);

        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getData();
            }
        });
        // Triggers the first load through the refresh listener, so page is reset to 1 and the
        // header animation shows.
        mRefreshLayout.startRefresh();
    }

    private void getData() {
        // Page size is fixed at 10. Example: after two non-empty pages, page is 3. A load-more
        // that returns an empty list leaves it at 3 and shows the no-more-data toast.
        MineNetWorkHttp.get().getAllWayBillList(page, 10, new HttpProtocol.Callback<AllWayBillBean>() {
            @Override
            public void onSuccess(AllWayBillBean bean) {
                // Checking page decides both how the data is merged and which of the layout's two
                // indicators to stop. A refresh ends with finishRefreshing and a load-more ends
                // with finishLoadmore.
                if (page == 1) {
                    mAdapter.setNewData(bean.data);
                    mRefreshLayout.finishRefreshing();
                } else {
                    mAdapter.appendData(bean.data);
                    mRefreshLayout.finishLoadmore();
                }
                // bean.data is taken as non-null here. An empty first page just leaves the list
                // empty with no toast.
                if (bean.data.size() > 0) {
                    page++;
                } else if (page > 1) {
                    showOneToast(R.string.no_more_data);
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // A failure stops the matching indicator and leaves page unchanged, so the next
                // load-more asks for the same page again.
                if (page == 1) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                showToast(e.getMessage());
            }
        });
    }

    /**
     * 确认收货，成功后这一条显示为已收货
     */
    private void confirm(final AllWayBillBean.DataBean data, final int position) {
        MineNetWorkHttp.get().sureGet(data.waybillno, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                showToast(baseBean.msg);
                // Only this local object changes and only its position is redrawn. The list is not
                // fetched again.
                data.setStatus(AllWaybillAdapter.STATUS_RECEIVED);
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }
}
