/*
 * Forwards each view click to AboutUs.onMoreClick on the stored target, which is cast at click
 * time and so must be an AboutUs.
 */
package com.brariZo.aboutus;

import android.view.View;

final class AboutUsClickListener implements View.OnClickListener {
  private final Object target;

  public AboutUsClickListener(Object target) {
    this.target = target;
  }

  private final void handleClick(View view) {
    ((AboutUs)this.target).onMoreClick(view);
  }

  @Override
  public final void onClick(View view) {
    this.handleClick(view);
  }
}
