/*
 * Pager adapter that builds one conversion fragment per HomeTabItem, picked by its tab type. It
 * tracks attached fragments in a SparseArray keyed by position: instantiateItem adds each one and
 * destroyItem removes it. As a result, getCurrentFragment and getActiveFragmentCount reflect only
 * live pages. The caller's list is kept as passed, so adding items and calling
 * notifyDataSetChanged changes the page count.
 */
package com.brariZo.metricconversion;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MetricViewPagerStateAdapter extends FragmentStatePagerAdapter {

    private List<HomeTabItem> homeTabItemList = new ArrayList<>();
    SparseArray<Fragment> fragmentList = new SparseArray<>();

    public MetricViewPagerStateAdapter(FragmentManager fm, List<HomeTabItem> HomeTabItemList, Context context) {
        super(fm);
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        this.homeTabItemList = (HomeTabItemList == null) ? new ArrayList<HomeTabItem>() : HomeTabItemList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped from the tracking map before the base class tears the page down, so
        // getCurrentFragment returns null for destroyed pages.
        fragmentList.remove(position);
        super.destroyItem(container, position, object);
    }

    public int getActiveFragmentCount() {
        return fragmentList.size();
    }

    @Override
    public int getCount() {
        return homeTabItemList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a new instance; the base adapter calls this only when it has no
        // fragment for that position.
        Fragment fragment = null;
        HomeTabItem item = homeTabItemList.get(position);

        switch (item.getTabType()) {
            case WEIGHT:
                fragment = WeightFragment.newInstance();
                break;
            case HEIGHT:
                fragment = HeightFragment.newInstance();
                break;
            case TEMPERATURE:
                fragment = TemperatureFragment.newInstance();
                break;
            case VOLUME:
                fragment = VolumeFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged recreate all pages rather than
        // keep the existing ones.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns either an existing or a newly created fragment, and either one is
        // recorded for that position.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentList.put(position, fragment);
        return fragment;
    }

    public Fragment getCurrentFragment(int page) {
        return fragmentList.get(page);
    }
}
