package com.brariZo.people;

import android.app.Dialog;
import android.view.View;

import com.dorretro.model.EmployeeData;

/**
 * Captures the popup, its dialog and the employee when the listener is built. The arguments must
 * be a MoreOptionPopup, a Dialog and an EmployeeData, or the casts fail on click.
 */
final class CallClickListener implements View.OnClickListener {
  private final Object target;
  private final Object dialog;
  private final Object employeeData;

  private final void dispatchClick(View view) {
      ((MoreOptionPopup)this.target)._lambda$_com_brariZo_people_MoreOptionPopup_lambda$1((Dialog)this.dialog, (EmployeeData)this.employeeData, view);
   }

  public CallClickListener(Object target, Object dialog, Object employeeData) {
      this.target = target;
      this.dialog = dialog;
      this.employeeData = employeeData;
   }

  @Override
  public final void onClick(View view) {
      this.dispatchClick(view);
   }
}
