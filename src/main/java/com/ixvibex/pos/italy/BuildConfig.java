package com.ixvibex.pos.italy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixvibex.pos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "rchPos";
  public static final int VERSION_CODE = 822000000;
  public static final String VERSION_NAME = "8.22.0 italia";
  public static final String FLAVOR_buyer = "rch";
  public static final String FLAVOR_type = "pos";
}
