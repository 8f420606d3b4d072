/*
 * Shows the user's messages as a paged list of 10 per page, with pull-to-refresh and load-more
 * handled by a TwinklingRefreshLayout. onCreate wires the views, then initData fetches page 1.
 * refresh fetches page 1 again and replaces the list, while loadMore fetches the page held in
 * loadmore and appends it. The loadmore counter is shared by all three loads and is the only
 * paging state. Tapping a row opens the message detail and marks that row read locally.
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
import cn.ralvefen.taizhouwawaji.mine.adapter.MyMessageAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.MessageCenterBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class MyMessageActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    private MyMessageAdapter mAdapter;
    /**
     * Page number that loadMore asks for next. A successful page-1 load sets it to 2, and each
     * non-empty appended page adds one. It stays 1 until a page-1 load succeeds.
     */
    private int loadmore = 1;
    /**
     * Request code passed to startActivityForResult when a message detail is opened.
     */
    public static final int UPDATA_STATUS = 0x01;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        // The refresh listeners can be set up before the adapter exists because their callbacks
        // only fire on user gestures, after onCreate has finished.
        initrefresh();
        mAdapter =new MyMessageAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerViewUtil.setDefaultDivider(mRecyclerView, linearLayoutManager);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The empty view takes the list's place while the adapter has no items, such as before the
        // first response or after an empty result.
        EmptyRecyclerView.bind(mRecyclerView,mEmptyView);
        initData();
    }

    private void initData() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                MessageCenterBean.DataBean dataBean=mAdapter.getItem(position);
                Intent intent=new Intent(MyMessageActivity.this,MessageCentreDetailsActivity.class);
                // The detail screen receives only the notice id, not the bean, so it has to load
                // the message itself.
                intent.putExtra("notice_id",dataBean.notice_id);
                startActivityForResult(intent,UPDATA_STATUS);
                // Marks the row read in memory right away with "1", so the list shows the new
                // state without a refetch. Only the local bean changes here.
                dataBean.status="1";
                mAdapter.notifyItemChanged(position);
            }
        });
        MineNetWorkHttp.get().getMyMessageList(1, 10, new HttpProtocol.Callback<MessageCenterBean>() {
            @Override
            public void onSuccess(MessageCenterBean messageCenterBean) {
                mAdapter.setNewData(messageCenterBean.data);
                // Page 1 is now shown, so the next load-more asks for page 2.
                loadmore = 2;
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Pull-to-refresh reloads page 1 and resets paging. finishRefreshing is called on both
     * outcomes so the header does not stay spinning.
     */
    private void refresh() {
        MineNetWorkHttp.get().getMyMessageList(1, 10, new HttpProtocol.Callback<MessageCenterBean>() {
            @Override
            public void onSuccess(MessageCenterBean messageCenterBean) {
                mAdapter.setNewData(messageCenterBean.data);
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


    /**
     * Example: after page 1 loads, loadmore is 2. A non-empty page 2 is appended and loadmore
     * becomes 3. An empty page leaves loadmore unchanged, so the next pull asks for the same page
     * again.
     */
    private void loadMore() {
        MineNetWorkHttp.get().getMyMessageList(loadmore, 10, new HttpProtocol.Callback<MessageCenterBean>() {
            @Override
            public void onSuccess(MessageCenterBean messageCenterBean) {
                if (messageCenterBean.data.isEmpty()) {
                    // An empty page means there is nothing more to load. The user gets a toast and
                    // the list is left as it is.
                    showToast(getResources().getString(R.string.new_data));
                    refreshLayout.finishLoadmore();
                } else {
                    mAdapter.appendData(messageCenterBean.data);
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


        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        refreshLayout.setHeaderView(header);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);


        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Both gestures wait 500 ms before starting the request. Handler() binds to the
                // looper of the thread that creates it, which here is the UI thread running the
                // callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // refreshLayout here is the callback parameter, which shadows the field of
                        // the same name.
                        refreshLayout.startLoadMore();
                        loadMore();

                    }
                }, 500);
            }
        });

    }


}
