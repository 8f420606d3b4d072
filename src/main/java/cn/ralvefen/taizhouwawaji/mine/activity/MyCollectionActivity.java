/*
 * Shows the user's collections as two pages, each a MyCollectionFragment created with 1 or 2,
 * under a tab strip whose titles come from the collection string array. initViewPager installs the
 * fragments and then builds the indicator. Tapping a title moves the pager, and ViewPagerHelper
 * keeps the indicator in step with page changes.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.ui.widget.NoScrollViewPager;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.InnerFragmentAdapter;
import cn.ralvefen.taizhouwawaji.mine.fragment.MyCollectionFragment;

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

public class MyCollectionActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    private InnerFragmentAdapter mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);

        initViewPager();

    }
    private void initViewPager() {
        // The two pages differ here only in the number passed to newInstance, and their order
        // follows the argument order given to InnerFragmentAdapter.
        MyCollectionFragment mFragment1 = MyCollectionFragment.newInstance(1);
        MyCollectionFragment mFragment2 = MyCollectionFragment.newInstance(2);

        mAdapter = new InnerFragmentAdapter(getSupportFragmentManager(), mFragment1, mFragment2);
        mViewPager.setAdapter(mAdapter);

        initPeriodIndicator();
    }

    private void initPeriodIndicator() {
        final String[] periods = getResources().getStringArray(R.array.collection);
        final int colorSelected = ContextCompat.getColor(this, R.color.app_blue);
        final int colorNotSelected = ContextCompat.getColor(this, R.color.color_999);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the titles across the full width, and getTitleWeight gives each one
        // an equal share.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the array length, not the adapter. Each index goes
                // straight to setCurrentItem, so the array should have no more entries than there
                // are pages.
                return periods.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(periods[index]);
                simplePagerTitleView.setNormalColor(colorNotSelected);
                simplePagerTitleView.setSelectedColor(colorSelected);
                // getDimensionPixelSize already returns pixels, so the size is set in px units to
                // avoid scaling it a second time.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_24dp));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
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

        mMagicIndicator.setNavigator(commonNavigator);

        // With a limit of 1 and only two pages, the page that is off screen stays alive, so
        // switching tabs does not rebuild either fragment.
        mViewPager.setOffscreenPageLimit(1);
        // Forwards the pager's scroll and selection changes to the indicator, so the line and the
        // title colors follow page changes, including those from setCurrentItem.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

}
