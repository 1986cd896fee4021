/*
 * Injects dependencies into the main POS page once an Android context is available. The
 * constructor registers a context listener that calls inject. inject casts this object to a
 * generated component holder, casts its component to PosMainPage_C_GeneratedInjector and passes
 * the page to it as a PosMainPage_C.
 */
package com.ixvibex.pos.italy.frontend;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.ixvibex.pos.frontend.PosMainPage_F;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_PosMainPage_C extends PosMainPage_F {
  private boolean injected = false;

  Hilt_PosMainPage_C() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Register the context-available callback immediately, so it will be invoked if the
    // context becomes available.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag turns later calls into no-ops, so the page is injected at most once.
    if (!injected) {
      injected = true;
      ((PosMainPage_C_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectPosMainPage_C(UnsafeCasts.<PosMainPage_C>unsafeCast(this));
    }
  }
}
