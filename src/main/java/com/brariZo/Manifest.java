/*
 * Exposes the app-specific C2D_MESSAGE permission string as a compile-time constant.
 */
package com.brariZo;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.brariZo.permission.C2D_MESSAGE";
  }
}
