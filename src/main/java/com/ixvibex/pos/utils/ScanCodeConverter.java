/*
 * Turns a list of keyboard scan codes into text. Two tables map codes to digits and to lowercase
 * letters. A shift code makes the next letter uppercase. For example, [42, 30, 2, 31] gives "A1s".
 */
package com.ixvibex.pos.utils;

import android.util.SparseArray;

import java.util.ArrayList;

public class ScanCodeConverter {
    /**
     * Codes 2 through 11 give the digits "1" to "9" and then "0". fromScanToString checks this
     * range before it looks anything up.
     */
    SparseArray<String> numbers = new SparseArray<String>();
    /**
     * Only letter codes are listed here. Any other code that is not a digit or shift adds nothing.
     */
    SparseArray<String> letters = new SparseArray<String>();


    public ScanCodeConverter() {
        numbers.append(2, "1");
        numbers.append(3, "2");
        numbers.append(4, "3");
        numbers.append(5, "4");
        numbers.append(6, "5");
        numbers.append(7, "6");
        numbers.append(8, "7");
        numbers.append(9, "8");
        numbers.append(10, "9");

        numbers.append(11, "0");


        letters.append(16, "q");
        letters.append(17, "w");
        letters.append(18, "e");
        letters.append(19, "r");
        letters.append(20, "t");
        letters.append(21, "y");
        letters.append(22, "u");
        letters.append(23, "i");
        letters.append(24, "o");
        letters.append(25, "p");
        letters.append(30, "a");
        letters.append(31, "s");
        letters.append(32, "d");
        letters.append(33, "f");
        letters.append(34, "g");
        letters.append(35, "h");
        letters.append(36, "j");
        letters.append(37, "k");
        letters.append(38, "l");
        letters.append(44, "z");
        letters.append(45, "x");
        letters.append(46, "c");
        letters.append(47, "v");
        letters.append(48, "b");
        letters.append(49, "n");
        letters.append(50, "m");
    }

    /**
     * Reads from startIndex up to, but not including, size minus toRemove. With 10 codes and
     * toRemove 2, the indices read are startIndex to 7.
     */
    public String fromScanToString(ArrayList<Integer> keyCodes, int startIndex, int toRemove) {
        StringBuilder ris = new StringBuilder();
        boolean shiftPressed = false;
        for (int i = startIndex; i < keyCodes.size() - toRemove; i++) {
            Integer key = keyCodes.get(i);
            if (key > 1 && key < 12) {
                // Shift has no effect on digits, and it is still cleared after them.
                ris.append(numbers.get(key));
            } else if (key == 42 || key == 54) {
                //shift pressed
                shiftPressed = true;
                // continue skips the reset below, so the shift flag carries over to the next code
                // only.
                continue;
            } else {
                if (shiftPressed) {
                    // A code in neither table gives an empty string from letters.get, so nothing
                    // is appended in either branch.
                    ris.append(letters.get(key, "").toUpperCase());
                } else {
                    ris.append(letters.get(key, ""));
                }
            }
            // Any key other than shift clears the flag, so shift affects only the key right after
            // it. Two shifts in a row still count as one.
            shiftPressed = false;
        }

        return ris.toString();
    }

}
