/*
 * Fills the fragment's updateDevicesInstance field from a Provider. create wraps a provider in a
 * new injector, and injectMembers takes a value from the provider on each call and assigns it
 * through the static helper.
 */
package com.ixvibex.pos.admin.configs;

import com.ixvibex.pos.data.UpdateDevices;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SoftwareSettingsFragment_MembersInjector implements MembersInjector<SoftwareSettingsFragment> {
  private final Provider<UpdateDevices> updateDevicesInstanceProvider;

  public SoftwareSettingsFragment_MembersInjector(
      Provider<UpdateDevices> updateDevicesInstanceProvider) {
    this.updateDevicesInstanceProvider = updateDevicesInstanceProvider;
  }

  public static MembersInjector<SoftwareSettingsFragment> create(
      Provider<UpdateDevices> updateDevicesInstanceProvider) {
    return new SoftwareSettingsFragment_MembersInjector(updateDevicesInstanceProvider);
  }

  @Override
  public void injectMembers(SoftwareSettingsFragment instance) {
    // The provider is queried on every call, so how many instances are created depends on the
    // provider's scope.
    injectUpdateDevicesInstance(instance, updateDevicesInstanceProvider.get());
  }

  public static void injectUpdateDevicesInstance(SoftwareSettingsFragment instance,
      UpdateDevices updateDevicesInstance) {
    // Assigns the package-private field directly, which works because this class is in the same
    // package as the fragment.
    instance.updateDevicesInstance = updateDevicesInstance;
  }
}
