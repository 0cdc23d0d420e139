/*
 * Wraps the view of a load-more row for a RecyclerView and adds no fields of its own.
 */
package com.brariZo.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public LoadMoreViewHolder(View v) {
        super(v);
    }
}
