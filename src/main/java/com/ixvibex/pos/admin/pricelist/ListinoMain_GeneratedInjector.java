/*
 * Hilt entry point installed in the activity component, declaring the method through which a
 * ListinoMain instance receives its injected members.
 */
package com.ixvibex.pos.admin.pricelist;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ListinoMain.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ListinoMain_GeneratedInjector {
  void injectListinoMain(ListinoMain listinoMain);
}
