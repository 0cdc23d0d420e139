package com.brariZo.people;

import android.view.View;

/**
 * Forwards clicks to PeopleActivity. The cast happens on each click, so a target of the wrong type
 * throws only then.
 */
final class SearchClickListener implements View.OnClickListener {
  private final Object target;

  private final void dispatchClick(View view) {
      ((PeopleActivity)this.target)._lambda$_com_brariZo_people_PeopleActivity_lambda$2(view);
   }

  public SearchClickListener(Object target) {
      this.target = target;
   }

  @Override
  public final void onClick(View view) {
      this.dispatchClick(view);
   }
}
