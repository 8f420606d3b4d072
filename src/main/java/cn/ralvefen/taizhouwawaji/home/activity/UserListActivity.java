/*
 * Shows a paged, refreshable list of the audience of one room, whose id arrives as the "room_id"
 * extra that newIntent puts on the intent. onCreate reads that id, wires the adapter and the
 * refresh layout, then loads the first page. Pull-down and load-more both call getDatas, which
 * asks CommonProto for ten entries at a time and either replaces or appends the adapter's rows.
 * mCurrentPage is the state these calls share, and tapping a row opens the user information screen
 * for that row's user_id.
 */
package cn.ralvefen.taizhouwawaji.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.home.CommonProto;
import cn.ralvefen.taizhouwawaji.home.adapter.UserlistAdapter;
import cn.ralvefen.taizhouwawaji.home.bean.AudienceListBean;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class UserListActivity extends BaseActivity {
    private String mRoomId;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.twinkLy)
    TwinklingRefreshLayout mTwinkLy;
    @BindView(R.id.rv)
    RecyclerView mRv;

    UserlistAdapter mAdapter;
    /**
     * Last page requested; it is 0 until the first getDatas call sets it to 1.
     */
    int mCurrentPage;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        // The id is passed to every request as is, so it is null if the activity was started
        // without the extra.
        mRoomId = getIntent().getStringExtra("room_id");
        initRecyclerView();
        // The first load runs as a pull-down, so it goes through the replace-data and
        // finishRefreshing path.
        getDatas(true);
    }

    public static Intent newIntent(Activity activity, String roomId) {
        Intent intent = new Intent(activity, UserListActivity.class);
        intent.putExtra("room_id", roomId);
        return intent;
    }

    private void initRecyclerView() {
        mAdapter = new UserlistAdapter(this);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // UserlistAdapter does not override getItem, so the clicked position is used
                // directly against its data list.
                AudienceListBean.DataBean item = mAdapter.getItem(position);
                startActivity(UserInformationActivity.newIntent(getActivity(), item.user_id));
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);

        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        mTwinkLy.setHeaderView(header);
        mTwinkLy.setFloatRefresh(true);
        mTwinkLy.setEnableOverScroll(false);
        mTwinkLy.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getDatas(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getDatas(false);
            }
        });
    }

    public void getDatas(final boolean pullDown) {
        // Pages start at 1. Pull-down resets the page to 1, and load-more moves it on by one
        // before the request is sent and back again if it fails.
        mCurrentPage = pullDown ? 1 : mCurrentPage + 1;
        // The page size is fixed at 10, and a short page is not treated as the end of the list;
        // only an empty or null page shows the toast.
        CommonProto.get().game_audience(mCurrentPage, 10, mRoomId, new HttpProtocol.Callback<AudienceListBean>() {
            @Override
            public void onSuccess(AudienceListBean audienceListBean) {
                if (pullDown) {
                    mAdapter.setNewData(audienceListBean.data);
                    mTwinkLy.finishRefreshing();
                } else {
                    mAdapter.appendData(audienceListBean.data);
                    mTwinkLy.finishLoadmore();
                    // mCurrentPage is not rolled back on an empty page, so each further load-more
                    // asks for the next page number again (e.g. page 3 empty, next try asks for
                    // 4).
                    if (audienceListBean.data == null || audienceListBean.data.size() == 0) {
                        showOneToast(R.string.no_more_data);
                    }
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                if (pullDown) {
                    // A failed pull-down keeps the rows already shown and only stops the refresh
                    // animation.
                    mTwinkLy.finishRefreshing();
                } else {
                    // Undoes the increment so a retry requests the same page: page 3 fails,
                    // mCurrentPage goes back to 2, and the next load-more asks for 3 again.
                    mCurrentPage--;
                    mTwinkLy.finishLoadmore();
                }
            }
        });
    }

}
