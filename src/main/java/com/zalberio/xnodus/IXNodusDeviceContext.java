/*
 * Joins IXLight and IXNodus into a single device context type and adds no members of its own.
 */
package com.zalberio.xnodus;

import com.zalberio.xnodus.xlight.IXLight;
import com.zalberio.xnodus.xnodus.IXNodus;

public interface IXNodusDeviceContext extends IXLight, IXNodus {

}
