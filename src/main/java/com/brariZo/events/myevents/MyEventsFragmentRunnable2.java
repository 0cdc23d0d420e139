package com.brariZo.events.myevents;

/**
 * Forwards run() to the fragment's second action. The target must be a MyEventsFragment, or run()
 * throws ClassCastException.
 */
final class MyEventsFragmentRunnable2 implements Runnable {
   private final Object target;

   private final void callTarget() {
      ((MyEventsFragment)this.target).runSecondAction();
   }

   public MyEventsFragmentRunnable2(Object target) {
      this.target = target;
   }

   @Override
   public final void run() {
      this.callTarget();
   }
}
