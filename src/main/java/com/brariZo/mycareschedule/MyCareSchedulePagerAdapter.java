/*
 * Supplies the pages for the care schedule pager and creates one fragment per TabItem according to
 * its type. instantiateItem and destroyItem keep fragmentList in step with the fragments currently
 * attached, indexed by position. As a result, getCurrentFragment and getActiveFragmentCount report
 * only live pages. getItemPosition always answers POSITION_NONE, so each notifyDataSetChanged
 * makes the pager discard and recreate its pages.
 */
package com.brariZo.mycareschedule;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyCareSchedulePagerAdapter extends FragmentStatePagerAdapter {

    private List<TabItem> tabItemList = new ArrayList<TabItem>();
    SparseArray<Fragment> fragmentList = new SparseArray<>();

    public MyCareSchedulePagerAdapter(FragmentManager fragmentManager, List<TabItem> tabItems, Context
            context) {
        super(fragmentManager);
        // A null list becomes an empty one, so getCount returns zero instead of failing. Otherwise
        // the caller's list is kept rather than copied, and later additions to it change the page
        // count.
        if (tabItems == null) {
            tabItemList = new ArrayList<TabItem>();
        } else {
            tabItemList = tabItems;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentList.remove(position);
        super.destroyItem(container, position, object);
    }

    public int getActiveFragmentCount() {
        return fragmentList.size();
    }

    @Override
    public int getCount() {
        return tabItemList.size();
    }

    public Fragment getCurrentFragment(int position) {
        // Returns null when the page at that position is not currently instantiated.
        return fragmentList.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragmentItem = null;
        TabItem tabItem = tabItemList.get(position);
        switch (tabItem.getTabType()) {
            case MINOR_EMERGENCIES:
                fragmentItem = new MinorEmergencyFragment();
                break;
            case CARE_24_7:
                fragmentItem = new Care24by7Fragment();
                break;
        }
        return fragmentItem;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentList.put(position, fragment);
        return fragment;
    }
}
