/*
 * Describes one care schedule tab by its type, which the pager adapter reads to pick the fragment;
 * the title stays null unless setTitle is called.
 */
package com.brariZo.mycareschedule;

import com.brariZo.R;

public class TabItem {
    private R.drawable title;
    private TabType tabType;

    public TabItem(TabType tabType) {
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
        MINOR_EMERGENCIES, CARE_24_7
    }

}
