/*
 * Turns one raw ZVT APDU from a card terminal into the fields of the shared Response model. parse
 * reads the two-byte control field and routes the bytes. Completion, status information and print
 * text blocks go through parseAPDU, which consumes BMP fields one after another and hands TLV
 * containers to parseTLVContainer. Intermediate status bytes are forwarded to the registered
 * listeners, and error messages take their code from the fourth byte. Data that matches no BMP is
 * retried as a status enquiry completion carrying a software version. All results accumulate on
 * the same object through the inherited setters, and three flags record which kind of message was
 * parsed.
 */
package at.evronix.pos.ecr.zvt;

import at.evronix.pos.ecr.ECRException;
import at.evronix.pos.ecr.Response;
import at.evronix.pos.ecr.TransactionType;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * ZVTResponse is a special subclass of {@link Response}. It parses the ZVT bytes and extracts information from the
 * BMPs and TLV-containers. A special feature is the use of {@link IntermediateStatusInformation} both for object
 * creation and for viewing, because intermediate status objects may be returned during a payment transaction
 * or may also be the result of a {@link CommandStatus.STATUS_ENQUIRY}.
 *
 */
public class ZVTResponse extends Response {

    private static Logger log = Logger.getLogger(ZVTResponse.class);

    /**
     * Raw hex of the RESULT_CODE_AS BMP; null until that BMP is read.
     */
    private String resultCodeFromAS;
    /**
     * The abort, completion and status-information flags are kept exclusive by their setters:
     * setting one to true clears the other two.
     */
    private boolean isAbortMessage = false;
    private boolean isCompletionMessage = false;
    private boolean isStatusInformation = false;
    /**
     * Result of the terminal-ID pattern check, refreshed whenever a TERMINAL_ID BMP is parsed.
     */
    private boolean isEvronixTerminal = false;
    /**
     * Hex of the CARD_TYPE BMP value; stays empty if the APDU carries none.
     */
    private String zvtCardType = "";

    /**
     * Receivers of intermediate status codes; empty by default, and replaced by the listener
     * constructor with the list exactly as passed in.
     */
    private List<IntermediateStatusInformationListener> listeners = new ArrayList<IntermediateStatusInformationListener>();

    /**
     * Defaults that parsing may overwrite: ok stays false until a zero result code is seen, and a
     * signature counts as required until a CVM or contactless tag clears it.
     */
    protected ZVTResponse() {
        this.setOk(false);
        this.setSignature(true);
        this.setContactless(false);
        this.setZVTResponse(true);
    }

    protected ZVTResponse(List<IntermediateStatusInformationListener> listeners) {
        // Runs the default constructor first so this variant starts with the same defaults.
        this();
        this.listeners = listeners;   
    }

