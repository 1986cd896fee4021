/*
 * Compile-time build flags, with debug on and mocking off.
 */
package com.ralvivel.protocore;

public class ProtoCoreBuildTypeConfig {
  public static final boolean DEBUG = true;
  public static final boolean MOCKED = false;
}
