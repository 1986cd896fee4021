/*
 * Declares the hook that the component uses to inject PosMainPage_C instances.
 */
package com.ixvibex.pos.italy.frontend;

public interface PosMainPage_C_GeneratedInjector {
  void injectPosMainPage_C(PosMainPage_C posMainPage);
}