    /**
     * Parsing of ZVT bytes and sub functions for BMPs and TLV-containers. This is the core component for reading
     * and converting ZVT data.
     *
     * @param bytes Byte array of the whole ZVT APDU
     * @return the parsed response
     * @throws ECRException
     */
    protected ZVTResponse parse(byte[] bytes) throws ECRException {

        log.debug("APDU: " + Helper.byteArrayToHex(bytes));
        // The control field (class and instruction) must be present; shorter input fails with a
        // ParseException wrapped in ECRException before any branch runs.
        requireBytes(bytes.length, 2);
        int cClass = Helper.getUnsignedByte(bytes[0]);
        int cInstr = Helper.getUnsignedByte(bytes[1]);

        // Each control-field check is a separate if, so every branch whose constants match runs on
        // the same bytes; this object is returned so fields can be read straight after parsing.
        if (cClass == ControlField.COMPLETION.CLASS && cInstr == ControlField.COMPLETION.INSTR) {
            log.debug("Parsing completion 060F");
            this.parseAPDU(bytes);
            // The flag is set only after parseAPDU returns; if parsing throws, the flags keep
            // their previous values.
            this.setCompletionMessage(true);
        }

        if (cClass == ControlField.ABORT_MESSAGE.CLASS && cInstr == ControlField.ABORT_MESSAGE.INSTR) {
            // No BMPs are read for an abort; only the flag changes.
            this.setAbortMessage(true);
        }

        if (cClass == ControlField.STATUS_INFORMATION.CLASS && cInstr == ControlField.STATUS_INFORMATION.INSTR) {
            log.debug("Parsing status information 040F");
            this.parseAPDU(bytes);
            this.setStatusInformation(true);
        }

        if (cClass == ControlField.PRINT_TEXTBLOCK.CLASS && cInstr == ControlField.PRINT_TEXTBLOCK.INSTR) {
            log.debug("Parsing print text block 06D3");
            this.parseAPDU(bytes);
        }

        if (cClass == ControlField.INTERMEDIATE_STATUS.CLASS && cInstr == ControlField.INTERMEDIATE_STATUS.INSTR) {
            log.debug("Parsing intermediate status information 04FF");
            // The status byte is not stored in any field; it is only passed on to the listeners.
            this.parseIntermediateStatus(bytes);
            this.setIntermediateStatusInformation(true);
        }

        if (cClass == ControlField.ERROR_MESSAGE.CLASS && cInstr == ControlField.ERROR_MESSAGE.INSTR) {
            log.debug("Parsing error message");
            // The error code sits at index 3, after class, instruction and length byte, so four
            // bytes are needed.
            requireBytes(bytes.length, 4);
            this.parseErrorMessage(Arrays.asList(bytes[3]));
        }

        // Any non-zero instruction under this class lands here; only log lines are written, no
        // field is set.
        if (cClass == ControlField.NEGATIVE_COMPLETION.CLASS && cInstr > 0) {
            log.debug("Parsing negative completion");
            log.warn("Parsing negative completion is not implementet yet!");
        }

        return this;
    }

