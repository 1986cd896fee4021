/*
 * Gives each one-character printer status code a named constant, with the last three listed under
 * an exception heading, and maps a character back to its constant.
 */
package Rch.Utils;

public enum PrinterStatus {
    OK('N'),
    GENERIC_ERROR('G'),
    WARNING('W'),
    BLOCKING_ERROR('S'),
    END_OF_PAPER('P'),
    COVER_OPEN('C'),
    NACK('K'),
    //Exception
    UNEXPECTED_FIRST_BYTE('U'),
    UNREADABLE_STATUS('R'),
    TIMEOUT('T');

    char value;

    PrinterStatus(char value){
        this.value = value;
    }

    public char getValue() {
        return value;
    }

    public void setValue(char value) {
        this.value = value;
    }

    /**
     * Scans values() in declaration order, so 'P' gives END_OF_PAPER, while an unlisted character
     * such as 'X' gives null, which callers must check.
     */
    public static PrinterStatus getPrinterStatus(char value){
        for(PrinterStatus ps : PrinterStatus.values()){
            if(ps.getValue() == value){
                return ps;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "PrinterStatus{" +
                "value=" + value +
                '}';
    }
}
