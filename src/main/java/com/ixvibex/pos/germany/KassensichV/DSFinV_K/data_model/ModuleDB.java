package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.ModuleCache;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.StammData;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.utils.ExportListener;
import com.ixvibex.pos.utils.data.XMLHandler;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Base for tables exported as DSFinV-K CSV; fields come from ModuleCache by reflection and every
 * persisted field must hold a String, since values are cast to String.
 */
public class ModuleDB {

	String tableName;
	String csvFileName;
	private ExportListener exportListener;

	public ModuleDB setExportListener(ExportListener exportListener) {
		this.exportListener = exportListener;
		return this;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * The stored name has no extension; ".csv" is appended here, so the zip entry is always a CSV
	 * name.
	 */
	public String getCsvFileName() {
		return csvFileName + ".csv";
	}

	public void saveToDB(SQLiteDatabase db) {
	    db.insert(tableName, null, getContentValues());
	}

	public void deleteFromDB(SQLiteDatabase db, String whereClause) {
	    db.delete(tableName, whereClause, null);
	}
	
	public void updateDB(String whereClause) {
	    KassensichData.getInstance().getReadableDatabase().update(tableName, getContentValues(), whereClause, null);
	}
	
	public void updateDB(SQLiteDatabase db, String whereClause) {
	    db.update(tableName, getContentValues(), whereClause, null);
	}
	
	public void readFromDB(SQLiteDatabase db) {
		readFromDB(db, null);		
	}
	
	public ModuleDB readFromDB(String whereClause) {
		readFromDB(KassensichData.getInstance().getReadableDatabase(), whereClause);
		return this;
	}
	
	/**
	 * Reads the first row matching whereClause into the fields.
	 */
	public void readFromDB(SQLiteDatabase db, String whereClause) {
		// With a null whereClause every row matches and only the first one is read; with no match
		// the fields keep their previous values and the hook is not called.
		Cursor c = db.query(getTableName(), null, whereClause, null, null, null, null);
		if(c.moveToFirst()) {
			for (ModuleCache.FieldWithCustomAnnotation fieldWCA : ModuleCache.getInstance().getFields(getClass())) {
				Field f = fieldWCA.getField();
				// Extra DSFinV-K fields have no table column, except "signature", which is read
				// back even though getContentValues never writes it.
				if(!fieldWCA.isExtraDSFinV_K() || f.getName().equals("signature")) {
					f.setAccessible(true);
					try {
						// The column name must equal the Java field name; a missing column gives
						// index -1 and getString then fails.
						f.set(this, c.getString(c.getColumnIndex(f.getName())));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
			// Runs only after a row was found, so subclasses can read columns that have no
			// matching field.
			readFromDBHook(c);
		}			
		c.close();	
	}
	
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		for(ModuleCache.FieldWithCustomAnnotation fieldWCA : ModuleCache.getInstance().getFields(getClass())) {
			// Extra DSFinV-K fields are skipped because they have no column to insert into or
			// update.
			if(!fieldWCA.isExtraDSFinV_K()) {
				Field f = fieldWCA.getField();
				f.setAccessible(true);
				
				String value = null;
				try {
					value = (String) f.get(this);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				// A null field value is stored as SQL NULL.
				cv.put(f.getName(), value);
			}
		}
		
		return cv;
	}
	
	public String getSignatureString() {
		
		// speed test code
		long time = System.currentTimeMillis();
		
		// TreeMap to store values as a map
		Map<Integer, String> treeMap = new TreeMap<>();
		
		for(ModuleCache.FieldWithCustomAnnotation fieldWCA : ModuleCache.getInstance().getFields(getClass())) {
			Field field = fieldWCA.getField();
			// Signature fields are ordered by position, not by declaration, and the signature
			// field itself is left out so the string does not depend on its own value.
			if(!fieldWCA.isExtraDSFinV_K() && !fieldWCA.isExcludeFromSignature() && !field.getName().equals( "signature" )) {
				field.setAccessible(true);
				
				String value = null;
				try {
					value = (String) field.get(this);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				
				// Two fields with the same position overwrite each other; only the later one in
				// cache order is kept.
				treeMap.put(fieldWCA.getPosition(), value);
			}
		}
		
		StringBuilder sb = new StringBuilder();
		
		// we're interested only in the values		
		int counter = 0;
		// Counting runs over the sorted positions, so the three lowest positions are dropped
		// whatever their numbers are, and null values add nothing. Values are joined with no
		// separator.
		for (Map.Entry<Integer, String> entry : treeMap.entrySet()) {
			// the first three positions are not part of the signature string
			if (counter > 2 && entry.getValue() != null) {
				sb.append(entry.getValue());
			}
			counter++;
		}
		
		// speed test code
		Log.e("getSignatureString", this.getClass().getName()+" "+(System.currentTimeMillis()-time)+" ms");
		
		return sb.toString();
	}
	
	public List<String> getColumnNames() {
	    List<String> columns = new ArrayList<>();
	    
	    // TreeMap to store values as a map
 		Map<Integer, String> treeMap = new TreeMap<>();
 		
 		for(ModuleCache.FieldWithCustomAnnotation fieldWCA : ModuleCache.getInstance().getFields(getClass())) {
			Field field = fieldWCA.getField();
			if(!fieldWCA.isExtraDSFinV_K()) {
				field.setAccessible(true);
				// Header order follows position, which must match the column order that the XML
				// table format indexes by column_idx.
				treeMap.put(fieldWCA.getPosition(), field.getName());
			}
		}
 		
 		for (Map.Entry<Integer, String> entry : treeMap.entrySet()) {
	        columns.add(entry.getValue());
	    }

	    return columns;
	}
	
	protected void readFromDBHook(Cursor c) {
		
	}
	
	/**
	 * zNrRange needs two entries, the inclusive lower and upper Z_NR, and is inserted without
	 * quotes; kasse ids are quoted. An empty kasseIdList gives "IN ()".
	 */
	String buildWhereClause(String zNrRange[], String []kasseIdList) {
	    StringBuilder whereClause = new StringBuilder();
	    if(zNrRange != null) {		    
		    whereClause.append("Z_NR>=");
		    whereClause.append(zNrRange[0]);
	        whereClause.append(" AND ");
	        whereClause.append("Z_NR<=");
		    whereClause.append(zNrRange[1]);
	    }
	    if(kasseIdList != null) {
	        if(whereClause.length() > 0) {
	            whereClause.append(" AND ");
	        }
	        whereClause.append("Z_KASSE_ID IN (");
	        String comma = "";
	        // For example, a kasse id of O'K becomes 'O''K'.
	        for(String kasseId : kasseIdList) {
	            whereClause.append(comma);
	            whereClause.append("'");
                // escape quotes inside the SQL string literal
                whereClause.append(String.valueOf(kasseId).replace("'", "''"));
                whereClause.append("'");
	            comma = ",";
	        }
            whereClause.append(") ");
	    }
	    return whereClause.toString();
	}
	
	public int getCount(String zNrRange[], String kasseIdList[]) {
	    String whereClause = buildWhereClause(zNrRange, kasseIdList);
	    // ORDER BY has no effect on a single count row; it is kept the same as the export query.
	    String sql = "SELECT count() FROM "+getTableName() + (whereClause.length() >0 ? " WHERE " + whereClause : "") + " ORDER BY Z_NR,Z_KASSE_ID";
	    Cursor c = KassensichData.getInstance().getReadableDatabase().rawQuery(sql, null);
	    int count = 0;
		if(c.moveToFirst()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
	}

    private String replaceSymbols(String string, String decimalSymbol, String groupingSymbol) {
	    // With no separator the string passes through unchanged, so integers keep their form.
	    if (!string.contains(",") && !string.contains(".")) {
	        // the string does not contain a decimal separator
	        return string;
        }

        // Input comes from reformatNumber in en_US form, for example "1,234.50" with "," and "\t"
        // gives "1\t234,50". Only the part before the first dot is treated as the integer part.
        if (string.contains(",") && string.contains(".")) {
            String substrings[] = string.split("\\.");
            String integerPart = substrings[0];
            String fractionalPart = substrings[1];

            // replaceAll uses the grouping symbol as a regex replacement, so a "$" or "\" symbol
            // would be read specially.
            return integerPart.replaceAll(",", groupingSymbol) + decimalSymbol + fractionalPart;
        }

        if (string.contains(",")) {
            // replace grouping symbol with specified one
            return string.replaceAll("," ,groupingSymbol);
        }

        return string.replace(".", decimalSymbol);
    }

    private String reformatNumber(String in, int accuracy) {
        Double number = Double.parseDouble(in);

        // For example, "1234.5" with accuracy 2 gives "1,234.50". The US locale fixes the output
        // at "," for grouping and "." for decimals, so replaceSymbols can map them afterwards.
        String pattern = "%,." + accuracy +"f";
        Locale locale = new Locale("en", "US");

        return String.format(locale, pattern, number);
    }

    private String retrieveColumnContent(String columnName, Cursor c) {
        if (columnName.equalsIgnoreCase("TAXONOMIE_VERSION")) {
            // TAXONOMIE_VERSION check the db version for taxonomy
            String taxonomie = c.getString(c.getColumnIndex(columnName));
            // Stored versions lower than the current one, compared as text, or null are raised to
            // StammData.TAXONOMIE_VERSION.
            if (taxonomie == null || taxonomie.compareToIgnoreCase(StammData.TAXONOMIE_VERSION) < 0 ) {
                taxonomie = StammData.TAXONOMIE_VERSION;
            }

            return taxonomie;
        }

        if (columnName.equalsIgnoreCase("UST_BESCHR")) {
            // UST_BESCHR needs special handling with possible empty entries in the respective db table field
            PosApplication app = PosApplication.getInstance();
            String []descriptions = {app.getString(R.string.vat_description_1),
                            app.getString(R.string.vat_description_2),
                            app.getString(R.string.vat_description_3),
                            app.getString(R.string.vat_description_4),
                            app.getString(R.string.vat_description_5),
                            app.getString(R.string.vat_description_6),
                            app.getString(R.string.vat_description_7)};

            String vatDescription = c.getString(c.getColumnIndex(columnName));
            if (TextUtils.isEmpty(vatDescription)) {
                // vat description for UST_SCHLUESSEL not set
                int vatIdx = c.getInt(c.getColumnIndex("UST_SCHLUESSEL"));
                // UST_SCHLUESSEL is 1-based: key 1 maps to vat_description_1. Keys outside 1..7
                // throw.
                vatDescription = descriptions[vatIdx-1];
            }

            return vatDescription;
        }

        // the certificate is stored in TSE_ZERTIFIKAT_II
        // retrieve the content and map the content to corresponding columns in table
        if (columnName.equalsIgnoreCase("TSE_ZERTIFIKAT_II")) {
            // The whole certificate lives in TSE_ZERTIFIKAT_II and is split into 1000-char slices:
            // II gets 0-999, III 1000-1999, IV 2000-2999, V the rest.
            String content = c.getString(c.getColumnIndex("TSE_ZERTIFIKAT_II"));
            if (content == null) {
                return "0";
            } else {
                if (content.length() > 1000) {
                    return content.substring(0, 1000);
                } else {
                    return content;
                }
            }
        }

        if (columnName.equalsIgnoreCase("TSE_ZERTIFIKAT_III")) {

            // A certificate of 1000 chars or less gives an empty value here; the same applies to
            // IV up to 2000 and V up to 3000.
            String content = c.getString(c.getColumnIndex("TSE_ZERTIFIKAT_II"));
            if (content == null) {
                return "0";
            } else {
                if (content != null && content.length() > 2000) {
                    return content.substring(1000, 2000);
                } else {
                    return content.length() > 1000 ? content.substring(1000) : "";
                }
            }
        }

        if (columnName.equalsIgnoreCase("TSE_ZERTIFIKAT_IV")) {

            String content = c.getString(c.getColumnIndex("TSE_ZERTIFIKAT_II"));
            if (content == null) {
                return "0";
            } else {

                if (content != null && content.length() > 3000) {
                    return content.substring(2000, 3000);
                } else {
                    return content.length() > 2000 ? content.substring(2000) : "";
                }
            }
        }

        if (columnName.equalsIgnoreCase("TSE_ZERTIFIKAT_V")) {

            String content = c.getString(c.getColumnIndex("TSE_ZERTIFIKAT_II"));
            if (content == null) {
                return "0";
            } else {

                return content.length() > 3000 ? content.substring(3000) : "";
            }
        }

        if (columnName.equalsIgnoreCase("BON_NR")
                && TextUtils.isEmpty(c.getString(c.getColumnIndex("BON_NR")))) {
            // column BON_NR is empty
            return "0";
        }

        if (columnName.equalsIgnoreCase("UMS_BRUTTO")
                && TextUtils.isEmpty(c.getString(c.getColumnIndex("UMS_BRUTTO")))) {
            // column UMS_BRUTTO is empty
            return "0";
        }

        if (columnName.equalsIgnoreCase("ART_NR")
                && TextUtils.isEmpty(c.getString(c.getColumnIndex("ART_NR")))) {
            return "0";
        }

        if (columnName.equalsIgnoreCase("TSE_TA_VORGANGSDATEN")) {

            String transaction = c.getString(c.getColumnIndex("TSE_TA_VORGANGSDATEN"));
            if (!TextUtils.isEmpty(transaction)) {
                // Doubles a quote only when it sits next to a ';', for example ;"x"; becomes
                // ;""x"";. Other quotes stay as they are.
                return transaction.replaceAll(";\"", ";\"\"")
                        .replaceAll("\";", "\"\";");
            }
        }

        // replace double quotes with &#34; inside the string
        if (columnName.equalsIgnoreCase("BON_NOTIZ")) {

            String receiptNotes = c.getString(c.getColumnIndex("BON_NOTIZ"));
            if (!TextUtils.isEmpty(receiptNotes)) {
                // The quotes are replaced so that the notes cannot close the CSV encapsulator.
                return receiptNotes.replaceAll("\"", "&#34;");
            }
        }

        return c.getString(c.getColumnIndex(columnName));
    }

	public void saveToFile(ZipOutputStream zipOutputStream, String zNrRange[], String kasseIdList[]) {
        XMLHandler xml = PosApplication.getInstance().getXMLDSFINVKHandler();
        int tableIndex = xml.findTableIndexByName(getTableName());
        String encapsulator = xml.getVariableLengthTextEncapsulator(tableIndex);
        String columnDelimiter = xml.getVariableLengthColumnDelimiter(tableIndex);
        String decimalSymbol = xml.getTableDecimalSymbol(tableIndex);
        String digitGroupingSymbol = xml.getTableDigitGroupingSymbol(tableIndex);

        // check if the export process has been stopped because of Cancel
        if (exportListener != null && exportListener.stop()) {
            return;
        }

	    List<String> columns = getColumnNames();
	    String whereClause = buildWhereClause(zNrRange, kasseIdList);
	    String sql = "SELECT * FROM "+getTableName() + (whereClause.length() >0 ? " WHERE " + whereClause : "") + " ORDER BY Z_NR,Z_KASSE_ID";
        Cursor c = KassensichData.getInstance().getReadableDatabase().rawQuery(sql, null);

        // select two versions of the Cursor one for the cursor and the other for lookahead
        Cursor cLookahead = KassensichData.getInstance().getReadableDatabase().rawQuery(sql, null);

		try {
			zipOutputStream.putNextEntry(new ZipEntry(getCsvFileName()));

            // write CSV header with column names
			StringBuilder sb = new StringBuilder();

            String del = "";

            // Only the header list grows; getColumnNames returns a new list each time, so the
            // added columns stay local.
            if (getTableName().equalsIgnoreCase("Stamm_TSE")) {
                // make use of the fact that columns is an ArrayList and add the static ones
                // TSE_ZERTIFIKAT_III..V are split from TSE_ZERTIFIKAT_II when writing into the CSV file
                columns.add("TSE_ZERTIFIKAT_III");
                columns.add("TSE_ZERTIFIKAT_IV");
                columns.add("TSE_ZERTIFIKAT_V");
            }

	        for(String column : columns) {
	            sb.append(del);
	            sb.append("" + encapsulator + column + encapsulator);
	            del = columnDelimiter;
	        }
	        sb.append("\r\n");
	        // getBytes uses the platform default charset.
	        zipOutputStream.write(sb.toString().getBytes());

            // move the lookahead cursor one row ahead
            boolean hasNextColumn = false;
            // The lookahead starts on row 0. The first check in the loop moves it to row 1 while c
            // is on row 0.
            cLookahead.moveToNext();

            while(c.moveToNext()) {
                if (!hasNextColumn) {
                    // advance the lookahead cursor until the first row is written
                    if (cLookahead.moveToNext()) {
                        if (getTableName().equalsIgnoreCase("Bonkopf")) {
                            // read the current Bon_id
                            int currentBonId = Integer.parseInt(c.getString(c.getColumnIndex("BON_ID")));
                            // read the next Bon_id
                            int lookAheadBonId = Integer.parseInt(
                                    cLookahead.getString(c.getColumnIndex("BON_ID")));

                            // skip the row when the next Bon_id restarts at 0 or 1 out of sequence
                            if (currentBonId != lookAheadBonId - 1 &&
                                    (lookAheadBonId == 0 || lookAheadBonId == 1)) {
                                // do not add this row
                                continue;
                            }
                        }
                        hasNextColumn = true;
                    }
                } else {
                    // the lookahead cursor is no longer needed
                    if (cLookahead != null && !cLookahead.isClosed()) {
                        cLookahead.close();
                    }
                }
	            sb = new StringBuilder();

                del = "";
                int column_idx = 0;
                for(String column : columns) {
                    sb.append(del);

                    // retrieve the content of the column
                    String value = retrieveColumnContent(column, c);

                    // column_idx follows the header order, including the extra TSE columns.
                    if (xml.isNumeric(tableIndex, column_idx)) {
                        // tableIndex shows field setup in TableFormat for the current table
                        // field is numeric
                        if (!TextUtils.isEmpty(value)) {
                            // retrieve required accuracy
                            int accuracy = xml.getAccuracy(tableIndex, column_idx);
                            try {
                                // we need to convert the database format is in the defined format

                                if (decimalSymbol.equalsIgnoreCase(".")) {
                                    // decimal separator has to be '.' no more grouping symbols have
                                    // to be inserted only accuracy has to be adjusted in that case

                                    value = reformatNumber(value, accuracy);
                                } else if (value.contains(".") || value.contains(",")) {
                                    // replace the dot with specified character
                                    // add previous grouping symbols and decimal character

                                    String reformatted = reformatNumber(value, accuracy);
                                    // Values without a separator keep their raw form and are not
                                    // padded to the given accuracy.
                                    value = replaceSymbols(reformatted, decimalSymbol, digitGroupingSymbol);
                                }

                                // Numeric values are written without the encapsulator; on a parse
                                // error nothing is appended, so the cell stays empty but the
                                // delimiter remains.
                                sb.append(value);

                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // in TSE table
                            if (column.startsWith("TSE_")) {
                                sb.append("" + encapsulator + encapsulator + "");
                            } else {
                                // use zero value in the field
                                sb.append("" + encapsulator + "0" + encapsulator + "");
                            }
                        }
                    } else {

                        int length = xml.getMaxLength(tableIndex, column_idx);

                        // A max length of 0 or below means no limit.
                        if (value != null && value.length() > length && length > 0) {
                            // shorten the string accordingly
                            value = value.substring(0, length);
                        }

                        // check if value is empty
                        if (TextUtils.isEmpty(value)) {
                            // set "" in csv file
                            if (column.equalsIgnoreCase("Z_BUCHUNGSTAG") || column.startsWith("TSE_")) {
                                sb.append("" + encapsulator + "" + encapsulator + "");
                            } else if (column.equalsIgnoreCase("TERMINAL_ID") ||
                                    column.equalsIgnoreCase("POS_ZEILE") ||
                                    column.equalsIgnoreCase("LOC_USTID") ||
                                    column.equalsIgnoreCase("USTID")) {
                                // catch cases of special field handling according
                                // database definition
                                sb.append("" + encapsulator + "" + encapsulator + "");
                            } else if (column.equalsIgnoreCase("KUNDE_USTID")) {
                                // An empty customer VAT id is written as NOTSET; the other listed
                                // columns are left empty, and any other empty column becomes 0.
                                sb.append("" + encapsulator + "NOTSET" + encapsulator + "");
                            } else {
                                sb.append("" + encapsulator + "0" + encapsulator + "");
                            }
                        } else {
                            // The value is not escaped, so an encapsulator inside it reaches the
                            // CSV unchanged.
                            sb.append("" + encapsulator + value + encapsulator + "");
                        }
                    }
                    column_idx++;
                    del = columnDelimiter;
                }
                sb.append("\r\n");
                zipOutputStream.write(sb.toString().getBytes());

                // increase the progress bar with feedback
                if (exportListener != null) {
                    // increase the progress counter by one row
                    exportListener.onProgressIncrement(1);

                    // check if the export process has been stopped because of Cancel
                    if (exportListener.stop()) {
                        // After a cancel the rows already written stay in the entry.
                        break;
                    }
                }
            }
		} catch (IOException e) {
		    e.printStackTrace();
		}
        // cLookahead is closed only if at least two rows were written; otherwise it stays open
        // here.
        c.close();
	}
}