    /**
     * Initial parse function for defining the BMPs. Runs sub functions for parsing the BMPs.
     *
     * @param bytes Byte array of the whole ZVT APDU
     * @throws ECRException
     */
    private void parseAPDU(byte[] bytes) throws ECRException {
        // APDUs of three bytes or fewer carry only the header and leave this object unchanged.
        if (bytes.length > 3) {
            // A linked list lets each consumed BMP be cut off its front cheaply.
            List<Byte> apduData = new LinkedList<Byte>();

            // Data starts after class, instruction and one length byte; a length byte of 0xFF
            // means two more length bytes follow, so data starts at index 5. Example: 06 0F FF xx
            // xx puts the first BMP byte at index 5.
            int lengthProp = 3;
            if (Helper.getUnsignedByte(bytes[2]) == 0xff) {
                lengthProp = 5;
            }

            for (int i = lengthProp; i < bytes.length; i++) {
                apduData.add(bytes[i]);
            }

            if (apduData.isEmpty()) {
                return;
            }

            boolean foundBMP;
            // Each pass matches the front byte against the BMP constants, consumes tag, length and
            // value, then starts again on the next byte. The loop ends when the data is used up or
            // the front byte matches no constant.
            do {
                BMP[] bmps = BMP.values();
                foundBMP = false;
                for (BMP bmp : bmps) {
                    if (bmp.BMP == Helper.getUnsignedByte(apduData.get(0))) {
                        foundBMP = true;

                        // LLVAR lengths are 0xF-prefixed digits: each byte is printed as two hex
                        // digits and every F is dropped. Example: F1 F2 gives "F1F2", then "12",
                        // so 12 value bytes follow. The length is stored on the enum constant
                        // itself and is overwritten on each read.
                        if (bmp.type == "LLVAR") {
                            requireBytes(apduData.size(), 3);
                            String len = String.format("%X%X", apduData.get(1), apduData.get(2));
                            apduData.subList(1, 3).clear();
                            bmp.length = Integer.parseInt(len.replaceAll("F", ""));
                        } else if (bmp.type == "LLLVAR") {
                            requireBytes(apduData.size(), 4);
                            String len = String.format("%X%X%X", apduData.get(1), apduData.get(2), apduData.get(3));
                            apduData.subList(1, 4).clear();
                            bmp.length = Integer.parseInt(len.replaceAll("F", ""));
                        } else if (bmp.type == "TLV") {
                            requireBytes(apduData.size(), 2);
                            if (Helper.getUnsignedByte(apduData.get(1)) < 129) {
                                bmp.length = Helper.getUnsignedByte(apduData.get(1));
                                apduData.subList(1, 2).clear();
                            } else if (Helper.getUnsignedByte(apduData.get(1)) == 129) {
                                requireBytes(apduData.size(), 3);
                                bmp.length = Helper.getUnsignedByte(apduData.get(2));
                                apduData.subList(1, 3).clear();
                            } else if (Helper.getUnsignedByte(apduData.get(1)) == 130) {
                                requireBytes(apduData.size(), 4);
                                bmp.length = Helper.getUnsignedByte(apduData.get(2)) * 256 + Helper.getUnsignedByte(apduData.get(3));
                                apduData.subList(1, 4).clear();
                            }
                            log.debug("TLV-length: " + bmp.length);
                        }

                        // For fixed-length BMPs the length already held by the constant is used as
                        // is; a negative length is rejected before any slicing.
                        if (bmp.length < 0) {
                            throw new ECRException(new ParseException("Invalid BMP length: " + bmp.length, 0));
                        }
                        requireBytes(apduData.size(), 1 + bmp.length);
                        // The value is copied into its own list because the next step removes tag
                        // and value from apduData, which would invalidate a subList view; the
                        // TLV_CONTAINER case parses this copy.
                        List<Byte> TLVbytes = new LinkedList<Byte>(apduData.subList(1, 1 + bmp.length));
                        String value = Helper.byteArrayToHex(Helper.byteListToByteArray(TLVbytes));
                        apduData.subList(0,bmp.length + 1).clear();

                        // value is the hex text of the value bytes, as produced by
                        // Helper.byteArrayToHex.
                        switch (bmp) {
                            case TERMINAL_ID:
                                this.setTerminal(value);

                                // check whether the terminal is a EVRONIX terminal
                                this.setEvronixTerminal(this.checkEvronixTerminal(this.getTerminal()));

                                log.info("BMP: " + BMP.TERMINAL_ID + ", TERMINAL ID: " + value + " (" + this.isEvronixTerminal + ")");
                                break;

                            case AMOUNT:
                                double amount = Helper.BCDAmountToDouble(value);
                                log.info("BMP: " + BMP.AMOUNT + ", Amount: " + amount);
                                this.setAmount(amount);
                                break;

                            case CC:
                                log.info("BMP: " + BMP.CC + ", CC: " + value);
                                this.setCurrency(value);
                                break;

                            case RESULT_CODE:
                                // The hex result code is turned back into one byte to look up its
                                // text. Only a code of zero sets ok; any other code leaves ok as
                                // it was, false by default.
                                String errorDef = (new ErrorMessages((byte) Integer.parseInt(value, 16))).getDefinition();
                                log.info("BMP: " + BMP.RESULT_CODE + ", RC: " + value + " - " + errorDef);
                                this.setResponseCode(value);
                                this.setResponseText(errorDef);

                                if (Integer.decode("0x" + value) == 0) {
                                    this.setOk(true);
                                }
                                break;

                            // TIME and DATE each replace only their own part of the stored
                            // transaction date and keep the other part, so both BMPs combine into
                            // one timestamp in either order. Without a stored date, the current
                            // date or time fills the missing part. Example: 143005 keeps the
                            // stored day and sets 14:30:05.
                            case TIME:
                                Date storedDate = this.getTransactionDate();
                                if (storedDate == null) {
                                    storedDate = new Date();
                                }
                                try {
                                    SimpleDateFormat df = new SimpleDateFormat();
                                    df.applyPattern("HHmmss");
                                    Date time = df.parse(value);
                                    // The combined text uses a two-digit year and is parsed again
                                    // with the pattern HHmmss MMddyy.
                                    String dateStr = String.format("%tH%tM%tS %tm%td%ty", time, time, time, storedDate, storedDate, storedDate);
                                    df.applyPattern("HHmmss MMddyy");
                                    this.setTransactionDate(df.parse(dateStr));
                                    df.applyPattern("HH:mm:ss");
                                    log.info("BMP: " + BMP.TIME + ", Time: " + df.format(this.getTransactionDate()));
                                } catch (ParseException e) {
                                    throw new ECRException(e);
                                }
                                break;

                            case DATE:
                                Date storedTime = this.getTransactionDate();
                                if (storedTime == null) {
                                    storedTime = new Date();
                                }
                                try {
                                    SimpleDateFormat df = new SimpleDateFormat();
                                    df.applyPattern("MMddyy");
                                    // DATE carries only month and day; the current four-digit year
                                    // is appended, and the yy field parses it literally because it
                                    // has more than two digits.
                                    Date date = df.parse(value + Calendar.getInstance().get(Calendar.YEAR));
                                    String dateStr = String.format("%tH%tM%tS %tm%td%ty", storedTime, storedTime, storedTime, date, date, date);
                                    df.applyPattern("HHmmss MMddyy");
                                    this.setTransactionDate(df.parse(dateStr));
                                    df.applyPattern("dd.MM.yyyy");
                                    log.info("BMP: " + BMP.DATE + ", Date: " + df.format(this.getTransactionDate()));
                                } catch (ParseException e) {
                                    throw new ECRException(e);
                                }
                                break;

                            case EXPIRE:
                                log.info("BMP: " + BMP.EXPIRE + ", EXP: " + value);
                                this.setExpiry(value);
                                break;

                            case PAN:
                                log.info("BMP: " + BMP.PAN + ", PAN: " + value);
                                this.setPAN(value);
                                break;

                            case RESULT_CODE_AS:
                                log.info("BMP: " + BMP.RESULT_CODE_AS + ", RC from AS: " + value);
                                this.setResultCodeFromAS(value);
                                break;

                            case RECEIPT_NO:
                                log.info("BMP: " + BMP.RECEIPT_NO + ", Receipt#: " + value);
                                // The RECEIPT_NO BMP fills the STAN field.
                                this.setStan(value);
                                break;

                            case TRACE:
                                log.info("BMP: " + BMP.TRACE + ", Trace#: " + value);
                                // A TRACE_NUMBER_LONG tag parsed later in a TLV container
                                // overwrites this transaction id.
                                this.setTransactionId(value);
                                break;

                            case CARD_TYPE:
                                log.info("BMP: " + BMP.CARD_TYPE + ", Cardtype: " + value);
                                this.setZVTCardType(value);
                                break;

                            case CARD_NAME:
                                // The card name bytes are ASCII text; surrounding whitespace is
                                // trimmed.
                                String name = Helper.hexToASCII(value).trim();
                                log.info("BMP: " + BMP.CARD_NAME + ", Cardname: " + name);
                                this.setBrand(name);
                                break;

                            case TLV_CONTAINER:
                                // The container's tags are parsed from the copied value bytes and
                                // can override fields that earlier BMPs set.
                                this.parseTLVContainer(TLVbytes); 
                                break;
                        }
                        // Leaves the constant scan once a match has been consumed, so the next
                        // pass starts again from the first BMP constant.
                        break;
                    }
                }

                // parse completion messages that do not use BMPs
                if (!foundBMP && !parseCompletionFromStatusEnquiry(apduData)) {

                    // The unusual case of not finding the BMP in the BMP list
                    log.warn("Can't parse all BMPs: " + Helper.byteArrayToHex(Helper.byteListToByteArray(apduData)));
                }

            } while (apduData.size() > 0 && foundBMP);
        }
    }

