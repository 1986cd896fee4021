package com.ixvibex.pos.germany;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixvibex.pos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "rchAbox";
  public static final int VERSION_CODE = 416029000;
  public static final String VERSION_NAME = "4.16.29 08-09-2022 germany";
  public static final String FLAVOR_buyer = "rch";
  public static final String FLAVOR_type = "abox";
}
