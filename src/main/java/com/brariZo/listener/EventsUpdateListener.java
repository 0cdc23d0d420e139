/*
 * No-argument hooks to refresh a list, hide its footer loading view, or show an empty layout.
 */
package com.brariZo.listener;

public interface EventsUpdateListener {

    void refreshList();

    void hideFooterLoadingView();

    void showEmptyLayout();
}