    /**
     * Ensures that at least the given number of bytes is available.
     *
     * @param available number of available bytes
     * @param required number of required bytes
     * @throws ECRException if fewer bytes are available than required
     */
    private static void requireBytes(int available, int required) throws ECRException {
        // The ParseException offset carries the number of bytes that were available.
        if (available < required) {
            throw new ECRException(new ParseException("Truncated ZVT data: expected " + required
                    + " bytes, got " + available, available));
        }
    }

    /**
     * In this function, we try to parse completion messages that do not use BMPs: a length-prefixed software
     * version, followed by the result code, as sent in response to a status enquiry.
     *
     * @param bCompletion Bytes of the completion message
     * @return true, if the proprietary parse succeeded
     */
    private boolean parseCompletionFromStatusEnquiry(List<Byte> bCompletion) {
        // Works on a copy, so the caller's bytes stay untouched. Any software version and result
        // code it sets stay on this object even when false is returned.
        List<Byte> swVersion = new ArrayList<Byte>(bCompletion);

        try {
            // Same 0xF-digit length encoding as LLLVAR BMPs: F0 F1 F0 gives "010", so 10 version
            // bytes follow.
            String len = String.format("%X%X%X", swVersion.get(0), swVersion.get(1), swVersion.get(2));
            swVersion.subList(0, 3).clear();
            int length = Integer.parseInt(len.replaceAll("F", ""));

            byte[] bSWVersion = new byte[length];
            for (int i = 0; i < length; i++) {
                bSWVersion[i] = swVersion.get(i);
            }

            try {
                // The version text is decoded as code page 437; an unsupported encoding is only
                // logged.
                String swVersionText = new String(bSWVersion, "CP437");
                log.info("SW-Version: " + swVersionText);
                this.setSwVersion(swVersionText);
            } catch (UnsupportedEncodingException e) {
                log.error(e.getMessage());
            }

            swVersion.subList(0, 0 + length).clear();
            // The byte right after the version is the result code. It is parsed, then removed, so
            // a well-formed message leaves the list empty.
            this.parseErrorMessage(swVersion);
            swVersion.subList(0, 1).clear();

        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return false;
        }

        // The bytes should be entirely used. Otherwise they were not such a completion message.
        return (swVersion.size() == 0);
    }

