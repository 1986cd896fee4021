/*
 * Holds two groups of five values, prefixed Start_ and Finish_: a log time, serial number,
 * signature counter, signature and transaction number. Every field is public and also has a getter
 * and setter that read or store it directly. Arrays therefore pass by reference, and a caller that
 * changes a returned array changes this object. toMap turns all ten values into strings keyed by
 * the field names.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TSEWriteResponse {

    /**
     * toMap multiplies the log times by 1000 before building a Date, so they are read as seconds
     * since the epoch, not milliseconds.
     */
    public long Start_LogTime;
    public byte[] Start_SerialNumber;
    public long Start_SignatureCounter;
    public byte[] Start_Signature;
    public long Start_TransactionNumber;
    public long Finish_LogTime;
    public byte[] Finish_SerialNumber;
    public long Finish_SignatureCounter;
    public byte[] Finish_Signature;
    public long Finish_TransactionNumber;

    public long getStart_LogTime() {
        return Start_LogTime;
    }

    public void setStart_LogTime(long start_LogTime) {
        Start_LogTime = start_LogTime;
    }

    /**
     * Returns the stored array itself; the byte-array setters likewise keep the caller's array
     * without copying it.
     */
    public byte[] getStart_SerialNumber() {
        return Start_SerialNumber;
    }

    public void setStart_SerialNumber(byte[] start_SerialNumber) {
        Start_SerialNumber = start_SerialNumber;
    }

    public long getStart_SignatureCounter() {
        return Start_SignatureCounter;
    }

    public void setStart_SignatureCounter(long start_SignatureCounter) {
        Start_SignatureCounter = start_SignatureCounter;
    }

    public byte[] getStart_Signature() {
        return Start_Signature;
    }

    public void setStart_Signature(byte[] start_Signature) {
        Start_Signature = start_Signature;
    }

    public long getStart_TransactionNumber() {
        return Start_TransactionNumber;
    }

    public void setStart_TransactionNumber(long start_TransactionNumber) {
        Start_TransactionNumber = start_TransactionNumber;
    }

    public long getFinish_LogTime() {
        return Finish_LogTime;
    }

    public void setFinish_LogTime(long finish_LogTime) {
        Finish_LogTime = finish_LogTime;
    }

    public byte[] getFinish_SerialNumber() {
        return Finish_SerialNumber;
    }

    public void setFinish_SerialNumber(byte[] finish_SerialNumber) {
        Finish_SerialNumber = finish_SerialNumber;
    }

    public long getFinish_SignatureCounter() {
        return Finish_SignatureCounter;
    }

    public void setFinish_SignatureCounter(long finish_SignatureCounter) {
        Finish_SignatureCounter = finish_SignatureCounter;
    }

    public byte[] getFinish_Signature() {
        return Finish_Signature;
    }

    public void setFinish_Signature(byte[] finish_Signature) {
        Finish_Signature = finish_Signature;
    }

    public long getFinish_TransactionNumber() {
        return Finish_TransactionNumber;
    }

    public void setFinish_TransactionNumber(long finish_TransactionNumber) {
        Finish_TransactionNumber = finish_TransactionNumber;
    }

    /**
     * Builds a new HashMap on each call with exactly ten keys, one per field; nothing is cached,
     * so later field changes need a fresh call. A null array becomes the text "null" through
     * Arrays.toString.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        // Log times show the raw seconds in brackets, then the Utils.convertDateToISO8601 text: a
        // Start_LogTime of 60 becomes "(60) " followed by the rendering of a Date 60000 ms after
        // the epoch.
        map.put("Start_LogTime", "(" + Start_LogTime + ") "  +
                Utils.convertDateToISO8601(new Date(Start_LogTime * 1000)));
        map.put("Start_SerialNumber", Arrays.toString(Start_SerialNumber) + " " + Arrays.toString(Start_SerialNumber));
        // Counters and transaction numbers are plain decimal text via String.valueOf; for example
        // 7 gives "7".
        map.put("Start_SignatureCounter", String.valueOf(Start_SignatureCounter));
        map.put("Start_Signature", Arrays.toString(Start_Signature) + " " + Arrays.toString(Start_Signature));
        map.put("Start_TransactionNumber", String.valueOf(Start_TransactionNumber));
        map.put("Finish_LogTime", "(" + Finish_LogTime + ") "  +
                Utils.convertDateToISO8601(new Date(Finish_LogTime * 1000)));
        map.put("Finish_SerialNumber", Arrays.toString(Finish_SerialNumber) + " " + Arrays.toString(Finish_SerialNumber));
        map.put("Finish_SignatureCounter", String.valueOf(Finish_SignatureCounter));
        map.put("Finish_Signature", Arrays.toString(Finish_Signature) + " " + Arrays.toString(Finish_Signature));
        map.put("Finish_TransactionNumber", String.valueOf(Finish_TransactionNumber));
        return map;
    }
}
