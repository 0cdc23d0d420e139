/*
 * RecyclerView scroll listener that reports the last visible position on every scroll and asks its
 * subclass to load more once the list reaches its end. Subclasses supply the loading and last-page
 * state and the threshold that the item count must reach.
 */
package com.brariZo.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract  class PaginationScrollListener extends RecyclerView.OnScrollListener {
    LinearLayoutManager layoutManager;
    LastVisibleItemListener lastVisibleItemListener;
    public PaginationScrollListener(LinearLayoutManager layoutManager, LastVisibleItemListener lastVisibleItemListener) {
        this.layoutManager = layoutManager;
        this.lastVisibleItemListener = lastVisibleItemListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        lastVisibleItemListener.lastVisibleItem(lastVisibleItemPosition);
        // Nothing is loaded while a load runs or after the last page, but the position report
        // above still happens.
        if (!isLoading() && !isLastPage()) {
            // Example: 5 visible plus first position 15 against 20 items gives 20 >= 20, so
            // loading starts if 20 also meets getTotalPageCount; a first position of -1 fails the
            // second test.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= getTotalPageCount()) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();
    public abstract int getTotalPageCount();
    public abstract boolean isLastPage();
    public abstract boolean isLoading();

}