    /**
     * Parse a error message from byte-list.
     *
     * @param errorBytes Byte list of the error message
     */
    private void parseErrorMessage(List<Byte> errorBytes) {
        // Only the first byte is read. The response code is unpadded hex, so an error ID of 5
        // becomes "5". Only an ID of 0 sets ok.
        ErrorMessages errCode = new ErrorMessages(errorBytes.get(0));
        log.info(String.format("RC: %2X - %s", errCode.getErrorID(), errCode.getDefinition()));
        this.setResponseCode(String.format("%X", errCode.getErrorID()));
        this.setResponseText(errCode.getDefinition());

        if (errCode.getErrorID() == 0) {
            this.setOk(true);
        }
    }

    /**
     * Subroutine for parsing TLV containers
     *
     * @param tlvBytes Byte list of the TLV container without the W1 W2
     */
    private void parseTLVContainer(List<Byte> tlvBytes) {
        log.debug("parsing TLV-container " + Helper.byteArrayToHex(Helper.byteListToByteArray(tlvBytes)));
        // Receipt state spans the whole container. Text lines accumulate until a receipt-end tag,
        // and the receipt-type flags set before that tag decide which receipt gets the text.
        boolean isCustomerReceipt = false;
        boolean isAdministrativeReceipt = false;
        String receipt = "";

        // The outer loop reads top-level elements; the inner loop keeps going through nested
        // elements while the element just read is constructed.
        while (tlvBytes.size() > 0) {

            boolean isConstructed;
            do {
                if (tlvBytes.isEmpty()) {
                    log.warn("Truncated TLV-container");
                    return;
                }

                // Constructed or primitive
                isConstructed = BitSet.valueOf(new byte[]{tlvBytes.get(0)}).get(5);

                int tagInt = tlvBytes.get(0);
                int n = 1;

                // 1F == next byte in the tag is to be taken into account
                if (tlvBytes.get(0) == 0x1F || tlvBytes.get(0) == 0xFF) {
                    BitSet b8;
                    do {
                        if (tlvBytes.size() <= n) {
                            log.warn("Truncated TLV-container");
                            return;
                        }

                        // Is byte 8 set? (1-3 byte length indicator)
                        b8 = BitSet.valueOf(new byte[]{tlvBytes.get(n)});

                        // translate & compose hexadecimal byte to a integer tag
                        tagInt = Integer.parseInt(String.format("%02X", tagInt) + String.format("%02X", tlvBytes.get(n)), 16);

                        n++;
                    } while (b8.get(7));
                }

                // n is the tag width; the tag is removed before the length is read.
                tlvBytes.subList(0, n).clear();

                int length = 0;

                if (tlvBytes.isEmpty()) {
                    log.warn("Truncated TLV-container");
                    return;
                }

                // Same BER length forms as TLV BMPs: below 0x81 direct, 0x81 one following byte,
                // 0x82 two big-endian bytes.
                if (Helper.getUnsignedByte(tlvBytes.get(0)) < 129) {
                    length = Helper.getUnsignedByte(tlvBytes.get(0));
                    tlvBytes.subList(0, 1).clear();
                } else if (Helper.getUnsignedByte(tlvBytes.get(0)) == 129) {
                    if (tlvBytes.size() < 2) {
                        log.warn("Truncated TLV-container");
                        return;
                    }
                    length = Helper.getUnsignedByte(tlvBytes.get(1));
                    tlvBytes.subList(0, 2).clear();
                } else if (Helper.getUnsignedByte(tlvBytes.get(0)) == 130) {
                    if (tlvBytes.size() < 3) {
                        log.warn("Truncated TLV-container");
                        return;
                    }
                    length = Helper.getUnsignedByte(tlvBytes.get(1)) * 256 + Helper.getUnsignedByte(tlvBytes.get(2));
                    tlvBytes.subList(0, 3).clear();
                }

                // A length beyond the remaining bytes stops the whole container; fields already
                // set are kept.
                if (length > tlvBytes.size()) {
                    log.warn("Truncated TLV-container: length " + length + " exceeds remaining " + tlvBytes.size() + " bytes");
                    return;
                }

                byte[] tlvValue = new byte[length];
                for (int i = 0; i < length; i++) {
                    tlvValue[i] = tlvBytes.get(i);
                }

                // Keep it together, if we're Constructed, some bytes will follow ...
                if (!isConstructed) {
                    // A primitive value is consumed here. A constructed element leaves its value
                    // in the list, so the next inner pass reads its first child from those bytes;
                    // for example, a constructed tag with length 10 leaves its 10 child bytes at
                    // the front.
                    tlvBytes.subList(0, length).clear();
                }

                log.debug("Tag: " + String.format("%02X", tagInt) + " len: " + length + " Constructed: " + isConstructed + " Values: " + Helper.byteArrayToHex(tlvValue));

                if (tagInt == TAG.TEXT_LINES.TAG) {
                    // Each line is decoded as code page 437 and ends with the platform line
                    // separator.
                    receipt += Helper.byteArrayToCP437(tlvValue) + System.lineSeparator();

                } else if (tagInt == TAG.RECEIPT_END.TAG) {
                    // Customer is checked before administrative; with neither flag set, the text
                    // becomes the merchant receipt.
                    if (isCustomerReceipt) {
                        this.setCustomerReceipt(receipt);
                        log.debug("set customer receipt");
                    } else if (isAdministrativeReceipt) {
                        this.setAdministraiveReceipt(receipt);
                        log.debug("set administrative receipt");
                    } else {
                        this.setMerchantReceipt(receipt);
                        log.debug("set merchant receipt");
                    }

                } else if (tagInt == TAG.RECEIPT_TYPE.TAG && tlvValue.length > 0) {
                    // 0x01 clears the customer flag, 0x02 sets it and 0x03 sets the administrative
                    // flag; any other value changes nothing.
                    if (tlvValue[0] == 0x01) {
                        isCustomerReceipt = false;
                    } else if (tlvValue[0] == 0x02) {
                        isCustomerReceipt = true;
                    } else if (tlvValue[0] == 0x03) {
                        isAdministrativeReceipt = true;
                    }

                } else if (tagInt == TAG.REFERENCE.TAG) {
                    // The value bytes are ASCII digits: 31 32 33 becomes "313233", then "123",
                    // then 123. Non-digit content makes Long.parseLong throw a
                    // NumberFormatException out of this method.
                    long refNr = Long.parseLong(Helper.hexToASCII(Helper.byteArrayToHex(tlvValue)));
                    this.setReference(refNr);
                    log.info("Reference: " + this.getReference());

                } else if (tagInt == TAG.CARD_TECHNOLOGY.TAG && tlvValue.length > 0) {
                    // 0x01 means contact, and 0x02 means contactless, which also clears the
                    // signature flag. Any other value leaves both flags unchanged.
                    switch (tlvValue[0]) {
                        case 0x01: // not contactless
                            this.setContactless(false);
                            break;

                        case 0x02: // Contactless
                            this.setContactless(true);
                            this.setSignature(false);
                            break;
                    }
                    log.info("CTLS: " + this.isContactless());

                } else if (tagInt == TAG.CARDHOLDER_AUTHENTICATION.TAG && tlvValue.length > 0) {
                    // Maps the verification byte to a CVM text and sets whether a signature is
                    // needed; unlisted values keep the previous CVM and signature flag. The 0xFF
                    // case needs a byte cast because tlvValue holds signed bytes.
                    switch (tlvValue[0]) {
                        case 0x00:
                            this.setCVM("NO CVM");
                            this.setSignature(false);
                            break;
                        case 0x01:
                            this.setCVM("SIGNATURE");
                            this.setSignature(true);
                            break;
                        case 0x02:
                            this.setCVM("ONLINE PIN");
                            this.setSignature(false);
                            break;
                        case 0x03:
                            this.setCVM("OFFLINE ENCRYPTED PIN");
                            this.setSignature(false);
                            break;
                        case 0x04:
                            this.setCVM("OFFLINE PIN");
                            this.setSignature(false);
                            break;
                        case 0x05:
                            this.setCVM("OFFLINE PIN + SIGNATURE");
                            this.setSignature(true);
                            break;
                        case 0x06:
                            this.setCVM("OFFLINE PIN + SIGNATURE");
                            this.setSignature(true);
                            break;
                        case 0x07:
                            this.setCVM("ONLINE PIN + SIGNATURE");
                            this.setSignature(true);
                            break;
                        case (byte) 0xFF:
                            this.setCVM("ONLINE PIN");
                            this.setSignature(false);
                            break;
                    }

                    log.info("CVM: " + this.getCVM());
                    log.info("SIGNATURE: " + this.isSignature());

                } else if (tagInt == TAG.APPLICATION_ID.TAG) {
                    this.setApplicationIdentifier(Helper.byteArrayToHex(tlvValue));
                    log.info("APP ID: " + this.getApplicationIdentifier());

                } else if (tagInt == TAG.APPLICATION_PREFFERED_NAME.TAG) {
                    String appNameStr = Helper.byteArrayToCP437(tlvValue);
                    log.info("PREF APP NAME: " + appNameStr);
                    // The preferred name is written to the same field as the application id, so
                    // whichever of the two tags comes later wins.
                    this.setApplicationIdentifier(appNameStr);

                } else if (tagInt == TAG.TRACE_NUMBER_LONG.TAG) {
                    log.info("Tracenumber long format: " + Helper.byteArrayToHex(tlvValue));
                    // Overwrites any transaction id set earlier from the TRACE BMP.
                    this.setTransactionId(Helper.byteArrayToHex(tlvValue));
                }
            } while (isConstructed);

        } // while(tlvBytes.size() > 0)
    }

