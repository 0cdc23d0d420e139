package com.brariZo.news.likednews;

/**
 * Forwards run() to the fragment. The held object must be a LikedNewsFragment, or the cast fails.
 */
final class LikedNewsStartRefreshRunnable implements Runnable {
  private final Object fragment;

  private final void invoke() {
    ((LikedNewsFragment) fragment)._lambda$_com_brariZo_news_likednews_LikedNewsFragment_lambda$2();
  }

  public LikedNewsStartRefreshRunnable(Object fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    this.invoke();
  }
}
