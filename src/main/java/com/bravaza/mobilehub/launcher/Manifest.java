/*
 * Holds a permission name string as a constant in a nested permission class.
 */
package com.bravaza.mobilehub.launcher;

public final class Manifest {
  public static final class permission {
    public static final String RECEIVE_MSG = "com.xej.xinhj.permission.RECEIVE_MSG";
  }
}
