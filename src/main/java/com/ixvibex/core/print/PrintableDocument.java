package com.ixvibex.core.print;

import android.util.Log;

import com.ixvibex.core.iconv.Iconv;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

/**
 * A PrintableDocument is a list of text lines to be assembled to build a printable document for the ESC/POS printer.
 * This object encapsulates a direct interface with the ESC/POS printer, intended as a command sequence to serve various implementations
 * independently shaped with the printer interface.
 */
public class PrintableDocument {

    /**
     * When true the document is meant to end with a paper cut; this class only stores the flag.
     */
    public boolean cut = true;
    public ArrayList<String> lines;
    public static final int LINE_LAYOUT_MAX_CHARS = 40;
    /**
     * Shared by every instance, not per document. It is consumed (set to null) by the first call
     * to getPendigTag, so a preset reaches only the next addLine, addLines or catLine. It is
     * re-armed with NORMAL plus ALIGN_LEFT only when initStatic runs while it is null.
     */
    protected static int[] pendingFormatCodes;
    public static final int LINE_LAYOUT_SINGLE_ALIGNEMENT = 0;
    public static final int LINE_LAYOUT_DUAL_ALIGNEMENT = 1;
    public static final int LINE_LAYOUT_ILLEGAL_ALIGNEMENT = 2;
    /**
     * The FORMAT_ values are indexes into EscSeqs, so each must match the position where
     * initStatic adds its sequence.
     */
    public static final int FORMAT_BIG_TEXT = 12;
    public static final int FORMAT_HUGE_TEXT = 13;
    public static final int FORMAT_ALIGN_LEFT = 9;
    public static final int FORMAT_ALIGN_CENTER = 10;
    public static final int FORMAT_ALIGN_RIGHT = 11;
    public static final int FORMAT_NORMAL = 0;
    public static final int FORMAT_NORMAL2 = 1;
    public static final int FORMAT_DOUBLE_HW = 2;
    public static final int FORMAT_DOUBLE_W = 3;
    public static final int FORMAT_DOUBLE_H = 4;
    public static final int FORMAT_DOUBLE_H2 = 5;
    public static final int FORMAT_NEGATIVE = 6;
    public static final int FORMAT_UNSET_NEGATIVE = 7;
    public static final int FORMAT_POSITIVE = 8;
    public static final int FORMAT_UNDEFINED = -1;
    public static final String QRCODE_PREFIX = "<QRCODE^";
    public static final String QRCODE_POSTFIX = "</QRCODE>";
    public static final String ESC_PREFIX = "<ESC^";
    /**
     * Built once and shared by all instances; the order of entries is the index space used by
     * FORMAT_ codes and by LineToken.modifierCode.
     */
    public static ArrayList<EscSeq> EscSeqs;

    public PrintableDocument() {
        initStatic();
        lines = new ArrayList<String>();
    }

