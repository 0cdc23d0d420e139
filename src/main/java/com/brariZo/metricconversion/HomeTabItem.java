/*
 * Holds the tab type that decides which conversion fragment a pager page creates, plus a settable
 * title field; TabType names the four conversion categories.
 */
package com.brariZo.metricconversion;

import com.brariZo.R;

public class HomeTabItem {

    private TabType tabType;
    private R.drawable title;

    public HomeTabItem(TabType tabType) {
        this.tabType = tabType;
    }

    public TabType getTabType() {
        return tabType;
    }

    public R.drawable getTitle() {
        return title;
    }

    public void setTabType(TabType tabType) {
        this.tabType = tabType;
    }

    public void setTitle(R.drawable title) {
        this.title = title;
    }

    public enum TabType {
        WEIGHT, HEIGHT, TEMPERATURE, VOLUME;
    }
}
