/*
 * Shows the user's top-up records as a paged list with pull-to-refresh and load-more, plus a
 * details dialog for each row. initRefresh wires both gestures of the TwinklingRefreshLayout to
 * getData, then starts a refresh, so the first page arrives through the same path as a manual
 * pull. getData keeps mPage between calls: a pull always asks for page 1, a load-more asks for
 * mPage, and each non-empty reply moves mPage one past the page it answered. Clicking a row passes
 * its oid to showDetail, which shows a waiting dialog while the detail is fetched and then opens
 * an AlertDialog.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import cn.ralvefen.taizhouwawaji.mine.adapter.ChargeRecordAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.ChargeDetailsBean;
import cn.ralvefen.taizhouwawaji.mine.bean.ChargeRecordBean;
import cn.ralvefen.taizhouwawaji.mine.interfaces.ChargeRecordListener;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.text.SimpleDateFormat;

/**
 * Description:充值记录，下拉刷新第一页、上拉加载下一页，点一条显示它的详情
 */
public class ChargeRecordActivity extends BaseActivity {

    /**
     * Rows asked for on every list request, whether from a refresh or a load-more.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    private ChargeRecordAdapter mAdapter;
    /**
     * Next page for load-more; it advances only when a page brings rows.
     */
    private int mPage = 1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_charge_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        initRecyclerView();
        initRefresh();
    }

    private void initRecyclerView() {
        mAdapter = new ChargeRecordAdapter(this);
        // The adapter reports the clicked bean; the detail lookup uses only its oid.
        mAdapter.setListener(new ChargeRecordListener() {
            @Override
            public void ChargeRecordItemClick(ChargeRecordBean.DataBean data) {
                showDetail(data.oid);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Shows mEmptyView in place of the list while the adapter has no rows.
        EmptyRecyclerView.bind(mRecyclerView, mEmptyView);
    }

    private void initRefresh() {
        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setEnableOverScroll(false);
        // Both callbacks go through getData; the flag decides whether the list is replaced or
        // extended.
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
        // 首次进入通过刷新回调加载第一页
        mRefreshLayout.startRefresh();
    }

    private void getData(final boolean isPullDown) {
        // Example: after pages 1 and 2 have loaded, mPage is 3. A pull then asks for page 1, and
        // if rows come back mPage is reset to 2, so the next load-more continues from page 2
        // rather than page 3.
        final int page = isPullDown ? 1 : mPage;
        MineNetWorkHttp.get().getChargerRecordList(page, PAGE_SIZE, new HttpProtocol.Callback<ChargeRecordBean>() {
            @Override
            public void onSuccess(ChargeRecordBean chargeRecordBean) {
                // A null list and an empty list both count as empty, so neither appends rows nor
                // advances the page.
                boolean empty = chargeRecordBean.data == null || chargeRecordBean.data.isEmpty();
                if (isPullDown) {
                    // A refresh replaces the list even when the reply is empty. This clears stale
                    // rows and lets the empty view appear.
                    mAdapter.setNewData(chargeRecordBean.data);
                    mRefreshLayout.finishRefreshing();
                } else {
                    // An empty load-more only shows the no-more-data toast. mPage stays the same,
                    // so the next pull-up asks for the same page again.
                    if (empty) {
                        showOneToast(R.string.no_more_data);
                    } else {
                        mAdapter.appendData(chargeRecordBean.data);
                    }
                    // Each branch ends only the animation its own gesture started; the matching
                    // finish call is also made on failure.
                    mRefreshLayout.finishLoadmore();
                }
                if (!empty) {
                    // Counted from the page captured when the request was made, not from the
                    // current mPage.
                    mPage = page + 1;
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // On failure the animation for that gesture is ended and mPage is left unchanged,
                // so a retry asks for the same page.
                if (isPullDown) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                showToast(e.getMessage());
            }
        });
    }

    /**
     * 向服务器取这笔充值的详情并在对话框里显示
     */
    private void showDetail(String oid) {
        // Shown before the request; both callbacks dismiss it first.
        showWaitingDialog(R.string.wait, false);
        MineNetWorkHttp.get().getChargerRecordDetail(oid, new HttpProtocol.Callback<ChargeDetailsBean>() {
            @Override
            public void onSuccess(ChargeDetailsBean chargeDetailsBean) {
                dismissWaitingDialog();
                ChargeDetailsBean.DataBean data = chargeDetailsBean.data;
                // ctime is read as seconds and multiplied by 1000, because format expects
                // milliseconds.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(data.ctime) * 1000L);
                // Only "1" picks the first label; every other value, including null, picks the
                // second. The status line below follows the same rule.
                String type = "1".equals(data.type) ? getString(R.string.weixin) : getString(R.string.zhifubao);
                String status = "1".equals(data.status) ? getString(R.string.charge_sucess) : getString(R.string.charge_fail);
                // mine_charge_detail is filled with six arguments in this order: oid, money, coin,
                // type label, time, status label. The string's placeholders must follow that
                // order. A null button listener just closes the dialog.
                new AlertDialog.Builder(ChargeRecordActivity.this)
                        .setTitle(R.string.mine_charge_detail_title)
                        .setMessage(getString(R.string.mine_charge_detail, data.oid, data.money, data.coin, type, time, status))
                        .setPositiveButton(R.string.sure, null)
                        .show();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                dismissWaitingDialog();
                showToast(e.getMessage());
            }
        });
    }
}
