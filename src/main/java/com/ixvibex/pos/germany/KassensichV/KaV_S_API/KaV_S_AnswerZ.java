/*
 * Closure answer that pairs the base result code with the Z record returned by an X report or Z
 * close call; the record has no setter.
 */
package com.ixvibex.pos.germany.KassensichV.KaV_S_API;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z;

public class KaV_S_AnswerZ extends KaV_S_Answer {

    Z z;

    public KaV_S_AnswerZ(int resultCode, Z z) {
        super(resultCode);
        this.z = z;
    }

    public Z getZ() {
        return z;
    }
}
