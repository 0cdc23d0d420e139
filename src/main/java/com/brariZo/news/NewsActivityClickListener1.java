package com.brariZo.news;

import android.view.View;

/**
 * Forwards each click to the matching handler on NewsActivity. A different activity type throws
 * ClassCastException.
 */
final class NewsActivityClickListener1 implements View.OnClickListener {
  private final Object activity;

  private final void forwardClick(View view) {
    ((NewsActivity) activity)._lambda$_com_brariZo_news_NewsActivity_lambda$1(view);
  }

  public NewsActivityClickListener1(Object activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    forwardClick(view);
  }
}
