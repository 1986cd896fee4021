/*
 * Two int model codes, 0 and 1, kept as plain constants.
 */
package com.zalberio.xnodus.xlight;

public class XLightModels {
    public final static int MODEL_BASIC_USBHID = 0;
    public final static int MODEL_USBHID_SD    = 1;
}
