package com.brariZo.news;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards list item clicks, with parent, view, position and id unchanged, to NewsActivity. A
 * different activity type throws ClassCastException at click time.
 */
final class NewsActivityItemClickListener3 implements AdapterView.OnItemClickListener {
  private final Object activity;

  private final void forwardItemClick(AdapterView parent, View view, int pos, long id) {
    ((NewsActivity)activity)._lambda$_com_brariZo_news_NewsActivity_lambda$3(parent, view,  pos,  id);
  }

  public NewsActivityItemClickListener3(Object activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int pos, long id) {
    forwardItemClick(parent, view,  pos,  id);
  }
}
