/*
 * Defines the base for printer drivers: a shared table of ESC/POS command byte sequences, abstract
 * output operations each subclass implements, and byte-array concatenation helpers for building
 * command buffers. Subclasses write documents, strings, raw bytes or bitmaps and handle drawer,
 * beep, feed, logo, cut and close, any of which may raise IOException or PrinterStatusException;
 * line width is kept behind the abstract accessor pair.
 */
package com.ixvibex.core.print;

import android.graphics.Bitmap;

import com.ixvibex.core.iconv.Iconv;

import java.io.IOException;
import java.util.ArrayList;

public abstract class PosPrinter {	
	// Special Chars
	public static byte gs = 0x1D;
	/**
	 * Their values are copied into the arrays below at class initialisation, so reassigning one of
	 * these fields at run time leaves those arrays unchanged.
	 */
	public static byte esc = 0x1B;
	public static byte fs = 0x1C;
	public static byte Newline = 0x0A;
	
	// Inits
	public static byte init = 0x40;
	public static byte changePage = 0x74;
	
	// Printing mode
	public static byte printMode = 0x21;
	public static byte bmpMode = 0x2A;
	public static byte invertMode = 0x42;

	// printRasterBitImage
	public static byte printRasterBitImage = 0x76;
	// NV bit image
	public static byte printNVBitImage = 0x70;
	
	// Requests
	public static byte[] StGetStatus = { gs, 'r', 1 };
	
    // Stili predefiniti
	public static byte[] StNormal = { 0x1b, '!', 0x00};
	/**
	 * Print-mode styles share the ESC ! n form and differ only in the last byte; StNormal and
	 * StDblHW spell the same two lead bytes as literals, since '!' equals 0x21.
	 */
	public static byte[] StNormal2 =  { esc, printMode, 0x21};
	public static byte[] StDblHW = { 0x1b, '!', 0x38};
	public static byte[] StDblW =  { esc, printMode, 0x28};
	public static byte[] StDblH =  { esc, printMode, 0x18};
	public static byte[] StDblH2 =  { esc, printMode, 0x39};
	public static byte[] StBIGChar =  { esc, printMode, 0x19};
	public static byte[] StHugeChar =  { esc, printMode, 0x1A};
	// Simple Reverse default modes
	public static byte[] SetNegativo = { gs, invertMode, 1};
	public static byte[] UnsetNegativo = { gs, invertMode, 0};
	// Advanced
	public static byte setInternationalChars = 0x52;
	
	public static String BIG5 = "GB2312";
	public static String ISO = "ISO-8859-1";

	public static byte[] StPositivo = { gs, invertMode, '0' };
	
	// Allineamenti
	public static byte alignement = 0x61;
	public static byte alignement_left = 0;
	public static byte alignement_center = 1;
	public static byte alignement_right = 2;
	public static byte[] StAlignLeft = { esc, alignement, alignement_left};
	public static byte[] StAlignCenter = { esc, alignement, alignement_center };
	public static byte[] StAlignRight = { esc, alignement, alignement_right};
	
	public static byte[] StBeep = { esc, 0x42, 1, 4};
	
	public static byte openDrawer = 0x70;
	public static byte[] StPrintLogo = { fs, printNVBitImage, 1, 0 }; 
	public static byte[] StPrintImage = { gs, printRasterBitImage, '0', 0}; 
	/**
	 * ESC p selects the drawer pin with the third byte and sets the pulse timing with the last
	 * two.
	 */
	public static byte[] StDrawer = { esc, openDrawer, 0, 127, 127 };
	
	public static byte LineFeedAmount = 0x33;
	public static byte[] StLineFeed1 = { esc, 0x64, 1 }; // Linee a vuoto (d)
	public static byte[] StLineFeed = { esc, 0x64, 5 }; // Linee a vuoto (d)
	public static byte[] StLineFeedAbox3 = { 13, 10, 32, 13, 10, 32, 13, 10, 32, 13, 10, 32, 13, 10, 12};	
	
