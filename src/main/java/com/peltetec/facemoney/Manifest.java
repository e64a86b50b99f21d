/*
 * Holds permission name strings as constants in a nested class, in the layout of Android's
 * generated Manifest.
 */
package com.peltetec.facemoney;

public final class Manifest {
  public static final class permission {
    /**
     * GCM，注册推送服务时用
     */
    public static final String C2D_MESSAGE="com.easemob.chatuidemo.permission.C2D_MESSAGE";
    public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
  }
}
