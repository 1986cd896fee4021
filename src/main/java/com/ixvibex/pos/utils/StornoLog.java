/*
 * Holds one storno record that has no setters once built. Values are collected through the nested
 * Builder's chained setters, and build hands the builder to the constructor, which copies every
 * field across. No setter checks or rejects its input, and any field left unset keeps the Java
 * default of 0 or null. The getters return fields unchanged, except quantity, which is turned into
 * text.
 */
package com.ixvibex.pos.utils;

public class StornoLog {

    private int stonoLogTimeStamp;
    private long stonoLogProductId;
    private String stonoLogDescrizione;
    private double stonoLogQuantita;
    private float stonoLogFrazionario;
    private int stonoLogMisura;
    private int stonoLogOperatorId;
    private double stonoLogTotalAmount;
    private int stonoLogType;
    private long stonoLogReparto;
    private int stonoLogStornoReason;
    private int stonoLogStornoType;
    private String stonoLogStornoNote;
    private int stonoLogStornoSize ;
    private long stonoLogParentId;

    /**
     * Copies each builder field by value; primitives and strings do not change, so later setter
     * calls on the same builder do not affect this record.
     */
    public StornoLog( Builder builder ) {
        this.stonoLogTimeStamp = builder.stonoLogTimeStamp;
        this.stonoLogProductId = builder.stonoLogProductId;
        this.stonoLogDescrizione = builder.stonoLogDescrizione;
        this.stonoLogQuantita = builder.stonoLogQuantita;
        this.stonoLogFrazionario = builder.stonoLogFrazionario;
        this.stonoLogMisura = builder.stonoLogMisura;
        this.stonoLogOperatorId = builder.stonoLogOperatorId;
        this.stonoLogTotalAmount = builder.stonoLogTotalAmount;
        this.stonoLogType = builder.stonoLogType;
        this.stonoLogReparto = builder.stonoLogReparto;
        this.stonoLogStornoReason = builder.stonoLogStornoReason;
        this.stonoLogStornoType = builder.stonoLogStornoType;
        this.stonoLogStornoNote = builder.stonoLogStornoNote;
        this.stonoLogStornoSize = builder.stonoLogStornoSize;
        this.stonoLogParentId = builder.stonoLogParentId;
    }

    public int getStonoLogTimeStamp() {
        return stonoLogTimeStamp;
    }

    public long getStonoLogProductId() {
        return stonoLogProductId;
    }

    public String getStonoLogDescrizione() {
        return stonoLogDescrizione;
    }
 
    /**
     * Whole numbers print without a decimal part, so 3.0 gives "3" while 2.5 gives "2.5". A value
     * outside int range saturates on the cast, fails the comparison and goes through
     * Double.toString, so 1e10 gives "1.0E10".
     */
    public String getStonoLogQuantita() {
        return (int)stonoLogQuantita == stonoLogQuantita ?  Integer.toString((int) stonoLogQuantita) : Double.toString(stonoLogQuantita);
    }

    public float getStonoLogFrazionario() {
        return stonoLogFrazionario;
    }

    public int getStonoLogMisura() {
        return stonoLogMisura;
    }

    public int getStonoLogOperatorId() {
        return stonoLogOperatorId;
    }

    public double getStonoLogTotalAmount() {
        return stonoLogTotalAmount;
    }

    public int getStonoLogType() {
        return stonoLogType;
    }

    public long getStonoLogReparto() {
        return stonoLogReparto;
    }

    public int getStonoLogStornoReason() {
        return stonoLogStornoReason;
    }

    public int getStonoLogStornoType() {
        return stonoLogStornoType;
    }

    public String getStonoLogStornoNote() {
        return stonoLogStornoNote;
    }

    public int getStonoLogStornoSize() {
        return stonoLogStornoSize;
    }

    public long getStonoLogParentId() {
        return stonoLogParentId;
    }

    /**
     * Collects values in fields that mirror the record's own; each setter returns this so calls
     * can be chained before build.
     */
    public static class Builder {
        private int stonoLogTimeStamp;
        private long stonoLogProductId;
        private String stonoLogDescrizione;
        private double stonoLogQuantita;
        private float stonoLogFrazionario;
        private int stonoLogMisura;
        private int stonoLogOperatorId;
        private double stonoLogTotalAmount;
        private int stonoLogType;
        private long stonoLogReparto;
        private int stonoLogStornoReason;
        private int stonoLogStornoType;
        private String stonoLogStornoNote;
        private int stonoLogStornoSize ;
        private long stonoLogParentId;

        public Builder() {}

        public Builder setStornoLogTimeStamp(int stornoLogTimeStamp) {
            this.stonoLogTimeStamp = stornoLogTimeStamp;
            return this;
        }

        public Builder setStornoLogProductId(long stornoLogProductId) {
            this.stonoLogProductId = stornoLogProductId;
            return this;
        }

        public Builder setStornoLogDescrizione(String stornoLogDescrizione) {
            this.stonoLogDescrizione = stornoLogDescrizione;
            return this;
        }

        public Builder setStornoLogQuantita(double stornoLogQuantita) {
            this.stonoLogQuantita = stornoLogQuantita;
            return this;
        }

        public Builder setStornoLogFrazionario(float stornoLogFrazionario) {
            this.stonoLogFrazionario = stornoLogFrazionario;
            return this;
        }

        public Builder setStornoLogMisura(int stornoLogMisura) {
            this.stonoLogMisura = stornoLogMisura;
            return this;
        }

        public Builder setStornoLogOperatorId(int stornoLogOperatorId) {
            this.stonoLogOperatorId = stornoLogOperatorId;
            return this;
        }

        public Builder setStornoLogTotalAmount(double stornoLogTotalAmount) {
            this.stonoLogTotalAmount = stornoLogTotalAmount;
            return this;
        }

        public Builder setStornoLogType(int stornoLogType) {
            this.stonoLogType = stornoLogType;
            return this;
        }

        public Builder setStornoLogReparto(long stornoLogReparto) {
            this.stonoLogReparto = stornoLogReparto;
            return this;
        }

        public Builder setStornoLogStornoReason(int stornoLogStornoReason) {
            this.stonoLogStornoReason = stornoLogStornoReason;
            return this;
        }

        public Builder setStornoLogStornoType(int stornoLogStornoType) {
            this.stonoLogStornoType = stornoLogStornoType;
            return this;
        }

        public Builder setStornoLogStornoNote(String stornoLogStornoNote) {
            this.stonoLogStornoNote = stornoLogStornoNote;
            return this;
        }

        public Builder setStornoLogStornoSize(int stornoLogStornoSize) {
            this.stonoLogStornoSize = stornoLogStornoSize;
            return this;
        }

        public Builder setStornoLogParentId(long stornoLogParentId) {
            this.stonoLogParentId = stornoLogParentId;
            return this;
        }

        /**
         * Each call makes a new record from the builder's current values, so one builder can
         * produce several records with shared settings.
         */
        public StornoLog build() {
            return new StornoLog(this);
        }
    }
}
