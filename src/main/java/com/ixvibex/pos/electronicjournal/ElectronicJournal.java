/*
 * Turns a PrintableDocument into plain text lines and stores each one as a row of the ej database
 * table. At closure, it appends every row not yet closed to a dated text file and stamps those
 * rows with the closure id. save records the document id and record type on the instance and walks
 * the document's lines, keeping alignment and font state between tokens; each text line ends in
 * putLine, which inserts one row. close reads rows whose ej_closing_id is 0, writes them under
 * EJ/year/month, and only afterwards marks them closed. getRecords and getZRecords read stored
 * lines back by timestamp range.
 */
package com.ixvibex.pos.electronicjournal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;

import com.ixvibex.core.print.DocumentLine;
import com.ixvibex.core.print.LineToken;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class ElectronicJournal {

    /**
     * Stored in ej_record_type for every row of a document; only RECORD_TYPE_Z_REPORT is filtered
     * on here, by getZRecords.
     */
    public static final int RECORD_TYPE_SCONTRINO = 1;
    public static final int RECORD_TYPE_FATTURA = 2;
    public static final int RECORD_TYPE_NOTA_DI_CREDITO = 3;
    public static final int RECORD_TYPE_X_REPORT = 4;
    public static final int RECORD_TYPE_Z_REPORT = 5;
    public static final int RECORD_TYPE_CUSTOMER_WALLET_DEPOSIT = 6;

    private static final float NORMAL_TEXT_SIZE = 25f;
    private static final float DOUBLE_H_TEXT_SIZE = 40f;
    private static final float BIG_TEXT_SIZE = 50f;
    private static final float HUGE_TEXT_SIZE = 65f;
    
    public PrintableDocument doc;
    /**
     * Overwritten by each save and read by EJSaveRecord for every row, so they must be set before
     * the document is walked.
     */
    int recordType;
    int documentId;
    long now;

    String fileTreeRoot;

    Context context;

    /**
     * now is taken once, in seconds, so every row saved through this instance gets the same
     * timestamp. The line width used for padding comes from the fiscal printer, if there is one.
     */
    public ElectronicJournal(Context context) {
        this.context = context;
        fileTreeRoot = Utils.getSDPath() + "EJ" ;
        File mFile = new File(fileTreeRoot);
		if (!mFile.exists() || mFile.isDirectory()) { 
            // create 
            mFile.mkdirs(); 
        }
		// the non-fiscal tills that keep this journal have no fiscal printer: their receipts
		// have the default width of a non-fiscal printer
		RCHFiscalPrinter fiscalPrinter = RCHFiscalPrinter.getInstance();
		lineWidth = fiscalPrinter != null ? fiscalPrinter.printerWidth : PrintUtils.getDefaultPrinterWidth();
		now = System.currentTimeMillis() / 1000;
    }


    /**
     * Does nothing unless Customization.electronicJournal is set. Because now is fixed at
     * construction, all documents saved through one instance share a timestamp and are told apart
     * only by ej_doc. An IOException is printed and swallowed.
     */
    public void save(PrintableDocument doc, int documentId, int recordType) {

        if (!Customization.electronicJournal) { 
        	return;
		}

        this.doc = doc;
        this.recordType = recordType;
        this.documentId = documentId;
        try {
            eJWrite();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * The folder is EJ/year/month, with the month 1-based and two digits. The file name is EJ, the
     * year minus 2000, the two-digit month, the two-digit day and .txt. The file is opened in
     * append mode, so several closures on the same day accumulate in one file.
     */
    public void close(int closureId) {

        if (!Customization.electronicJournal) {
            return;
        }

        Calendar mCalendar = Calendar.getInstance();

        String dateString = Integer.toString(mCalendar.get(Calendar.YEAR))
                + "/";

        if (mCalendar.get(Calendar.MONTH) < 9) dateString += "0";
        dateString += mCalendar.get(Calendar.MONTH) + 1;

        File mFile = new File(fileTreeRoot, dateString);
        if (!mFile.exists()) {
             // create
            mFile.mkdirs();
        }

        String d = "";
        d += (mCalendar.get(Calendar.YEAR) - 2000);
        if (mCalendar.get(Calendar.MONTH) < 9) d += "0";
        d += (mCalendar.get(Calendar.MONTH) + 1);
        if (mCalendar.get(Calendar.DAY_OF_MONTH) < 10) d += "0";
        d += mCalendar.get(Calendar.DAY_OF_MONTH);

        String fileName = "EJ" + d + ".txt";

        Cursor c = Static.dataBase.query("ej", new String[] {"ej_line", "ej_timestamp"}, "ej_closing_id=0", null, null, null, null);

        int i = 0;
        try {
            FileWriter w;
            w = new FileWriter(mFile + "/" + fileName, true);
            while (c.moveToNext()) {
                // The INIT block is written once per closure, before the first row, using that
                // row's stored timestamp. When no rows are open, the closure appends only a blank
                // line.
                if (i == 0) {
                    w.write("------------");
                    w.write("\r\n");
                    w.write("INIT "+Utils.getDateTimeString(c.getInt(1)));
                    w.write("\r\n");
                    w.write("\r\n");
                }
                w.write(c.getString(0));
                w.write("\r\n");
                i++;
            }
            // The trailing blank line separates one closure's block from the next in the same
            // file.
            w.write("\r\n");
            w.close();
        } catch (IOException e) {
            e.printStackTrace();
            c.close();
            return;
        }

        c.close();

        // Rows are stamped only when writing the file succeeded; on failure they stay open for
        // the next closure. A closureId of 0 would leave them open.
        ContentValues cv = new ContentValues();
        cv.put("ej_closing_id", closureId);
        Static.updateDB("ej", cv, "ej_closing_id=0");

    }


    /**
     * Size, scale and typeface are reset to normal at the start of every line, but centerPrint and
     * rightPrint are not. An alignment set by a token therefore carries over to later lines, and
     * to later save calls on this instance, until a 9, 10 or 11 token changes it. Layout type 0
     * emits tokens one by one, type 1 emits a left/right pair as one row, and any other type emits
     * nothing.
     */
    private void writeLines(PrintableDocument doc) throws IOException {
        ArrayList<String> lines = doc.getLines();

        for (int i = 0; i < lines.size(); ++i) {

            setTextSize(NORMAL_TEXT_SIZE);
            setTextScaleX(normalScaleX);
            setTypeface(FontUtils.regular);

            DocumentLine docLine = doc.parseLine(i);
            int layoutType = docLine.getLayoutType();
            if (layoutType == 0) {
                for (LineToken token : docLine.tokens) {
                    // Tokens without a modifier still go through putNormalLine, so they follow the
                    // current alignment flags and separator markers.
                    if (token.modifierCode == -1) {
                        putNormalLine(token.s);
                    } else
                    // 0/1 normal font, 2/4 double height, 3 double width, 9-11 alignment, 12 big, 13 huge
                    switch (token.modifierCode) {
                        case 0:
                        case 1:
                            setTextSize(NORMAL_TEXT_SIZE);
                            setTextScaleX(normalScaleX);
                            if (token.s.length() > 0) {
                                putNormalLine(token.s);
                            }
                            break;
                        // Modifier 9 clears both alignment flags, so later plain lines are stored
                        // as they are.
                        case 9 :
                            centerPrint = false;
                            rightPrint = false;
                            if (token.s.length() > 0) putNormalLine(token.s);
                            break;
                        case 2:
                            setTextSize(DOUBLE_H_TEXT_SIZE);
                            setTextScaleX(normalScaleX);
                            if (token.s.length() > 0) {
                                putNormalLine(token.s);
                            }
                            break;
                        case 4:
                            setTextSize(DOUBLE_H_TEXT_SIZE);
                            setTextScaleX(doubleHScaleX);
                            if (token.s.length() > 0) {
                                putNormalLine(token.s);
                            }
                            break;

                        // Only scale and typeface change here; the text size stays at whatever the
                        // last modifier or line reset set.
                        case 3:
                            setTextScaleX(doubleWScaleX);

                            setTypeface(FontUtils.bold);
                            if (token.s.length() > 0) {
                                putNormalLine(token.s);
                            }
                            break;
                        case 12:
                            setTextSize(BIG_TEXT_SIZE);
                            setTextScaleX(normalScaleX);
                            if (token.s.length() > 0) {
                                putNormalLine(token.s);
                            }
                            break;
                        case 13:
                            setTextSize(HUGE_TEXT_SIZE);
                            setTextScaleX(normalScaleX);
                            if (token.s.length() > 0) {
                                putNormalLine(token.s);
                            }
                            break;
                        // Besides centering this token, setting centerPrint makes every later
                        // plain token and line centered as well.
                        case 10 :
                            centerPrint = true;
                            rightPrint = false;
                            if (token.s.length() > 0) putCenteredLine(token.s);
                            break;
                        case 11 :
                            centerPrint = false;
                            rightPrint = true;
                            if (token.s.length() > 0) putRightAlignedLine(token.s);
                            break;
                        default :
                            if (token.s.length() > 0) putNormalLine(token.s);
                            break;
                    }
                }
            } else if (layoutType == 1) {
                String left, right;

                docLine.getFirstModifierForDualAlignement();
                left = docLine.getLeft();
                right = docLine.getRight();
                // The spacing between the two parts is computed by PrintUtils from lineWidth, and
                // the pair is stored as a single row.
                putTwoInOneLinePrintable(left, right);

                docLine.getSecondModifierForDualAlignement();


            }
        }
    }

    /**
     * Only timestamp, document id, text and record type are stored; the font size, scale and
     * typeface chosen in writeLines are not part of the row.
     */
    private void EJSaveRecord(String line, long timeStamp){
		
		ContentValues cv = new ContentValues();
		cv.put("ej_timestamp", timeStamp);
        cv.put("ej_doc", documentId);
		cv.put("ej_line", line);
        cv.put("ej_record_type", recordType);

		Static.insertDB("ej", cv);
	}

	private void putTwoInOneLinePrintable(String left, String right) throws IOException {
		String spacesLine = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(left, right, lineWidth);
		putLine(spacesLine);
	}

	private void putCenteredLine(String msg) throws IOException {
		String spacesLine = PrintUtils.getMiddlePrintableSpacesFormatted(msg, lineWidth, false);
		putLine(spacesLine);
	}

	private void putRightAlignedLine(String msg) throws IOException {
		String spacesLine = PrintUtils.getRightPrintableSpacesFormatted(msg, lineWidth, false);
		putLine(spacesLine);
	}

	/**
	 * When both flags are true, putNormalLine checks centerPrint first, so centering wins.
	 */
	private boolean centerPrint = false;
	private boolean rightPrint = false;


	/**
	 * Null and empty strings produce no row. The three separator markers are checked before the
	 * alignment flags and become a run of lineWidth copies of one character, always passed to
	 * putCenteredLine; for example, lineWidth 32 gives 32 asterisks for SEPARATOR_LINE1.
	 */
	private void putNormalLine(String line) throws IOException {
		if (line == null) return;
		if (line.length() == 0) return;
		String spacesLine;
		if (line.equals("<SEPARATOR_LINE1>")) {
			spacesLine = "*";
			while (spacesLine.length() < lineWidth) spacesLine += "*";
			putCenteredLine(spacesLine);
		} else if (line.equals("<SEPARATOR_LINE2>")) {
			spacesLine = "-";
			while (spacesLine.length() < lineWidth) spacesLine += "-";
			putCenteredLine(spacesLine);
		} else if (line.equals("<SEPARATOR_LINE3>")) {
			spacesLine = "=";
			while (spacesLine.length() < lineWidth) spacesLine += "=";
			putCenteredLine(spacesLine);
		} else if (centerPrint) {
			putCenteredLine(line);
		} else if (rightPrint) {
			putRightAlignedLine(line);
		} else {
			putLine(line);
		}
	}

	/**
	 * Every row gets the instance's now, in seconds, not the time the line is written.
	 */
	void putLine(String line) throws IOException {
		EJSaveRecord(line, now);
	}

    private float textSize;
	void setTextSize(float textSize) {
        this.textSize = textSize;
    }
    private int textColor;
    void setColor (int color) {
        this.textColor = color;
    }

    /**
     * Scale values passed to setTextScaleX: modifier 3 uses doubleWScaleX, modifier 4 uses
     * doubleHScaleX, and all other size changes use normalScaleX.
     */
    private float doubleWScaleX = 1.4f;
    private float doubleHScaleX = 0.7f;
    private float normalScaleX = 1.0f;
    private float textScaleX;
    void setTextScaleX (float scaleX) {
        this.textScaleX = scaleX;
    }
    private Typeface typeface;
    void setTypeface (Typeface typeface) {
        this.typeface = typeface;
    }

    void eJWrite() throws IOException {
		writeLines(doc);
	}

    /**
     * Both bounds are inclusive and compared with ej_timestamp, which holds seconds, so callers
     * must pass seconds and not milliseconds. Rows of every record type, closed or not, are
     * returned.
     */
    public ArrayList<String> getRecords (long from, long to) {
        ArrayList<String> records = new ArrayList<String>();
        String[] fields = { "ej_line" };
        String table = "ej";
        String whereClause =  "ej_timestamp>="+from + " AND "+"ej_timestamp<="+to;
        Cursor c = Static.dataBase.query(table, fields, whereClause, null,
                null, null, null);
        while (c.moveToNext()) {
            records.add(c.getString(0));
        }
        c.close();
        return records;
    }

    /**
     * Same range rules as getRecords, limited to rows saved with RECORD_TYPE_Z_REPORT.
     */
    public ArrayList<String> getZRecords (long from, long to) {
        ArrayList<String> records = new ArrayList<String>();
        String[] fields = { "ej_line" };
        String table = "ej";
        String whereClause =  "ej_timestamp>="+from + " AND "+"ej_timestamp<="+to+ " AND ej_record_type="+RECORD_TYPE_Z_REPORT;
        Cursor c = Static.dataBase.query(table, fields, whereClause, null,
                null, null, null);
        while (c.moveToNext()) {
            records.add(c.getString(0));
        }
        c.close();
        return records;
    }

    /**
     * Set once in the constructor from the fiscal printer or the default width, and used for all
     * padding and separator lengths.
     */
    private final int lineWidth;
}
