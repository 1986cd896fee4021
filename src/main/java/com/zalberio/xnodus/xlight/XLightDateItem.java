package com.zalberio.xnodus.xlight;

/**
 * Common marker type for all the date data structures.
 */
public interface XLightDateItem
{
}