    /**
     * Lazy and idempotent, so constructors and the static parseLine can both call it. Do not
     * reorder the adds: index 0 must stay StNormal and index 13 StHugeChar to match FORMAT_NORMAL
     * through FORMAT_HUGE_TEXT.
     */
    public static void initStatic() {
        if (EscSeqs == null) {
            EscSeqs = new ArrayList<EscSeq>();
            EscSeqs.add(new EscSeq(PosPrinter.StNormal, "StNormal"));
            EscSeqs.add(new EscSeq(PosPrinter.StNormal2, "StNormal2"));
            EscSeqs.add(new EscSeq(PosPrinter.StDblHW, "StDblHW"));
            EscSeqs.add(new EscSeq(PosPrinter.StDblW, "StDblW"));
            EscSeqs.add(new EscSeq(PosPrinter.StDblH, "StDblH"));
            EscSeqs.add(new EscSeq(PosPrinter.StDblH2, "StDblH2"));
            EscSeqs.add(new EscSeq(PosPrinter.SetNegativo, "SetNegativo"));
            EscSeqs.add(new EscSeq(PosPrinter.UnsetNegativo, "UnsetNegativo"));
            EscSeqs.add(new EscSeq(PosPrinter.StPositivo, "StPositivo"));
            EscSeqs.add(new EscSeq(PosPrinter.StAlignLeft, "StAlignLeft"));
            EscSeqs.add(new EscSeq(PosPrinter.StAlignCenter, "StAlignCenter"));
            EscSeqs.add(new EscSeq(PosPrinter.StAlignRight, "StAlignRight"));
            EscSeqs.add(new EscSeq(PosPrinter.StBIGChar, "StBIGChar"));
            EscSeqs.add(new EscSeq(PosPrinter.StHugeChar, "StHugeChar"));
            EscSeqs.add(new EscSeq(PosPrinter.StCut, "StCut"));
            EscSeqs.add(new EscSeq(PosPrinter.StLineFeed, "StLineFeed"));
            EscSeqs.add(new EscSeq(PosPrinter.StBeep, "StBeep"));
            EscSeqs.add(new EscSeq(PosPrinter.StPrintLogo, "StPrintLogo"));
            EscSeqs.add(new EscSeq(PosPrinter.StDrawer, "StDrawer"));
            EscSeqs.add(new EscSeq(PosPrinter.StSetDoubleCineseChar, "StSetDoubleCineseChar"));
            EscSeqs.add(new EscSeq(PosPrinter.StUnsetDoubleCineseChar, "StUnsetDoubleCineseChar"));
            EscSeqs.add(new EscSeq(PosPrinter.StCancelCineseMode, "StCancelCineseMode"));
            EscSeqs.add(new EscSeq(PosPrinter.StSpecifyCineseMode, "StSpecifyCineseMode"));
        }
        // Restores the default preset only after a previous one was consumed by getPendigTag.
        if (pendingFormatCodes == null) {
            pendingFormatCodes = new int[2];
            pendingFormatCodes[0] = FORMAT_NORMAL;
            pendingFormatCodes[1] = FORMAT_ALIGN_LEFT;
        }
    }

    /**
     * @param lineNo line number starting from zero
     * @return The DocumentLine object for the given line, or null if out of range
     */
    public DocumentLine parseLine(int lineNo) {
        if (lineNo >= 0 && lineNo < lines.size())
            return parseLine(lines.get(lineNo));
        return null;
    }

/*
 * The job of the parsing function is to create a new DocumentLine object from a given string.
 * The DocumentLine is composed of a sequence of LineTokens, each one containing:
 * - A substring of printable text
 * - A modifier for the substring of printable text following
 * - The type of the token:
 *	- by default the token is a sequence of characters
 *	- LineToken.QRCODE_TYPE the sequence after the modifier is actually to be interpreted
 *				  as content of a QRCode.
*/

    public static DocumentLine parseLine(String line) {
        // parseLine may be called without any instance existing, so the table must be built here
        // too.
        initStatic();
        DocumentLine outLine = new DocumentLine();

        // An empty or null line still yields one empty token, so callers always get at least one
        // token.
        if (line == null || line.length() == 0) {
            LineToken tok = new LineToken();
            tok.s = "";
            outLine.tokens.add(tok);
            return outLine;
        }
        boolean done = false;
        int pos = 0;
        int modifier, lastModifier = -1;

        // Each pass emits the text before the next tag, paired with the tag seen before it. For
        // "<A>ab<B>cd" that gives ("", -1) which is dropped, then ("ab", A), then ("cd", B).
        do {
            LineToken tok = new LineToken();

            int idx = line.substring(pos).indexOf(ESC_PREFIX);

            boolean escSeqTokenFound = false;
            modifier = -1;
            if (idx >= 0) {
                int escSeqTokenIdx = pos + idx;
                // An ESC_PREFIX that matches no known tag leaves modifier at -1, so the rest of
                // the line, including that unknown tag, is emitted as plain text.
                modifier = startsWithEscTag(line.substring(escSeqTokenIdx));
                if (modifier >= 0) {
                    escSeqTokenFound = true;

                    tok.s = line.substring(pos, escSeqTokenIdx);
                    tok.modifierCode = lastModifier;
                    lastModifier = modifier;
                    // Skips past the tag itself so the next search starts at the text it governs.
                    pos = escSeqTokenIdx + EscSeqs.get(modifier).tag.length();
                }
            }
            if (!escSeqTokenFound) {
                // no QRCode tag: the rest is plain text
                if (line.substring(pos).indexOf(QRCODE_PREFIX) < 0) {
                    tok.s = line.substring(pos);
                    tok.modifierCode = lastModifier;
                    done = true;
                } else {
                    // search for closing braket and closing token
                    if (line.substring(pos + QRCODE_PREFIX.length()).indexOf(">") < 0 ||
                            line.substring(pos + QRCODE_PREFIX.length()).indexOf(QRCODE_POSTFIX) < 0) {
                        // not found, return as is
                        tok.s = line.substring(pos);
                        tok.modifierCode = lastModifier;
                        done = true;
                    } else {
                        // found, can be tokenized
                        tok.type = LineToken.QRCODE_TYPE;
                        // The whole remainder, starting at the QR prefix, is kept in s;
                        // getQRCodeSet parses size and payload from it later.
                        done = true;
                        tok.s = line.substring(pos);
                        tok.modifierCode = lastModifier;
                    }
                }
            }
            // Drops tokens that carry neither text nor a modifier, such as the empty one before a
            // leading tag. A tag with no following text is kept so its format still reaches the
            // printer.
            if (!(tok.s.length() <= 0 && tok.modifierCode == -1))
                outLine.tokens.add(tok);
        } while (!done);
        return outLine;
    }

