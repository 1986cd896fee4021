/*
 * One VAT breakdown line: gross amount with rate, natura, sottonatura, ateco id, product type,
 * index and doc id. The defaults of -1 and null mark a field as unset, which VatDocTable uses to
 * leave that column out of its WHERE clause. Equality compares every field except grossTotal and
 * vatIndex, so VatPartialList can merge lines and sum their gross.
 */
package com.ixvibex.pos.payments.xml7;

public class VatPartialObj {

    public long docId = -1;
    public double grossTotal = 0;
    /**
     * Left at -1 when unset; the WHERE builder only uses a rate above 0.
     */
    public double vatRate = -1;
    public int vatNatura = -1;
    public int atecoId = -1;
    public int productType = -1;
    public String sottonatura = null;
    public int vatIndex = -1;

    public VatPartialObj() {

    }

    /**
     * grossTotal stays 0 and vatIndex -1; callers set them afterwards.
     */
    public VatPartialObj(long dId, double _vatRate, int _vatNatura, int _atecoId, int _productType, String _sottonatura) {
        docId = dId;
        vatRate = _vatRate;
        vatNatura = _vatNatura;
        atecoId = _atecoId;
        productType = _productType;
        sottonatura = _sottonatura;
    }

    @Override
    public boolean equals(Object obj) {
        if ( this == obj )
            return true;
        if ( obj == null)
            return false;
        if ( getClass() != obj.getClass() )
            return false;
        VatPartialObj other = (VatPartialObj) obj;
        // Rates are compared with exact double equality, so 22.0 and 22.000001 are different keys.
        if ( vatRate != other.vatRate)
            return false;
        if ( docId != other.docId )
            return false;
        if ( vatNatura != other.vatNatura )
            return false;
        if ( atecoId != other.atecoId)
            return false;
        if ( productType != other.productType)
            return false;
        // A null sottonatura equals only another null one.
        if ( sottonatura == null && other.sottonatura == null)
            return true;
        if ( sottonatura != null && sottonatura.equals(other.sottonatura))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Example: rate 22.0, natura -1, ateco 5, type 0 and null sottonatura hash the string
        // "22.0-150null". docId is left out, which still gives equal objects equal hashes since
        // every hashed field is compared in equals.
        String temp = ""+vatRate+vatNatura+atecoId+productType+sottonatura;
        return temp.hashCode();
    }

    public double addGross(double gross) {
        // Returns the running total after the addition.
        grossTotal += gross;
        return grossTotal;
    }

    public int getVatIndex() {
        return vatIndex;
    }

    public void setVatIndex(int vatIndex) {
        this.vatIndex = vatIndex;
    }
}
