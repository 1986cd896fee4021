package com.ixvibex.pos.germany;

import androidx.annotation.CallSuper;

import com.ixvibex.pos.PosApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for PosApplication_C: it builds the singleton component on first use and injects the
 * application before PosApplication.onCreate runs.
 */
public abstract class Hilt_PosApplication_C extends PosApplication implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerPosApplication_C_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_PosApplication_C.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Safe cast: PosApplication_C is the only class that extends Hilt_PosApplication_C.
    ((PosApplication_C_GeneratedInjector) generatedComponent()).injectPosApplication_C(UnsafeCasts.<PosApplication_C>unsafeCast(this));
    super.onCreate();
  }
}
