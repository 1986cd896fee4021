/*
 * Holds a signed date command's time and a challenge sized by DATE_CHALLENGE_SIZE through
 * ByteUtils.copyOrAllocate; XLightDateInfo classifies it as SIGNED_DATE_CMD.
 */
package com.zalberio.xnodus.xlight;

import com.zalberio.xnodus.util.ByteUtils;

/**
 * Type for XLight Date functionality
 */
public class XLightDateSignedDateCmd implements XLightDateItem
{
    public static final int DATE_CHALLENGE_SIZE = 16;
    // member data
    public final long time;
    public final byte [] challenge;

    public XLightDateSignedDateCmd(byte[] challenge, long time) {
        this.time = time;
        this.challenge = ByteUtils.copyOrAllocate(challenge,DATE_CHALLENGE_SIZE);
    }
}
