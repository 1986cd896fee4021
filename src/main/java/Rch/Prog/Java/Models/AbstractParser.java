/*
 * Gives subclasses shared parsing helpers: a fixed-width integer read and a mapping between
 * characters and positions in a 41-character index table.
 */
package Rch.Prog.Java.Models;

public abstract class AbstractParser {
    private final String vatIndexes = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcde";

    protected final int parseIntWithDecimal(String in) {
        return Integer.parseInt(in.substring(0, 10));
    }

    /**
     * Returns the character's position, so 'A' gives 10, and gives -1 for any character outside
     * the table.
     */
    protected final int indexChartToInt(char c) {
        return vatIndexes.indexOf(c);
    }

    protected final char indexIntToChar(int i) {
        return vatIndexes.charAt(i);
    }
}
