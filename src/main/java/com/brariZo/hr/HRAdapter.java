/*
 * Pager adapter that maps each HRInfoTabItem to a new info, news or events fragment. It also keeps
 * a record, keyed by position, of the fragments currently instantiated. instantiateItem adds to
 * that record and destroyItem removes from it, so getCurrentFragment and getActiveFragmentCount
 * describe only live fragments.
 */
package com.brariZo.hr;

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

public class HRAdapter extends FragmentStatePagerAdapter {
	private List<HRInfoTabItem> tabItemList = new ArrayList<>();
	SparseArray<Fragment> fragmentList = new SparseArray<>();

	public HRAdapter(FragmentManager fm, List<HRInfoTabItem> tabItems, Context context) {
		super(fm);
		// The given list is kept as it is, not copied, so items added to it later are counted by
		// getCount after notifyDataSetChanged.
		tabItemList = tabItems != null ? tabItems : new ArrayList<>();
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
		// Returns null for a position whose fragment is not currently instantiated.
		return fragmentList.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		HRInfoTabItem hrInfoTabItem = tabItemList.get(position);
		Fragment fragment = null;

		// Every TabType value has a case, so a fragment is always created. A null tabType would
		// make the switch throw a NullPointerException.
		switch (hrInfoTabItem.getTabType()) {
			case INFO:
				fragment = new InfoFragment();
				break;
			case NEWS:
				fragment = new AllNewsFragment();
				break;
			case EVENTS:
				fragment = new AllEventsFragment();
				break;
		}
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every fragment as gone makes each notifyDataSetChanged destroy and recreate
		// all pages.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragmentList.put(position, fragment);
		return fragment;
	}
}
