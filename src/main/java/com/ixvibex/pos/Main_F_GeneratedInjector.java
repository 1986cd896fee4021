/*
 * Interface through which the Hilt component injects dependencies into a Main_F instance.
 */
package com.ixvibex.pos;

public interface Main_F_GeneratedInjector {
  void injectMain_F(Main_F fragment);
}
