/*
 * Holds the type that HRAdapter switches on to choose the fragment for a tab.
 */
package com.brariZo.hr;

import com.brariZo.R;

public class HRInfoTabItem {
	private TabType tabType;
	private R.drawable title;

	public HRInfoTabItem(TabType tabType) {
		this.tabType = tabType;
	}

	public TabType getTabType() {
		return tabType;
	}

	public void setTabType(TabType tabType) {
		this.tabType = tabType;
	}

	public R.drawable getTitle() {
		return title;
	}

	public void setTitle(R.drawable title) {
		this.title = title;
	}

	/**
	 * The order INFO, NEWS, EVENTS matches the tab order that HRActivity builds.
	 */
	public enum TabType {
		INFO,
		NEWS,
		EVENTS
	}
}
