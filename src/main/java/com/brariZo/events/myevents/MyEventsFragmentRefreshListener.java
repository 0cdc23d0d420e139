package com.brariZo.events.myevents;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh hook that calls the fragment's refreshEvents. The target must be a
 * MyEventsFragment, or onRefresh throws ClassCastException.
 */
final class MyEventsFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   private final Object target;

   private final void callTarget() {
      ((MyEventsFragment)this.target).refreshEvents();
   }

   public MyEventsFragmentRefreshListener(Object target) {
      this.target = target;
   }

   @Override
   public final void onRefresh() {
      this.callTarget();
   }
}
