/*
 * Hilt base for Main_C. The constructor registers a context-available callback, and when the
 * context arrives, inject() passes this activity to the generated component's injectMain_C. The
 * injected flag limits this to one injection even if inject() runs again.
 */
package com.ixvibex.pos.italy;

import com.ixvibex.pos.Main_F;

abstract class Hilt_Main_C extends Main_F {

    private boolean injected = false;

    Hilt_Main_C() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        this.addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(android.content.Context context) {
                inject();
            }
        });
    }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((Main_C_GeneratedInjector) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.<Main_C>unsafeCast(this)).generatedComponent()).injectMain_C(dagger.hilt.internal.UnsafeCasts.<Main_C>unsafeCast(this));
    }
  }
}