    /**
     * Parse the intermediate status information of a payment process and notify the listeners.
     *
     * @param bytes Byte of the intermediate status information
     */
    private void parseIntermediateStatus(byte[] bytes) throws ECRException {
        // The status code sits at index 3, after class, instruction and length. Each listener, in
        // list order, gets its own IntermediateStatusInformation built from that code.
        requireBytes(bytes.length, 4);
        log.debug("Intermediate Status Information: " + bytes[3]);
        for(IntermediateStatusInformationListener listener:listeners) {
            listener.intermediateStatusInformation(new IntermediateStatusInformation(bytes[3]));
        }
    }

    /**
     * Checks whether the terminal id matches the pattern of a EVRONIX terminal.
     *
     * @param terminalID terminal id
     * @return if isEvronixTerminal
     */
    protected boolean checkEvronixTerminal(String terminalID) {
        // Matches exactly eight characters: "00", then 0, 1, 3 or 4, then five digits. Example:
        // "00312345" matches and "00212345" does not. A null id throws NullPointerException.
        return terminalID.matches("[0][0][0134][0-9]{5,5}");
    }

    /**
     * -- Getters and Setters -----------------------------------------------------------
     */

    protected boolean isAbortMessage() {
        return isAbortMessage;
    }

    /**
     * True clears the completion and status-information flags; false sets both of them.
     */
    private void setAbortMessage(boolean isAbortMessage) {
        this.isAbortMessage = isAbortMessage;
        this.isCompletionMessage = !isAbortMessage;
        this.isStatusInformation = !isAbortMessage;
    }

