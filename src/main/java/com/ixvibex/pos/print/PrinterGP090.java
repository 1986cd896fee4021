/*
 * Drives an ESC/POS receipt printer and gates every raw send on status queries. print(byte[]) is
 * the single exit point: it checks paper and cover, reads a status byte on serial links, then
 * writes. The check sets the inherited timeout flag to false before each read and inspects it
 * afterwards. Documents go to the printer either as text, converted through iconv with modifier
 * sequences from getDialectSeq, or as rasterized bitmaps sent in 50-line chunks. Cut, beep, logo
 * and feed pick their command bytes depending on whether the printer is the embedded VR200 unit,
 * which uses the EscPosDialectVR200 sequences, or on the platform type.
 */
package com.ixvibex.pos.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.ixvibex.core.print.DocumentLine;
import com.ixvibex.core.print.EscPosDialect;
import com.ixvibex.core.print.LineToken;
import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.lang3.ArrayUtils;

public class PrinterGP090 extends PrinterEscPos
{
	Context context;
	DeviceList.Device printer;
	/**
	 * Remains null unless the printer is the embedded VR200, so the dialect.* fields are only read
	 * on VR200 branches.
	 */
	EscPosDialect dialect = null;
	int lineWidth = PrintUtils.getDefaultPrinterWidth();
	
	public PrinterGP090(Context context, DeviceList.Device printer)throws IOException 
	{
		super(context, printer);
		this.printer = printer;
		this.context = context;
		// The device's configured width replaces the default, and the paper and cover checks
		// depend on it.
		this.lineWidth = printer.printerWidth;
		if(isVR200EmbeddedPrinter())
			dialect = new EscPosDialectVR200(); 
	}
	
	boolean isVR200EmbeddedPrinter()
	{
		// Embedded means running on a Casio V200 with connectionType 1 on comPort 1.
		return Platform.isCasioV200() && printer.connectionType == 1 && printer.comPort == 1;
	}
	
	boolean isSerial()
	{
		// The connection code that means serial differs by platform: 4 on ABOX or Walle, 1
		// everywhere else.
		if( Platform.isABOXOrWalle() && printer.connectionType == 4 )
			return true;
		if( !Platform.isABOXOrWalle() && printer.connectionType == 1 )
			return true;
		return false;
	}
	
	@Override
	public void openDrawer()throws IOException, PrinterStatusException
	{
		write( isVR200EmbeddedPrinter() ? null : StDrawer );
	}
	
	//		desc: stampa sotto sopra
	public void setUpsideDownMode(boolean isOn)throws IOException
	{
		if(isOn)
			write(StUpsideDownOn);
		else
			write(StUpsideDownOff);
	}
	
	boolean checkStatus()
	{
		boolean ret = false;
		// Returns false if sending the status command fails. Otherwise it returns true when read
		// finishes without setting timeout.
		try { write(StGetStatus); } catch (IOException e){ 
			return ret;
		}
		
		timeout = false;
		
		int n = read();
		
		ret = !timeout;
		
		return ret;		
	}
	
	static final int GET_STATUS_RETRY = 1;
	/**
	 * Example: a status byte of 0x24 has both bits set, and print reports the cover as open
	 * because that bit is tested first.
	 */
	static final int STATUS_BIT_OPEN = 0x20;
	static final int STATUS_BIT_NO_PAPER = 0x04;
	
	@Override
	public void print(byte[] bytes) throws IOException, PrinterStatusException
	{
		int ret = 0 ;
		// verifica carta
		
		if(!checkPaperStatus())
			throw new PrinterStatusException(PRINTER_STATUS_NO_PAPER);
		
		// verifica coperchio
		if(!checkCoverStatus())
			throw new PrinterStatusException(PRINTER_STATUS_OPEN);
		
		// verifica stato (coperchio aperto, carta, ecc..)
		if(isSerial() && !isVR200EmbeddedPrinter())
		{		
			write(StGetStatus);

			timeout = false;    
			
			int n = read();
		    
		    if(timeout)
			{
		    	ret = -1;
			}
		    else
		    {
		    	byte b = (byte)n;
		    	if( (b & STATUS_BIT_OPEN) == STATUS_BIT_OPEN)
		    		ret = -3;
		    	else if( (b & STATUS_BIT_NO_PAPER) == STATUS_BIT_NO_PAPER)
		    		ret = -19;
		    }
		}
		if (ret == 0)
			write(bytes);
		else if (ret == -19)
			throw new PrinterStatusException(PRINTER_STATUS_NO_PAPER);
		else if (ret == -3)
			throw new PrinterStatusException(PRINTER_STATUS_OPEN);
		else if (ret == -1)
			throw new PrinterStatusException(PRINTER_STATUS_IO_ERROR);

	}
			
