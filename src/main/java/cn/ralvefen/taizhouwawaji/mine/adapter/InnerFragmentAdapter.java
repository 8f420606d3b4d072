package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * ViewPager 的页面适配器：按传入顺序把给定的 Fragment 作为各页。
 */
public class InnerFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public InnerFragmentAdapter(FragmentManager fm, Fragment... fragments) {
        super(fm);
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
