/*
 * Holds one payment amount of a document. Equality looks only at doc id, type and payment index,
 * so two rows that differ only in description or total count as the same entry, which
 * PaymentPartialList relies on when it sums totals.
 */
package com.ixvibex.pos.payments.xml7;

public class PaymentPartialObj {

    /**
     * -1 stays when the object is built without a doc id.
     */
    public long docId = -1;
    public String paymentDescription = "";
    public double total =0;
    public int type =0;
    public int paymentIndex =0;

    public PaymentPartialObj() {

    }

    public PaymentPartialObj(long dId, String pDesc, double t, int pType,int pIndex) {
        docId = dId;
        paymentDescription = pDesc;
        total = t;
        type = pType;
        paymentIndex = pIndex;
    }

    @Override
    public boolean equals(Object obj) {
        // paymentDescription and total are ignored, so an equal object may carry a different
        // amount.
        if ( this == obj )
            return true;
        if ( obj == null)
            return false;
        if ( getClass() != obj.getClass() )
            return false;
        PaymentPartialObj other = (PaymentPartialObj) obj;
        if ( docId != other.docId )
            return false;
        if (type != other.type)
            return false;
        if (paymentIndex != other.paymentIndex)
            return false;
        return true;
    }


}
