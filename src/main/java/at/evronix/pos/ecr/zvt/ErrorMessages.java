/*
 * Turns a one-byte terminal result code into a readable message paired with that code. The
 * constructor does all the work. A range check first gives codes 1 to 99 the placeholder text "-",
 * and a switch over the unsigned value then assigns the text for each listed code. Instances hold
 * no other state; the getters and toString only read the two fields set during construction.
 */
package at.evronix.pos.ecr.zvt;

/**
 * ErrorMessage Definitions
 */
class ErrorMessages {

    /**
     * Kept as the raw signed byte, so codes above 0x7F are stored as negative values; getErrorID
     * and toString turn them back into 0 to 255 or two hex digits.
     */
    private byte errorID;
    /**
     * Text chosen by the constructor: "-" for codes 1 to 99, or the listed message for the
     * matching switch case.
     */
    private String definition;

    /**
     * The byte is read as unsigned throughout, so 0xFF arrives as -1 but is compared as 255.
     */
    protected ErrorMessages(byte id) {

        // Covers 0x01 to 0x63. The switch has no case in that range, so these codes keep "-". The
        // bounds also never overlap a case: 0 is excluded by "> 0", and 0x64 (100) is the first
        // value "< 100" rejects.
        if (Helper.getUnsignedByte(id) > 0 && Helper.getUnsignedByte(id) < 100) {
            this.errorID = id;
            this.definition =
                    "-";
        }

        // Switching on the unsigned int lets the hex labels above 0x7F match; for example, byte
        // 0xB4 is compared as 180 rather than -76. Each case sets both fields, because codes of
        // 100 and above are not touched by the range check.
        switch (Helper.getUnsignedByte(id)) {
            // Zero fails the "> 0" test above, so this case is the only place its definition is
            // set.
            case 0x00:
                this.errorID = id;
                this.definition =
                        "no error";
                break;
            // 0x64 is the first listed code after the placeholder range. Gaps in the listed
            // values, such as 0x69 or 0x6D, match no case.
            case 0x64:
                this.errorID = id;
                this.definition =
                        "card not readable (LRC-/parity-error)";
                break;
            case 0x65:
                this.errorID = id;
                this.definition =
                        "card-data not present (neither track-data nor chip found)";
                break;
            case 0x66:
                this.errorID = id;
                this.definition =
                        "processing-error (also for problems with card-reader mechanism)";
                break;
            case 0x67:
                this.errorID = id;
                this.definition =
                        "function not permitted for ec- and Maestro-cards";
                break;
            case 0x68:
                this.errorID = id;
                this.definition =
                        "function not permitted for credit- and tank-cards";
                break;
            case 0x6A:
                this.errorID = id;
                this.definition =
                        "turnover-file full";
                break;
            case 0x6B:
                this.errorID = id;
                this.definition =
                        "function deactivated (PT not registered)";
                break;
            case 0x6C:
                this.errorID = id;
                this.definition =
                        "abort via timeout or abort-key";
                break;
            // The command bytes in this text are part of the message only; the code does not look
            // at them.
            case 0x6E:
                this.errorID = id;
                this.definition =
                        "card in blocked-list (response to command 06 E4)";
                break;
            case 0x6F:
                this.errorID = id;
                this.definition =
                        "wrong currency";
                break;
            case 0x71:
                this.errorID = id;
                this.definition =
                        "credit not sufficient (chip-card)";
                break;
            case 0x72:
                this.errorID = id;
                this.definition =
                        "chip error";
                break;
            case 0x73:
                this.errorID = id;
                this.definition =
                        "card-data incorrect (e.g. country-key check, checksum-error)";
                break;
            case 0x77:
                this.errorID = id;
                this.definition =
                        "end-of-day batch not possible";
                break;
            case 0x78:
                this.errorID = id;
                this.definition =
                        "card expired";
                break;
            case 0x79:
                this.errorID = id;
                this.definition =
                        "card not yet valid";
                break;
            case 0x7A:
                this.errorID = id;
                this.definition =
                        "card unknown";
                break;
            case 0x7B:
                this.errorID = id;
                this.definition =
                        "fallback to magnetic stripe for girocard not possible";
                break;
            case 0x7C:
                this.errorID = id;
                this.definition =
                        "fallback to magnetic stripe not possible (used for non girocard cards)";
                break;
            case 0x7D:
                this.errorID = id;
                this.definition =
                        "communication error (communication module does not answer or is not present)";
                break;
            case 0x7E:
                this.errorID = id;
                this.definition =
                        "fallback to magnetic stripe not possible, debit advice possible (used only for girocard)";
                break;
            case 0x83:
                this.errorID = id;
                this.definition =
                        "function not possible";
                break;
            case 0x85:
                this.errorID = id;
                this.definition =
                        "key missing";
                break;
            // Same text as 0xED further down, so a definition alone does not identify which code
            // was received.
            case 0x89:
                this.errorID = id;
                this.definition =
                        "PIN-pad defective";
                break;
            // Codes 0x9A to 0x9C are grouped here; the message text is the only difference the
            // class makes between them.
            case 0x9A:
                this.errorID = id;
                this.definition =
                        "ZVT protocol error. e. g. parsing error, mandatory message element missing";
                break;
            case 0x9B:
                this.errorID = id;
                this.definition =
                        "error from dial-up/communication fault";
                break;
            case 0x9C:
                this.errorID = id;
                this.definition =
                        "please wait";
                break;
            case 0xA0:
                this.errorID = id;
                this.definition =
                        "receiver not ready";
                break;
            case 0xA1:
                this.errorID = id;
                this.definition =
                        "remote station does not respond";
                break;
            case 0xA3:
                this.errorID = id;
                this.definition =
                        "no connection";
                break;
            case 0xA4:
                this.errorID = id;
                this.definition =
                        "submission of Geldkarte not possible";
                break;
            case 0xB1:
                this.errorID = id;
                this.definition =
                        "memory full";
                break;
            case 0xB2:
                this.errorID = id;
                this.definition =
                        "merchant-journal full";
                break;
            case 0xB4:
                this.errorID = id;
                this.definition =
                        "already reversed";
                break;
            case 0xB5:
                this.errorID = id;
                this.definition =
                        "reversal not possible";
                break;
            case 0xB7:
                this.errorID = id;
                this.definition =
                        "pre-authorisation incorrect (amount too high) or amount wrong";
                break;
            case 0xB8:
                this.errorID = id;
                this.definition =
                        "error pre-authorisation";
                break;
            case 0xBF:
                this.errorID = id;
                this.definition =
                        "voltage supply to low (external power supply)";
                break;
            case 0xC0:
                this.errorID = id;
                this.definition =
                        "card locking mechanism defective";
                break;
            case 0xC1:
                this.errorID = id;
                this.definition =
                        "merchant-card locked";
                break;
            case 0xC2:
                this.errorID = id;
                this.definition =
                        "diagnosis required";
                break;
            // Amount-related results such as 0xC3, 0xC8 and 0xC9 are handled like every other
            // code: only the text differs.
            case 0xC3:
                this.errorID = id;
                this.definition =
                        "maximum amount exceeded";
                break;
            case 0xC4:
                this.errorID = id;
                this.definition =
                        "card-profile invalid. New card-profiles must be loaded.";
                break;
            case 0xC5:
                this.errorID = id;
                this.definition =
                        "payment method not supported";
                break;
            case 0xC6:
                this.errorID = id;
                this.definition =
                        "currency not applicable";
                break;
            case 0xC8:
                this.errorID = id;
                this.definition =
                        "amount too small";
                break;
            case 0xC9:
                this.errorID = id;
                this.definition =
                        "max. transaction-amount too small";
                break;
            case 0xCB:
                this.errorID = id;
                this.definition =
                        "function only allowed in EURO";
                break;
            case 0xCC:
                this.errorID = id;
                this.definition =
                        "printer not ready";
                break;
            case 0xCD:
                this.errorID = id;
                this.definition =
                        "Cashback not possible";
                break;
            case 0xD2:
                this.errorID = id;
                this.definition =
                        "function not permitted for service-cards/bank-customer-cards";
                break;
            case 0xDC:
                this.errorID = id;
                this.definition =
                        "card inserted";
                break;
            case 0xDD:
                this.errorID = id;
                this.definition =
                        "error during card-eject (for motor-insertion reader)";
                break;
            case 0xDE:
                this.errorID = id;
                this.definition =
                        "error during card-insertion (for motor-insertion reader)";
                break;
            case 0xE0:
                this.errorID = id;
                this.definition =
                        "remote-maintenance activated";
                break;
            case 0xE2:
                this.errorID = id;
                this.definition =
                        "card-reader does not answer / card-reader defective";
                break;
            case 0xE3:
                this.errorID = id;
                this.definition =
                        "shutter closed";
                break;
            case 0xE4:
                this.errorID = id;
                this.definition =
                        "Terminal activation required";
                break;
            case 0xE7:
                this.errorID = id;
                this.definition =
                        "min. one goods-group not found";
                break;
            case 0xE8:
                this.errorID = id;
                this.definition =
                        "no goods-groups-table loaded";
                break;
            case 0xE9:
                this.errorID = id;
                this.definition =
                        "restriction-code not permitted";
                break;
            case 0xEA:
                this.errorID = id;
                this.definition =
                        "card-code not permitted (e.g. card not activated via Diagnosis)";
                break;
            case 0xEB:
                this.errorID = id;
                this.definition =
                        "function not executable (PIN-algorithm unknown)";
                break;
            case 0xEC:
                this.errorID = id;
                this.definition =
                        "PIN-processing not possible";
                break;
            // Duplicates the 0x89 text; callers that need to tell the two apart must use
            // getErrorID.
            case 0xED:
                this.errorID = id;
                this.definition =
                        "PIN-pad defective";
                break;
            case 0xF0:
                this.errorID = id;
                this.definition =
                        "open end-of-day batch present";
                break;
            case 0xF1:
                this.errorID = id;
                this.definition =
                        "ec-cash/Maestro offline error";
                break;
            case 0xF5:
                this.errorID = id;
                this.definition =
                        "OPT-error";
                break;
            case 0xF6:
                this.errorID = id;
                this.definition =
                        "OPT-data not available (= OPT personalisation required)";
                break;
            case 0xFA:
                this.errorID = id;
                this.definition =
                        "error transmitting offline-transactions (clearing error)";
                break;
            case 0xFB:
                this.errorID = id;
                this.definition =
                        "turnover data-set defective";
                break;
            case 0xFC:
                this.errorID = id;
                this.definition =
                        "necessary device not present or defective";
                break;
            case 0xFD:
                this.errorID = id;
                this.definition =
                        "baudrate not supported";
                break;
            case 0xFE:
                this.errorID = id;
                this.definition =
                        "register unknown";
                break;
            // Highest possible code, so no unsigned byte value lies above this case. The TLV tags
            // named in the text are not read here.
            case 0xFF:
                this.errorID = id;
                this.definition =
                        "system error (= other/unknown error), See TLV tags 1F16 and 1F17";
                break;
        }





    }

    /**
     * Returns 0 to 255 by masking with 0xff, so a stored byte of -1 (0xFF) gives 255 and 0x6C
     * gives 108. Compare against hex constants rather than signed bytes.
     */
    protected int getErrorID() {
        return Helper.getUnsignedByte(this.errorID);

    }

    /**
     * Returns the text set in the constructor without copying or changing it.
     */
    protected String getDefinition() {
        return this.definition;
    }

    @Override
    public String toString() {
        // Formats the stored byte as two upper-case hex digits followed by the text. A negative
        // byte still prints as its unsigned hex, so 0xFF gives "FF - system error ..." and 0x6C
        // gives "6C - abort via timeout or abort-key".
        return String.format("%02X - ", this.errorID) + this.definition;
    }
}
