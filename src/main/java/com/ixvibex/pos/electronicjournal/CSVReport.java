/*
 * Builds semicolon-separated report files in memory and writes them to disk, one file for each
 * section that has rows. Callers add rows with addLine, each tagged with a section constant, and
 * set the report kind with setType and the counter with setProgressivo. They then call save, which
 * creates a dated folder under the REPORT root and hands it to export. For each non-empty section,
 * write picks a free file name from getName, writes a header block and then the buffered rows. The
 * buffers persist until clear, so saving twice without clearing writes the same rows again into
 * new, suffixed files.
 */
package com.ixvibex.pos.electronicjournal;

import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.taxutils.TaxUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class CSVReport {
	
	/**
	 * Section constants 1 to 5 each pick one row buffer, one file-name letter and one header
	 * layout. addLine drops rows with any other value, and writeLines falls back to the summary
	 * buffer for it.
	 */
	public static final int REPORT_INFO_STANDARD = 1;
	public static final int REPORT_INFO_PAYMENTS = 2;
	public static final int REPORT_INFO_DEPTS = 3;
	public static final int REPORT_INFO_PLU = 4;
	
	public static final int REPORT_INFO_VAT_DETAIL = 5;
	
	/**
	 * Report kinds for setType: X and Z add a letter to the file name and a counter line to the
	 * header. CSV_Q_REPORT gets no file-name letter but is written as Q in the MODE header line.
	 */
	public static final int CSV_Z_REPORT = 1;
	public static final int CSV_X_REPORT = 2;
	public static final int CSV_Q_REPORT = 3;
	
	private final Context context;
	/**
	 * Left at 0 when setType is never called, which gives an empty MODE value, no counter line and
	 * no letter prefix in the file name.
	 */
	int reportType = 0;
	int progressivo = 0;
	/**
	 * Captured once at construction, so every file from this instance shows the same DATETIME. The
	 * day in the file name, by contrast, is read when getName runs.
	 */
	private String reportDateTime;
	
	private String currentLine;
	ArrayList<String> standardCsvLines = new ArrayList<String>();
    ArrayList<String> operatorVATLines = new ArrayList<String>();
	ArrayList<String> categoriesCsvLines = new ArrayList<String>();
    ArrayList<String> paymentCsvLines = new ArrayList<String>();
    ArrayList<String> pluCsvLines = new ArrayList<String>();
    
    private final String fileTreeRoot;

    private static final String CSV_SEPARATOR = ";";
    
    public CSVReport(Context context) {
    	this.context = context;
    	fileTreeRoot = Utils.getSDPath() + "REPORT";
    	reportDateTime = Utils.getDateTimeString(true);
    }
	
    /**
     * Each field is wrapped in double quotes, null becomes an empty quoted field, and every field,
     * the last included, is followed by the separator. Example: {"CASH","10.00"} becomes
     * "CASH";"10.00"; as one row. An empty array still adds an empty row, which makes that section
     * non-empty and gives it a file.
     */
    public void addLine(int reportInfo, String[] fields) {
    	
    	String line = "";
    	    	    	
    	for (int i=0; i<fields.length; i++) {
    		if (fields[i] != null) line += "\"" + fields[i] + "\"" + CSV_SEPARATOR;
    		else line += "\"" + "\"" + CSV_SEPARATOR;
    	}
    	
    	switch (reportInfo) {
			case REPORT_INFO_STANDARD:
				standardCsvLines.add(line);
				break;
			case REPORT_INFO_PAYMENTS:
				paymentCsvLines.add(line);
				break;
			case REPORT_INFO_DEPTS:
				categoriesCsvLines.add(line);
				break;
			case REPORT_INFO_PLU:
				pluCsvLines.add(line);
				break;
			case REPORT_INFO_VAT_DETAIL:
				operatorVATLines.add(line);
				break;
			default:
				break;
    	}
    }
    
    public void addField(String field) {
    	currentLine += CSV_SEPARATOR;
    	currentLine += field;
    }
    
    public void setType(int type) {
    	this.reportType = type;
    }
    
    public void setProgressivo(int progr) {
    	this.progressivo = progr;
    }
    
    /**
     * Builds prefix letter, four-digit counter, two-digit day of month and section letter.
     * Example: Z report, counter 10025, day 7, payments section gives 10025 - 10000 = 25, then Z +
     * 0025 + 07 + B = Z002507B. Padding only adds leading zeros, so counters of five or more
     * digits after the offset are kept whole. The section letters are not in constant order: VAT
     * detail is D and PLU is E.
     */
    public String getName(int reportInfo, int progressivo) {
    	String name;
    	Calendar cal = Calendar.getInstance();
    	if (reportType == CSV_Z_REPORT) name = "Z";
    	else if (reportType == CSV_X_REPORT) name = "X";
    	else name = "";
    	// counters at or above 10000 are named without the 10000 offset
    	
    	if (progressivo >= 10000)
    		progressivo = progressivo -10000;
    	
    	String nPrg = Integer.toString(progressivo);
    	while (nPrg.length()<4) {
    		nPrg = "0" + nPrg;
    	}
    	name += nPrg;
    	
    	if (cal.get(Calendar.DATE) < 10) name += "0";
    	name += cal.get(Calendar.DATE);
    	
    	switch (reportInfo) {
			case REPORT_INFO_STANDARD:
				name += "A";
				break;
			case REPORT_INFO_PAYMENTS:
				name += "B";
				break;
			case REPORT_INFO_DEPTS:
				name += "C";
				break;
			case REPORT_INFO_PLU:
				name += "E";
				break;
			case REPORT_INFO_VAT_DETAIL:
				name += "D";
				break;
			default:
				break;
    	}
    	return name;
    }
    
    /**
     * Sections are written in a fixed order: summary, VAT detail, departments, payments, PLU. An
     * IOException from one section stops the sections after it.
     */
    public void export(File destDir) throws IOException {
    	
    	if (standardCsvLines.size() > 0) {
			write(REPORT_INFO_STANDARD, destDir);
        }
	    if (operatorVATLines.size() > 0) {
			write(REPORT_INFO_VAT_DETAIL, destDir);
        }
    	if (categoriesCsvLines.size() > 0) {
			write(REPORT_INFO_DEPTS, destDir);
        }
        if (paymentCsvLines.size() > 0) {
       	 	write(REPORT_INFO_PAYMENTS, destDir);
        }
        if (pluCsvLines.size() > 0){
       	 	write(REPORT_INFO_PLU, destDir);
        }

    }
    
    /**
     * Never overwrites: while the name is taken, the next number is appended to the name built so
     * far. Example: if Z002507A.csv exists, it tries Z002507A_1, then Z002507A_1_2, and so on. The
     * header is written before the rows.
     */
    public void write(int reportInfo, File destDir) throws IOException {
    	 FileWriter csvWriter;

         File file = null;

         String currentName = getName(reportInfo, progressivo);
         
     	 int fileNo = 1;
         do {
            
             file = new File(destDir, currentName+".csv");
             if (file.exists()){
            	 currentName = currentName + "_" + fileNo;
            	 fileNo++;
             }

         } while (file.exists());

         csvWriter = new FileWriter(file, false);
         
         writeHeader(reportInfo, csvWriter);
         writeLines(reportInfo, csvWriter);
         csvWriter.close();
    }
    
    /**
     * Any reportType other than the three kinds, including the default 0, gives an empty string.
     */
    private String getReportType(){
    	String mReportType = "";
    	if (reportType == CSV_Z_REPORT) mReportType = "Z";
        else if (reportType == CSV_X_REPORT) mReportType = "X";
        else if (reportType == CSV_Q_REPORT) mReportType = "Q";
    	return mReportType;
    }
    
    private String getReportInfo(int reportInfo){
    	String reportInfoText = "";
    	switch (reportInfo) {
		case REPORT_INFO_STANDARD:
			reportInfoText = "SUMMARY";
			break;
		case REPORT_INFO_PAYMENTS:
			reportInfoText = "FINANCIALS";
			break;
		case REPORT_INFO_DEPTS:
			reportInfoText = "DEPTS";
			break;
		case REPORT_INFO_PLU:
			reportInfoText = "PLU";
			break;
		case REPORT_INFO_VAT_DETAIL:
			reportInfoText = TaxUtils.getVATDescription().toUpperCase();
		default:
			break;
		}
    	return reportInfoText;
    }
    
    /**
     * Writes DATETIME, MODE and REPORT lines, a counter line only for X and Z reports, a blank
     * line and then the column titles. Every line ends in CRLF. Unlike the data rows, these header
     * values are not quoted.
     */
    private void writeHeader (int reportInfo, FileWriter fWriter) throws IOException{
    	fWriter.write("DATETIME"+CSV_SEPARATOR+reportDateTime);
    	fWriter.write("\r\n");
    	fWriter.write("MODE"+CSV_SEPARATOR+getReportType());
    	fWriter.write("\r\n");
    	fWriter.write("REPORT"+CSV_SEPARATOR+getReportInfo(reportInfo));
    	fWriter.write("\r\n");
    	if (reportType == CSV_X_REPORT){
        	fWriter.write("X COUNTER"+CSV_SEPARATOR+progressivo);
        	fWriter.write("\r\n");
        }else if (reportType == CSV_Z_REPORT){
        	fWriter.write("Z COUNTER"+CSV_SEPARATOR+progressivo);
        	fWriter.write("\r\n");
        }
    	
    	fWriter.write("\r\n");
    	
        switch (reportInfo) {

        case REPORT_INFO_PAYMENTS:
        	fWriter.write("TENDER"+ CSV_SEPARATOR + "AMOUNT");
            break;

        case REPORT_INFO_DEPTS:
        	fWriter.write("DEPT"+ CSV_SEPARATOR + "QUANTITY" + CSV_SEPARATOR +"AMOUNT");
            break;

        case REPORT_INFO_STANDARD:
        	fWriter.write("REPORT"+ CSV_SEPARATOR + "AMOUNT");
            break;
        case REPORT_INFO_PLU:
        	fWriter.write("DEPT"+ CSV_SEPARATOR + "PRICE" + CSV_SEPARATOR + "QUANTITY" + CSV_SEPARATOR +"AMOUNT");
        	break;
            
        // The VAT detail titles come from TaxUtils and Android string resources, so they follow
        // the app's current locale.
        case REPORT_INFO_VAT_DETAIL:
        	fWriter.write(TaxUtils.getVATDescription() + CSV_SEPARATOR + context.getString(R.string.netto) + CSV_SEPARATOR + context.getString(R.string.tax) + CSV_SEPARATOR + context.getString(R.string.lordo));
        default:
            break;
        }
        fWriter.write("\r\n");
    }
    
    /**
     * Starts from the summary buffer so that an unknown section still has a list to write. Every
     * row is followed by CRLF.
     */
    private void writeLines(int reportInfo, FileWriter fWriter) throws IOException{
    	ArrayList<String> linesToWrite;
        linesToWrite = standardCsvLines;
        
        switch (reportInfo) {
            case REPORT_INFO_PAYMENTS:
            	linesToWrite = paymentCsvLines;
                break;

            case REPORT_INFO_DEPTS:
            	linesToWrite = categoriesCsvLines;
                break;

            case REPORT_INFO_STANDARD:
            	linesToWrite = standardCsvLines;
                break;
                
            case REPORT_INFO_PLU:
            	linesToWrite = pluCsvLines;
                break;
            case REPORT_INFO_VAT_DETAIL:
            	linesToWrite = operatorVATLines;
                 break;
            default:
                break;
            }

	        for (String line : linesToWrite) {
	            fWriter.write(line);
	            fWriter.write("\r\n");
	        }
    }
    
    /**
     * export does not empty the buffers, so this must be called before building the next report on
     * the same instance.
     */
    public void clear() {
    	standardCsvLines.clear();
        paymentCsvLines.clear();
        pluCsvLines.clear();
        operatorVATLines.clear();
        categoriesCsvLines.clear();
    }
    
    /**
     * Does nothing unless Customization.electronicJournal is set. The folder is year/month/day
     * under the REPORT root, and Calendar.MONTH is zero-based, so month index 2 and day 5 become
     * /03/05. If the folders cannot be created, the failure surfaces as an IOException from
     * export. That exception is printed and swallowed, so the caller is never told the export
     * failed.
     */
    public void save() {    	
        if (!Customization.electronicJournal) { 
        	return;
        }
        
        Calendar mCalendar = Calendar.getInstance();
		String dateString = Integer.toString(mCalendar.get(Calendar.YEAR)) + "/";
		if (mCalendar.get(Calendar.MONTH)<9) dateString += "0";
		dateString += mCalendar.get(Calendar.MONTH)+1;
		dateString += "/";
		if (mCalendar.get(Calendar.DAY_OF_MONTH)<10) dateString += "0";
		dateString += mCalendar.get(Calendar.DAY_OF_MONTH);
		
        File mFile = new File(fileTreeRoot, dateString);
        if (!mFile.exists()) {
			mFile.mkdirs();
		}
        try {
			export(mFile);
		} catch (IOException e) {		
			e.printStackTrace();
		}
    }
    
}
