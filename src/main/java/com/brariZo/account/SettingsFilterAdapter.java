/*
 * Renders one checkable row per filter item, reading titles from categoryFilterArrayList and check
 * state from the parallel settingsFilterSelectionList by position. Icons come from FilterIcons,
 * except for the "facility" type, which shows none.
 */
package com.brariZo.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brariZo.R;
import com.brariZo.model.SettingsSelection;
import com.brariZo.news.CategoryItemHolder;
import com.brariZo.util.FilterIcons;
import com.dorretro.model.FilterDataItem;

import java.util.List;

public class SettingsFilterAdapter extends BaseAdapter {
    List<FilterDataItem> categoryFilterArrayList;
    Context context;
    private LayoutInflater inflater = null;
    List<SettingsSelection> settingsFilterSelectionList;
    private String type;

    public SettingsFilterAdapter(Context context, List<FilterDataItem> categoryFilterArrayList, List<SettingsSelection> settingsFilterSelectionList, String type) {
        this.categoryFilterArrayList = categoryFilterArrayList;
        this.settingsFilterSelectionList = settingsFilterSelectionList;
        this.context = context;
        this.type = type;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.categoryFilterArrayList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryItemHolder holder = new CategoryItemHolder();
        // Recycled row views are reused, so every visual property below is set on each call and
        // nothing carries over from the row's previous position.
        View rowView = convertView == null ? this.inflater.inflate(R.layout.settings_filter_list_item, null) : convertView;
        holder.setFilterName((TextView) rowView.findViewById(R.id.filter_name));
        holder.setFilterIcon((ImageView) rowView.findViewById(R.id.filter_icon));
        holder.setRightArrow((ImageView) rowView.findViewById(R.id.right_arrow));
        holder.setSeparator(rowView.findViewById(R.id.separator));
        // A null selection list shows every row unchecked; otherwise the list must have at least
        // getCount() entries.
        if (this.settingsFilterSelectionList == null || !this.settingsFilterSelectionList.get(position).getItemSelected()) {
            holder.getRightArrow().setBackgroundResource(R.drawable.check_box);
        } else {
            holder.getRightArrow().setBackgroundResource(R.drawable.check_box_active);
        }
        if ("facility".equals(this.type)) {
            holder.getFilterIcon().setVisibility(View.GONE);
        } else {
            int filterIcon = new FilterIcons(this.context).getIconForFilter(this.categoryFilterArrayList.get(position).getTitle());
            // -1 means no icon for this title; INVISIBLE rather than GONE keeps the icon's space
            // so titles stay aligned.
            if (filterIcon != -1) {
                holder.getFilterIcon().setVisibility(View.VISIBLE);
                holder.getFilterIcon().setBackgroundResource(filterIcon);
            } else {
                holder.getFilterIcon().setVisibility(View.INVISIBLE);
            }
        }
        holder.getFilterName().setText(this.categoryFilterArrayList.get(position).getTitle());
        // Reset to visible first because a recycled last row may have had its separator hidden.
        holder.getSeparator().setVisibility(View.VISIBLE);
        // Example: with four items, position 3 hides its separator, so the list ends without a
        // trailing line.
        if (position == this.categoryFilterArrayList.size() - 1) {
            holder.getSeparator().setVisibility(View.INVISIBLE);
        }
        return rowView;
    }
}
