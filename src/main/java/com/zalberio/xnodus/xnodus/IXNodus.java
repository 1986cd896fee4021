package com.zalberio.xnodus.xnodus;

import com.zalberio.xnodus.IXNodusDevCtxBase;

/**
 * Device context of an XNodus device.
 */
public interface IXNodus extends IXNodusDevCtxBase {
}
