package com.brariZo.meet;

import com.brariZo.R;

/**
 * One tab on the Meet screen. MeetAdapter.getItem picks the fragment from tabType.
 */
public class MeetTabItem {

    private R.drawable title;
    private TabType tabType;

    public MeetTabItem(TabType tabType) {
        this.tabType = tabType;
    }

    /**
     * Gets title.
     *
     * @return Value of title.
     */
    public R.drawable getTitle() {
        return title;
    }

    /**
     * Sets new title.
     *
     * @param title New value of title.
     */
    public void setTitle(R.drawable title) {
        this.title = title;
    }

    /**
     * Gets tabType.
     *
     * @return Value of tabType.
     */
    public TabType getTabType() {
        return tabType;
    }

    /**
     * Sets new tabType.
     *
     * @param tabType New value of tabType.
     */
    public void setTabType(TabType tabType) {
        this.tabType = tabType;
    }


    /**
     * The order matches the tab positions in Meet: EVENTS is 0 and NEWS is 1.
     */
    public enum TabType {
        EVENTS, NEWS
    }

}
