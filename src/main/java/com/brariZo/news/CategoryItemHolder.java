/*
 * Groups the four views of one category filter row so CategoryFilterAdapter can fill them. getView
 * creates a new holder on each call and sets each view from the row before reading it back, so the
 * getters return null until the matching setter has run.
 */
package com.brariZo.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryItemHolder {
    private TextView filterName;
    private ImageView filterIcon;
    private ImageView rightArrow;
    private View separator;

    public ImageView getFilterIcon() {
        return filterIcon;
    }

    public TextView getFilterName() {
        return filterName;
    }

    public ImageView getRightArrow() {
        return rightArrow;
    }

    public View getSeparator() {
        return separator;
    }

    public void setFilterIcon(ImageView filterIcon) {
        this.filterIcon = filterIcon;
    }

    public void setFilterName(TextView filterName) {
        this.filterName = filterName;
    }

    public void setRightArrow(ImageView rightArrow) {
        this.rightArrow = rightArrow;
    }

    public void setSeparator(View separator) {
        this.separator = separator;
    }
}
