/*
 * Shows the user's gifts in one MyGiftFragment tab for each entry of the store_gift_tabs array,
 * each fragment built with a status string counting up from "1". Fragments report the ticked gifts
 * through getChoose, which keeps the list and puts its size on the mail button. Pressing the
 * button with a non-empty selection opens DeliveryAddressActivity for a result. The address and
 * remark it returns go to mailGift, which sends the comma-joined record ids and, on success,
 * refreshes the tab being shown.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.NoScrollViewPager;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.InnerFragmentAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.AddListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.ConvertListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GiftDataBean;
import cn.ralvefen.taizhouwawaji.mine.bean.MailGiftBean;
import cn.ralvefen.taizhouwawaji.mine.fragment.MyGiftFragment;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼品：按状态分页签（1 待寄送，2 待发货，3 已发货，4 已收货）。待寄送的礼品可以勾选，
 * 选好收货地址（DeliveryAddressActivity）后一起邮寄（mailGift）。
 */
public class MyGiftActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the address picker's reply.
     */
    private static final int REQUEST_ADDRESS = 10;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.btn_mail)
    Button mBtnMail;

    /**
     * One fragment per tab, indexed like the pager's pages, so mailGift can reach the visible
     * fragment through the pager's current item.
     */
    private MyGiftFragment[] mFragments;
    /**
     * 当前勾选的礼品，由 MyGiftFragment 每次勾选或刷新后报上来
     */
    private List<ConvertListBean.DataBean> mChoose = new ArrayList<>();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_gift;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        // Puts a zero count on the button before any fragment has reported a selection, since
        // mChoose starts as an empty list.
        getChoose(mChoose);
        initViewPager();
    }

    private void initViewPager() {
        final String[] tabs = getResources().getStringArray(R.array.store_gift_tabs);
        mFragments = new MyGiftFragment[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            // Tab i gets status String.valueOf(i + 1), so the first tab gets "1" and the fourth
            // gets "4"; the order of the tab strings must match this numbering.
            mFragments[i] = MyGiftFragment.newInstance(new GiftDataBean(String.valueOf(i + 1)));
        }
        mViewPager.setAdapter(new InnerFragmentAdapter(getSupportFragmentManager(), mFragments));
        // Keeps one page on each side of the visible one alive.
        mViewPager.setOffscreenPageLimit(1);

        MyChildActivity.bindTabs(this, mMagicIndicator, mViewPager, tabs);
    }

    /**
     * MyGiftFragment 报上来的勾选礼品
     */
    public void getChoose(List<ConvertListBean.DataBean> list) {
        // Keeps the caller's list reference, not a copy, so any later change to that list is also
        // what mailGift will send.
        mChoose = list;
        // The button shows the count, e.g. three ticked gifts fill the store_gift_mail string with
        // 3.
        mBtnMail.setText(getString(R.string.store_gift_mail, list.size()));
    }

    @OnClick(R.id.btn_mail)
    public void onViewClicked(View view) {
        // With nothing ticked, the address picker is never opened, so mailGift only runs with a
        // non-empty selection from this path.
        if (mChoose.isEmpty()) {
            showToast(getString(R.string.store_gift_choose));
            return;
        }
        startActivityForResult(DeliveryAddressActivity.class, REQUEST_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled replies and replies without an intent are ignored; only an OK result that
        // carries data starts the mail request.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            AddListBean.DataBean address = data.getParcelableExtra(DeliveryAddressActivity.ADDRESS);
            mailGift(address, data.getStringExtra(DeliveryAddressActivity.REMARK));
        }
    }

    /**
     * 把勾选的礼品（逗号分隔的礼品记录 id）寄到 address，成功后刷新当前页签
     */
    private void mailGift(AddListBean.DataBean address, String remark) {
        // Joins the ids with commas, writing a separator only once something is already in the
        // builder, so ids 5, 8 and 12 give "5,8,12" with no trailing comma.
        StringBuilder ids = new StringBuilder();
        for (ConvertListBean.DataBean bean : mChoose) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(bean.id);
        }
        MineNetWorkHttp.get().getConvertMailGift(address.addr_id, ids.toString(), remark, new HttpProtocol.Callback<MailGiftBean>() {
            @Override
            public void onSuccess(MailGiftBean mailGiftBean) {
                showToast(mailGiftBean.msg);
                // Only the fragment for the tab currently shown is refreshed; other fragments are
                // not touched here.
                mFragments[mViewPager.getCurrentItem()].mTrflayout.startRefresh();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // The selection is not cleared on failure, so pressing the button again resends
                // the same gifts.
                showToast(e.getMessage());
            }
        });
    }
}
