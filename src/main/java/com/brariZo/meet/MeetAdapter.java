/*
 * Page adapter that creates an AllEventsFragment or AllNewsFragment for each MeetTabItem according
 * to its type and records live fragments by position in a SparseArray. instantiateItem adds each
 * fragment and destroyItem removes it, so getActiveFragmentCount and getCurrentFragment describe
 * only pages currently held.
 */
package com.brariZo.meet;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brariZo.events.allevents.AllEventsFragment;
import com.brariZo.news.allnews.AllNewsFragment;

import java.util.ArrayList;
import java.util.List;

public class MeetAdapter extends FragmentStatePagerAdapter {

    private List<MeetTabItem> tabItemList = new ArrayList<>();
    SparseArray<Fragment> fragmentList = new SparseArray<>();

    public MeetAdapter(FragmentManager fm, List<MeetTabItem> tabItemList, Context context) {

        super(fm);
        // The caller's list is kept by reference, so items it adds change getCount once
        // notifyDataSetChanged runs; a null list becomes an empty one.
        this.tabItemList = tabItemList;
        if (this.tabItemList==null) {
            this.tabItemList = new ArrayList<>();
        }
    }

    @Override public Fragment getItem(int position) {

        MeetTabItem tabItem = tabItemList.get(position);
        Fragment resultFragment = null;
        switch (tabItem.getTabType()) {
            case EVENTS:
                resultFragment = new AllEventsFragment();
                break;
            case NEWS:
                resultFragment = new AllNewsFragment();
                break;
        }
        return resultFragment;
    }

    @Override public int getCount() {
        return tabItemList.size();
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentList.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages rather than
        // keep existing fragments.
        return POSITION_NONE;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentList.put(position, fragment);
        return fragment;
    }

    public int getActiveFragmentCount() {

        return fragmentList.size();
    }

    /**
     * Returns null for a position that was never instantiated or has been destroyed.
     */
    public Fragment getCurrentFragment(int position) {
        return fragmentList.get(position);
    }
}
