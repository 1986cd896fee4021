/*
 * Mutable holder for one entry read from the TSE store. It holds a validity flag, an id, a type
 * code, and the log message and process data as byte arrays, each with its own length field. The
 * type is an int with three known codes, 0 transaction, 1 system log message and 2 audit log
 * message, which are set and tested through the paired setType_Is and getType_Is methods. toMap
 * turns every field into a string, including the process data decoded as UTF-8.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TSEEntry {

    private boolean isValid;
    private long id;
    private int type;
    /**
     * The length fields are set on their own; nothing checks them against the sizes of the arrays.
     */
    private long logMessageLength;
    private byte[] logMessage;
    private long processDataLength;
    private byte[] processData;


    /**
     * These are instance constants, not static ones. A type outside 0 to 2 makes all three
     * getType_Is tests return false.
     */
    private final int WORM_ENTRY_TYPE_TRANSACTION = 0, WORM_ENTRY_TYPE_SYSTEM_LOG_MESSAGE = 1, WORM_ENTRY_TYPE_SE_AUDIT_LOG_MESSAGE = 2;

    public TSEEntry() {

    }

    public boolean getValid() {
        return this.isValid;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLogMessageLength() {
        return this.logMessageLength;
    }

    public void setLogMessageLength(long logMessageLength) {
        this.logMessageLength = logMessageLength;
    }

    public byte[] getLogMessage() {
        return this.logMessage;
    }

    public void setLogMessage(byte[] logMessage) {
        this.logMessage = logMessage;
    }

    public long getProcessDataLength() {
        return this.processDataLength;
    }

    public void setProcessDataLength(long processDataLength) {
        this.processDataLength = processDataLength;
    }

    public byte[] getProcessData() {
        return this.processData;
    }

    public void setProcessData(byte[] processData) {
        this.processData = processData;
    }

    public boolean getType_Is_TRANSACTION() {
        return this.type == WORM_ENTRY_TYPE_TRANSACTION;
    }

    public boolean getType_Is_SYSTEM_LOG_MESSAGE() {
        return this.type == WORM_ENTRY_TYPE_SYSTEM_LOG_MESSAGE;
    }

    public boolean getType_Is_SE_AUDIT_LOG_MESSAGE() {
        return this.type == WORM_ENTRY_TYPE_SE_AUDIT_LOG_MESSAGE;
    }

    public void setType_Is_TRANSACTION() {
        this.setType(WORM_ENTRY_TYPE_TRANSACTION);
    }

    public void setType_Is_SYSTEM_LOG_MESSAGE() {
        this.setType(WORM_ENTRY_TYPE_SYSTEM_LOG_MESSAGE);
    }

    public void setType_Is_SE_AUDIT_LOG_MESSAGE() {
        this.setType(WORM_ENTRY_TYPE_SE_AUDIT_LOG_MESSAGE);
    }


    /**
     * Decodes the whole process data array as UTF-8. Charset.decode replaces malformed sequences
     * with the replacement character. A null array throws NullPointerException from
     * ByteBuffer.wrap, so processData must be set first.
     */
    public String getProcessDataDecoded() {
        return Charset.forName("UTF-8")
                .decode(ByteBuffer.wrap(this.getProcessData()))
                .toString();
    }

    /**
     * Byte arrays appear through Arrays.toString as signed numbers; bytes 72 and 105, for example,
     * become "[72, 105]". ProcessDataDecoded gives the same bytes as text ("Hi"). A null log
     * message shows as "null", but null process data makes the decode step throw.
     */
    public Map<String, String> toMap() {
        Map<String, String> m = new HashMap<>();
        m.put("Valid", String.valueOf(this.getValid()));
        m.put("Id", String.valueOf(this.getId()));
        m.put("Type", String.valueOf(this.getType()));
        m.put("LogMessageLength", String.valueOf(this.getLogMessageLength()));
        m.put("LogMessage", Arrays.toString(this.getLogMessage()));
        m.put("ProcessDataLength", String.valueOf(this.getProcessDataLength()));
        m.put("ProcessData", Arrays.toString(this.getProcessData()));
        m.put("Type_Is_TRANSACTION", String.valueOf(this.getType_Is_TRANSACTION()));
        m.put("Type_Is_SYSTEM_LOG_MESSAGE", String.valueOf(this.getType_Is_SYSTEM_LOG_MESSAGE()));
        m.put("Type_Is_SE_AUDIT_LOG_MESSAGE", String.valueOf(this.getType_Is_SE_AUDIT_LOG_MESSAGE()));
        m.put("ProcessDataDecoded", String.valueOf(this.getProcessDataDecoded()));
        return m;
    }
}
