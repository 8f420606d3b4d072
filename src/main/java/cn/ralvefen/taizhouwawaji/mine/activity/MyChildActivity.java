/*
 * Shows the prizes the user has caught. A header is filled by getTopInfo, and a pager with three
 * fixed pages has tab titles from store_child_tabs. Two bottom buttons each open a new dialog and
 * fill it from getWawaList: TYPE_SEND for shipping and TYPE_COIN for exchanging to coins. The
 * first two fragments are kept as fields so that the header and those lists can be reloaded in two
 * cases: after exchangeCoinSucess, or on return with REQUEST_SEND. A fragment's list is reloaded
 * only if getView() returns non-null. bindTabs is static and package-visible so another screen can
 * build the same tab strip.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.NoScrollViewPager;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.InnerFragmentAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.DialogExchangeGiftBean;
import cn.ralvefen.taizhouwawaji.mine.bean.MyChildTopBean;
import cn.ralvefen.taizhouwawaji.mine.fragment.GetChildFragment;
import cn.ralvefen.taizhouwawaji.mine.fragment.SendFragment;
import cn.ralvefen.taizhouwawaji.mine.fragment.WaitSendFragment;
import cn.ralvefen.taizhouwawaji.mine.interfaces.ExchangeCoinSucessListener;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.mine.widget.CanSendDialog;
import cn.ralvefen.taizhouwawaji.mine.widget.ExchangeCoinDialog;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 我的娃娃：顶部是头像、昵称和娃娃个数，下面三个页签（寄存中 / 待发货 / 已发货），
 * 底部按钮把寄存中的娃娃申请寄送（CanSendDialog）或兑换成游戏币（ExchangeCoinDialog）。
 */
public class MyChildActivity extends BaseActivity implements ExchangeCoinSucessListener {

