package com.ixvibex.pos.utils;

/**
 * Checks a VAT number (partita IVA). An Italian one has 11 digits, the last being the check digit
 * of the first ten (an "IT" prefix is allowed); other countries' numbers are only checked to be
 * made of 2 to 14 letters and digits.
 */
public class PI {

	public boolean check(String vatNumber) {
		return check(vatNumber, "IT");
	}

	public boolean check(String vatNumber, String country) {
		if (vatNumber == null)
			return false;
		String s = vatNumber.trim().toUpperCase();
		if (country == null || country.trim().length() == 0 || country.trim().equalsIgnoreCase("IT")) {
			if (s.startsWith("IT"))
				s = s.substring(2);
			return checkItalian(s);
		}
		return s.matches("[A-Z0-9]{2,14}");
	}

	private static boolean checkItalian(String s) {
		if (!s.matches("[0-9]{11}"))
			return false;
		int sum = 0;
		for (int i = 0; i < 10; i++) {
			int d = s.charAt(i) - '0';
			if (i % 2 == 1) {
				d *= 2;
				if (d > 9)
					d -= 9;
			}
			sum += d;
		}
		return (10 - sum % 10) % 10 == s.charAt(10) - '0';
	}
}
