/*
 * Renders printer output into two TextViews instead of a device: the main column goes to tv and
 * right-aligned document text to tvr. Raw bytes are split at ESC and GS bytes, and a command
 * matching an entry of escSeqs selects a style through doEsc by its list index. Each text run gets
 * a TextAppearanceSpan from the current width and height flags, and document tokens apply their
 * modifier codes through the same doEsc. Public print calls post work to a Handler and return at
 * once, output appends to what is shown, and device actions do nothing.
 */
package com.ixvibex.pos.print;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.ixvibex.core.print.LineToken;
import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.iconv.Iconv;
import com.ixvibex.pos.utils.FontUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("SdCardPath")
public class PrinterEditText extends PosPrinter {

	TextView tv, tvr;
	Iconv iconv;
	/**
	 * The position in this list is the code handed to doEsc, e.g. a match on StDblW (index 3) sets
	 * double width only, so reordering entries changes every style mapping.
	 */
	ArrayList<byte[]> escSeqs;
	Handler handler;
	Boolean doubleH = false, doubleW = false, negative = false;
	Context ctx;
	/**
	 * Only stored and returned; rendering here neither wraps nor pads to it.
	 */
	int lineWidth;

	public PrinterEditText(Context ctx, TextView tv, TextView tvr) throws IOException {
		super();
		this.ctx = ctx;
		iconv = new Iconv();
		// The Handler binds to the looper of the thread running this constructor, and every posted
		// rendering runs on that thread.
		handler = new Handler();

		escSeqs = new ArrayList<>();
		escSeqs.add(StNormal);
		escSeqs.add(StNormal2);
		escSeqs.add(StDblHW);
		escSeqs.add(StDblW);
		escSeqs.add(StDblH);
		escSeqs.add(StDblH2);
		escSeqs.add(SetNegativo);
		escSeqs.add(UnsetNegativo);
		escSeqs.add(StPositivo);

		this.tv = tv;
		this.tvr = tvr;
	}

	@Override
	public void setLineWidth(int width){
		lineWidth = width;
	}
	@Override
	public int getLineWidth(){
		return lineWidth;
	}

	/**
	 * Code 7 (UnsetNegativo) and any code above 8, including the right-align marker 11 from
	 * documents, match no case and leave the style unchanged.
	 */
	void doEsc(int code) {
		switch(code) {
		case 2: // double width and height
			doubleW = true;
			doubleH = true;
			break;
		case 3: // double width
			doubleW = true;
			doubleH = false;
			break;
		case 4: // double height
		case 5: // double height
			doubleH = true;
			doubleW = false;
			break;
		case 0: // normal
		case 1: // normal
			doubleH = false;
			doubleW = false;
			break;
		case 6: // negative
			negative = true;
			break;
		case 8: // positive
			negative = false;
			break;
		}

	}

	void parseEsc(byte[] s) {
		int i = 0;
		for (byte[] e : escSeqs) {
			if (Arrays.equals(e, s)) {
				doEsc(i);
				return;
			}
			i++;
		}
	}

	TextAppearanceSpan getTextAppearence() {
		if (doubleW &&doubleH)
			return new TextAppearanceSpan(ctx, R.style.PrintTextAppearance_doubleHW);
		else if (doubleW)
			return new TextAppearanceSpan(ctx, R.style.PrintTextAppearance_doubleW);
		else if (doubleH)
			return new TextAppearanceSpan(ctx, R.style.PrintTextAppearance_doubleH);
		else
			return new TextAppearanceSpan(ctx, R.style.PrintTextAppearance_normal);
	}