	public boolean checkPaperStatus() throws IOException
	{
		// Printers 32 columns wide or narrower skip the query and always count as ready.
		if(lineWidth <= 32)
			return true;
		write(StPaperStatus);
		timeout = false;
		int n = read();
		Log.d("DEBUG", "comando test stampante, n = "+n);
		
		// Only replies 0, 18 or 30 are accepted; any other value, including the result of a
		// timed-out read, yields false.
		return (n == 0 || n == 18 || n == 30);
	}
	
	public boolean checkCoverStatus() throws IOException
	{
		if(lineWidth <= 32)
			return true;
		write(StCoverStatus);
		timeout = false;
	    int n = read();
		Log.d("DEBUG", "comando test coperchio, n = "+n);
		// Unlike the paper check, a reply of 30 is rejected here.
		return (n == 0 || n == 18);
	}
	
	//GETTERS
	@Override
	public int getLineWidth() 
	{
		return lineWidth;
	}
	
	//SETTERS
	@Override
	public void setLineWidth(int lineWidth)
	{
		this.lineWidth = lineWidth;
	}
	
	//			PRINT DOCUMENT METHOD
	//		desc: stampa il documento come bitmap o come testo
	@Override
	public void print(com.ixvibex.core.print.PrintableDocument document) throws IOException, PrinterStatusException
	{
		// A global configuration flag chooses between the bitmap and text paths for every
		// document.
		if(Configs.printBillAsBitmap)
            printAsBitmap(document);
        else
        	printAsText(document);
	}
	
	@Override
	public void print(String billPath) throws IOException, PrinterStatusException
	{
		printAsBitmap(billPath);
	}
	
	//		print a Bitmap
	//		desc: stampa la bitmap
	@Override
	public void print(Bitmap image)throws IOException, PrinterStatusException
	{
		printBitmap(image);
	}
	
	public void printAsText(com.ixvibex.core.print.PrintableDocument document) throws IOException, PrinterStatusException
	{
		byte[] data = {};
		// The code page is reset so that each document's conversion starts from a known state.
		iconv.resetCurrentCp();
		
		if(printer.upsideDown)
		{
			setUpsideDownMode(true);
			// This reverses the caller's document.lines in place, so the document stays reversed
			// after printing.
			Collections.reverse(document.lines);
		}
		int lastModifierCode = 0;
		for(int i=0; i < document.lines.size(); i++)
		{
			DocumentLine currentLine = document.parseLine(i);
			
			// 1: riga a due colonne
			if(currentLine.getLayoutType() == 1)
			{
				// Dialect sequence 9 is emitted before every two-column line.
				data = PrintableDocument.cat(data, document.getDialectSeq(dialect, 9));
				if(currentLine.getFirstModifierForDualAlignement() != -1)
				{
					data = PrintableDocument.cat(data, document.getDialectSeq(dialect, currentLine.getFirstModifierForDualAlignement() ));
					lastModifierCode = currentLine.getFirstModifierForDualAlignement();
				}
				
				String left = currentLine.getLeft();
				String right = currentLine.getRight();
				
				String twoLineSpaced;
				
				// 2 e 3: testo a larghezza doppia
				if(currentLine.getFirstModifierForDualAlignement() == 2 || currentLine.getFirstModifierForDualAlignement() == 3)
					twoLineSpaced = PrintUtils.getTwoInOneLinePrintableSpacesFormatted( left, right, lineWidth/2);
				else
					twoLineSpaced = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(left, right, lineWidth);
				
				data = PrintableDocument.cat(iconv, data, twoLineSpaced);
				data = PrintableDocument.cat(iconv, data, "\r\n");
				
				if(currentLine.getSecondModifierForDualAlignement() != -1)
				{
					// The second modifier is emitted after the line break, so it takes effect on
					// the following lines.
					data = PrintableDocument.cat(data, document.getDialectSeq(dialect, currentLine.getSecondModifierForDualAlignement() ));
					lastModifierCode = currentLine.getSecondModifierForDualAlignement();
				}
				
			}
			else if(currentLine.getLayoutType() == 0)
			{
				
				if(!currentLine.anyAlignement())
					data = PrintableDocument.cat(data, document.getDialectSeq(dialect, 9));
				
				boolean isAlignment_center = false;
				boolean specialModifiers = false;
				
				for(LineToken token : currentLine.tokens)
				{
					// 10: allineamento centrato
					if( token.modifierCode == 10 )
					{
						// Code 10 is never sent to the printer. Centering is done instead by
						// padding the text with spaces.
						isAlignment_center = true;
					}
					else if(token.modifierCode != -1)
					{
						data = PrintableDocument.cat(data, document.getDialectSeq(dialect, token.modifierCode ));
						
						// Only codes below 9 update lastModifierCode, which carries over between
						// lines. A double-width code set on an earlier line can therefore still
						// switch on specialModifiers for later lines.
						if(token.modifierCode < 9)
							lastModifierCode = token.modifierCode;
							
						if(lastModifierCode == 2 || lastModifierCode == 3)
							specialModifiers = true;
	
					}
					
					if(token.type == LineToken.QRCODE_TYPE)
					{
						// Preference value 1 centres QR codes, but only on a line that also has a
						// centre token. Alignment is set back to left afterwards.
						int alignQR = PosPreferences.Pref.getInteger( PosPreferences.PREFERENCE_GROUP_POS	, PosPreferences.PREF_ALIGN_QR, 0);
						boolean isAlignQrCode_center = (alignQR == 1) ? true : false;
						
						if(isAlignment_center && isAlignQrCode_center)
							data = ArrayUtils.addAll( PrintableDocument.cat( ArrayUtils.addAll(data,PosPrinter.StAlignCenter), com.ixvibex.core.print.PrintableDocument.getQRCodeSet(token.s)),PosPrinter.StAlignLeft);
						else
							data = PrintableDocument.cat(data, com.ixvibex.core.print.PrintableDocument.getQRCodeSet(token.s));
					}
					else if(token.s.length() > 0)
					{							
		    			// Replaces separator placeholders before any centering.
		    			String s = checkLine(token.s);
		    			
		    			if(isAlignment_center)
		    				data = PrintableDocument.cat(iconv, data, PrintUtils.getMiddlePrintableSpacesFormatted(s, lineWidth, specialModifiers));
		    			else
		    				data = PrintableDocument.cat(iconv, data, s );
							
		            }
				}
				
				data = PrintableDocument.cat(iconv, data, "\r\n");
			}
			
		}
		// The whole document is sent in a single print call, so the status checks run once.
		print(data);
	
		setUpsideDownMode(false);
	}
	
