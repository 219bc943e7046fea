package com.dalvovio.freethaitv;

/**
 * Permissions required by this app
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name kept as a constant for code that references it.
     */
    public static final String C2D_MESSAGE = "com.wondersoft.besttvonline.permission.C2D_MESSAGE";
  }
}