	/**
	 * The byte run is decoded as GB2312 when Customization.isCinese(), through iconv when
	 * Customization.isBirmania(), and otherwise as ISO-8859-1; an empty run adds neither text nor
	 * span.
	 */
	void addTok(SpannableStringBuilder sb, byte[] tok) {
		if (tok.length == 0)
			return;
		String s = null;
		try {
			if(Customization.isCinese())
				s = new String(tok, "GB2312");
			else if(Customization.isBirmania())
				s = iconv.getString(tok);
			else
				s = new String(tok, "ISO-8859-1");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		int l = sb.length();

		sb.append(s);

		sb.setSpan(getTextAppearence(), l, sb.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	void addTok(SpannableStringBuilder sb, String tok) {

		int l = sb.length();

		sb.append(tok);

		sb.setSpan(getTextAppearence(), l, sb.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public void printRawText(final ArrayList<String> data) throws IOException, PrinterStatusException {
	    // Each line gets CRLF and is encoded through iconv into one byte array that then goes
	    // through print, so escape bytes inside lines are still interpreted.
	    byte parsed[] = new byte[0];

		for (int i = 0; i < data.size(); i++)
			parsed = PrintableDocument.cat(iconv, parsed, data.get(i) + "\r\n");

		print(parsed);
	}

	@Override
	public void close() {
	}

	@Override
	public void cut() {
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void print(Bitmap bitmap) {
	}

	@Override
	public void feed() {
	}

	@Override
	public void logo() {
	}

	@Override
	public void beep() {
	}

	public void clear() {
		if (tv != null) tv.setText("");
		tvr.setText("");
	}
	
	@Override
	public void openDrawer() {
	}

	@Override
	public void print(final byte[] text) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				print_(text);

			}
		});
	}

	@SuppressLint("DefaultLocale")
	public void print_(byte[] text) {
		// Style flags reset at every call, so a size set in one print does not carry into the
		// next.
		doubleH = false;
		doubleW = false;
		negative = false;


		byte[] tok = new byte[0];

		SpannableStringBuilder sb = new SpannableStringBuilder();
		// Starting from the current text makes successive prints accumulate rather than replace.
		sb.append(tv.getText());

		for (int i = 0; i < text.length; ) {
			// Every ESC or GS byte starts a command, taken as the longest known sequence that
			// matches here or else up to 3 bytes; the pending text is flushed first so it keeps
			// the previous style.
			if (text[i] == esc || text[i] == gs) {
				addTok(sb, tok);
				tok = new byte[0];
				// Worked case: an ESC that matches no list entry consumes 3 bytes, or just 1 when
				// it is the last byte, and then leaves the style unchanged.
				int n = 0;
				for (byte[] s : escSeqs) {
					if (s.length > n && s.length <= text.length - i
							&& Arrays.equals(s, Arrays.copyOfRange(text, i, i + s.length)))
						n = s.length;
				}
				if (n == 0)
					n = Math.min(3, text.length - i);
				byte[] e = Arrays.copyOfRange(text, i, i + n);
				parseEsc(e);

				i+=n;
			}
			else {
				tok = cat(tok, text[i]);
				i++;
			}
		}

		
		addTok(sb, tok);

		if(Customization.isBirmania()) {
		
			tv.setTypeface(FontUtils.light);		
			tvr.setTypeface(FontUtils.light);
		}
		else {
			tv.setTypeface(Typeface.MONOSPACE);		
			tvr.setTypeface(Typeface.MONOSPACE);
		}
		tv.setText(sb, TextView.BufferType.SPANNABLE);

	}
	@Override
	public void print(final com.ixvibex.core.print.PrintableDocument doc) {

		handler.post(new Runnable() {

			@Override
			public void run() {
				print_(doc);

			}
		});
	}
	@SuppressLint("DefaultLocale")
	public void print_(com.ixvibex.core.print.PrintableDocument doc) {
		doubleH = false;
		doubleW = false;
		negative = false;

		SpannableStringBuilder sb = new SpannableStringBuilder();
		SpannableStringBuilder sbr = new SpannableStringBuilder();
		sb.append(tv.getText());
		sbr.append(tvr.getText());

		int i;
		// Modifier codes are applied in token order, so both columns of a line get the style left
		// after its last token; if one side has several text tokens only the last is kept.
		for (i = 0; i < doc.lines.size(); i++) {
			LineToken leftTok = null;
			LineToken rightTok = null;

			// modifier 11 marks right-aligned text
			for (LineToken tok : doc.parseLine(i).tokens) {

				if (tok.modifierCode != -1)
					doEsc(tok.modifierCode);

				if (tok.s != null && tok.modifierCode != 11)
					leftTok = tok;

				if (tok.s != null && tok.modifierCode == 11)
					rightTok = tok;
			}

			// A line with text on only one side gets a bare CRLF on the other, so both views grow
			// by one line; a line with no text adds nothing to either.
			if (leftTok != null || rightTok != null) {

				if (leftTok != null) 				
					addTok(sb, leftTok.s + "\r\n");
				else 
					addTok(sb, "\r\n");

				if (rightTok != null) 				
					addTok(sbr, rightTok.s + "\r\n");
				else 
					addTok(sbr, "\r\n");
			}
		}


		if(Customization.isBirmania()) {
		
			tv.setTypeface(FontUtils.light);
			tvr.setTypeface(FontUtils.light);
		}
		else {
			tv.setTypeface(Typeface.MONOSPACE);		
			tvr.setTypeface(Typeface.MONOSPACE);
		}
		tv.setText(sb, TextView.BufferType.SPANNABLE);
		tvr.setText(sbr, TextView.BufferType.SPANNABLE);
	}

	@Override
	public void print(String filePath) throws IOException, PrinterStatusException {

	}

	@Override
	public void printAsBitmap(com.ixvibex.core.print.PrintableDocument doc) throws IOException, PrinterStatusException {

	}
}
