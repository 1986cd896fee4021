/*
 * Interface the singleton component implements to inject the PosApplication_C instance.
 */
package com.ixvibex.pos.germany;

public interface PosApplication_C_GeneratedInjector {
  void injectPosApplication_C(PosApplication_C application);
}
