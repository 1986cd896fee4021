/*
 * Gives TestActivity its fields from the activity component. The component manager is made lazily
 * with double-checked locking, and inject is called from a context-available listener that is
 * registered in the constructor. View models come from Hilt's factory, which wraps the activity's
 * default one.
 */
package com.ixvibex.pos.italy;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for TestActivity: it holds the activity component and injects the fields of
 * TestActivity the first time a context becomes available.
 */
public abstract class Hilt_TestActivity extends FragmentActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile makes a manager written inside the lock fully visible to threads that read it on the
   * unlocked fast path.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes inject idempotent: once set, later calls do nothing.
   */
  private boolean injected = false;

  Hilt_TestActivity() {
    super();
    // Registering the listener in the constructor puts it in place before the activity gets its
    // context.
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
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * Called at most once, from componentManager; a subclass may override it to supply another
   * manager.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Created once, on first use, under the lock.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((TestActivity_GeneratedInjector) this.generatedComponent()).injectTestActivity(UnsafeCasts.<TestActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Keys Hilt knows are built by the view-model component, and any other view model falls back
    // to the factory from super.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