    /**
     * Returns the first match in list order, so if one tag were a prefix of another, the earlier
     * entry would win.
     */
    static int startsWithEscTag(String s) {
        for (int i = 0, l = EscSeqs.size(); i < l; i++) {
            if (s.startsWith(EscSeqs.get(i).tag))
                return i;
        }
        return -1;
    }

    public static byte[] cat(Iconv iconv, byte[] btp, String s) {
        // Empty text returns btp unchanged, without calling iconv.
        if (s.length() == 0) return btp;
        return iconv.cat(btp, s);
    }


    /**
     * presetFormat
     * Establishes the format to be used as a default initial state for any new line added
     *
     * @param format one of the FORMAT_ possible values
     */
    public void presetFormat(int format) {
        // Replaces any earlier preset, including the default alignment, with this single code.
        pendingFormatCodes = new int[1];
        pendingFormatCodes[0] = format;
    }

    /**
     * presetFormat
     * Establishes the set of formats to be used as a default initial state for any new line added
     *
     * @param format an array of the FORMAT_ possible values
     */
    public void presetFormat(int[] format) {
        // Stores the caller's array itself; changing it afterwards changes the pending preset.
        pendingFormatCodes = format;
    }

    /**
     * Catenates str to last line of the document
     *
     * @param str the text to be catenated
     */
    String addString(String str) {
        // Requires at least one line; on an empty document lines.get(-1) throws.
        String last = lines.get(lines.size() - 1);
        last += str;
        lines.remove(lines.size() - 1);
        lines.add(last);
        return last;
    }

    /**
     * Builds the textual tag of an escape sequence from its second and third bytes
     *
     * @param bufp the escape sequence
     * @return the tag
     */
    public static String getTag(byte[] bufp) {
        // Only bytes 1 and 2 are used, as signed decimals. For {0x1b, 0x21, 0x00} the tag is
        // "<ESC^33^0>".
        return ESC_PREFIX + (int) bufp[1] + "^" + (int) bufp[2] + ">";
    }

    int findEscSeq(String s) {
        int i = 0;
        for (EscSeq ecs : EscSeqs) {
            if (ecs.matchTag(s)) return i;
            i++;
        }
        return -1;
    }

    String findEscSeqTag(byte[] bufp) {
        EscSeq ecs = findEscSeq(bufp);
        return ecs == null ? null : ecs.tag;
    }

    EscSeq findEscSeq(byte[] bufp) {
        for (EscSeq ecs : EscSeqs)
            if (Arrays.equals(ecs.getByteSeq(), bufp))
                return ecs;
        return null;
    }

    public EscSeq findEscSeq(int i) {
        return EscSeqs.get(i);
    }

    public byte[] getDialectSeq(EscPosDialect ed, int i) {
        // With no dialect the default byte sequence from EscSeqs is used; otherwise the dialect's
        // entry at the same index.
        if (ed == null) return findEscSeq(i).getByteSeq();
        return ed.formatItems.get(i);
    }