    protected boolean isCompletionMessage() {
        return isCompletionMessage;
    }

    /**
     * True clears the abort and status-information flags; false sets both of them.
     */
    private void setCompletionMessage(boolean isCompletionMessage) {
        this.isCompletionMessage = isCompletionMessage;
        this.isAbortMessage = !isCompletionMessage;
        this.isStatusInformation = !isCompletionMessage;
    }

    protected String getResultCodeFromAS() {
        return resultCodeFromAS;
    }

    private void setResultCodeFromAS(String resultCodeFromAS) {
        this.resultCodeFromAS = resultCodeFromAS;
    }

    public String getZVTCardType() {
        return zvtCardType;
    }

    private void setZVTCardType(String zvtCardType) {
        this.zvtCardType = zvtCardType;
    }

    protected boolean isStatusInformation() {
        return isStatusInformation;
    }

    /**
     * True clears the abort and completion flags; false sets both of them.
     */
    private void setStatusInformation(boolean isStatusInformation) {
        this.isStatusInformation = isStatusInformation;
        this.isAbortMessage = !isStatusInformation;
        this.isCompletionMessage = !isStatusInformation;
    }

    protected boolean isIntermediateStatusInformation() {
        return isStatusInformation;
    }

    private void setIntermediateStatusInformation(boolean isIntermediateStatusInformation) {
        this.isStatusInformation = !isIntermediateStatusInformation;
        this.isAbortMessage = !isIntermediateStatusInformation;
        this.isCompletionMessage = !isIntermediateStatusInformation;
    }

