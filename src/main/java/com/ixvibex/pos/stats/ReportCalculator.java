/*
 * Builds a SQLite SELECT over documenti for report listings. buildQuery joins the column list from
 * getSqlSelection, the joins, and the WHERE clause from getWhereClause, which starts from
 * getDocumentTypeFilter, then sorts newest first and caps the result at 10000 rows. The zreport
 * flag must be the same in all three parts, because the closing columns, the closing subquery and
 * its match condition are each added in a different method.
 */
package com.ixvibex.pos.stats;

import android.database.DatabaseUtils;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.platform.Platform;

import java.util.Calendar;
import java.util.Date;

/**
 * ReportCalculator is used to calculate SQL query for various kind of reports
 *
 */
public class ReportCalculator {

	/**
	 * Returns the instance held by the Injector rather than constructing a new one.
	 */
	static ReportCalculator C() {
		return Injector.I().getInstance(ReportCalculator.class);
	}
	

	String buildQuery(String note, boolean zreport, int reportType, int operatorFilterID, 
			int customerFilterID, String invoiceDenomination, boolean open, boolean today, boolean always, 
			boolean pending, Calendar startDate, Calendar endDate, String doc_external_id) {

		String SqlSelection = getSqlSelection(reportType, zreport);
		
		SqlSelection += " FROM documenti "+ 
				"LEFT JOIN doc_tax ON documenti._id = doc_tax.doc_tax_doc_id";
		
		// The closing subquery is joined with a comma, so its rows are matched to documents only
		// by the chiusura_index=doc_chiusura_id condition that getWhereClause adds when zreport is
		// set.
		if(zreport)//JOIN
			SqlSelection+=", (SELECT DISTINCT chiusura_index,chiusura_timestamp FROM chiusure) as inner_table ";
		else
			SqlSelection += " ";
		
		// Only report types 0 and 17 join invoice as alias i; the customer filter for type 0
		// refers to i.invoice_customer_denomination and relies on this join.
		if(reportType == 0 || reportType == 17)
			SqlSelection += " LEFT OUTER JOIN invoice as i ON i.invoice_doc_id = doc_id ";
		SqlSelection += getWhereClause(note, zreport, reportType, operatorFilterID, customerFilterID, 
				invoiceDenomination, open, today, always, pending, startDate, endDate, doc_external_id);
		SqlSelection += " ORDER BY doc_timestamp DESC LIMIT 10000";
		return "SELECT " + SqlSelection;
	}
	
	/**
	 * Generic selection part of SQL query
	 */
	protected String getSqlSelection(int reportType, boolean zreport) {
		// The total is recomputed: type 6 documents count as negative and the seven tax columns
		// are added with null read as zero, so a type 6 row with doc_totale 10 and doc_tax_1 2
		// yields -8.
		String SqlSelection = "documenti._id as doc_id,doc_timestamp,doc_type,doc_progressivo,doc_progressivo_2,"+
				"doc_operator_id,doc_id_cliente,doc_cf,doc_fiscal_id,doc_chiusura_id,doc_client_index,doc_additional_data"+
				",( CASE WHEN doc_type = 6 then doc_totale * -1 else doc_totale end + "+
				"ifnull(doc_tax_1, 0) + " +
				" ifnull(doc_tax_2, 0) + " +
				" ifnull(doc_tax_3, 0) + " +
				" ifnull(doc_tax_4, 0) + " +
				" ifnull(doc_tax_5, 0) + " +
				" ifnull(doc_tax_6, 0) + " +
				" ifnull(doc_tax_7, 0) ) AS doc_totale";
		if(zreport)//JOIN
			SqlSelection+=",chiusura_index,chiusura_timestamp ";
		else
			SqlSelection += " ";
		
		SqlSelection += ", "+"doc_reso_type" + " , " + "doc_reso_doc"+" ";
		return SqlSelection;
	}
	
