package com.brariZo.people;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards suggestion taps to PeopleActivity, passing parent, row view, position and id through
 * unchanged. A target of the wrong type fails on the first tap.
 */
final class AutoCompleteItemClickListener implements AdapterView.OnItemClickListener {
  private final Object target;

  private final void dispatchItemClick(AdapterView parent, View view, int position, long id) {
      ((PeopleActivity)this.target)._lambda$_com_brariZo_people_PeopleActivity_lambda$4(parent, view, position, id);
   }

  public AutoCompleteItemClickListener(Object target) {
      this.target = target;
   }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
      this.dispatchItemClick(parent, view, position, id);
   }
}
