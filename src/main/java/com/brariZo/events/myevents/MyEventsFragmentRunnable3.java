package com.brariZo.events.myevents;

/**
 * Forwards run() to the fragment's third action. The target must be a MyEventsFragment, or run()
 * throws ClassCastException.
 */
final class MyEventsFragmentRunnable3 implements Runnable {
   private final Object target;

   private final void callTarget() {
      ((MyEventsFragment)this.target).runThirdAction();
   }

   public MyEventsFragmentRunnable3(Object target) {
      this.target = target;
   }

   @Override
   public final void run() {
      this.callTarget();
   }
}
