/*
 * Address management list. The adapter reports delete and modify taps by position, and this screen
 * turns them into a delete request or into opening the edit screen with that item. The list loads
 * in onResume, so it refreshes on first show and each time the user comes back from adding or
 * editing. A successful delete reloads the whole list from the server.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.rv_tool.EmptyRecyclerView;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.ChooseAddressAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.AddListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.DeleteAddBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

/**
 * 收货地址管理：列表（addr_list），新增和修改（AddNewAddressActivity），删除（addr_del）。
 */
public class AddressListActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.rv_address)
    RecyclerView mRvAddress;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    /**
     * Created in onCreate before any load. Both click callbacks and getData read it.
     */
    private ChooseAddressAdapter mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        mAdapter = new ChooseAddressAdapter();
        mAdapter.setOnClickListener(new ChooseAddressAdapter.OnClickListener() {
            @Override
            public void onDelectClick(int position) {
                // The item is looked up by position at tap time from the adapter's current data,
                // which getData replaces after each load.
                delete(mAdapter.getItem(position));
            }

            @Override
            public void onModify(int position) {
                Intent intent = new Intent(AddressListActivity.this, AddNewAddressActivity.class);
                // The item goes in as an extra under SendWawaAddressActivity.ADDRESS, the same key
                // that AddNewAddressActivity reads to enter edit mode.
                intent.putExtra(SendWawaAddressActivity.ADDRESS, mAdapter.getItem(position));
                startActivity(intent);
            }
        });
        mRvAddress.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvAddress.setAdapter(mAdapter);
        EmptyRecyclerView.bind(mRvAddress, mEmptyView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到本页都重新加载，显示新增或修改过的地址
        getData();
    }

    private void getData() {
        MineNetWorkHttp.get().getAddList(new HttpProtocol.Callback<AddListBean>() {
            @Override
            public void onSuccess(AddListBean addListBean) {
                mAdapter.setNewData(addListBean.data);
                mAdapter.setPrePosion(-1);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    private void delete(AddListBean.DataBean dataBean) {
        MineNetWorkHttp.get().deleteAddress(dataBean.addr_id, new HttpProtocol.Callback<DeleteAddBean>() {
            @Override
            public void onSuccess(DeleteAddBean deleteAddBean) {
                showToast(deleteAddBean.msg);
                // Reloads instead of removing the row locally, so the positions match the server's
                // list again.
                getData();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    @OnClick(R.id.btn_add)
    public void onViewClicked(View view) {
        // Opens the form with no address extra, so it starts in create mode. The list refreshes on
        // return through onResume.
        startActivity(AddNewAddressActivity.class);
    }
}
