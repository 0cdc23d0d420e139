/*
 * Pages come straight from an in-memory list: getCount returns its size and getItem returns the
 * entry at that index.
 */
package com.brariZo.othermhsapps;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per added grid fragment, in the order they were added.
 */
public class OtherAppsPagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragmentList = new ArrayList<>();

	public OtherAppsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addFragment(Fragment fragment) {
		fragmentList.add(fragment);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	@Override
	public Fragment getItem(int position) {
		// position must lie in 0..getCount()-1, or List.get throws IndexOutOfBoundsException.
		return fragmentList.get(position);
	}
}
