package com.brariZo.people;

/**
 * Runs a callback on PeopleActivity. The target must be a PeopleActivity or run() throws
 * ClassCastException.
 */
final class InputFinishChecker implements Runnable {
  private final Object target;

  private final void dispatchRun() {
      ((PeopleActivity)this.target)._lambda$_com_brariZo_people_PeopleActivity_lambda$1();
   }

  public InputFinishChecker(Object target) {
      this.target = target;
   }

  @Override
  public final void run() {
      this.dispatchRun();
   }
}
