/*
 * SingletonC implements this so the application instance can be injected.
 */
package com.ixvibex.pos.italy;

public interface PosApplication_C_GeneratedInjector {
  void injectPosApplication_C(PosApplication_C posApplication_C);
}
