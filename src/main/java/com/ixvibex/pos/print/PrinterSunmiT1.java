/*
 * Drives a receipt printer through a bound AIDL print service. The constructor starts and binds
 * the service, and the connection callback stores the service proxy and sets printEnabled. print,
 * feed and openDrawer poll that flag for about one second and show an alert if it never becomes
 * true. Documents go either to printAsText or to printAsBitmap. printAsText walks each parsed
 * line, maps token modifier codes to font sizes and alignment flags, and wraps or pads the text to
 * currentLineWidth. printAsBitmap renders the lines as images in 50-line chunks. setTextSize keeps
 * currentLineWidth in step with the font size, so every width calculation depends on it having
 * been called first.
 */
package com.ixvibex.pos.print;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixvibex.core.print.DocumentLine;
import com.ixvibex.core.print.LineToken;
import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;

import java.io.IOException;
import java.util.ArrayList;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class PrinterSunmiT1 extends PrinterEscPos {
	
	private static final int MEDIUM_TEXT_SIZE = 36;
	private static final int BIG_TEXT_SIZE = 42;
	private static final int HUGE_TEXT_SIZE = 48;

	static final int STATUS_BIT_NO_PAPER = 4;
	static final int STATUS_BIT_OPEN = 32;

	static final int GET_STATUS_RETRY = 1;

	/**
	 * Proxy to the remote print service; it is null until onServiceConnected runs and is set back
	 * to null on disconnect, so every service call depends on the binding having completed.
	 */
	private IWoyouService woyouService;
	private ICallback callback = null;
	/**
	 * Set only by onServiceConnected; the wait loops in print, feed and openDrawer poll it because
	 * binding finishes asynchronously after the constructor returns.
	 */
	boolean printEnabled = false;
    boolean negativePrint = false;
    /**
     * Alignment flags read by putLine(String); printAsText clears both at the start of each
     * document line, so an alignment chosen by a token lasts only for the rest of that line.
     */
    boolean centerPrint = false;
    boolean rightPrint = false;
	private int currentFontSize = NORMAL_TEXT_SIZE;
	/**
	 * Starts at 48 columns, the same value setTextSize assigns for NORMAL_TEXT_SIZE.
	 */
	private int currentLineWidth = getDefaultPrinterWidth(); //size of a line of characters (number of characters)
	public static final int NORMAL_TEXT_SIZE = 24;
	public static final int DOUBLE_H_TEXT_SIZE = 36;
	public static final int DOUBLE_W_TEXT_SIZE = 30;

	DeviceList.Device printer;
	Context context;

    @Override
	public void print(com.ixvibex.core.print.PrintableDocument dv) throws IOException, PrinterStatusException {
		// 1 secondo
		int max_retry = 100;

		int i=0;
		// Polls every 10 ms for at most 100 counted tries, roughly one second, to give the
		// asynchronous binding time to finish; an interruption is swallowed and that attempt is
		// not counted.
		while(!printEnabled && i < max_retry) {
			try {
				Thread.sleep(10);
				i++;
			} catch (InterruptedException e) {
			}
		}

		// If the service never connected, nothing is printed and the user only gets an alert; the
		// choice between bitmap and text comes from the global Configs.printBillAsBitmap flag, and
		// a remote failure during text printing is logged rather than thrown.
		if(printEnabled) {
			if (Configs.printBillAsBitmap)
				printAsBitmap(dv);
			else
				try {
					printAsText(dv);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
		} else
			Utils.genericAlert(context, R.string.printer_error_occurred);
	}

	@Override
	public void print(byte[] bytes) throws IOException, PrinterStatusException {
		write(bytes);
	}

    @Override
    public void print(String filepath) throws IOException, PrinterStatusException {
        printAsBitmap(filepath);
    }

    @Override
    public void print(android.graphics.Bitmap bm) throws IOException, PrinterStatusException {
		printBitmap(bm);
	}
	public void printBitmap(android.graphics.Bitmap bm)
			throws IOException, PrinterStatusException {
		// Sends the packed 1-bit pixels after the printer-initialise and print-image sequences,
		// all as one buffer through write.
		byte[] bytes = getPixels(bm);
		int density = bm.getWidth() / 8;
		int lineHeight = bm.getHeight();
		byte[] head = cat(cat(cat(PosPrinter.StInitPrinter, PosPrinter.StPrintImage), new byte[] {}), bytes);

		print(head);
	}

	/**
	 * Packs the bitmap into one bit per pixel, row after row, with no padding at row ends. Only
	 * pixels exactly equal to opaque black become 1, so grey or semi-transparent black prints as
	 * white. Example: a 10x2 bitmap gives 20 bits in ceil(20/8) = 3 bytes, and the second row
	 * starts at bit 2 of byte 1. A null bitmap yields an empty array.
	 */
	public byte[] getPixels(android.graphics.Bitmap bm) {
		if(bm==null) {
			return (new byte[] {});
		}

		int height = bm.getHeight();
		int width = bm.getWidth();

		int black = 0xff000000;
		int[] pixel = new int[width * height];
		bm.getPixels(pixel, 0, width, 0, 0, width, height);

		byte[] bytePixels = new byte[(int) Math.ceil(pixel.length / 8.0)];

		for (int i = 0; i < pixel.length; i++) {
			/* Black pixels become set bits, most significant bit first */
			byte p = (byte) (pixel[i] == black ? 1 : 0);
			bytePixels[i / 8] |= p << (7 - (i % 8));
		}

		return bytePixels;
	}
	
    /**
     * Stores the proxy and enables printing when the service binds; on disconnect the proxy is
     * cleared.
     */
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
            printEnabled = true;
        }
    };

	
	public PrinterSunmiT1(Context context, DeviceList.Device device) throws IOException {
		super(context, device);
		printer = device;
		this.context = context;
		// The callback handed to every service call ignores results, returned strings and raised
		// exceptions, so errors reported by the service never reach this class.
		callback = new ICallback.Stub() {
			@Override
			public void onRunResult(boolean b) throws RemoteException {
			}

			@Override
			public void onReturnString(final String s) throws RemoteException {
			}

			@Override
			public void onRaiseException(int i, final String s) throws RemoteException {
			}
		};
		Intent intent = new Intent();
		intent.setPackage("");
		intent.setAction("");
		// Binding is asynchronous: the constructor returns before onServiceConnected fires, which
		// is why the print entry points wait on printEnabled.
		context.startService(intent);
		context.bindService(intent, connService, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Renders the image file through BitmapPrinter at the width returned by getLineWidth, then
	 * sends the init and print-image sequence and the raster data as two separate writes.
	 */
	public void printAsBitmap(String filepath) throws IOException, PrinterStatusException {
        String name = filepath;
        BitmapPrinter escPrinter = new BitmapPrinter(context, name, this.getLineWidth());

        byte[] rasterImage = escPrinter.getPixels();
        int width = escPrinter.getWidth() / 8;
        int height = escPrinter.getHeight();
        print(cat(PosPrinter.StInitPrinter, PosPrinter.StPrintImage));
        print(cat(new byte[] {}, rasterImage));
    }

	public void printTestText() throws IOException, PrinterStatusException, RemoteException {
		// Prints one sample line at each size from 24 to 48 in steps of 6: 24, 30, 36, 42 and 48.
		for (int i = NORMAL_TEXT_SIZE; i <= HUGE_TEXT_SIZE; i += 6) {
			woyouService.printTextWithFont("stampa riga con carattere di dimensione "+i, "", i, callback);
		}
	}
	/**
	 * Records the size, updates the characters per line used for wrapping and padding, then tells
	 * the service. A size outside the five known constants changes the font but leaves
	 * currentLineWidth at its previous value. Example: setTextSize(42) gives 27 columns.
	 */
	public void setTextSize(int size) throws RemoteException {
		currentFontSize = size;
		switch (size) {
			case NORMAL_TEXT_SIZE:
				currentLineWidth = 48;
				break;
			case DOUBLE_W_TEXT_SIZE:
				currentLineWidth = 38;
				break;
			case DOUBLE_H_TEXT_SIZE:
				currentLineWidth = 32;
				break;
			case BIG_TEXT_SIZE:
				currentLineWidth = 27;
				break;
			case HUGE_TEXT_SIZE:
				currentLineWidth = 24;
				break;
		}
		woyouService.setFontSize(size,callback);
	}

    public void printAsText(com.ixvibex.core.print.PrintableDocument doc) throws IOException, PrinterStatusException, RemoteException {
        iconv.resetCurrentCp();

        for (int n = 0; n < doc.lines.size(); n++) {
            DocumentLine documentLine = doc.parseLine(n);
            //una riga può essere su 2 colonne oppure su una sola
            setTextSize(NORMAL_TEXT_SIZE);
            // The reset runs on every line, so size and alignment never carry over from the
            // previous line; layout types other than 0 and 1 print nothing.
            centerPrint = false;
            rightPrint = false;
            switch (documentLine.getLayoutType()) {
                // Two-column line: the token loop only sets the font size, and each token
                // overrides the one before, so the last recognised modifier decides the size and
                // therefore the currentLineWidth used for padding. Left and right text are then
                // joined into one padded row and printed in a single call.
                case 1:
                    documentLine.getFirstModifierForDualAlignement();
                    documentLine.getSecondModifierForDualAlignement();
                    //prima di eseguire la stampa devo impostare il size giusto in base ai modifier

                    for (LineToken l : documentLine.tokens) {
                        switch (l.modifierCode) {
                            case 0:
                            case 1:
                                setTextSize(NORMAL_TEXT_SIZE);
                                break;
                            case 2:
                                setTextSize(DOUBLE_H_TEXT_SIZE);
                                break;
                            case 6:
                                negativePrint = true;
                                setTextSize(NORMAL_TEXT_SIZE);
                                break;
                            case 7:
                            case 8:
                                negativePrint = false;
                                setTextSize(NORMAL_TEXT_SIZE);
                                break;
                            case 3:
                                setTextSize(DOUBLE_H_TEXT_SIZE);
                                break;
                            case 4:
                                setTextSize(DOUBLE_H_TEXT_SIZE);
                                break;
                            case 12:
                                setTextSize(BIG_TEXT_SIZE);
                                break;
                            case 13:
                                setTextSize(HUGE_TEXT_SIZE);
                                break;
                            default:
                        }
                    }

                    String row = getTwoInOneLinePrintableSpacesFormatted(documentLine.getLeft(), documentLine.getRight());
                    row += "\n";
                    documentLine.getSecondModifierForDualAlignement();
                    woyouService.printText(row, callback);
                    break;
                // Single-column line: each token applies its modifier and is then printed on its
                // own row through putLine. Size changes and alignment flags persist for later
                // tokens of the same line, and code -1 or an unknown code prints with the current
                // settings.
                case 0:
                    for (LineToken l : documentLine.tokens) {
                        if (l.modifierCode == -1) {
                            putLine(l);
                        } else {
                            switch (l.modifierCode) {
                                case 0:
                                case 1:
                                    setTextSize(NORMAL_TEXT_SIZE);
                                    putLine(l);
                                    break;
                                case 2:
                                case 4:
                                    setTextSize(DOUBLE_H_TEXT_SIZE);
                                    putLine(l);
                                    break;
                                case 3:
                                    // Code 3 prints at whatever size is current, whereas the
                                    // two-column branch uses it to select DOUBLE_H_TEXT_SIZE.
                                    putLine(l);
                                    break;
                                case 6:
                                    negativePrint = true;
                                    putLine(l);
                                    break;
                                case 7:
                                case 8:
                                    negativePrint = false;
                                    putLine(l);
                                    break;
                                case 12:
                                    setTextSize(BIG_TEXT_SIZE);
                                    putLine(l);
                                    break;
                                case 13:
                                    setTextSize(HUGE_TEXT_SIZE);
                                    putLine(l);
                                    break;
                                case 10:
                                    centerPrint = true;
                                    rightPrint = false;
                                    putLine(l);
                                    break;
                                case 9:
                                    centerPrint = false;
                                    rightPrint = false;
                                    putLine(l);
                                    break;
                                case 11:
                                    centerPrint = false;
                                    rightPrint = true;
                                    putLine(l);
                                    break;
                                default:
                                    putLine(l);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Code points at or above 0x4E00, the start of the CJK ideograph block, count as two columns
     * and all others as one. The right text is kept whole, the left text is copied until it
     * reaches currentLineWidth - rightColumns - 2, and spaces fill the gap so the row totals
     * currentLineWidth. Example at 48 columns: left "Coffee" with right "3.50" gives 48-6-4 = 38
     * spaces, while a 50-character left text stops at 42 characters and leaves 2 spaces.
     */
    private String getTwoInOneLinePrintableSpacesFormatted(String left, String right) {
        //distance between right and left is always at least 2
        int charsRight = 0;
        int strPosition = 0;
        String rightPrintable = "";
        while (rightPrintable.length() < right.length()) {
            rightPrintable += right.charAt(rightPrintable.length());
            if (Character.codePointAt(right, strPosition) >= 0x4E00)
                charsRight+=2;
            else
                charsRight++;
            strPosition++;
        }

        String finalLine = "";
        strPosition = 0;
        int charsLeft = 0;

        while (finalLine.length() < left.length() &&
                charsLeft < ((currentLineWidth - charsRight) - 2)
        ) {
            finalLine += left.charAt(finalLine.length());
            if (Character.codePointAt(left, strPosition) >= 0x4E00)
                charsLeft+=2;
            else
                charsLeft++;
            strPosition++;
        }

        int totalSpaces = currentLineWidth - charsLeft - charsRight;
        for (int s = 0; s < totalSpaces; s++) {
            finalLine += " ";
        }
        finalLine += rightPrintable;
        return finalLine;
    }

    /**
     * Empty tokens print nothing; separator markers are expanded first, and text wider than
     * currentLineWidth is word-wrapped by splitLine.
     */
    private void putLine(LineToken LT) throws RemoteException {
		if (LT.s.length() > 0) {
            String riga = checkLine(LT.s);
            if(riga.length() > currentLineWidth)
                splitLine(riga);
            else
                this.putLine(riga);
        }
    }

	/**
	 * Appends the newline; for centred (1) or right (2) alignment it sets the alignment only
	 * around this print and restores left (0) afterwards, so the next print does not inherit it.
	 */
	private void putLine(String riga) throws RemoteException {
	    riga += "\n";
        if(centerPrint) {
            woyouService.setAlignment(1, callback);
            woyouService.printText(riga, callback);
            woyouService.setAlignment(0, callback);//returns to default
        }else if(rightPrint) {
            woyouService.setAlignment(2, callback);
            woyouService.printText(riga, callback);
            woyouService.setAlignment(0, callback);//returns to default
        }else
            woyouService.printText(riga,callback);
    }
    private String checkLine(String s) {
        if (s.equals("<SEPARATOR_LINE1>")) {
            s = getSeparatorLineAsSpaces('*');
        } else if (s.equals("<SEPARATOR_LINE2>")) {
            s = getSeparatorLineAsSpaces('-');
        } else if (s.equals("<SEPARATOR_LINE3>")) {
            s = getSeparatorLineAsSpaces('=');
        }
        return s;
    }

    /**
     * Builds character-space pairs; the loop advances i twice per pass, so 48 columns give 24
     * pairs totalling 48 characters, while an odd width such as 27 gives 14 pairs, 28 characters.
     */
    private String getSeparatorLineAsSpaces(char sep) {
        String result = "";
        for (int i = 0; i < currentLineWidth; i++) {
            result += sep;
            i++;
            result += " ";
        }
        return result;
    }
    /**
     * Word-wraps on single spaces. Words longer than the width are first cut into pieces of
     * exactly the width plus a remainder. Pieces are then packed greedily while the row plus the
     * next piece fits, and the trailing space is dropped. Example at width 10: "aaaa bbbb cccc"
     * prints "aaaa bbbb" and then "cccc".
     */
    private void splitLine(String riga) throws RemoteException {
        String[] list = riga.split(" ");
        // A string made only of spaces splits into an empty array, so it is printed unchanged.
        if(list.length == 0) {
            putLine(riga);
            return;
        }

        ArrayList<String> strings = new ArrayList();
        for (int x = 0; x < list.length; x++) {
            if (list[x].length() > currentLineWidth) {
                String toCut = list[x];
                String cut;
                while (toCut.length() > currentLineWidth) {
                    cut = toCut;
                    while (cut.length() > currentLineWidth) {
                        cut = cut.substring(0, cut.length() - 1);
                    }
                    strings.add(cut);
                    toCut = toCut.substring(cut.length());
                }
                if (toCut.length() > 0)
                    strings.add(toCut);
            }
            else {
                strings.add(list[x]);
            }
        }

        // Each pass prints at least one piece, because every piece is at most currentLineWidth and
        // an empty row always accepts it, so the loop terminates.
        int j = 0;
        while (j < strings.size()) {
            String line = "";
            boolean full = false;
            while (!full && j < strings.size()) {
                if ((line + strings.get(j)).length() <= currentLineWidth) {
                    line = line + strings.get(j) + " ";
                    j++;
                } else {
                    full = true;
                }
            }
            if (line.length() > 0)
                line = line.substring(0, line.length() - 1);
            this.putLine(line);
        }
    }

    /**
     * Splits the document into chunks of at most 50 raw lines, renders each chunk as an image at
     * currentLineWidth, and prints it centred followed by 3 line feeds. A chunk whose rendering
     * fails is skipped without notice, and remote errors are only logged.
     */
    @Override
	public void printAsBitmap(com.ixvibex.core.print.PrintableDocument d) throws IOException, PrinterStatusException {

        ArrayList<String> in = d.getLines();

        int i = 0;
        while (i < in.size()) {

            PrintableDocument document = new PrintableDocument();
            int k = 0;

            while (k < 50 && i < in.size()) {
                document.addRawLine(in.get(i));
                k++;
                i++;
            }

            BitmapPrinter escPrinter = new BitmapPrinter(context, document, currentLineWidth);
            boolean res = escPrinter.textAsBitmap();
            if (res) {
                Bitmap bm = escPrinter.getBitmap();
                bm = Bitmap.createBitmap(bm);
                escPrinter.reset();
                try {
                    woyouService.setAlignment(1, callback);
                    woyouService.printBitmap(bm, callback);
                    woyouService.lineWrap(3, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
	@Override
	public void cut() throws IOException, PrinterStatusException {
		  try {
			// Feeds 4 lines and then cuts; a remote error is logged and not rethrown.
			woyouService.lineWrap(4, callback);
			woyouService.cutPaper(callback);
		} catch (RemoteException e) {					
			e.printStackTrace();
		}
	}
	  

	@Override
	public void beep() throws IOException, PrinterStatusException {
	}
	
	@Override
	public void feed() throws IOException, PrinterStatusException {
        // Same one-second wait for the binding as in print; once connected, it feeds 4 lines.
        int max_retry = 100;
        int i=0;
        while(!printEnabled && i < max_retry) {
            try {
                Thread.sleep(10);
                i++;
            } catch (InterruptedException e) {
            }
        }

        if(printEnabled)
        {
            try {
                woyouService.lineWrap(4, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else
            Utils.genericAlert(context, R.string.printer_error_occurred);
	}
	

	@Override
	public void openDrawer() throws IOException, PrinterStatusException {
        // Same wait as in print; the drawer is opened through the print service, not with ESC/POS
        // bytes.
        int max_retry = 100;
        int i=0;
        while(!printEnabled && i < max_retry) {
            try {
                Thread.sleep(10);
                i++;
            } catch (InterruptedException e) {
            }
        }

        if(printEnabled)
        {
            try {
                woyouService.openDrawer(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else
            Utils.genericAlert(context, R.string.printer_error_occurred);
	}
	
	
	@Override
	public void logo() throws IOException, PrinterStatusException {
	}

    /**
     * Returns 0, and setLineWidth does nothing. printAsText and printAsBitmap(document) use
     * currentLineWidth instead, while printAsBitmap(filepath) passes this value to BitmapPrinter.
     */
    @Override
    public int getLineWidth() {
        return 0;
    }

    
    @Override
    public void setLineWidth(int columns){
    }

	
	/**
	 * 48 columns, the same width setTextSize assigns for NORMAL_TEXT_SIZE; it initialises
	 * currentLineWidth.
	 */
	public int getDefaultPrinterWidth() {
		return 48;
	}
}
