/*
 * Turns a list of keyboard scan codes into text using two SparseArray tables built in the
 * constructor. Codes 2 to 10 map to digits 1 to 9 and code 11 maps to 0. Codes 16 to 25, 30 to 38
 * and 44 to 50 map to lowercase letters. fromScanToString walks a slice of the list, and a shift
 * code uppercases only the next letter.
 */
package com.ixvibex.core.hw.usb;

import android.util.SparseArray;

import java.util.ArrayList;

public class ScanCodeConverter {
	
	SparseArray<String> numbers;
	SparseArray<String> letters;
	
	public ScanCodeConverter() {
		numbers = new SparseArray<String>();
		letters = new SparseArray<String>();
		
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
		/*
		  54 Maiuscolo destro
		  42 Maiuscolo sinistro
		  Maiuscolo = premuto almeno uno dei due
		 */
		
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
	
	public String fromScanToString(ArrayList<Integer> array, int start_index, int stop_index) {
		StringBuilder sb = new StringBuilder();
		Integer newCode;

		boolean shift_on = false; // indica se lo shift e' premuto

		// stop_index counts codes dropped from the end, not an end position. With size 10, start 1
		// and stop 2, the loop reads indexes 1 to 7.
		int bound = array.size()-stop_index;
		for (int i = start_index; i < bound; i++) {
			newCode = array.get(i);
			// Digits ignore shift, yet the reset below still clears it, so 42, 2, 30 gives "1a".
			if (newCode > 1 && newCode < 12) // for numbers
				sb.append(numbers.get(newCode));
			else if (newCode == 42 || newCode == 54) { // code for shift
				shift_on = true;
				continue;
			} else {
				// A code found in neither table makes letters.get return null. The uppercase path
				// then throws NullPointerException, and the plain path appends "null".
				if (shift_on)
					sb.append(letters.get(newCode).toUpperCase());
				else
					sb.append(letters.get(newCode));
			}
			// Shift lasts for one code: 42, 30 gives "A", but 42, 30, 30 gives "Aa".
			shift_on = false;
		}
		return sb.toString();
	}

}
