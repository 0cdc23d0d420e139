/*
 * Maps a filter category label to its drawable resource id by comparing it, ignoring case, with
 * the category strings from the given context's resources.
 */
package com.brariZo.util;

import android.content.Context;

import com.brariZo.R;

public class FilterIcons {

    private Context context;

    public FilterIcons (Context context){
        this.context = context;
    }

    public int getIconForFilter(String item) {
        // -1 is returned when the label matches none of the categories, so callers must check for
        // it before using the result as a resource id.
        int icon = -1;
        // item must be non-null, since equalsIgnoreCase is called on it. The checks run in order
        // and the first match wins. A label matches only when it equals the string resource in the
        // context's current locale.
        if (item.equalsIgnoreCase(context.getResources().getString(R.string.category_all)))
            icon = R.drawable.filter_all;
        else if (item.equalsIgnoreCase(context.getResources().getString(R.string.category_benefits)))
            icon = R.drawable.filter_benefits;
        else if (item.equalsIgnoreCase(context.getResources().getString(R.string.category_communications)))
            icon = R.drawable.filter_communication;
        else if (item.equalsIgnoreCase(context.getResources().getString(R.string.category_corporate)))
            icon = R.drawable.filter_corporate;
        else if (item.equalsIgnoreCase(context.getResources().getString(R.string.category_education)))
            icon = R.drawable.filter_education;
        else if (item.equalsIgnoreCase(context.getResources().getString(R.string.category_foundation)))
            icon = R.drawable.filter_foundation;
        else if (item.equalsIgnoreCase(context.getResources().getString(R.string.category_hr)))
            icon = R.drawable.filter_hr;
        else if (item.equalsIgnoreCase(context.getResources().getString(R.string.category_it)))
            icon = R.drawable.filter_it;
        else if (item.equalsIgnoreCase(context.getResources().getString(R.string.category_meet)))
            icon= R.drawable.filter_meet;
        else if(item.equalsIgnoreCase(context.getResources().getString(R.string.category_community)))
            icon= R.drawable.filter_community;

        return icon;
    }

}