	protected String getWhereClause(String note, boolean zreport, 
			int reportType, long operatorID, int customerID, 
			String invoiceDenomination, boolean open, boolean today, boolean always, 
			boolean pending, Calendar startDate, Calendar endDate, String doc_external_id) {

		String SqlSelection = "";
		if(zreport)
			SqlSelection += "chiusura_index=doc_chiusura_id AND ";
		
		SqlSelection += getDocumentTypeFilter( reportType);
		
		// A negative operator or customer id means that field is not filtered.
		if(operatorID >= 0) {
			SqlSelection += " AND doc_operator_id = " + operatorID;
		}
		if(doc_external_id != null && doc_external_id.length() > 0) {
			SqlSelection += " AND ";
			SqlSelection += "doc_external_id = "+DatabaseUtils.sqlEscapeString(doc_external_id)+" ";
		}
		
		if(customerID >= 0) { 
        	// For type 0, a document also matches when its invoice carries the given denomination,
        	// which is escaped as a SQL string literal.
        	if(reportType != 0)
        		SqlSelection += " AND doc_id_cliente = " + customerID; 
        	else
        		SqlSelection += " AND (doc_id_cliente = " + customerID +
        			" OR i.invoice_customer_denomination = " + DatabaseUtils.sqlEscapeString(invoiceDenomination)+ " )"; 
		}
    	
		if(!open) {
			String timestampName;
			if(zreport)
				timestampName = "chiusura_timestamp";
			else
				timestampName = "doc_timestamp";

			// If always is set and today is not, no time range is added and every date matches.
			if(today || always) {
	    		if(today) {
					// Sets the current local time to 00:00 and then to 23:59 of today, keeping the
					// current seconds, and divides by 1000 because the stored timestamps are in
					// seconds.
					Date d = new Date();
					d.setTime(System.currentTimeMillis());
	    			
	    			//DAY START
		    		d.setHours(0);
		    		d.setMinutes(0);
		    		long start = d.getTime() /1000;
		    		
					//DAY END
		    		d.setHours(23);
		    		d.setMinutes(59);
		            long end = d.getTime() /1000;
		            if(!SqlSelection.equals(""))
		        		SqlSelection += " AND ";
		    		SqlSelection +=  " "  + timestampName + " >= " + start +
		        			" AND " + timestampName + " <= " + end + " ";
	    		}
			}else {
	    		/*
	        	 * Uses timestamps in seconds
	        	 */
	            long start = (startDate.getTimeInMillis() / 1000);
	            long end = (endDate.getTimeInMillis() / 1000);
	            if(!SqlSelection.equals(""))
	        		SqlSelection += " AND ";
	            SqlSelection +=  " "  + timestampName + " >= " + start +
	        			" AND " + timestampName + " <= " + end + " ";
	    	}
		}
		else {
			// Open mode keeps only documents whose doc_chiusura_id is 0 and applies no date range.
			SqlSelection += " AND doc_chiusura_id = 0";
		}
		
		SqlSelection += " AND doc_storno_reason = 0";// exclude storno
		//filter non fiscalized docs
		if(Platform.isFiscalVersion()) {
			SqlSelection += " AND doc_fiscal_confirmed = 1";
		}

		// The storno condition is always appended, so the clause is never empty here and always
		// gets the WHERE prefix; the note and pending filters below come after it.
		if(!SqlSelection.equals(""))
			SqlSelection = "WHERE " + SqlSelection;
		//filter items by note
		if(note != null){
			// Keeps documents with at least one venduto row whose note contains the given text;
			// the surrounding wildcards are placed inside the escaped literal.
			String notes = " doc_id in ( select venduto_doc_id FROM venduto WHERE " +
				"venduto_note LIKE "+DatabaseUtils.sqlEscapeString("%"+note+"%");
			notes += ")";
			SqlSelection += " AND " + notes;
		}	
        if(pending){
    	    String pendingStatuses = " doc_id in ( select invoice_doc_id FROM invoice WHERE " +
    	    	"invoice_status IN (4,8,16,128,256,1024)";
        	pendingStatuses += ")";
    	    SqlSelection += " AND " + pendingStatuses;
    	}
		return SqlSelection;
	}

	/**
	 * Maps a report type to a doc_type condition; any type not listed here returns an empty
	 * string.
	 */
	protected String getDocumentTypeFilter(int reportType) {
		String ret = "";
		if(reportType == 0) {
			ret = "(" + 
				"doc_type = 1 " + " OR " +
				"doc_type = 7 " + " OR " +
				"doc_type = 9 )";
		}
		else if(reportType == 1) {
			ret = "" + 
				"(doc_type = 0 OR doc_type = 2 OR doc_type = 5 OR doc_type = 15 OR doc_type = 17" +
				" OR doc_type = 8 OR doc_type = 19 OR doc_type = 18 OR doc_type = 3)";
		}
		else if(reportType == 2) {
			ret = "" + 
				"doc_type = 6";
		}
		else if(reportType == 3) {
			ret = "" + 
				"doc_type = 4";
		}
		else if(reportType == 15) {
			ret = "" + 
				"doc_type = 3";
		}
		else if(reportType == 16) {
			ret = "doc_additional_data IS NOT NULL ";
		}
		else if(reportType == 17) {
			ret = "" + "doc_type = 20";
		}
		return ret;
	}
}
