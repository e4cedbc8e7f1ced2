/*
 * Holds two custom Android permission names as string constants inside a nested permission class.
 */
package com.lorriza.docchat.zs;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.lorriza.docchat.zs.permission.JPUSH_MESSAGE";
    public static final String RECEIVE_MSG = "com.lorriza.docchat.zs.permission.RECEIVE_MSG";
  }
}
