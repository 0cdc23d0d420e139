/*
 * Receives the last visible position; PaginationScrollListener calls it on every scroll event.
 */
package com.brariZo.listener;

@FunctionalInterface
public interface LastVisibleItemListener {
    void lastVisibleItem(int position);
}
