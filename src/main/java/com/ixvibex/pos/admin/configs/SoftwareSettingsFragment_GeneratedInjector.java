/*
 * Injection entry point through which the fragment receives its dependencies.
 */
package com.ixvibex.pos.admin.configs;

public interface SoftwareSettingsFragment_GeneratedInjector {
  void injectSoftwareSettingsFragment(SoftwareSettingsFragment softwareSettingsFragment);
}
