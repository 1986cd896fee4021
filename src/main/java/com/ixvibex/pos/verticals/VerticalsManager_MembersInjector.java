/*
 * Gives a VerticalsManager its SimpleSavePref by writing the field directly, so that field must
 * stay visible within this package.
 */
package com.ixvibex.pos.verticals;

import com.pellevel.commons.persistence.SimpleSavePref;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerticalsManager_MembersInjector implements MembersInjector<VerticalsManager> {
  private final Provider<SimpleSavePref> simpleSavePrefProvider;

  public VerticalsManager_MembersInjector(Provider<SimpleSavePref> simpleSavePrefProvider) {
    this.simpleSavePrefProvider = simpleSavePrefProvider;
  }

  public static MembersInjector<VerticalsManager> create(
      Provider<SimpleSavePref> simpleSavePrefProvider) {
    return new VerticalsManager_MembersInjector(simpleSavePrefProvider);
  }

  @Override
  public void injectMembers(VerticalsManager instance) {
    // Asks the provider on every injection instead of caching a value.
    injectSimpleSavePref(instance, simpleSavePrefProvider.get());
  }

  /**
   * Can also be called on its own to set the field with a value already obtained.
   */
  public static void injectSimpleSavePref(
      VerticalsManager instance, SimpleSavePref simpleSavePref) {
    instance.simpleSavePref = simpleSavePref;
  }
}
