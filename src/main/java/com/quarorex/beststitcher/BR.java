/*
 * Declares one public static int constant, _all, fixed at zero.
 */
package com.quarorex.beststitcher;

public class BR {
  public static final int _all = 0;
}
