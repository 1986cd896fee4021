/*
 * Plain JUnit tests for four helpers. PI and CF each take an optional second argument that widens
 * what passes; Splitter reads typed fields from a split row, with a default for any field it
 * cannot read; MultipleDiscount chains percentage discounts.
 */
package com.ixvibex.pos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** PI (VAT number), CF (fiscal code), Splitter, Discount. */
public class ValueCheckTest {

	@Test
	public void italianVatNumbers() {
		PI pi = new PI();
		assertTrue(pi.check("00488410010"));
		assertTrue(pi.check("IT00743110157"));
		// Case, surrounding spaces and an IT prefix are all accepted before the digits are
		// checked.
		assertTrue(pi.check(" it00743110157 "));
		assertTrue(pi.check("00743110157", ""));
		assertFalse(pi.check("00743110158"));      // wrong check digit
		assertFalse(pi.check("0074311015"));       // ten digits
		assertFalse(pi.check("0074311015A"));
		assertFalse(pi.check(null));
		assertFalse(pi.check(""));
	}

	@Test
	public void foreignVatNumbersOnlyByShape() {
		PI pi = new PI();
		// With a foreign country code only the shape counts: letters and digits of a plausible
		// length pass, while a hyphen, a single letter or 15 digits do not.
		assertTrue(pi.check("DE123456789", "DE"));
		assertTrue(pi.check("atu12345678", "AT"));
		assertFalse(pi.check("DE-123", "DE"));
		assertFalse(pi.check("X", "FR"));
		assertFalse(pi.check("123456789012345", "FR"));
	}

	@Test
	public void fiscalCodes() {
		CF cf = new CF();
		assertTrue(cf.check("RSSMRA85T10A562S"));
		assertTrue(cf.check("mrtmtt91d08f205j"));
		assertTrue(cf.check("RSSMRA85T10A56NH"));   // omocodia: a letter for the last digit
		assertFalse(cf.check("RSSMRA85T10A562T"));  // wrong check letter
		assertFalse(cf.check("RSSMRA85Z10A562S"));  // no such month letter
		assertFalse(cf.check("RSSMRA85T10A562"));
		assertFalse(cf.check(null));
	}

	@Test
	public void companiesPassWithTheirVatNumberWhereAllowed() {
		CF cf = new CF();
		// An 11-digit VAT number passes as a fiscal code only with the flag set, and even then its
		// check digit must be right.
		assertFalse(cf.check("00743110157"));
		assertTrue(cf.check("00743110157", true));
		assertFalse(cf.check("00743110158", true));
		assertTrue(cf.check("RSSMRA85T10A562S", true));
	}

	@Test
	public void splitFieldsWithDefaults() {
		// The limit -1 keeps the two trailing empty fields, giving five in all. "0,5" reads as
		// 0.5, and spaces around " 3 " are trimmed.
		Splitter s = new Splitter("0,5| 3 |x||".split("\\|", -1));
		assertEquals(0.5f, s.getFloat(0, -1f), 0f);
		assertEquals(3, s.getInt(1, -1));
		assertEquals("3", s.getString(1, "d"));
		assertEquals(-1, s.getInt(2, -1));
		assertEquals(7f, s.getFloat(2, 7f), 0f);
		assertEquals("d", s.getString(3, "d"));
		assertEquals(9, s.getInt(10, 9));
		assertEquals(9, s.getInt(-1, 9));
		assertEquals("d", new Splitter(null).getString(0, "d"));
	}

	@Test
	public void discountsOneAfterTheOther() {
		// Discounts apply one after the other rather than being summed: 1 - 0.9 × 0.8 = 0.28. A
		// 100 step makes the total 1.
		assertEquals(0.28, Discount.MultipleDiscount(new double[]{10, 20}), 1e-12);
		assertEquals(0.1, Discount.MultipleDiscount(new double[]{10}), 1e-12);
		assertEquals(0, Discount.MultipleDiscount(new double[0]), 0);
		assertEquals(1, Discount.MultipleDiscount(new double[]{50, 100}), 1e-12);
	}
}
