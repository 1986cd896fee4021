/*
 * Hilt entry point through which ActivityC injects a Main_C instance.
 */
package com.ixvibex.pos.italy;

public interface Main_C_GeneratedInjector {
  void injectMain_C(Main_C main_C);
}
