/*
 * Dagger members injector for Main. create builds it from two providers, and injectMembers takes a
 * value from each provider and writes it into Main's simpleSavePref and updateDevicesInstance
 * fields. The providers are queried again on every injectMembers call, so whether instances are
 * shared depends on how each provider is scoped. The static inject methods set one field directly
 * without needing an instance of this class.
 */
package com.ixvibex.pos;

import com.ixvibex.pos.data.UpdateDevices;
import com.pellevel.commons.persistence.SimpleSavePref;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class Main_MembersInjector implements MembersInjector<Main> {
  private final Provider<SimpleSavePref> simpleSavePrefProvider;

  private final Provider<UpdateDevices> updateDevicesInstanceProvider;

  public Main_MembersInjector(Provider<SimpleSavePref> simpleSavePrefProvider,
      Provider<UpdateDevices> updateDevicesInstanceProvider) {
    this.simpleSavePrefProvider = simpleSavePrefProvider;
    this.updateDevicesInstanceProvider = updateDevicesInstanceProvider;
  }

  public static MembersInjector<Main> create(Provider<SimpleSavePref> simpleSavePrefProvider,
      Provider<UpdateDevices> updateDevicesInstanceProvider) {
    return new Main_MembersInjector(simpleSavePrefProvider, updateDevicesInstanceProvider);
  }

  @Override
  public void injectMembers(Main instance) {
    // SimpleSavePref is assigned first; if a provider throws, the fields after it stay unset.
    injectSimpleSavePref(instance, simpleSavePrefProvider.get());
    injectUpdateDevicesInstance(instance, updateDevicesInstanceProvider.get());
  }

  public static void injectSimpleSavePref(Main instance, SimpleSavePref simpleSavePref) {
    // Direct assignment needs the field to be visible within this package, so it cannot be private
    // in Main.
    instance.simpleSavePref = simpleSavePref;
  }

  public static void injectUpdateDevicesInstance(Main instance,
      UpdateDevices updateDevicesInstance) {
    instance.updateDevicesInstance = updateDevicesInstance;
  }
}
