/*
 * Form screen with two modes, chosen by whether an address object arrives in the intent. With one,
 * it fills in the four fields and saves through the update request keyed by that object's addr_id.
 * Without one, it creates a new address. Saving trims all four inputs and sends nothing when any
 * of them is empty. Both requests share one callback that toasts the server message and closes the
 * screen on success.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.AddAddBean;
import cn.ralvefen.taizhouwawaji.mine.bean.AddListBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

/**
 * 新增收货地址（addr_add）；带着 SendWawaAddressActivity.ADDRESS（要修改的地址）打开时修改它（addr_update）。
 */
public class AddNewAddressActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_addr)
    EditText mEtAddr;
    @BindView(R.id.et_addr_info)
    EditText mEtAddrInfo;

    /**
     * 要修改的地址，新增时为 null
     */
    private AddListBean.DataBean mAddress;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_add_new_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        // mAddress is read once here and decides both the title and which request the save button
        // sends.
        mAddress = getIntent().getParcelableExtra(SendWawaAddressActivity.ADDRESS);
        if (mAddress != null) {
            mTitleBar.titleText.setText(R.string.store_address_edit);
            mEtName.setText(mAddress.username);
            mEtPhone.setText(mAddress.mobile);
            mEtAddr.setText(mAddress.addr);
            mEtAddrInfo.setText(mAddress.addr_info);
        }
    }

    @OnClick(R.id.btn_save)
    public void onViewClicked(View view) {
        // Trimmed, so a field that holds only spaces counts as empty in the check below.
        String username = mEtName.getText().toString().trim();
        String mobile = mEtPhone.getText().toString().trim();
        String addr = mEtAddr.getText().toString().trim();
        String addrInfo = mEtAddrInfo.getText().toString().trim();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(addr) || TextUtils.isEmpty(addrInfo)) {
            showToast(getString(R.string.store_address_incomplete));
            return;
        }
        HttpProtocol.Callback<AddAddBean> callback = new HttpProtocol.Callback<AddAddBean>() {
            @Override
            public void onSuccess(AddAddBean addAddBean) {
                showToast(addAddBean.msg);
                // Finishing returns to whichever screen opened this one. AddressListActivity
                // reloads its list in onResume.
                finish();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        };
        // Null means create mode. The update request carries the original addr_id along with the
        // new field values.
        if (mAddress == null) {
            MineNetWorkHttp.get().addAddress(username, mobile, addr, addrInfo, callback);
        } else {
            MineNetWorkHttp.get().changeAddress(mAddress.addr_id, username, mobile, addr, addrInfo, callback);
        }
    }
}
