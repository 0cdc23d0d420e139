package com.brariZo.people;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Forwards editor actions to PeopleActivity. Its boolean is returned unchanged, so the activity
 * alone decides whether the action counts as handled.
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
  private final Object target;

  private final boolean dispatchEditorAction(TextView view, int actionId, KeyEvent event) {
      return ((PeopleActivity)this.target)._lambda$_com_brariZo_people_PeopleActivity_lambda$3(view, actionId, event);
   }

  public SearchEditorActionListener(Object target) {
      this.target = target;
   }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      return this.dispatchEditorAction(view, actionId, event);
   }
}
