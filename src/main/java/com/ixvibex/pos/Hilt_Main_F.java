/*
 * Adds injection of Main_F's fields. The constructor registers a listener that calls inject() when
 * the activity first gets a context, and the override casts the generated component to Main_F's
 * injector.
 */
package com.ixvibex.pos;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for Main_F: members are injected the first time a context becomes available, through
 * Main_F's own injector.
 */
public abstract class Hilt_Main_F extends Main {
  private boolean injected = false;

  Hilt_Main_F() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a repeat call from any listener does nothing.
      injected = true;
      ((Main_F_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectMain_F(UnsafeCasts.<Main_F>unsafeCast(this));
    }
  }
}
