/*
 * Dagger factory for UpdateDevices. create returns one shared factory, held lazily in
 * InstanceHolder, while get and newInstance build a new UpdateDevices on every call.
 */
package com.ixvibex.pos.data;

import dagger.internal.Factory;

public final class UpdateDevices_Factory implements Factory<UpdateDevices> {
    @Override
    public UpdateDevices get() {  
      return newInstance();
    }

    public static UpdateDevices_Factory create() {  
      return InstanceHolder.INSTANCE;
    }

    public static UpdateDevices newInstance() {  
      return new UpdateDevices();
    }

    private static final class InstanceHolder {  
      private static final UpdateDevices_Factory INSTANCE = new UpdateDevices_Factory();
    }
}
