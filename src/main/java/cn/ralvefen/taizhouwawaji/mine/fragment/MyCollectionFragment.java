/*
 * Shows the user's collected items for one kind, chosen by the int passed to newInstance, as a
 * two-column grid with ten rows per page. Each card's cancel action asks CommonProto.cancelCollect
 * to drop the collection and removes the row when the server agrees. Pull-to-refresh sets page to
 * 1 and load-more keeps it; both call getData, whose callback uses page to decide between
 * replacing and appending. initRefresh starts a refresh itself, so the first page loads as soon as
 * the view is set up.
 */
package cn.ralvefen.taizhouwawaji.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.utils.rv_tool.EmptyRecyclerView;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.fragment.BaseFragment;
import cn.ralvefen.taizhouwawaji.home.CommonProto;
import cn.ralvefen.taizhouwawaji.mine.adapter.MyCollectionAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.MyCollectionBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class MyCollectionFragment extends BaseFragment {
    @BindView(R.id.rv_collection)
    RecyclerView mRvCollection;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    private MyCollectionAdapter mMyCollectionAdapter;

    /**
     * Argument key under which newInstance stores the kind and onViewCreated reads it back.
     */
    private static final String FLAG = "flag";
    /**
     * Next page to request. It is 0 until the first refresh sets it to 1, and getData raises it by
     * one after each page that has rows.
     */
    private int page;
    /**
     * Kind of collection, sent as an int to getCollectionList and as a string to cancelCollect.
     */
    private int flag;

    /**
     * Puts the kind into the arguments Bundle, so onViewCreated can read it and the value is
     * restored when the system re-creates the fragment.
     */
    public static MyCollectionFragment newInstance(int flag) {
        Bundle args = new Bundle();
        MyCollectionFragment fragment = new MyCollectionFragment();
        args.putInt(FLAG, flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_collection;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before initRecyclerView, because the startRefresh reached from there leads to
        // getData, which sends flag.
        flag = getArguments().getInt(FLAG);
        initRecyclerView();
    }

    private void initRecyclerView() {

        mMyCollectionAdapter = new MyCollectionAdapter(getActivity());
        mMyCollectionAdapter.setOnClickChildListener(new MyCollectionAdapter.OnClickChildListener() {
            @Override
            public void onClickCancel(MyCollectionBean.DataBean mDataBean, final int adapterPosition) {
                // Both ids are sent as strings. On success the item's row is removed where it is
                // then, since an earlier cancel may have moved it up.
                CommonProto.get().cancelCollect(String.valueOf(mDataBean.collect_good_id), String.valueOf(flag), new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean mBaseBean) {
                        showOneToast(mBaseBean.msg);
                        mMyCollectionAdapter.delete(mMyCollectionAdapter.getData().indexOf(mDataBean));
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        showOneToast(e.getMessage());
                    }
                });
            }
        });
        mMyCollectionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
            }
        });
        // The adapter and empty view are attached before initRefresh runs, so the refresh it
        // triggers has an adapter to fill.
        mRvCollection.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvCollection.setAdapter(mMyCollectionAdapter);
        EmptyRecyclerView.bind(mRvCollection, mEmptyView);
        initRefresh();
    }

    private void initRefresh() {
        // Configures the pull header first, then registers the listener before startRefresh, since
        // startRefresh delivers onRefresh to the listener set here.
        ProgressLayout mProgressLayout = new ProgressLayout(getActivity());
        mProgressLayout.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        mRefreshLayout.setHeaderView(mProgressLayout);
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
        // Triggers the first onRefresh, which sets page to 1 and loads the first page; there is no
        // separate initial fetch.
        mRefreshLayout.startRefresh();
    }

    /**
     * page is read twice: when the request is sent and again when the callback runs. Example:
     * refresh sends page 1 and 10 rows arrive, so the list is replaced and page becomes 2;
     * load-more then sends 2, appends the rows and makes it 3; an empty page 3 shows no_more_data
     * and keeps page at 3.
     */
    private void getData() {
        MineNetWorkHttp.get().getCollectionList(flag, page, 10, new HttpProtocol.Callback<MyCollectionBean>() {
            @Override
            public void onSuccess(MyCollectionBean myCollectionBean) {
                // Page 1 marks a refresh. page advances only when rows arrive. An empty first page
                // empties the list and leaves page at 1, so the next load-more takes this branch
                // again and stops either indicator.
                if (page == 1) {//刷新
                    if (myCollectionBean.data == null || myCollectionBean.data.size() == 0) {
                        mMyCollectionAdapter.clear();
                    } else {
                        mMyCollectionAdapter.setNewData(myCollectionBean.data);
                        page++;
                    }
                    mRefreshLayout.finishRefreshing();
                    mRefreshLayout.finishLoadmore();
                } else {//加载更多
                    if (myCollectionBean.data == null || myCollectionBean.data.size() == 0) {
                        // Keeps the existing rows and does not advance page, so the next load-more
                        // asks for the same page.
                        showOneToast(R.string.no_more_data);
                    } else {
                        mMyCollectionAdapter.appendData(myCollectionBean.data);
                        page++;
                    }
                    mRefreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // A failure only stops the indicator that is running (either one at page 1). page
                // is unchanged, so the same page is retried, and no message is shown.
                if (page == 1) {//刷新
                    mRefreshLayout.finishRefreshing();
                    mRefreshLayout.finishLoadmore();
                } else {//加载更多
                    mRefreshLayout.finishLoadmore();
                }
            }
        });
    }
}
