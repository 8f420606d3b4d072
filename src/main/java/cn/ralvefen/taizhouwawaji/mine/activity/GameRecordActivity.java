/*
 * Lists the user's game records in pages of 10, with TwinklingRefreshLayout providing
 * pull-to-refresh and load-more. initData sets up the list and loads the first page, and
 * initrefresh wires the gestures to refresh and loadMore. Those two methods share the page counter
 * loadmore: refresh reloads page 1 and resets the counter, and loadMore appends the next page.
 * Tapping an item opens GameDetailActivity with that record's hid.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.rv_tool.EmptyRecyclerView;
import cn.ralvefen.commonlibrary.utils.rv_tool.RecyclerViewUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.GameRecordAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.GameRecordListBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class GameRecordActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    private GameRecordAdapter mAdapter;
    /**
     * The page number loadMore requests next. refresh sets it to 2, and each non-empty page adds
     * 1.
     */
    private int loadmore = 1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_game_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        initData();
        initrefresh();

    }

    private void initData() {
        mAdapter = new GameRecordAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        RecyclerViewUtil.setDefaultDivider(mRecyclerView,linearLayoutManager);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                Intent intent = new Intent(GameRecordActivity.this,GameDetailActivity.class);
                // position indexes the adapter's current data, which setNewData replaces and
                // appendData extends.
                intent.putExtra("hid",mAdapter.getItem(position).hid);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        EmptyRecyclerView.bind(mRecyclerView,mEmptyView);
        // Shows the refresh header during the first load; both callbacks below end it with
        // finishRefreshing.
        refreshLayout.startRefresh();
        MineNetWorkHttp.get().getgamerecordlist(1, 10, new HttpProtocol.Callback<GameRecordListBean>() {
            @Override
            public void onSuccess(GameRecordListBean gameRecordListBean) {
                refreshLayout.finishRefreshing();
                // setNewData replaces the list, so repeating this call does not duplicate rows.
                mAdapter.setNewData(gameRecordListBean.data);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
                refreshLayout.finishRefreshing();
            }
        });
    }

    private void refresh() {
        MineNetWorkHttp.get().getgamerecordlist(1, 10, new HttpProtocol.Callback<GameRecordListBean>() {
            @Override
            public void onSuccess(GameRecordListBean gameRecordListBean) {
                mAdapter.setNewData(gameRecordListBean.data);
                // Page 1 was just loaded, so the next load-more asks for page 2.
                loadmore = 2;
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                refreshLayout.finishRefreshing();
                showToast(e.getMessage());
            }
        });
    }

    private void loadMore() {
        MineNetWorkHttp.get().getgamerecordlist(loadmore, 10, new HttpProtocol.Callback<GameRecordListBean>() {
            @Override
            public void onSuccess(GameRecordListBean gameRecordListBean) {
                // An empty page is treated as the end of the list: it shows the new_data string
                // and leaves loadmore unchanged, so the next pull asks for the same page again.
                if (gameRecordListBean.data.isEmpty()){
                    showToast(getResources().getString(R.string.new_data));
                    refreshLayout.finishLoadmore();
                }else {
                    mAdapter.appendData(gameRecordListBean.data);
                    // For example, after a refresh loadmore is 2; a non-empty page 2 is appended
                    // and loadmore becomes 3.
                    loadmore++;
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                refreshLayout.finishLoadmore();
                showToast(e.getMessage());

            }
        });
    }

    private void initrefresh() {
        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.end_pink_blue,R.color.start_pink);
        refreshLayout.setHeaderView(header);
        refreshLayout.setFloatRefresh(true);//列表不移动
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The Handler is created in the listener on the UI thread, so the request starts
                // there about 500 ms after the gesture.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Starts the load-more indicator before requesting; both loadMore
                        // callbacks end it with finishLoadmore.
                        refreshLayout.startLoadMore();
                        loadMore();

                    }
                }, 500);
            }
        });
    }

}
