/*
 * Base answer that carries only a mutable integer result code. KaV_S_Answer_OK is 0 and
 * KaV_S_Answer_KO is 1, and the TSE and Z answers extend this class with their payloads.
 */
package com.ixvibex.pos.germany.KassensichV.KaV_S_API;

public class KaV_S_Answer {

    public final static int KaV_S_Answer_OK = 0;
    public final static int KaV_S_Answer_KO = 1;

    protected int resultCode;

    public KaV_S_Answer(int resultCode) {
        this.resultCode = resultCode;
    }


    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
