/*
 * Defines the permission name that alarm push senders must hold.
 */
package com.android.bc;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.mcu.farmcamhd.permission.C2D_MESSAGE";
  }
}
