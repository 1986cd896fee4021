/*
 * Registers TestViewModel with Hilt's view model support in two halves. BindsModule puts the
 * instance into a ViewModel map, and KeyModule puts the same class-name string into a set. Both
 * strings must stay identical for the pairing to work.
 */
package com.ixvibex.pos.italy;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TestViewModel_HiltModules {
  private TestViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ixvibex.pos.italy.TestViewModel")
    public abstract ViewModel binds(TestViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ixvibex.pos.italy.TestViewModel";
    }
  }
}