    /**
     * get_wawa_list 的 type：可寄送的娃娃 / 可兑币的娃娃
     */
    private static final String TYPE_SEND = "1";
    private static final String TYPE_COIN = "2";
    /**
     * CanSendDialog 以这个请求码打开 SendWawaAddressActivity
     */
    public static final int REQUEST_SEND = 10;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.tv_ztotal)
    TextView mTvZtotal;
    @BindView(R.id.tv_gtotal)
    TextView mTvGtotal;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;

    /**
     * Held so the reload paths can call initData on them; the third fragment is only referenced by
     * the adapter.
     */
    private SendFragment mSendFragment;
    private WaitSendFragment mWaitSendFragment;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_child;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        initViewPager();
        getTopInfo();
    }

    private void initViewPager() {
        mSendFragment = new SendFragment();
        mWaitSendFragment = new WaitSendFragment();
        GetChildFragment getChildFragment = new GetChildFragment();
        // bindTabs makes tab title i switch to page i, so the order of the fragments here must
        // match the order of store_child_tabs.
        mViewPager.setAdapter(new InnerFragmentAdapter(getSupportFragmentManager(), mSendFragment, mWaitSendFragment, getChildFragment));
        // 三个页签都保持创建，寄送或兑币之后可以直接刷新前两个列表
        mViewPager.setOffscreenPageLimit(2);

        // The same array gives MyChildDetailActivity its status labels by index 0 to 2.
        final String[] tabs = getResources().getStringArray(R.array.store_child_tabs);
        bindTabs(this, mMagicIndicator, mViewPager, tabs);
    }

    /**
     * 页签：粉色选中、灰色未选，下划线跟随页面（我的娃娃、我的礼品共用）
     */
    static void bindTabs(Activity activity, MagicIndicator indicator, final ViewPager pager, final String[] tabs) {
        // One pair of colors is shared by every title and by the indicator line.
        final int colorSelected = ContextCompat.getColor(activity, R.color.app_pink);
        final int colorNotSelected = ContextCompat.getColor(activity, R.color.color_999);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Adjust mode, together with getTitleWeight returning 1 for every title, spreads the tabs
        // evenly across the width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal and selected colors
                // while the pager scrolls.
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(tabs[index]);
                titleView.setNormalColor(colorNotSelected);
                titleView.setSelectedColor(colorSelected);
                // getDimensionPixelSize already returns pixels, so the unit must be
                // COMPLEX_UNIT_PX. Passing sp would scale the size a second time.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.normal_28dp));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so each title opens its own page.
                        pager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at a fixed 40dp width, whatever the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(colorSelected);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Forwards the pager's scrolling and page changes to the indicator, so the line and title
        // colors follow swipes.
        ViewPagerHelper.bind(indicator, pager);
    }

    /**
     * 顶部信息：头像、昵称和娃娃个数
     */
    private void getTopInfo() {
        MineNetWorkHttp.get().getChildTop(new HttpProtocol.Callback<MyChildTopBean>() {
            @Override
            public void onSuccess(MyChildTopBean bean) {
                // Called again after an exchange or a send, so the counts below always come from a
                // fresh reply.
                GlideUtil.getRequestManager(getActivity())
                        .load(bean.data.avatar)
                        .placeholder(R.drawable.default_avatar)
                        .dontAnimate()
                        .transform(new CircleTransform(getActivity()))
                        .into(mImgAvatar);
                mTvName.setText(bean.data.user_nicename);
                mTvTotal.setText(bean.data.total);
                mTvZtotal.setText(bean.data.ztotal);
                mTvGtotal.setText(bean.data.gtotal);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    @OnClick({R.id.btn_send, R.id.btn_exchange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // Each tap builds a new dialog and issues a new list request.
                showSendDialog();
                break;
            case R.id.btn_exchange:
                showExchangeCoinDialog();
                break;
        }
    }

    /**
     * 寄送：选好娃娃后 CanSendDialog 申请寄送，再打开 SendWawaAddressActivity 填地址（REQUEST_SEND）
     */
    private void showSendDialog() {
        // 每次新建一个弹框
        final CanSendDialog dialog = new CanSendDialog(this);
        // Shown before the list arrives. updateView fills it later, and a failure closes it.
        dialog.show();
        MineNetWorkHttp.get().getWawaList(TYPE_SEND, new HttpProtocol.Callback<DialogExchangeGiftBean>() {
            @Override
            public void onSuccess(DialogExchangeGiftBean bean) {
                dialog.updateView(bean);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // The toast comes first, then the still-empty dialog is dismissed.
                showToast(e.getMessage());
                dialog.dismiss();
            }
        });
    }

    /**
     * 兑币：成功后回调 exchangeCoinSucess
     */
    private void showExchangeCoinDialog() {
        final ExchangeCoinDialog dialog = new ExchangeCoinDialog(this);
        dialog.show();
        // The listener is set before the request, so a later successful exchange inside the dialog
        // calls exchangeCoinSucess on this activity.
        dialog.setExchangeSucessListener(this);
        MineNetWorkHttp.get().getWawaList(TYPE_COIN, new HttpProtocol.Callback<DialogExchangeGiftBean>() {
            @Override
            public void onSuccess(DialogExchangeGiftBean bean) {
                dialog.updateView(bean);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
                dialog.dismiss();
            }
        });
    }

    @Override
    public void exchangeCoinSucess() {
        // 兑换掉的娃娃离开寄存中列表
        getTopInfo();
        // getView() is null until the fragment has created its view. Calling initData is skipped
        // in that case.
        if (mSendFragment.getView() != null) {
            mSendFragment.initData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the reload also runs when the user backs out of the
        // address screen.
        if (requestCode == REQUEST_SEND) {
            // 从寄送地址页回来：寄出的娃娃从寄存中移到待发货
            getTopInfo();
            if (mSendFragment.getView() != null) {
                mSendFragment.initData();
            }
            // Same guard as above: only a fragment with a view is reloaded.
            if (mWaitSendFragment.getView() != null) {
                mWaitSendFragment.initData();
            }
        }
    }
}
