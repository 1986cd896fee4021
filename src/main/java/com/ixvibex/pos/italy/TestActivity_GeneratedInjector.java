/*
 * Lets ActivityC inject a TestActivity through injectTestActivity.
 */
package com.ixvibex.pos.italy;

public interface TestActivity_GeneratedInjector {
  void injectTestActivity(TestActivity testActivity);
}
