/*
 * Extracts a code from reader input framed by '!' and '?', keeps it in inputCode and checks it
 * against stored operators. parse and searchCode return GOT_ID on success and 0 otherwise, and a
 * failed call leaves any earlier code in place. verifyCode, checkExistingCode and getCode use the
 * code from the last successful parse; before one, getCode returns null.
 */
package com.ixvibex.pos.ui;

import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

public class IButton {
	
	private String inputCode = null;
	
	public static final int GOT_ID = 1;
	private static final char START_CHAR = '!';
	private static final char END_CHAR = '?';
	
	/**
	 * Fixed prefix beginning with START_CHAR.
	 */
	public static String getStartSequence() {
		return "!BA".toString(); 
	}
	
	/**
	 * Accepts input only when its last character is END_CHAR and it holds a START_CHAR; null or
	 * empty input returns 0.
	 */
	public int parse(CharSequence input) {
		if (input == null || input.length() == 0 || input.toString().charAt(input.length()-1) != IButton.END_CHAR)
			return 0;
		boolean hasStart = false;
		int startIndex = 0;
		for (int i = 0; i < input.length(); i++) {
			if (input.charAt(i) == IButton.START_CHAR) {
				hasStart = true;
				startIndex = i+1;
				break;
			}
		}
		if (hasStart == false)
			return 0;
		// The code is taken as everything after the first '!' up to the last character.
		// For example, "!AB12?" gives "AB12".
		inputCode = input.subSequence(startIndex, input.length()-1).toString();
		return GOT_ID;
	}
	
	/**
	 * Unlike parse, END_CHAR need not be last; it only has to appear after the first START_CHAR,
	 * else 0 is returned.
	 */
	public int searchCode(CharSequence input) {
		if (input == null || input.length() == 0)
			return 0;
		
		boolean hasStart = false;
		int startIndex = 0; 
		for (int i = 0; i < input.length(); i++) {
			if (input.charAt(i) == IButton.START_CHAR) {
				hasStart = true;
				startIndex = i+1;
				break;
			}
		}
		
		if (hasStart == false)
			return 0;
		
		boolean hasEnd = false;
		// The '?' only has to follow the first '!'; the code is cut from after the '!' to
		// length-1. For "x!AB?y" this gives "AB?".
		for (int i = startIndex; i < input.length(); i++) {
			if (input.charAt(i) == IButton.END_CHAR) {
				hasEnd = true;
				break;
			}
		}
				
		if (hasEnd == false)
			return 0;
		inputCode = input.subSequence(startIndex, input.length()-1).toString();
		return GOT_ID;
	}
	
	/**
	 * Returns the operator the service finds for the stored code when its id is 0 or more; a
	 * negative id gives null.
	 */
	public Operator verifyCode() {
		Operator operator = OperatorService.INSTANCE.GetOperatorsByIButtonId(inputCode);
		if (operator.getId() >= 0) {
			return operator;
		} else {
			return null;
		}
	}
	
	public boolean checkExistingCode(long operatorId) {
		return OperatorList.Operator.iButtonCodeExists(inputCode, operatorId);
	}
	
	public CharSequence getCode() {
		return inputCode;
	}
	
}
