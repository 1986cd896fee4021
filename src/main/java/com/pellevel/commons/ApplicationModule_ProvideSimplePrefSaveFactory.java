/*
 * Factory that builds a SimpleSavePref by passing the context from its provider to the module's
 * provideSimplePrefSave, asking the provider again on every get call.
 */
package com.pellevel.commons;

import android.content.Context;

import com.pellevel.commons.persistence.SimpleSavePref;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSimplePrefSaveFactory
    implements Factory<SimpleSavePref> {
  private final ApplicationModule module;

  private final Provider<Context> appContextProvider;

  public ApplicationModule_ProvideSimplePrefSaveFactory(
      ApplicationModule module, Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SimpleSavePref get() {
    // Nothing is cached here, so each call returns whatever the module method returns.
    return provideSimplePrefSave(module, appContextProvider.get());
  }

  public static ApplicationModule_ProvideSimplePrefSaveFactory create(
      ApplicationModule module, Provider<Context> appContextProvider) {
    return new ApplicationModule_ProvideSimplePrefSaveFactory(module, appContextProvider);
  }

  public static SimpleSavePref provideSimplePrefSave(
      ApplicationModule instance, Context appContext) {
    // Throws if the module method returns null, because this binding must not be null.
    return Preconditions.checkNotNullFromProvides(instance.provideSimplePrefSave(appContext));
  }
}