    /**
     * Returns the inherited software version, which is set from a status enquiry completion.
     */
    public String getSWVersion() {
        return super.getSwVersion();
    }

    /**
     * This override and the ones below only delegate to Response.
     */
    @Override
    public double getAmount() {
        return super.getAmount();
    }

    @Override
    public String getMerchantReceipt() {
        return super.getMerchantReceipt();
    }

    @Override
    public String getCustomerReceipt() {
        return super.getCustomerReceipt();
    }

    @Override
    public String getTerminalID() {
        return super.getTerminalID();
    }

    @Override
    public String getApplicationIdentifier() {
        return super.getApplicationIdentifier();
    }

    @Override
    public String getBrand() {
        return super.getBrand();
    }

    @Override
    public String getCardNumber() {
        return super.getCardNumber();
    }

    @Override
    public String getCurrency() {
        return super.getCurrency();
    }

    @Override
    public String getCVM() {
        return super.getCVM();
    }

    @Override
    public String getExpiry() {
        return super.getExpiry();
    }

    @Override
    public String getPAN() {
        return super.getPAN();
    }

    @Override
    public String getReceiptNo() {
        return super.getReceiptNo();
    }

    @Override
    public long getReference() {
        return super.getReference();
    }

    @Override
    public String getResponseCode() {
        return super.getResponseCode();
    }

    @Override
    public String getResponseText() {
        return super.getResponseText();
    }

    @Override
    public String getStan() {
        return super.getStan();
    }

    @Override
    public String getTerminal() {
        return super.getTerminal();
    }

    @Override
    public Date getTransactionDate() {
        return super.getTransactionDate();
    }

    @Override
    public String getTransactionId() {
        return super.getTransactionId();
    }

    /**
     * True when the last TERMINAL_ID parsed matched the terminal-ID pattern.
     */
    protected boolean isEvronixTerminal() {
        return isEvronixTerminal;
    }

    private void setEvronixTerminal(boolean isEvronixTerminal) {
        this.isEvronixTerminal = isEvronixTerminal;
    }

    @Override
    protected void setTransactionType(TransactionType transactionType) {
        super.setTransactionType(transactionType);
    }

    @Override
    public String toString() {
        // The transaction date is formatted with SimpleDateFormat's default pattern for the
        // default locale.
        return "Ok: " + this.isOk() + " TransactionDate: " + (new SimpleDateFormat()).format(this.getTransactionDate());
    }
}