	private String checkLine(String s)
	{
		// Each of the three placeholders becomes a full-width line made of '*', '-' or '='. Any
		// other string is returned unchanged.
		if(s.equals("<SEPARATOR_LINE1>"))
			s = PrintUtils.getSeparatorLineAsSpaces('*', lineWidth);
		else if(s.equals("<SEPARATOR_LINE2>"))
			s = PrintUtils.getSeparatorLineAsSpaces('-', lineWidth);
		else if(s.equals("<SEPARATOR_LINE3>"))
			s = PrintUtils.getSeparatorLineAsSpaces('=', lineWidth);
		
		return s;
	}
	
	//		PRINT AS BITMAP METHOD
	//		desc: stampa il documento convertito in bitmap, a blocchi di 50 righe
	@Override
	public void printAsBitmap(com.ixvibex.core.print.PrintableDocument document) throws IOException, PrinterStatusException
	{
		ArrayList<String> rawLines = document.getLines();

		// Lines are rendered in chunks of 50: 120 lines give chunks of 50, 50 and 20. Each chunk
		// goes through its own status-checked print, and a chunk whose textAsBitmap returns false
		// is skipped without error.
		for(int i=0; i < rawLines.size();)
		{
			PrintableDocument miniDocument;
			miniDocument = new PrintableDocument();
			
			for(int l=0; l < 50 && i < rawLines.size(); l++, i++)
			{
				miniDocument.addRawLine(rawLines.get(i));
			}
				
			BitmapPrinter bp = new BitmapPrinter(context, miniDocument, lineWidth);
		
			if(bp.textAsBitmap())
			{
				byte[] pixels = bp.getPixels();
			    int nL = (bp.getWidth() / 8);
				int nH = bp.getHeight();
				bp.reset();
				byte[] data = {};
				data = cat(data, PosPrinter.StInitPrinter );
				data = cat(data, PosPrinter.StPrintImage );
				data = cat(data, new byte[]{} );
				data = cat(data,pixels);
				print(data); 
			}
		}
	}
	
	
	//		print a bitmap file
	//		desc: stampa correttamente il bitmap file dato il percorso
	public void printAsBitmap(String billPath) throws IOException, PrinterStatusException
	{
		// Sends the init and image header and the raster in two separate print calls, so the
		// status checks run twice.
		BitmapPrinter bp = new BitmapPrinter(context, billPath, lineWidth);
		byte[] pixels = bp.getPixels();
		int nL = (bp.getWidth() / 8);;
		int nH = bp.getHeight();
		byte[] data = {};
		data = cat( data, PosPrinter.StInitPrinter );
		data = cat( data, PosPrinter.StPrintImage );
		print(data);
		if( Customization.isAdytech() )
		{
			// pausa per le stampanti Adytech
			try {
				// Adytech customizations pause 500 ms between the header and the raster.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// the raster of BitmapPrinter starts with its size bytes (nL, nH)
		print(pixels);
	}
	
	//		print a Bitmap
	//		desc: stampa la bitmap come immagine
	public void printBitmap(Bitmap bitmap) throws IOException, PrinterStatusException
	{
		
		// Puts the init and image header and the packed pixels into one buffer and sends it with a
		// single print.
		byte[] pixels = getPixels(bitmap);
		
		int nL = (bitmap.getWidth() / 8);;
		int nH = bitmap.getHeight();
		byte[] data = {};
		data = cat(data, PosPrinter.StInitPrinter );
		data = cat(data, PosPrinter.StPrintImage );
		data = cat(data, new byte[]{} );
		data = cat(data,pixels);
		print(data); 
	
	}
	
	//		AUX GET PIXELS
	//		desc: restiuisce l'array di pixels relativo alla bitmap passata
	public byte[] getPixels(Bitmap bitmap)
	{
		// A null bitmap yields an empty array.
		if(bitmap == null)
			return new byte[0];
		int height = bitmap.getHeight(), width = bitmap.getWidth(), size = width * height;
		
		int[] pixels = new int[size];
		
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		
		// Packs one bit per pixel row by row across the whole image, without padding rows to byte
		// boundaries; only pixels exactly equal to Color.BLACK become 1.
		byte[] bytes = new byte[(int)Math.ceil(size / 8.0)];
		
		for (int i = 0; i < size; i ++)
		{
			byte b = (byte)(pixels[i] == Color.BLACK ? 0x1 : 0x0);
			// Most significant bit first. For a 10x2 image, size is 20 and 3 bytes are allocated;
			// pixel 9, the last one in row 0, lands in byte 1 at bit 6.
			bytes[i/8] |= b << (7 - i%8);
		}
		
		return bytes;
	}

	// 			CUT PAPER METHOD
	//		desc: taglia la carta
	@Override
	public void cut() throws IOException, PrinterStatusException
	{
		// The VR200 cuts at once. Other printers wait 1 s before cutting. On ABOX3 an interrupted
		// sleep skips the cut, because print sits inside the same try block; elsewhere the cut is
		// still sent.
		if(isVR200EmbeddedPrinter())
			print(dialect.cut);
		else if(Platform.isABOX3())
		{try {
			Thread.sleep(1000);
			print(PosPrinter.StCut80mm_8feed);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		}
		else
		{
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			print(PosPrinter.StCut);
		}
	}
	
	// 			BEEP METHOD
	//		desc: emette un beep
	@Override
	public void beep() throws IOException, PrinterStatusException
	{
		if(isVR200EmbeddedPrinter())
			print(dialect.beep);
		else
			print(PosPrinter.StBeep);
	}
	
	// 			APPEND LOGO METHOD
	//		desc: stampa il logo centrato
	@Override
	public void logo() throws IOException, PrinterStatusException
	{
		byte[] data = {};
		// Centres, prints the stored logo and restores left alignment. Only the non-VR200 path
		// adds a trailing line feed.
		if(isVR200EmbeddedPrinter())
			print(ArrayUtils.addAll(ArrayUtils.addAll(ArrayUtils.addAll(data,dialect.alignCenter), dialect.printLogo), dialect.alignLeft));
		else
			print(ArrayUtils.addAll(ArrayUtils.addAll(ArrayUtils.addAll(ArrayUtils.addAll(data,PosPrinter.StAlignCenter), PosPrinter.StPrintLogo), PosPrinter.StAlignLeft), PosPrinter.StLineFeed1));
	}
	
	// 			APPEND FEED METHOD
	//		desc: fa un feed
	@Override
	public void feed() throws IOException, PrinterStatusException
	{
		// The feed command depends on the device: the dialect feed on the VR200, a dedicated
		// sequence on ABOX or Walle, and the standard line feed otherwise.
		if(isVR200EmbeddedPrinter())
			print(dialect.feed);
		else if(Platform.isABOXOrWalle())
			print(PosPrinter.StLineFeedAbox3);
		else
			print(PosPrinter.StLineFeed);
	}
}