	// comandi per la modalita' caratteri cinesi (CJK)
	public static byte[] StSpecifyCineseMode = { fs, 0x26 };
	public static byte[] StCancelCineseMode = { fs, 0x2E }; 
	public static byte[] StSetDoubleCineseChar = { fs, 0x57, 1 };
	public static byte[] StUnsetDoubleCineseChar = { fs, 0x57, 0 };
	
	/**
	 * GS V with function 66 feeds paper by the last byte before cutting; the 80mm variants set
	 * that feed to 0, 5 or 8 instead of 20.
	 */
	public static byte[] StCut = {0x1D, 0x56, 0x42, 20};
	public static byte[] StCut80mm_0feed = {0x1D, 0x56, 0x42, 0};
	public static byte[] StCut80mm_5feed = {0x1D, 0x56, 0x42, 5};
	public static byte[] StCut80mm_8feed = {0x1D, 0x56, 0x42, 8};
	
	public static byte[] StInitPrinter = { esc, 0x40 };
	public static byte[] StForcePrint = { 0x0C };
	
	//comandi di richiesta stato
	public static byte[] StPaperStatus = {0x10,0x04,0x04};
	/**
	 * DLE EOT real-time status requests; the third byte selects which status group the printer
	 * returns.
	 */
	public static byte[] StCoverStatus = {0x10,0x04,0x02};
	//comandi per font capovolto
	public static byte[] StUpsideDownOn = { esc, 0x7b, 1 };
	public static byte[] StUpsideDownOff = { esc, 0x7b, 0 };
	
	public abstract void close() throws IOException, PrinterStatusException;
	public abstract void beep() throws IOException, PrinterStatusException;
	public abstract void feed() throws IOException, PrinterStatusException;
	public abstract void logo() throws IOException, PrinterStatusException;
	public abstract void openDrawer() throws IOException, PrinterStatusException;
	public abstract void print(PrintableDocument pd) throws IOException, PrinterStatusException;
	/**
	 * Stampa il documento come bitmap.
	 * @param pd
	 * @throws IOException
	 * @throws PrinterStatusException
	 */
	public abstract void printAsBitmap(PrintableDocument pd) throws IOException, PrinterStatusException;
	public abstract void print(String s) throws IOException, PrinterStatusException;
	public abstract void print(byte[] s) throws IOException, PrinterStatusException;
	public abstract void print(Bitmap bitmap) throws IOException, PrinterStatusException;
	public abstract void printRawText(ArrayList<String> lines) throws IOException, PrinterStatusException;
	/**
	 * Returns a new array one byte longer with _b appended, leaving b untouched; a null b gives a
	 * one-byte array, so {1, 2} and 3 yield {1, 2, 3}.
	 */
	public byte[] cat(byte[]b,byte _b)	{		
		if(b==null)
			return new byte[]{_b};
		byte[] _b_ = new byte[b.length+1];
		System.arraycopy(b, 0, _b_, 0, b.length);
		_b_[b.length] = _b;
		return _b_;
	}
	
	protected byte[] cat(byte[]b,byte[]_b) {		
		// A null b returns _b itself rather than a copy, so the result may share storage with the
		// argument; a null _b with a non-null b throws NullPointerException.
		if(b==null)
			return _b;
		byte[] _b_ = new byte[b.length+_b.length];
		System.arraycopy(b, 0, _b_, 0, b.length);
		System.arraycopy(_b, 0, _b_, b.length, _b.length);
		return _b_;
	}
	
	public abstract int getLineWidth();
	public abstract void setLineWidth(int lw);
	
	/**
	 * Each printer object gets its own Iconv instance, reachable from subclasses.
	 */
	protected Iconv iconv = new Iconv();

	public abstract void cut() throws IOException, PrinterStatusException;
}
