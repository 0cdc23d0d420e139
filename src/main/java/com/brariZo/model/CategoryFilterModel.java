/*
 * Adds a flag to a filter data item that records whether the filter is applied; the flag starts as
 * false.
 */
package com.brariZo.model;

import com.dorretro.model.FilterDataItem;

public class CategoryFilterModel extends FilterDataItem {
    private boolean filterApplied = false;

    public boolean getFilterApplied() {
        return filterApplied;
    }

    public void setFilterApplied(boolean filterApplied) {
        this.filterApplied = filterApplied;
    }

}
