/*
 * Dagger factory for KeyModule.provide. create returns one shared instance held in a nested holder
 * class, which is built when that class first loads. get and the static provide both return the
 * key string after a null check that fails if the result is null.
 */
package com.ixvibex.pos.italy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TestViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TestViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final TestViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TestViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
