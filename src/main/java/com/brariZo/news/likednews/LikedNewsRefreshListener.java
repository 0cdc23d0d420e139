package com.brariZo.news.likednews;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Forwards swipe-to-refresh callbacks to the fragment. The held object must be a
 * LikedNewsFragment, or the cast fails.
 */
final class LikedNewsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final Object fragment;

  private final void invoke() {
    ((LikedNewsFragment) fragment)._lambda$_com_brariZo_news_likednews_LikedNewsFragment_lambda$1();
  }

  public LikedNewsRefreshListener(Object fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onRefresh() {
    this.invoke();
  }
}
