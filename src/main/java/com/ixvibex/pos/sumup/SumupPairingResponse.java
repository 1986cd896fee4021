/*
 * Holds one public pairing code string and has no behaviour of its own.
 */
package com.ixvibex.pos.sumup;

public class SumupPairingResponse {
    public String pairing_code;
}
