/*
 * Declares the hook that injects a PosMainPage's members.
 */
package com.ixvibex.pos.frontend;

public interface PosMainPage_GeneratedInjector {
  void injectPosMainPage(PosMainPage PosMainPage);
}
