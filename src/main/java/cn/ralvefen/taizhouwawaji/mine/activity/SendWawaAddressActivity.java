/*
 * Lets the user pick a delivery address and send an item to it. The address list is fetched again
 * in every onResume, so edits and additions made in AddNewAddressActivity appear on return, and
 * delete reloads it too. When the confirm button is pressed, the sendNumber intent extra, the
 * chosen address's id and the text field's contents go to the send request. The activity closes
 * when that request succeeds.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.ChooseAddressAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.AddListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.DeleteAddBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

public class SendWawaAddressActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.rv_address)
    RecyclerView mRvAddress;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.sure)
    Button mSure;
    private ChooseAddressAdapter mChooseAddressAdapter;
    /**
     * Intent extra key under which an address bean is handed to AddNewAddressActivity for editing.
     */
    public static String ADDRESS = "AddressList";
    /**
     * Read from the sendNumber extra in onCreate. It is null if the caller did not supply one.
     */
    String send_Number = null;
    public static final String sendNumber = "sendNumber";
    /**
     * Makes sure the add-address screen opens automatically only the first time the list comes
     * back empty, not on every resume after the user backs out without adding an address.
     */
    private boolean first = true;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_delivery_address;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar();
        send_Number = getIntent().getStringExtra(sendNumber);
        initRecyclerView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show as well as on return from another screen, so onCreate does not
        // fetch the list itself.
        initData();
    }

    private void initTitlebar() {
        mTitleBar.leftExit(this);
        mTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's right button opens the add-address screen. The new address
                // appears after returning, through onResume.
                startActivity(AddNewAddressActivity.class);
            }
        });
    }


    private void initRecyclerView() {
        mChooseAddressAdapter = new ChooseAddressAdapter();
        mChooseAddressAdapter.setOnClickListener(new ChooseAddressAdapter.OnClickListener() {
            @Override
            public void onDelectClick(int postion) {
                delete(mChooseAddressAdapter.getItem(postion));
            }

            @Override
            public void onModify(int postion) {
                modify(mChooseAddressAdapter.getItem(postion));
            }
        });
        mRvAddress.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvAddress.setAdapter(mChooseAddressAdapter);
    }


    public void initData() {
        MineNetWorkHttp.get().getAddList(new HttpProtocol.Callback<AddListBean>() {
            @Override
            public void onSuccess(AddListBean addListBean) {
                mChooseAddressAdapter.setNewData(addListBean.data);
                // Clears the selected position after each reload, so an old index cannot point at
                // a different address once the list has changed.
                mChooseAddressAdapter.setPrePosion(-1);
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
                // Reloads from the server instead of removing the row locally, which also resets
                // the selection.
                initData();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });

    }

    private void modify(AddListBean.DataBean data) {
        Intent intent = new Intent(SendWawaAddressActivity.this, AddNewAddressActivity.class);
        // Passing the bean as an extra requires it to be Serializable or Parcelable for this
        // putExtra call to compile.
        intent.putExtra(ADDRESS, data);
        startActivity(intent);
    }


    @OnClick(R.id.sure)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure:
                AddListBean.DataBean mBean = mChooseAddressAdapter.getSelectItem();
                // With no address selected, a toast asks the user to choose one and nothing is
                // sent.
                if (mBean == null) {
                    showToast(getString(R.string.text59));
                    break;
                }
                // The note text is sent exactly as typed and may be empty.
                MineNetWorkHttp.get().SendWawaAdress(send_Number,mBean.addr_id,editText.getText().toString(), new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean mailGiftBean) {
                        showToast(getString(R.string.text60));
                        finish();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        showToast(e.getMessage());
                    }
                });
                break;
        }
    }
}
