package com.zalberio.xnodus.xlight;

/**
 * Marker interface for Timer/Counter items.
 */
public interface XLightTCItem {
    
}
