package com.brariZo.people;

import android.view.View;

/**
 * Forwards clicks to PeopleActivity. The target is stored as Object, so a target that is not a
 * PeopleActivity fails only when clicked.
 */
final class BackClickListener implements View.OnClickListener {
  private final Object target;

  private final void dispatchClick(View view) {
      ((PeopleActivity)this.target)._lambda$_com_brariZo_people_PeopleActivity_lambda$5(view);
   }

  public BackClickListener(Object target) {
      this.target = target;
   }

  @Override
  public final void onClick(View view) {
      this.dispatchClick(view);
   }
}
