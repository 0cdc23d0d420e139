/*
 * Backs a list of category filters and renders each FilterDataItem as a row with a name, an icon,
 * a checkbox image and a separator. getView reuses a recycled row when given one, so it sets every
 * visual property that can differ between rows on each call rather than only at inflation. The
 * item's selected flag drives the bold text and the checked box image, and the item's title also
 * selects the icon through FilterIcons.
 */
package com.brariZo.news;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brariZo.R;
import com.brariZo.util.FilterIcons;
import com.dorretro.model.FilterDataItem;

import java.util.List;

public class CategoryFilterAdapter extends BaseAdapter {
    List<FilterDataItem> categoryFilterArrayList;
    private LayoutInflater inflater = null;
    Context context;

    public CategoryFilterAdapter(Context context, List<FilterDataItem> categoryFilterItems) {
        categoryFilterArrayList = categoryFilterItems;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return categoryFilterArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer rather than the FilterDataItem stored there.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryItemHolder categoryItemHolder = new CategoryItemHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_filter, null);
        }
        categoryItemHolder.setFilterName(convertView.findViewById(R.id.filter_name));
        categoryItemHolder.setFilterIcon(convertView.findViewById(R.id.filter_icon));
        categoryItemHolder.setRightArrow(convertView.findViewById(R.id.right_arrow));
        categoryItemHolder.setSeparator(convertView.findViewById(R.id.separator));
        // Both branches set the typeface and the box image, so a row recycled from a selected item
        // does not keep its bold text or checked box.
        if (categoryFilterArrayList.get(position).getSelected()) {
            categoryItemHolder.getFilterName().setTypeface(null, Typeface.BOLD);
            categoryItemHolder.getRightArrow().setBackgroundResource(R.drawable.check_box_active);
        } else {
            categoryItemHolder.getFilterName().setTypeface(null, Typeface.NORMAL);
            categoryItemHolder.getRightArrow().setBackgroundResource(R.drawable.check_box);
        }
        FilterIcons filterIcons = new FilterIcons(context);
        int drawableResource = filterIcons.getIconForFilter(categoryFilterArrayList.get(position).getTitle());
        // FilterIcons answers -1 when the title has no icon. INVISIBLE rather than GONE keeps the
        // icon's space, so the name does not shift left.
        if (drawableResource != -1) {
            categoryItemHolder.getFilterIcon().setVisibility(View.VISIBLE);
            categoryItemHolder.getFilterIcon().setBackgroundResource(drawableResource);
        } else {
            categoryItemHolder.getFilterIcon().setVisibility(View.INVISIBLE);
        }
        categoryItemHolder.getFilterName().setText(categoryFilterArrayList.get(position).getTitle());
        // The separator is reset first because a recycled row may come from the last position; for
        // five items, only position 4 hides its separator.
        categoryItemHolder.getSeparator().setVisibility(View.VISIBLE);
        if (position == categoryFilterArrayList.size() - 1) {
            categoryItemHolder.getSeparator().setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

}