    String getPendigTag() {
        String tag = "";
        if (pendingFormatCodes != null) {
            for (int i = 0; i < pendingFormatCodes.length; i++)
                tag += findEscSeq(pendingFormatCodes[i]).tag;
        }
        // Consumes the preset so it applies once; later calls return "" until initStatic or
        // presetFormat sets it again.
        pendingFormatCodes = null;
        return tag;
    }

    /**
     * Appends the given text as a raw line in the document. No pending formats are applied
     *
     * @param text the text to be appended
     */
    public void addRawLine(String text) {
        lines.add(text);
    }

    /**
     * Appends the given text as a line in the document, with pendindFormat applied
     *
     * @param text the text to be appended
     */
    public void addLine(String text) {
        lines.add(getPendigTag() + text);
    }

    /**
     * Appends the given text as a line in the document, with the corresponding embedded formatting sequence given
     *
     * @param text the text to be appended
     * @param i    the formatting sequence
     */
    public void addLine(String text, int i) {
        lines.add(findEscSeq(i).tag + text);
    }

    /**
     * Appends the given text as a line in the document, with the corresponding embedded formatting sequence given
     *
     * @param text   the text to be appended
     * @param format the formatting sequence as an array of formatting codes
     */
    public void addLine(String text, int[] format) {
        String preTag = "";
        for (int i = 0; i < format.length; i++)
            preTag += findEscSeq(format[i]).tag;
        lines.add(preTag + text);
    }

    /**
     * Appends a QRCode to the document
     *
     * @param text  the text to show in the QRCode
     * @param size  the QRCode module size
     * @param align the aligment to apply, one of PrintableDocument.FORMAT_ALIGN_LEFT/CENTER/RIGHT
     */
    public void addQrCode(String text, int size, int align) {
        String tag = "";
        switch (align) {
            case PrintableDocument.FORMAT_ALIGN_CENTER:
                tag = tag + findEscSeq(FORMAT_ALIGN_CENTER).tag;
                break;
            case PrintableDocument.FORMAT_ALIGN_RIGHT:
                tag = tag + findEscSeq(FORMAT_ALIGN_RIGHT).tag;
                break;
            case PrintableDocument.FORMAT_ALIGN_LEFT:
            default:
                tag = tag + findEscSeq(FORMAT_ALIGN_LEFT).tag;
                break;
        }
        // The alignment tag comes first, so parseLine yields a formatting token before the QR
        // token. The size is written as decimal between the prefix and ">".
        tag += PrintableDocument.QRCODE_PREFIX + (size) + ">" + text + PrintableDocument.QRCODE_POSTFIX;
        lines.add(tag);
    }

    /**
     * addLines add a set of lines to the object.Pending formatting is considered
     *
     * @param slist a list of lines
     */
    public void addLines(ArrayList<String> slist) {
        int i = 0;
        for (String s : slist) {
            // Only the first line gets the pending format; the printer keeps that mode for the
            // following lines.
            if (i == 0)
                lines.add(getPendigTag() + s);
            else
                lines.add(s);
            i++;
        }
    }

    /**
     * addLines add a set of lines to the object.No pending formatting is considered
     *
     * @param slist a list of lines
     */
    public void addLines(ArrayList<String> slist, int[] fmt) {
        for (String s : slist)
            addLine(s, fmt);
    }

    /**
     * addLines add a set of lines to the object.No pending formatting is considered
     *
     * @param slist a list of lines
     */
    public void addLines(ArrayList<String> slist, int fmt) {
        for (String s : slist)
            addLine(s, fmt);
    }

    /**
     * Appends text to last line in the document, with pending format applied
     *
     * @param text the text to be appended
     */
    void catLine(String text) {
        addString(getPendigTag() + text);
    }

    /**
     * The tag is appended to the current last line, so it affects the text that follows on that
     * line.
     */
    public void appendFormat(int fmt) {
        catLine(findEscSeq(fmt).tag);
    }

    /**
     * Appends a number of lines to last line in the document, with pending format applies on the first line
     *
     * @param slist the lines to be appended
     */
    public void catLines(ArrayList<String> slist) {
        int i = 0;
        for (String s : slist) {
            // The argument is built first and consumes the preset, so the getPendigTag inside
            // catLine returns "". The format is added once.
            if (i == 0)
                catLine(getPendigTag() + s);
            else
                lines.add(s);
            i++;
        }
    }

