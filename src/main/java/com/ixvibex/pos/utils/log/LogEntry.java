/*
 * Holds one log record and its description text with simple inline formatting, plus helpers for
 * the LogEvent kinds. Entries are created through C, which instantiates whatever class
 * getActualClass returns for LogEntry. appendDescription adds description lines, wrapping each in
 * a tag pair such as <bold>text</bold>, and parse later turns that text into a styled
 * CharSequence, calling applyStyle on each tagged segment. Events convert to and from integers by
 * ordinal, and getEvents lists them with localized labels through LogEvExplained, leaving out some
 * kinds depending on Platform.isFiscalVersion.
 */
package com.ixvibex.pos.utils.log;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogEntry {
	public static final int CUSTOM_EVENTS_OFFSET = 1000;
	/**
	 * toInteger and fromInteger map these constants by position, so inserting or reordering them
	 * changes the event that an integer produced earlier stands for; of the 41 constants, 0 is
	 * EVENT_UNKNOWN and 40 is EVENT_REPRINT_TISCH_INFO.
	 */
	public enum LogEvent {
			EVENT_UNKNOWN,
			EVENT_DELETE_COMANDA,
			EVENT_DELETE_ITEM,
			EVENT_CHANGE_PRICE,
			EVENT_LOGIN_LOGOUT,
			EVENT_DRAWER,
			EVENT_DELETE_DOC,
			EVENT_ADD_COMANDA,
			EVENT_X_REPORT,
			EVENT_Z_REPORT,
			EVENT_ISSUE_BILL,
			EVENT_CHANGE_PRICELIST,
			EVENT_MOVE_CONTO,
			EVENT_MODIFY_ARCHIVES,
			EVENT_WHAREHOUSE,
			EVENT_VOUCHERS,
			EVENT_CHANGE_QUANTITY,
			EVENT_CHANGE_VAT,
			EVENT_REPRINT_DOCUMENT,
			EVENT_MODIFY_PAYMENT,
			EVENT_REOPEN_ACCOUNT,
			EVENT_SHIFT,
			EVENT_WALLET,
			EVENT_TA,
			EVENT_FIDELITY,
			EVENT_SALES_CAMPAIGN,
			EVENT_UPDATE_VERSION,
			EVENT_TILL_FUNCTIONS,
			EVENT_HAPPY_HOUR,
			EVENT_LICENSE_ACTIVATION,
			EVENT_TABLE_ACCESS,
			EVENT_TABLE_UNLOCK,
			EVENT_FATTURA,
			EVENT_CONFIG,
			EVENT_PREFERENCES,
			EVENT_PARK,
			EVENT_ERROR_COMANDA,
			EVENT_WARNING,
			EVENT_FISCAL_MONITOR,
			EVENT_STATISTICS_REBUILD,
			EVENT_REPRINT_TISCH_INFO
	};
	
	/**
	 * Each format is a tag such as "<bold>"; appendDescription closes it as "</bold>", and
	 * applyStyle recognises the four tags below regardless of case.
	 */
	public static final char START_TAG = '<';
	public static final char END_TAG = '>';
	public static final String FORMAT_SMALL = START_TAG + "small" + END_TAG;
	public static final String FORMAT_BOLD = START_TAG + "bold" + END_TAG;
	public static final String FORMAT_BLUE = START_TAG + "blue" + END_TAG;
	public static final String FORMAT_RED = START_TAG + "red" + END_TAG;
	
	/**
	 * Typed as Object; toInteger and the LogEvExplained constructor cast it to LogEvent.
	 */
	public Object event;
	public int id = 0;
	/**
	 * LogDB copies the row's logtrig_timestamp here.
	 */
	public long timestamp = 0;
	public int operatorId = 0;
	/**
	 * Null until the first appendDescription call.
	 */
	public String description = null;
	public String tavolo = null;
	public String signature = null;
	public boolean training = false;
	public double amount = -1;
	public int itemsNum = -1;
	public long orderNumber = 0;
	public String terminalId = null;

	/**
	 * Same as C.
	 */
	public static LogEntry createEntry() {
		return C();
	}

	/**
	 * Uses the no-argument constructor of the class that getActualClass returns, so that class
	 * must extend LogEntry and be instantiable. Returns null after printing the stack trace when
	 * InstantiationException or IllegalAccessException is thrown.
	 */
	public static LogEntry C() {
		LogEntry entry = null;
		try {
			entry = Injector.I().getActualClass(LogEntry.class).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return entry;
	}
	
    /**
     * Inner, non-static class, so it is created through a LogEntry object, as getEvents does; it
     * pairs an event with a label.
     */
    public class LogEvExplained {
    	/**
    	 * Uses the label exactly as given, without looking anything up.
    	 */
    	public LogEvExplained(Object ev, String s){
    		event = ev;
    		explanation = s;
    	}
    	/**
    	 * Casts ev to LogEvent, so any other type throws ClassCastException. Every constant has a
    	 * case; most labels come from string resources, some joined from two with a space or
    	 * slash, and EVENT_UNKNOWN gets the fixed text "all". A new constant needs its own case,
    	 * or event and explanation stay null.
    	 */
    	public LogEvExplained(Context ctx , Object ev){
    		switch((LogEvent)ev){
    		case EVENT_UNKNOWN:
    			event = LogEvent.EVENT_UNKNOWN ;
    			explanation = "all";
    			break;
    		case EVENT_DELETE_COMANDA:
    			event = LogEvent.EVENT_DELETE_COMANDA ;
    			explanation = ctx.getString(R.string.cancellazione)+ ' ' + ctx.getString(R.string.order);
    			break;
    		case EVENT_DELETE_ITEM:
    			event = LogEvent.EVENT_DELETE_ITEM ;
    			explanation = ctx.getString(R.string.cancellazione);
    			break;
    		case EVENT_CHANGE_PRICE:
    			event = LogEvent.EVENT_CHANGE_PRICE ;
    			explanation = ctx.getString(R.string.cambio_prezzo);
    			break;
    		case EVENT_LOGIN_LOGOUT:
    			event = LogEvent.EVENT_LOGIN_LOGOUT ;
    			explanation = ctx.getString(R.string.login)+ '/' + ctx.getString(R.string.logout);
    			break;
    		case EVENT_DRAWER:
    			event = LogEvent.EVENT_DRAWER ;
    			explanation = ctx.getString(R.string.open_drawer);
    			break;
    		case EVENT_DELETE_DOC:
    			event = LogEvent.EVENT_DELETE_DOC ;
    			explanation = ctx.getString(R.string.delete)+ ' ' + ctx.getString(R.string.document);
    			break;
    		case EVENT_ADD_COMANDA:
    			event = LogEvent.EVENT_ADD_COMANDA ;
    			explanation = ctx.getString(R.string.order);
    			break;
    		case EVENT_X_REPORT:
    			event = LogEvent.EVENT_X_REPORT ;
    			explanation = ctx.getString(R.string.xreports);
    			break;
    		case EVENT_Z_REPORT:
    			event = LogEvent.EVENT_Z_REPORT ;
    			explanation = ctx.getString(R.string.zreports);
    			break;
    		case EVENT_ISSUE_BILL:
    			event = LogEvent.EVENT_ISSUE_BILL ;
    			explanation = ctx.getString(R.string.conto_salvato);
    			break;
    		case EVENT_CHANGE_PRICELIST:
    			event = LogEvent.EVENT_CHANGE_PRICELIST ;
    			explanation = ctx.getString(R.string.listino);
    			break;
    		case EVENT_MOVE_CONTO:
    			event = LogEvent.EVENT_MOVE_CONTO ;
    			explanation = ctx.getString(R.string.spostamento);
    			break;
    		case EVENT_MODIFY_ARCHIVES:
    			event = LogEvent.EVENT_MODIFY_ARCHIVES ;
    			explanation = ctx.getString(R.string.modifica_archivi);
    			break;
    		case EVENT_WHAREHOUSE:
    			event = LogEvent.EVENT_WHAREHOUSE ;
    			explanation = ctx.getString(R.string.wharehouse_event);
    			break;
    		case EVENT_VOUCHERS:
    			event = LogEvent.EVENT_VOUCHERS ;
    			explanation = ctx.getString(R.string.voucher);
    			break;
    		case EVENT_CHANGE_QUANTITY:
    			event = LogEvent.EVENT_CHANGE_QUANTITY ;
    			explanation = ctx.getString(R.string.change_quantity);
    			break;
    		case EVENT_CHANGE_VAT:
    			event = LogEvent.EVENT_CHANGE_VAT ;
    			explanation = ctx.getString(R.string.change_vat);
    			break;
    		case EVENT_REPRINT_DOCUMENT:
    			event = LogEvent.EVENT_REPRINT_DOCUMENT ;
    			explanation = ctx.getString(R.string.reprint)+ ' ' + ctx.getString(R.string.document);
    			break;
    		case EVENT_MODIFY_PAYMENT:
    			event = LogEvent.EVENT_MODIFY_PAYMENT ;
    			explanation = ctx.getString(R.string.modify)+ ' ' + ctx.getString(R.string.payment);
    			break;
    		case EVENT_REOPEN_ACCOUNT:
    			event = LogEvent.EVENT_REOPEN_ACCOUNT ;
    			explanation = ctx.getString(R.string.riapertura_conto);
    			break;
    		case EVENT_UPDATE_VERSION:
    			event = LogEvent.EVENT_UPDATE_VERSION ;
    			explanation = ctx.getString(R.string.version_update);
    			break;
    		case EVENT_TA:
    			event = LogEvent.EVENT_TA ;
    			explanation = ctx.getString(R.string.take_away);
    			break;
    		case EVENT_FIDELITY:
    			event = LogEvent.EVENT_FIDELITY ;
    			explanation = ctx.getString(R.string.load_credit);
    			break;
    		case EVENT_SHIFT:
    			event = LogEvent.EVENT_SHIFT ;
    			explanation = ctx.getString(R.string.shifts);
    			break;
    		case EVENT_WALLET:
    			event = LogEvent.EVENT_WALLET ;
    			explanation = ctx.getString(R.string.wallet);
    			break;
    		case EVENT_SALES_CAMPAIGN:
    			event = LogEvent.EVENT_SALES_CAMPAIGN ;
    			explanation = ctx.getString(R.string.sales_campaign);
    			break;
    		case EVENT_TILL_FUNCTIONS:
    			event = LogEvent.EVENT_TILL_FUNCTIONS ;
    			explanation = ctx.getString(R.string.funzioni_cassa);
    			break;
    		case EVENT_HAPPY_HOUR:
    			event = LogEvent.EVENT_HAPPY_HOUR ;
    			explanation = ctx.getString(R.string.happy_hour);
    			break;
    		case EVENT_LICENSE_ACTIVATION:
    			event = LogEvent.EVENT_LICENSE_ACTIVATION ;
    			explanation = ctx.getString(R.string.license_activation);
    			break;
    		case EVENT_TABLE_ACCESS:
    			event = LogEvent.EVENT_TABLE_ACCESS ;
    			explanation = ctx.getString(R.string.table_access);
    			break;
    		case EVENT_TABLE_UNLOCK:
    			event = LogEvent.EVENT_TABLE_UNLOCK ;
    			explanation = ctx.getString(R.string.table_unlock);
    			break;
    		case EVENT_FATTURA:
    			event = LogEvent.EVENT_FATTURA ;
    			explanation = ctx.getString(R.string.fattura);
    			break;
    		case EVENT_CONFIG:
    			event = LogEvent.EVENT_CONFIG ;
    			explanation = ctx.getString(R.string.configuration);
    			break;
    		case EVENT_PREFERENCES:
    			event = LogEvent.EVENT_PREFERENCES ;
    			explanation = ctx.getString(R.string.preferences);
    			break;
    		case EVENT_PARK:
    			event = LogEvent.EVENT_PARK;
    			explanation = ctx.getString(R.string.park);
    			break;
    		case EVENT_ERROR_COMANDA:
    			event = LogEvent.EVENT_ERROR_COMANDA;
    			explanation = ctx.getString(R.string.order) + " " + ctx.getString(R.string.error);
    			break;
    		case EVENT_WARNING:
    			event = LogEvent.EVENT_WARNING;
    			explanation = ctx.getString(R.string.warning);
    			break;
    		case EVENT_FISCAL_MONITOR:
    			event = LogEvent.EVENT_FISCAL_MONITOR;
    			explanation = ctx.getString(R.string.monitor_documenti_fiscali);
    			break;
    		case EVENT_STATISTICS_REBUILD:
    			event = LogEvent.EVENT_STATISTICS_REBUILD;
    			explanation = ctx.getString(R.string.rebuild_statistiche);
    			break;
    		case EVENT_REPRINT_TISCH_INFO:
    			event = LogEvent.EVENT_REPRINT_TISCH_INFO;
    			explanation = ctx.getString(R.string.reprint) + ' ' + ctx.getString(R.string.reprint_table_order_info);
    			break;
    		}
    	}
    	
    	public Object event;
    	public String explanation;	
    }
    
    /**
     * Inverse of toInteger: 33 gives EVENT_CONFIG, while -1, 41 or anything else out of range
     * gives EVENT_UNKNOWN.
     */
    public Object fromInteger(int id) {
    	LogEvent[] eventsArray = LogEvent.values();
    	if(id >= 0 && id < eventsArray.length)
    		return eventsArray[id];
    	else    		
    		return LogEvent.EVENT_UNKNOWN; 
    }
    
    /**
     * Returns the ordinal, for example 33 for EVENT_CONFIG. A null or non-LogEvent argument makes
     * the cast or call throw, which is caught and turned into -1.
     */
    public int toInteger(Object event) {
    	try {
    		return ((LogEvent)event).ordinal();
    	} catch (Exception ex) {
    		return -1;
    	}
    }
	
    /**
     * Called once the entry is saved; subclasses pass it on where their app needs it.
     */
    public void hookLog() {
    }

    /**
     * Lists the events in declaration order with labels. A non-fiscal version drops only
     * EVENT_FISCAL_MONITOR (40 of 41 entries); a fiscal version drops EVENT_VOUCHERS,
     * EVENT_X_REPORT and EVENT_REOPEN_ACCOUNT (38 entries).
     */
    public ArrayList<LogEvExplained> getEvents(Context context) {
    	List<LogEvent> eventsList = Arrays.asList(LogEvent.values());
    	ArrayList<LogEvExplained> events = new ArrayList<LogEvExplained>();
    	for(int i = 0; i < eventsList.size(); i++) {
    		LogEvent event = eventsList.get(i);
    		if(!Platform.isFiscalVersion()) {
    			if(!event.equals(LogEvent.EVENT_FISCAL_MONITOR)) {
    				events.add(new LogEvExplained(context, event));
    			}
    		} else {
	        	if(!event.equals(LogEvent.EVENT_VOUCHERS) && 
	        			!event.equals(LogEvent.EVENT_X_REPORT) && 
	    				!event.equals(LogEvent.EVENT_REOPEN_ACCOUNT)) {
	        		events.add(new LogEvExplained(context, event));
	        	}
    		}
    	}
        return events;
    }
    
    /**
     * Each call starts with a newline, so the description begins with one. On a null description,
     * appendDescription("x", FORMAT_BOLD) gives "\n<bold>x</bold>", while a null format appends
     * "\nx" without tags.
     */
    public void appendDescription(String descr, String format) {
    	// init string
    	if(description == null)
    		description = "";
    	
    	// append a new line
    	description += "\n";
    	
    	// append formatted text
		description += ((format != null) ? format : "") + descr + ((format != null) ? getClosingTag(format) : "");
    }
    
    /**
     * Inserts "/" after the opening '<': "<red>" becomes "</red>".
     */
    private String getClosingTag(String token) {
    	return new StringBuilder(token).insert(1, "/").toString();
    }
    
    /**
     * Splits the text into plain and tagged segments and joins them with TextUtils.concat, which
     * keeps the spans; the tags themselves are dropped. A tagged segment runs from its opening tag
     * to the next '<', which is taken as its closing tag, and scanning resumes after that tag's
     * '>'. For example, "\n<bold>A</bold>\nB" gives plain "\n", bold "A" and plain "\nB", and
     * empty input gives "".
     */
    public static CharSequence parse(String description) {
    	ArrayList<CharSequence> spannedStrings = new ArrayList<CharSequence>();
    	int parsing;
    	for(parsing = 0; parsing < description.length();) {
	    	if(description.charAt(parsing) == START_TAG) {
	    		int tagClosing = description.indexOf(END_TAG, parsing + 1) + 1;
	    		String tag = description.substring(parsing, tagClosing);
	    		int nextTagOpening = description.indexOf(START_TAG, tagClosing);
	    		if(nextTagOpening >= 0) {
		    		String sub = description.substring(tagClosing, nextTagOpening);
		    		spannedStrings.add(applyStyle(new SpannableString(sub), tag));
		    		// Skips past the closing tag's '>'; searching from tagClosing + 1 still finds
		    		// it when the segment is empty, as in "<bold></bold>".
		    		parsing = description.indexOf(END_TAG, tagClosing + 1) + 1;
	    		} else
	    			// no closing tag: continue with the text after the opening tag
	    			parsing = tagClosing;
	    	} else {
	    		// Plain text runs up to the next '<', searched from the following character.
	    		int nextTagOpening = description.indexOf(START_TAG, parsing + 1);
	    		if(nextTagOpening != -1) {
	    			String sub = description.substring(parsing, nextTagOpening);
	    			spannedStrings.add(new SpannableString(sub));
	    			parsing = nextTagOpening;
	    		} else {
	    			// append the rest of string
	    			String sub = description.substring(parsing);
	    			spannedStrings.add(new SpannableString(sub));
	    			break;
	    		}
	    	}
    	}
    	
    	// concatenate spans
    	CharSequence concatenated = "";
    	for(int i = 0; i < spannedStrings.size(); i++)
    		concatenated = TextUtils.concat(concatenated, spannedStrings.get(i));
    	
    	return concatenated;
    }
    
    /**
     * Styles the whole segment; FORMAT_SMALL shrinks it to 0.6 of the surrounding size, and an
     * unrecognised tag returns the text unstyled.
     */
    private static SpannableString applyStyle(SpannableString str, String style) {
    	if(style.equalsIgnoreCase(FORMAT_SMALL)) {
    		str.setSpan(new RelativeSizeSpan(0.6f), 0, str.length(), 0);
    	} else if(style.equalsIgnoreCase(FORMAT_BOLD)) {
    		str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
    	} else if(style.equalsIgnoreCase(FORMAT_BLUE)) {
    		str.setSpan(new ForegroundColorSpan(Color.BLUE), 0, str.length(), 0);
    	} else if(style.equalsIgnoreCase(FORMAT_RED)) {
    		str.setSpan(new ForegroundColorSpan(Color.RED), 0, str.length(), 0);
    	}
    	return str;
    }
}
