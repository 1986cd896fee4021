/*
 * Interface through which the Hilt component injects dependencies into a Main instance.
 */
package com.ixvibex.pos;

public interface Main_GeneratedInjector {
  void injectMain(Main activity);
}