    /**
     * addSeparator. Add a line containing a sequence of a given character with normal formatting
     *
     * @param c the character to repeat to build the line
     */
    public void addSeparator(char c) {
        addLine(PrintUtils.getSeparatorLine(c), FORMAT_NORMAL);
    }

    /**
     * addSeparator. Add a default line of dashes character with normal formatting
     */
    public void addSeparator() {
        addLine(PrintUtils.getSeparatorLine('-'), FORMAT_NORMAL);
    }

    /**
     * addCustomLines Adds a series of lines without any embedded formatting, through a custum implmenetfation
     *
     * @param cnt the number of lines
     * @param c   the character to build the line
     * @param bl  wether or not to precede with a blank line
     * @param al  wether or not to to follow with a blank line
     */
    public void addCustomLines(int cnt, char c, boolean bl, boolean al) {
        for (int i = 0; i < cnt; i++) {
            if (bl) lines.add(" ");
            String buf = "";
            // The line width comes from the default printer width, not from LINE_LAYOUT_MAX_CHARS.
            for (int j = 0; j < PrintUtils.getDefaultPrinterWidth(); j++) buf += c;
            lines.add(buf);
            if (al) lines.add(" ");
        }
    }

    /**
     * addEntryField
     * adds a field to be fillable by the printed form, constituted by a label followed
     * by a sequence of underscore characters
     *
     * @param label - the label of the entry field
     */
    public void addEntryField(String label, int WIDTH) {
        // Subtracts 2 for ": ", so label plus underscores fill WIDTH. For WIDTH 40 and "Name" that
        // gives 34 underscores.
        lines.add(getTag(PosPrinter.StNormal) + label + ": " + PrintUtils.getSeparatorLineAsSpaces('_', WIDTH - label.length() - 2));
        return;
    }

    /**
     * addEntryFields
     * Adds a group of fields to be fillable by the printed form,
     * each one constituted by a label followed by a sequence of underscore characters
     *
     * @param labels     - the labels of the entry fields, one per string
     * @param labelWidth - the width of the area to contain label+	":"
     * @param fieldWidth - the width of the area to contain the entry filed (of underscores)
     */
    public void addEntryFields(String[] labels, int labelWidth, int fieldWidth) {

        String s = "";

        for (String label : labels) {
            label += ":";
            while (label.length() < labelWidth) label += " ";
            label += " ";
            for (int j = 0; j < fieldWidth; j++) label += "_";
            s += label;
            s += "   ";
        }
        // Removes the trailing three-space separator. labels must be non-empty, or the end index
        // becomes -3 and substring throws.
        s = s.substring(0, s.length() - 3);
        lines.add(getTag(PosPrinter.StNormal) + s);
        return;
    }

    /**
     * addBlankLines
     * Adds a given number of empty lines to the document, the first one with normal formatting.
     *
     * @param count the number of lines
     */

    public void addBlankLines(int count) {
        if (count < 1)
            return;
        // Lines hold a single space rather than "" so each one still prints as a line feed; only
        // the first resets to normal format.
        lines.add(findEscSeq(FORMAT_NORMAL).tag + " ");
        for (int i = 1; i < count; i++)
            lines.add(" ");
    }


    public static byte[] cat(byte[] arr, byte b) {
        // A null array is treated as empty.
        if (arr == null) return new byte[]{b};
        byte[] tmp = new byte[arr.length + 1];
        System.arraycopy(arr, 0, tmp, 0, arr.length);
        tmp[arr.length] = b;
        return tmp;
    }

    /**
     * Catenates two byte arrays
     *
     * @param arr1 - first array
     * @param arr2 - second array
     * @return the catenated array
     */

    public static byte[] cat(byte[] arr1, byte[] arr2) {
        // With arr1 null the same arr2 object is returned, not a copy; arr2 must not be null
        // otherwise.
        if (arr1 == null) return arr2;
        byte[] tmp = new byte[arr1.length + arr2.length];
        System.arraycopy(arr1, 0, tmp, 0, arr1.length);
        System.arraycopy(arr2, 0, tmp, arr1.length, arr2.length);
        return tmp;
    }

