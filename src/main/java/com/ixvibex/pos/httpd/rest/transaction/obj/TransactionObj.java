/*
 * Mutable transaction record that holds the amount as an integer count of hundredths and the
 * creation time as a Date. Its setters convert outside forms into that state. Its formatting
 * getters turn the Date back into text with the same yyyy-MM-dd HH:mm:ss pattern, either in the
 * device zone or in UTC.
 */
package com.ixvibex.pos.httpd.rest.transaction.obj;

import android.text.TextUtils;

import java.util.TimeZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionObj {
    private long _id;
    private int cpy;
    private Date dateCreation;
    private int amount = 0;
    private int payType; // forma di pagamento
    private int documentType;
    private String operatorId;
    private String pIva; //partita IVA

    public long getId() {
        return _id;
    }

    public int getCpy() {
        return cpy;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public int getAmount() {
        return amount;
    }

    public int getPayType() {
        return payType;
    }

    public int getDocumentType() {
        return documentType;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getpIva() {
        return pIva;
    }

    public void setId(long _id) {
        this._id = _id;
    }

    public void setCpy(int cpy) {
        this.cpy = cpy;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    /**
     * Parses in the device's default time zone. A string that does not match the pattern sets
     * dateCreation to null instead of keeping the old value.
     */
    public void setDateCreation(String dateCreationStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            this.dateCreation = sdf.parse(dateCreationStr);
        } catch (ParseException e) {
            this.dateCreation = null;
            e.printStackTrace();
        }
    }

    public void setAmount(float amount) {
        // Scales by 100 and rounds to the nearest hundredth, so 12.34f gives 1234 and 0.29f gives 29.
        this.amount = Math.round(amount*100);
    }

    /**
     * The string must already be in hundredths: "1234" stores 1234, while "12.34" fails
     * Integer.parseInt. Like null or empty input, a failed parse leaves the current amount
     * unchanged.
     */
    public void setAmount(String amount) {
        if(!TextUtils.isEmpty(amount)) {
            try {
                this.amount = Integer.parseInt(amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setpIva(String pIva) {
        this.pIva = pIva;
    }

    public String getFormattedDateCreation() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateFormatted = null;
        if(this.dateCreation != null)
            dateFormatted = sdf.format(this.dateCreation);
        return dateFormatted;
    }

    /**
     * Uses the same pattern as getFormattedDateCreation but prints in UTC, so with a device zone
     * two hours ahead, 17:04:07 local prints as 15:04:07. Returns null when no date is set.
     */
    public String getUTCFormattedDateCreation() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateFormatted = null;
        if(this.dateCreation != null)
            dateFormatted = sdf.format(this.dateCreation);
        return dateFormatted;
    }

    /**
     * Returns the raw hundredths count, so an amount of 1234 gives "1234", not "12.34".
     */
    public String getStringAmount() {
        return Integer.toString(this.amount);
    }
}
