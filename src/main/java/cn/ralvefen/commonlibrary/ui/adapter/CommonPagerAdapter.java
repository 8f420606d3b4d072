/*
 * Pages a fixed set of Fragments in the order they are passed to the constructor. The page count
 * is the number of fragments, and position i returns the fragment at index i.
 */
package cn.ralvefen.commonlibrary.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 按给定顺序展示一组 Fragment 的 ViewPager 适配器
 */
public class CommonPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public CommonPagerAdapter(FragmentManager fm, Fragment... fragments) {
        super(fm);
        // Arrays.asList wraps the varargs array as a fixed-size list, so the page set cannot grow
        // or shrink later.
        mFragments = Arrays.asList(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
