/*
 * Shows a list of person-service entries fetched through CommonProto and submits the id of the
 * entry the user picks, together with the room id from the Intent. onCreate builds the adapter in
 * initData, which also starts the list request, and then wires the adapter's send listener to
 * send. send shows a waiting dialog while its request runs and closes it on both success and
 * failure before showing a toast.
 */
package cn.ralvefen.taizhouwawaji.game.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.rv_tool.RecyclerViewUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.game.adapter.PersonServiceAdapter;
import cn.ralvefen.taizhouwawaji.home.CommonProto;
import cn.ralvefen.taizhouwawaji.home.widget.MyToast;
import cn.ralvefen.taizhouwawaji.mine.bean.PersonServiceBean;
import cn.ralvefen.taizhouwawaji.mine.interfaces.ServiceSendLinstener;

public class PersonServiceActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private PersonServiceAdapter mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_person_service;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        initData();
        // The listener is set after initData because the adapter only exists once initData has
        // run.
        mAdapter.setListener(new ServiceSendLinstener() {
            @Override
            public void sendService(String id) {
                send(id);
            }
        });
    }

    private void initData() {
        mAdapter = new PersonServiceAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        RecyclerViewUtil.setDefaultDivider(mRecyclerView, linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // On failure the list stays empty and only the error message is shown as a toast.
        CommonProto.get().getPersonServiceList(new HttpProtocol.Callback<PersonServiceBean>() {
            @Override
            public void onSuccess(PersonServiceBean bean) {
                mAdapter.setNewData(bean.data);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }


    private void send(String id) {
        // Read at send time from the key "roomId" that GameActivity puts in; this is null when the
        // activity was started without that extra.
        String roomId = getIntent().getStringExtra("roomId");
        showWaitingDialog("正在提交", false);
        CommonProto.get().sendPersonService(roomId, id, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Both outcomes close the waiting dialog first, so it never stays up after the
                // response, and then show a toast with a duration of 2 * 1000.
                dismissWaitingDialog();
                MyToast.makeText(PersonServiceActivity.this, getResources().getText(R.string.text5), 2 * 1000).show();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                dismissWaitingDialog();
                MyToast.makeText(PersonServiceActivity.this, e.getMessage(), 2 * 1000).show();
            }
        });
    }
}
