/*
 * No-argument hooks to refresh a list, hide its footer loader, or show an empty layout.
 */
package com.brariZo.listener;

public interface NoLikedNewsListener {

    void refreshList();

    void hideFooterLoadingView();

    void showEmptyLayout();
}
