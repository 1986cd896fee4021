/*
 * Single-method callback that receives an integer error response about keystore storing.
 */
package com.ixvibex.pos.fiscal.italy;

public interface PrintFCensimentoListener {

    void onKeystoreStored(int errorResponse);
}
