package com.ixvibex.pos.utils;

/**
 * Checks an Italian fiscal code (codice fiscale): 16 characters of a person, omocodia letters in
 * place of digits included, with the check letter at the end. Where allowed, the 11-digit code of
 * a company (its VAT number) passes too.
 */
public class CF {

	private static final String PATTERN =
			"[A-Z]{6}[0-9LMNPQRSTUV]{2}[ABCDEHLMPRST][0-9LMNPQRSTUV]{2}[A-Z][0-9LMNPQRSTUV]{3}[A-Z]";

	/** Values of the characters in odd positions (1st, 3rd, ...), for A..Z and 0..9 alike. */
	private static final int[] ODD = {1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20, 11, 3, 6, 8, 12, 14, 16,
			10, 22, 25, 24, 23};

	public boolean check(String code) {
		return check(code, false);
	}

	public boolean check(String code, boolean allowVatNumber) {
		if (code == null)
			return false;
		String s = code.trim().toUpperCase();
		if (allowVatNumber && s.length() == 11)
			return new PI().check(s, "IT");
		if (!s.matches(PATTERN))
			return false;
		int sum = 0;
		for (int i = 0; i < 15; i++) {
			char c = s.charAt(i);
			int index = Character.isDigit(c) ? c - '0' : c - 'A';
			sum += (i % 2 == 0) ? ODD[index] : index;
		}
		return s.charAt(15) == (char) ('A' + sum % 26);
	}
}
