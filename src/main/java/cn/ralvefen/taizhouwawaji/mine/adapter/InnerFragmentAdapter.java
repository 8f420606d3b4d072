/*
 * Pager adapter that passes the given fragments and FragmentManager straight to
 * CommonPagerAdapter, so all paging behaviour lives in that base class.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.ralvefen.commonlibrary.ui.adapter.CommonPagerAdapter;

/**
 * ViewPager 的页面适配器：按传入顺序把给定的 Fragment 作为各页。
 */
public class InnerFragmentAdapter extends CommonPagerAdapter {

    public InnerFragmentAdapter(FragmentManager fm, Fragment... fragments) {
        super(fm, fragments);
    }
}
