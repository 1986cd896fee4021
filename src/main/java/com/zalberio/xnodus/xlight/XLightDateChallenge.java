/*
 * Holds a date challenge with its serial number and reserved value.
 */
package com.zalberio.xnodus.xlight;

/**
 * Type for XLight Date functionality
 */
public class XLightDateChallenge implements XLightDateItem
{
    public static final int DATE_CHALLENGE_SIZE = 16;
    // member data
    public final int serial_number;
    public final int reserved;
    public final byte [] challenge;

    public XLightDateChallenge(int serial_number, int reserved, byte[] challenge) {
        this.serial_number = serial_number;
        this.reserved = reserved;
        this.challenge = new byte[DATE_CHALLENGE_SIZE];
        // Copies min(length, 16) bytes into a new array: a 10-byte input leaves bytes 10 to 15
        // zero, a 20-byte one keeps only its first 16; null throws NullPointerException.
        System.arraycopy(challenge, 0, this.challenge, 0,(challenge.length < this.challenge.length)?challenge.length:this.challenge.length);
    }
}
