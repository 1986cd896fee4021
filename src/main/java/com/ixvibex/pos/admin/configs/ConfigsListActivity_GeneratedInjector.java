package com.ixvibex.pos.admin.configs;

/**
 * This class should only be referenced by generated code! This class serves as an aggregator of
 * bindings to Hilt components for a particular module (aka Application, Activity, etc.).
 */
public interface ConfigsListActivity_GeneratedInjector {
  /**
   * Hilt calls this to inject the activity's fields; it goes through the generated
   * Hilt_ConfigsListActivity base class.
   */
  void injectConfigsListActivity(ConfigsListActivity configsListActivity);
}
