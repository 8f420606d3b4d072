/*
 * Lets the user pick one of their saved addresses and add a remark, then returns both to the
 * caller. The address list is reloaded in onResume, so it is fetched on first display and again
 * after returning from the add or edit screen. Deleting an address also reloads the list. Each
 * reload resets the adapter's selection. When the list comes back empty, the add-address screen
 * opens once per instance of this screen, tracked by first.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.ChooseAddressAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.AddListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.DeleteAddBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

/**
 * 选择收货地址（积分兑换、礼品邮寄用）：选中一个地址并填写备注后，以 RESULT_OK 返回
 * ADDRESS（AddListBean.DataBean）和 REMARK。也可以在这里新增、修改、删除地址。
 */
public class DeliveryAddressActivity extends BaseActivity {

    /**
     * Result extra keys, read by the caller from the Intent passed to setResult.
     */
    public static String ADDRESS = "address";
    public static String REMARK = "remark";

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.rv_address)
    RecyclerView mRvAddress;
    @BindView(R.id.editText)
    EditText mEditText;
    private ChooseAddressAdapter mAdapter;
    /**
     * 地址列表为空时只自动打开一次新增地址页
     */
    private boolean first = true;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_delivery_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        // The right button on the title bar opens AddNewAddressActivity with no address, so it
        // adds a new one.
        mTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddNewAddressActivity.class);
            }
        });
        mAdapter = new ChooseAddressAdapter();
        mAdapter.setOnClickListener(new ChooseAddressAdapter.OnClickListener() {
            @Override
            public void onDelectClick(int position) {
                delete(mAdapter.getItem(position));
            }

            @Override
            public void onModify(int position) {
                Intent intent = new Intent(DeliveryAddressActivity.this, AddNewAddressActivity.class);
                // Editing passes the chosen bean under SendWawaAddressActivity.ADDRESS, the key
                // AddNewAddressActivity receives it under here, not this class's ADDRESS.
                intent.putExtra(SendWawaAddressActivity.ADDRESS, mAdapter.getItem(position));
                startActivity(intent);
            }
        });
        mRvAddress.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvAddress.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after every return from another screen, so added or edited
        // addresses appear without extra wiring.
        getData();
    }

    private void getData() {
        MineNetWorkHttp.get().getAddList(new HttpProtocol.Callback<AddListBean>() {
            @Override
            public void onSuccess(AddListBean addListBean) {
                mAdapter.setNewData(addListBean.data);
                // -1 clears any previous selection, because positions may no longer match after
                // the list changes.
                mAdapter.setPrePosion(-1);
                // first is cleared before opening the screen. Coming back with the list still
                // empty then does not reopen it in a loop.
                if (first && addListBean.data.size() == 0) {
                    first = false;
                    startActivity(AddNewAddressActivity.class);
                }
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
                // The list is refetched from the server instead of removing the row locally.
                getData();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    @OnClick(R.id.sure)
    public void onClick(View view) {
        // Null when nothing is selected, for example right after any reload. In that case no
        // result is set and the screen stays open.
        AddListBean.DataBean address = mAdapter.getSelectItem();
        if (address == null) {
            showToast(getString(R.string.text59));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(ADDRESS, address);
        // The remark is sent as typed and may be an empty string.
        intent.putExtra(REMARK, mEditText.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