    /**
     * Convert  QRCode specification into byte buffer
     *
     * @param qrcode - the QRCode specification
     * @return The QRCode buffer
     */
    public static byte[] getQRCodeSet(String qrcode) {
        int prefixStart = qrcode.indexOf(PrintableDocument.QRCODE_PREFIX);
        if (prefixStart >= 0) {
            // Uses the first ">" in the string, so qrcode must begin at QRCODE_PREFIX with no
            // earlier tag, as parseLine provides.
            int sizeEnd = qrcode.indexOf(">");
            if (sizeEnd >= 0) {
                int postfixStart = qrcode.indexOf(PrintableDocument.QRCODE_POSTFIX);
                if (postfixStart >= 0) {
                    int size = 0;
                    try {
                        size = Integer.parseInt(qrcode.substring(prefixStart + PrintableDocument.QRCODE_PREFIX.length(), sizeEnd));
                        return getQrCode(qrcode.substring(sizeEnd + 1, postfixStart), size);
                    } catch (Exception e) {
                        Log.e("getQRCodeSet", "Non è stato possibile recuperare la dimensione del QRCode");
                    }
                }
            }
        }
        return null;
    }

    /**
     * Convert QRCode text into byte buffer
     *
     * @param text - the QRCode datatset
     * @param size - the QRCode graphical size
     * @return The QRCode buffer
     */
    private static byte[] getQrCode(String text, int size) {
        // Sizes outside 1..16 fall back to 8.
        if (size < 1 || size > 16) size = 8;
        byte[] mdsp = {0x1d, 0x28, 0x6b, 0x3, 0x0, 0x31, 0x43, (byte) (size),};   		// Dimensione del modulo
        // pL/pH hold text length + 3 (for cn, fn, m) as little-endian. For 300 chars: 303 gives pL
        // 47 and pH 1.
        byte[] slen = {0x1d, 0x28, 0x6b, (byte) ((text.length() + 3) % 0x100), (byte) ((text.length() + 3) / 0x100), 0x31, 0x50, 0x30}; // GS ( k pL pH cn fn m (store symbol data)
        byte[] qry = {0x1d, 0x28, 0x6b, 0x3, 0x0, 0x31, 0x45, 0x31};  // error correction level
        byte[] printSt = {0x1d, 0x28, 0x6b, 0x3, 0x0, 0x31, 0x51, 0x30}; // GS ( k pL pH Cn 0x31 M (Stampa il simbolo)
        byte[] buffer = {};
        Iconv iconv = new Iconv();
        iconv.supportDoubleChineseChar = false;

        // select QRCode model
        buffer = PrintableDocument.cat(buffer, (byte) 0x1d);
        buffer = PrintableDocument.cat(buffer, (byte) 0x28);
        buffer = PrintableDocument.cat(buffer, (byte) 0x6b);
        buffer = PrintableDocument.cat(buffer, (byte) 0x4);
        buffer = PrintableDocument.cat(buffer, (byte) 0x0);
        buffer = PrintableDocument.cat(buffer, (byte) 0x31);
        buffer = PrintableDocument.cat(buffer, (byte) 0x41);
        buffer = PrintableDocument.cat(buffer, (byte) 0x32);
        buffer = PrintableDocument.cat(buffer, (byte) 0x0);
        buffer = ArrayUtils.addAll(buffer, mdsp);
        buffer = ArrayUtils.addAll(buffer, qry);
        buffer = ArrayUtils.addAll(buffer, slen);
        // The payload bytes come from iconv, with double Chinese char handling off, right after
        // the store command.
        buffer = PrintableDocument.cat(iconv, buffer, text);
        buffer = ArrayUtils.addAll(buffer, printSt);
        return buffer;
    }

    /**
     * returns the lines of the document
     */

    public ArrayList<String> getLines() {
        // Returns the live list, so callers' changes alter the document.
        return lines;
    }

    /**
     * size returns the number of lines in the document
     */

    public int size() {
        return lines.size();
    }

    /**
     * clear opetation
     */
    public void clear() {
        lines.clear();
    }

    /**
     * joins two documents
     */
    public void addDoc(PrintableDocument pd) {
        // Appends the other document's lines without their pending format or cut flag.
        lines.addAll(pd.getLines());
    }

}
