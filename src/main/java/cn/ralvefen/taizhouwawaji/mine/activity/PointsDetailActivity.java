/*
 * Shows the user's points history in a vertical list. onCreate sets up the title bar, the adapter
 * and the empty view, then requests all score records in one call and hands them to the adapter.
 * There is no paging or refresh, so the list is loaded once each time the activity is created.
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
import cn.ralvefen.taizhouwawaji.mine.adapter.PointsDetailAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.ScoreRecordBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

public class PointsDetailActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.rv_points_detail)
    RecyclerView mRvPointsDetail;
    private PointsDetailAdapter mPointsDetailAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_points_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        // All setup, including the network request, happens here. Recreating the activity, for
        // example on rotation, fetches the records again.
        initRecyclerView();
    }

    private void initRecyclerView() {
        mPointsDetailAdapter=new PointsDetailAdapter(this);
        mRvPointsDetail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        mRvPointsDetail.setAdapter(mPointsDetailAdapter);
        // The empty view shows in place of the list until records arrive, and it stays visible if
        // the response holds none.
        EmptyRecyclerView.bind(mRvPointsDetail,mEmptyView);
        getData();
    }

    private void getData() {
        MineNetWorkHttp.get().getScoreRecord(new HttpProtocol.Callback<ScoreRecordBean>() {
            @Override
            public void onSuccess(ScoreRecordBean scoreRecordBean) {
                // Replaces the whole list with the response data. A failed load leaves the list
                // unchanged and shows the error.
                mPointsDetailAdapter.setNewData(scoreRecordBean.data);

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // A failure only shows the message and does not retry. The user has to reopen the
                // screen to load the records again.
                showToast(e.getMessage());
            }
        });
    }
}
