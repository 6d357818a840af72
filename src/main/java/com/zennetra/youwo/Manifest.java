/*
 * Holds the custom permission name declared for this app as a constant.
 */
package com.zennetra.youwo;

public final class Manifest {
  public static final class permission {
    public static final String school = "getui.permission.GetuiService.com.zennetra.youwo.school";
  }
}
