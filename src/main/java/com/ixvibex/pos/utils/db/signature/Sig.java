/*
 * Turns database rows into a fixed text form and signs it with SHA256withRSA, storing the Base64
 * signature in each table's signature column so it can be checked later. The column lists, types,
 * defaults, signature column and linked tables all come from TablesToBeSigned. getSigString
 * renders each value followed by one space: nulls become the column default, and reals get three
 * decimals with a dot. updateSigString recomputes and stores signatures. ceckSignature reads the
 * stored signature and retries verification under bit-flag patch variants that reshape the string,
 * stopping at the first match. Both keys come from a PKCS12 keystore asset and are cached in
 * static fields.
 */
package com.ixvibex.pos.utils.db.signature;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import com.ixvibex.core.hw.serial.SerialPort;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.TableInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;

public class Sig {
	public final static String SIG_TAG = "SIGNATURE";
	/**
	 * Patch flags are single bits combined with OR, and getSigString tests each one with &. For
	 * example, 1|4 = 5 enables the fractional-quantity and list-price patches together.
	 */
	public final static int APPLY_NO_PATCH = 0;
	public final static int APPLY_PATCH_VENDUTO_FRAZIONARIO = 1;
	public final static int APPLY_PATCH_DOCUMENTI_DOUBLE_CUSTOMER_ID = 2;
	public final static int APPLY_PATCH_VENDUTO_LIST_PRICE = 4;
	public final static int APPLY_PATCH_CHIUSURA_GIORNALIERA = 8;
	public final static int APPLY_PATCH_NOTA_DI_CREDITO = 16;
	public final static int APPLY_PATCH_STORNO = 32;
	public final static int APPLY_PATCH_PREBILL = 64;
	/**
	 * This has the same value, 64, as APPLY_PATCH_PREBILL. It is the flag that doubles the columns
	 * of prebill, prebill_items and storno_log, and it is also the exclusive upper bound of the
	 * combination loop in ceckSignature.
	 */
	public final static int APPLY_PATCH_COMBINATIONS = 64;
	
	/**
	 * Builds the string from in-memory values, for rows not yet read back from the database. It
	 * returns "" when data signature is disabled. For an unknown table it also returns "", after
	 * logging. Example: an INTEGER column holding the Double 3.7, a REAL column holding the Float
	 * 2.5 and a TEXT column holding "abc" give "3 2.500 abc ".
	 */
	public static String getSigString(String tabella, ContentValues dati) {
		if(!Configs.dataSignature())
			return "";
		
		TablesToBeSigned.TableToBeSigned tabelle_defs = TablesToBeSigned.getInstance().getTable(tabella);
		TableInfo table_info = new TableInfo(tabella);
		StringBuilder result = new StringBuilder();
		
		if(tabelle_defs != null && tabelle_defs.columns!= null) {
			for(TablesToBeSigned.TableToBeSigned.Field column: tabelle_defs.columns) {   
				Object column_value = dati.get(column.column);
				// A null or absent value takes the column default. If the data type matches none
				// of the three constants, nothing is appended, but the space separator still is.
				if(column_value == null) {          //null value => default
					if(column.dataType == TablesToBeSigned.DATA_TYPE_INTEGER) {
						result.append(new String(""+column.defaultValue));
					} 
					else if(column.dataType == TablesToBeSigned.DATA_TYPE_REAL) {
						// String.format uses the default locale, so "2,500" can appear. Replacing
						// the comma keeps the signed text the same on every locale. Unlike the
						// non-null path below, a default of negative zero keeps its minus sign.
						String nice_value = String.format("%.3f", column.defaultValue);  //uso il . e non la virgola
						result.append(nice_value.replace(',', '.'));
					}
					else if(column.dataType == TablesToBeSigned.DATA_TYPE_TEXT) {
						result.append(column.defaultValue);
					} 
				} else
				{
					// A value of an unsupported Java type is logged and rendered as 0, "0.000" or
					// "", according to the column type.
					if(column.dataType == TablesToBeSigned.DATA_TYPE_INTEGER) {
						long a = 0;
						if(column_value instanceof Integer) 
							a = (Integer) column_value;
						else if(column_value instanceof Long) 
							a = (Long) column_value;
						else if(column_value instanceof Float)
							a =(long) Math.floor((float)column_value);
						else if(column_value instanceof Double) 
							a =(long) Math.floor((double)column_value);
						else
							Log.e("", "tipo di dati non compatibile nella firma "+tabella + "." + column.column);

						result.append(new String(""+a));
					} 
					else if(column.dataType == TablesToBeSigned.DATA_TYPE_REAL) {
						double a = 0;
						if(column_value instanceof Integer) 
							a = ((Integer)column_value).doubleValue();
						else if(column_value instanceof Long) 
							a = ((Long)column_value).doubleValue();
						else if(column_value instanceof Float) 
							a = ((Float)column_value).doubleValue();
						else if(column_value instanceof Double) 
							a = (Double)column_value;
						else
							Log.e("", "tipo di dati non compatibile nella firma "+tabella + "." + column.column);
						
						String nice_value = String.format("%.3f", a);  //uso il . e non la virgola
						nice_value = nice_value.replace(',', '.');
						// Strips a leading minus only when all that follows is zero. For example,
						// -0.0004 formats to "-0.000" and becomes "0.000", while "-0.001" is left
						// unchanged.
						nice_value = nice_value.replaceAll("^-(?=0(.0*)?$)", ""); //remove possible "-" before ZERO
						result.append(nice_value);
					}
					else if(column.dataType == TablesToBeSigned.DATA_TYPE_TEXT) {
						String a = "";
						if(column_value instanceof String) a= (String) column_value;
						else
							Log.e("", "tipo di dati non compatibile nella firma "+tabella + "." + column.column);
							
						result.append(a);
					} 
				}
				// Every column, the last one included, is followed by a space. Verification must
				// rebuild exactly the same trailing separator.
				result.append(" ");
			}
		}
		Log.d(SIG_TAG, tabella + " <" + result.toString()+">");
		return result.toString();
	}
	
	
	public static String getSigString(String tabella, long _id) {
		return getSigString(tabella, _id, false);
	}
	
	
	/**
	 * Re-signs every row of each configured table that has a non-empty signature column. It does
	 * nothing when data signature is disabled.
	 */
	public static void updateSigString() {
		
		if(!Configs.dataSignature())
			return;
		
		for(TablesToBeSigned.TableToBeSigned tabelle_defs: TablesToBeSigned.getInstance().items) {	
			if(tabelle_defs.signatureColumn!= null && tabelle_defs.signatureColumn.length()>0) {
				updateSigString(tabelle_defs.name);
			}
		}
	}
	
	/**
	 * Returns false only for a table that is not configured. Otherwise it re-signs each row by
	 * _id. This overload does not check Configs.dataSignature itself.
	 */
	public static boolean updateSigString(String tabella) {
		TablesToBeSigned.TableToBeSigned tb = TablesToBeSigned.getInstance().getTable(tabella);
		if(tb == null) 
			return false;
		Cursor cursor = Static.dataBase.query(tabella, new String[] {"_id" }, null, null, null, null, null);
		while(cursor.moveToNext()) {
			updateSigString(tabella, cursor.getLong(0));
		}
		cursor.close();
		return true;
	}
	
	
	public static String updateSigString(String tabella, long _id) {
		TablesToBeSigned.TableToBeSigned tb = TablesToBeSigned.getInstance().getTable(tabella);
		if(tb == null) 
			return null;
		// The string includes linked tables, the same form ceckSignature verifies.
		String sig = signatureBase64Encoded(getSigString(tabella, _id, true).getBytes());
		//in dataBase salviamo la firma codificata Base64
		ContentValues signatureCV = new ContentValues();
		// The value written is whatever signatureBase64Encoded returned, so a failed key load
		// stores null.
		signatureCV.put(tb.signatureColumn, sig);
		
		Static.dataBase.update(tabella, signatureCV, "_id="+_id, null);
		return sig;
		
	}
	
	public static String getSigString(String tabella, long _id, boolean linkedTables) {
		return getSigString(tabella, _id, linkedTables, APPLY_NO_PATCH, null);
	}
	
	/**
	 * Selects the configured columns of one row by _id and renders them under the given patch
	 * flags. It then appends, recursively and with the same flags, the strings of rows in each
	 * linked table whose link column equals _id. It returns null when the row is missing or when
	 * the documenti customer-id patch cannot apply. The linkedTables argument is not read here.
	 */
	public static String getSigString(String tabella, long _id, boolean linkedTables, int apply_patch, Object additional_info) {
		long now_ = System.currentTimeMillis();
		
		TablesToBeSigned.TableToBeSigned tb = TablesToBeSigned.getInstance().getTable(tabella);
		
		StringBuilder  query_select = new StringBuilder();
		query_select.append("select ");
		for(TablesToBeSigned.TableToBeSigned.Field column: tb.columns) {
			query_select.append(column.column);
			query_select.append(",");
		}
		// With the combination flag on these three tables, every column is selected twice. This
		// keeps cursor positions aligned with the doubled field array built later: 3 columns give
		// 6 cursor indexes, 0 to 5.
		if(((apply_patch & APPLY_PATCH_COMBINATIONS)!=0) && (tabella.equals("prebill")||tabella.equals("prebill_items")||tabella.equals("storno_log"))) {
			for(TablesToBeSigned.TableToBeSigned.Field column: tb.columns) {
				query_select.append(column.column);
				query_select.append(",");
			}
		}
		// Drops the trailing comma left by the column loop.
		query_select.deleteCharAt(query_select.length()-1);
		query_select.append(" from  "+tabella);
		query_select.append(" where  "+"_id"+ "="+_id);
		
		Cursor cursor = Static.dataBase.rawQuery(query_select.toString(), null);
		// Zero rows and more than one row are both treated as "no string".
		if(cursor.getCount()!=1) {
			cursor.close();
			return null;
		}
		
		cursor.moveToFirst();
		long now_0 = System.currentTimeMillis();
		
		StringBuilder result = new StringBuilder();

		TablesToBeSigned.TableToBeSigned.Field[] columns = tb.columns;
		int skipped_column_index = -1;
		// After the first doc_id_cliente, any later doc_id_cliente is dropped from the rendered
		// fields, but the query still selected it. skipped_column_index records its cursor
		// position. Example: [a, doc_id_cliente, b, doc_id_cliente, c] renders [a, doc_id_cliente,
		// b, c], with 3 skipped.
		if((apply_patch & APPLY_PATCH_DOCUMENTI_DOUBLE_CUSTOMER_ID) != 0) { //in caso di doc_id_cliente doppio si tiene solo la prima occorrenza
			if(tabella.equals("documenti")) {
				int customer_id_count = 0;
				boolean previous_was_customer_id = false;
				ArrayList<TablesToBeSigned.TableToBeSigned.Field> transformed_columns = new ArrayList<TablesToBeSigned.TableToBeSigned.Field>();
				for(int col = 0; col< tb.columns.length ; col++) {
					if(!previous_was_customer_id || !tb.columns[col].column.equals("doc_id_cliente"))
						transformed_columns.add(tb.columns[col]);
					else
						skipped_column_index = col;
					
					if(tb.columns[col].column.equals("doc_id_cliente")) {
						customer_id_count++;
						previous_was_customer_id=true;
					}
				}
				// If the column list does not hold exactly two doc_id_cliente entries, this patch
				// yields null. Verification then moves on to the next patch value.
				if(customer_id_count == 2) { // la patch si applica solo con esattamente due campi
					columns = new TablesToBeSigned.TableToBeSigned.Field[transformed_columns.size()];
					int index = 0;
					for(TablesToBeSigned.TableToBeSigned.Field the_field : transformed_columns) {
						columns[index++] = the_field;
					}
				}	
				else {
					cursor.close();
					return null;
				}
			}
		}
		
		if(((apply_patch & APPLY_PATCH_COMBINATIONS)!=0) && (tabella.equals("prebill")||tabella.equals("prebill_items")||tabella.equals("storno_log"))) {
			// Each field is rendered twice, so the string lists all values and then all of them
			// again, matching the doubled select.
			TablesToBeSigned.TableToBeSigned.Field[] columns_extended_prebill = new TablesToBeSigned.TableToBeSigned.Field[columns.length*2];
			System.arraycopy(columns, 0, columns_extended_prebill, 0, columns.length);
			System.arraycopy(columns, 0, columns_extended_prebill, columns.length, columns.length);
			columns = columns_extended_prebill;
		}
		
		int index = 0;
		for(TablesToBeSigned.TableToBeSigned.Field column: columns) {	
			// Keeps field and cursor in step after the dropped column. In the example above, c
			// arrives with index 3, jumps to 4 and reads the right cursor value.
			if(index == skipped_column_index)
				index++;
			// Each patch branch appends its replacement value and its separator, advances index
			// and skips the normal rendering. Here the daily-closing id is always signed as 0.
			if(((apply_patch & APPLY_PATCH_CHIUSURA_GIORNALIERA)!=0) && tabella.equals("documenti") && column.column.equals("doc_chiusura_id")) {
				result.append("0 ");
				index++;
				continue;
			}
			else if(((apply_patch & APPLY_PATCH_VENDUTO_FRAZIONARIO)!=0) && tabella.equals("venduto") && column.column.equals("venduto_frazionario") && cursor.getInt(cursor.getColumnIndex("venduto_type")) == 1) {
				//frazionario => 1.000 per firma
				String nice_value = String.format("%.3f", 1.0);
				result.append(nice_value.replace(',', '.'));
				result.append(" ");
				index++;
				continue;
			}
			else if(((apply_patch & APPLY_PATCH_VENDUTO_LIST_PRICE)!=0) && tabella.equals("venduto") && column.column.equals("venduto_list_price") && cursor.getInt(cursor.getColumnIndex("venduto_type")) == 1) {
				// For rows whose venduto_type is 1, the list price is signed as 0.000.
				String nice_value = String.format("%.3f", 0.000);
				result.append(nice_value.replace(',', '.'));
				result.append(" ");
				index++;
				continue;
			}
			else if(((apply_patch & APPLY_PATCH_VENDUTO_LIST_PRICE)!=0) && tabella.equals("venduto") && column.column.equals("venduto_list_price")) {
				// Any other list price is formatted with three decimals. This branch does not
				// strip the minus sign from zero the way the general REAL path does.
				String nice_value = String.format("%.3f", cursor.getDouble(index));
				result.append(nice_value.replace(',', '.'));
				result.append(" ");
				index++;
				continue;
			}
			else if(((apply_patch & APPLY_PATCH_NOTA_DI_CREDITO)!=0) && tabella.equals("documenti") && column.column.equals("doc_iva_esente")) {
				// Kept as a literal "-0.000". The general path would have turned a negative zero
				// into "0.000".
				result.append("-0.000");
				result.append(" ");
				index++;
				continue;
			}
			else if(((apply_patch & APPLY_PATCH_STORNO)!=0) && (tabella.equals("venduto")) && column.column.equals("venduto_storno_type")) {
				// Under the storno patch, the storno type and reason are signed as 0 and the note
				// as empty text. For the note, only the separator is appended.
				result.append("0");
				result.append(" ");
				index++;
				continue;
			}
			else if(((apply_patch & APPLY_PATCH_STORNO)!=0) && (tabella.equals("venduto")) && column.column.equals("venduto_storno_reason")) {
				result.append("0");
				result.append(" ");
				index++;
				continue;
			}
			else if(((apply_patch & APPLY_PATCH_STORNO)!=0) && (tabella.equals("venduto")) && column.column.equals("venduto_storno_note")) {
				result.append("");
				result.append(" ");
				index++;
				continue;
			}
			else if(((apply_patch & APPLY_PATCH_STORNO)!=0)) {
				// Every other column under the storno patch requires additional_info to be an
				// Object[] with a Double total offset at [0] and a Long timestamp offset at [1];
				// anything else makes the casts throw. Example: doc_totale 10.0 with offset -2.5
				// gives "7.500".
				Object additional_args[] = (Object[])additional_info;
				double doc_totale_offset = (double)additional_args[0];
				long venduto_timestamp_offset = (long)additional_args[1];
				if((tabella.equals("documenti")) && column.column.equals("doc_totale")) {
					String nice_value = String.format("%.3f", cursor.getDouble(index) + doc_totale_offset);
					result.append(nice_value.replace(',', '.'));
					result.append(" ");
					index++;
					continue;
				}
				else if((tabella.equals("documenti")) && column.column.startsWith("doc_pagamento") && cursor.getDouble(index) > 0) {
					String nice_value = String.format("%.3f", cursor.getDouble(index) + doc_totale_offset);
					result.append(nice_value.replace(',', '.'));
					result.append(" ");
					index++;
					continue;
				}
				else if(tabella.equals("documenti") && column.column.startsWith("doc_iva")  && cursor.getDouble(index) > 0) {
					String nice_value = String.format("%.3f", cursor.getDouble(index) + doc_totale_offset );
					result.append(nice_value.replace(',', '.'));
					result.append(" ");
					index++;
					continue;
				} 
				else if((tabella.equals("venduto")) && column.column.equals("venduto_timestamp")) {
					// A timestamp of 1000 with offset 500 is signed as "1500".
					result.append("" + (cursor.getLong(index) + venduto_timestamp_offset));
					result.append(" ");
					index++;
					continue;
				}
			} 
			//null value => default
			if(cursor.isNull(index)) {
				if(column.dataType == TablesToBeSigned.DATA_TYPE_INTEGER) {
					result.append(new String(""+column.defaultValue));
				} 
				else if(column.dataType == TablesToBeSigned.DATA_TYPE_REAL) {
					String nice_value = String.format("%.3f", column.defaultValue);  //uso il . e non la virgola
					result.append(nice_value.replace(',', '.'));
				}
				else if(column.dataType == TablesToBeSigned.DATA_TYPE_TEXT) {
					result.append(column.defaultValue);
				} 
			} else
			{
				if(column.dataType == TablesToBeSigned.DATA_TYPE_INTEGER) {
					result.append(new String(""+cursor.getLong(index)));
				} 
				else if(column.dataType == TablesToBeSigned.DATA_TYPE_REAL) {
					String nice_value = String.format("%.3f", cursor.getDouble(index));
					result.append(nice_value.replace(',', '.').replaceAll("^-(?=0(.0*)?$)", "")); //remove possible "-" before ZERO
				}
				else if(column.dataType == TablesToBeSigned.DATA_TYPE_TEXT) {
					result.append(cursor.getString(index));
				} 
			}
			result.append(" ");
			index++;
		}
		cursor.close();
			
		// Linked rows are appended in the order the query returns them. Their strings follow this
		// row's own string directly.
		if(tb.joinTables != null) {
			for(TablesToBeSigned.TableToBeSigned.JoinTable joinT : tb.joinTables) {
				Cursor joinCursor = Static.dataBase.query(  joinT.name, new String[] {"_id" }, joinT.column +"="+ _id, null, null, null, null);
				while(joinCursor.moveToNext()) {
					result.append( getSigString(joinT.name, joinCursor.getLong(0), false, apply_patch, additional_info) );
				}
				joinCursor.close();
			}
		}
		// The log separates total time from the time spent up to the first cursor read.
		Log.d("GET SIGNATURE STRING", tabella + " " +  (System.currentTimeMillis() - now_) + " ms  query " + (now_0-now_) + " ms" );;
		return result.toString();
	}
	

	
	/**
	 * Uses patch limit 1 with no sequence, so it tries patch values 0 and then 1.
	 */
	public static boolean ceckSignature(String table, long _id) {
		return ceckSignature( table, _id, APPLY_PATCH_VENDUTO_FRAZIONARIO, (int[])null ,false, null);
	}
	
	/**
	 * Tries every combination of the bits in apply_patch_up_to.
	 */
	public static boolean ceckSignature(String table, long _id, int apply_patch_up_to, boolean let_trying_skipped_patches, Object additional_info) {
		//			 		tries the patch combinations within apply_patch_up_to
		return ceckSignature( table, _id, apply_patch_up_to, (int[])null , let_trying_skipped_patches, additional_info);
	}
	
	/**
	 * Tries exactly the given patch values, in order.
	 */
	public static boolean ceckSignature(String table, long _id, int [] apply_patch_sequence, Object additional_info) {
		//					tries the given patch sequence
		return ceckSignature(table, _id, APPLY_NO_PATCH, apply_patch_sequence, false, additional_info);
	}
	
	public static boolean ceckSignature(String table, long _id, int apply_patch_up_to, boolean let_trying_skipped_patches) {
		return ceckSignature(table, _id, apply_patch_up_to, (int[])null , let_trying_skipped_patches, null);
	}
	
	public static boolean ceckSignature(String table, long _id, int [] apply_patch_sequence) {
		return ceckSignature(table, _id, APPLY_NO_PATCH, apply_patch_sequence, false, null);
	}
	
	
	
	/**
	 * Returns false for an unknown table or a missing row. Otherwise it reads the stored Base64
	 * signature and rebuilds the string under each candidate patch until one verifies. A null
	 * string skips that candidate. Any exception during verification, such as bad Base64 or a
	 * missing key, counts as a failed try.
	 */
	public static boolean ceckSignature(String table, long _id, int apply_patch_up_to, int [] apply_patch_sequence, boolean let_trying_skipped_patches, Object additional_info) { 
		TablesToBeSigned.TableToBeSigned tb = TablesToBeSigned.getInstance().getTable(table);
		if(tb == null)
			return false;
		Cursor cursor = Static.dataBase.query(table, new String[] { tb.signatureColumn }, "_id"+"="+_id, null, null, null, null, null);
		if(!cursor.moveToFirst()) {
			cursor.close();
			return false;
		}
		String signature_base64_coded = cursor.getString(0);
		cursor.close();
		
		boolean signature_ok = false;
		if(apply_patch_sequence != null) {
			for(int patch_sequence_element : apply_patch_sequence) {	     //try to verify signature
				String string_to_be_signed = getSigString(table, _id, true, patch_sequence_element, additional_info);
				if(string_to_be_signed !=null) {
					Log.d(SIG_TAG, "verify signature patch " + patch_sequence_element + " <"+string_to_be_signed+"><"+signature_base64_coded+">");
					signature_ok = false;
					try { signature_ok = verifySignature(string_to_be_signed.getBytes(), Base64.decode(signature_base64_coded, Base64.NO_WRAP)); } catch(Exception e) { }
					if(signature_ok) 
						break;           				 
				}
			}
		}
		else {
			
			//try every patch combination contained in apply_patch_up_to
			int patch_index_offset = (let_trying_skipped_patches)?1:0;  // con let_trying_skipped_patches=true si parte da 1 per non ripetere la verifica senza patch
			// Tries each value below 64 whose bits all lie within apply_patch_up_to. Example: a
			// limit of 5 yields 0, 1, 4 and 5, or 1, 4 and 5 when skipped patches are allowed. Bit
			// 64 is never tried by this loop.
			for (int valore_patch= patch_index_offset; valore_patch<APPLY_PATCH_COMBINATIONS ; valore_patch++) {
				// skip combinations with patches outside apply_patch_up_to
				if((valore_patch | apply_patch_up_to) > apply_patch_up_to)
					continue;
				String string_to_be_signed = getSigString(table, _id, true, valore_patch, additional_info);
				if(string_to_be_signed !=null) {
					signature_ok = false;
					try { signature_ok = verifySignature(string_to_be_signed.getBytes(), Base64.decode(signature_base64_coded, Base64.NO_WRAP)); } catch(Exception e) { }
					if(signature_ok)
						break;  
				}
			}
		}
		return signature_ok;	
	}
	
	
	/**
	 * Signs a new row's values before they are stored. It returns null if no private key is
	 * available.
	 */
	public static String sign(String tabella, ContentValues dati) {
		String string_to_be_signed = getSigString(tabella, dati);
		return signatureBase64Encoded(string_to_be_signed.getBytes());
	}
	
	/**
	 * NO_WRAP produces a single line with no line breaks, matching the NO_WRAP decode in
	 * ceckSignature.
	 */
	public static String signatureBase64Encoded(byte[] message) {
		String result = null;
		
		byte [] signature_bytes = signature(message);
		if(signature_bytes != null) {
			result = Base64.encodeToString(signature_bytes, Base64.NO_WRAP);
		}
		return result;
	}
	
	/**
	 * Returns null when the keystore or key cannot be loaded.
	 */
	private static byte[] signature( byte[] message) {
		PrivateKey private_key = loadPrivateKey();
		byte[] result = null;
		if(private_key != null) {
			result = signature(private_key, message);
		}
		return result;
			
	}
	
	/**
	 * The first argument is the message. The second, despite its name, holds the raw signature
	 * bytes, already decoded from Base64. Provider, key or format errors propagate to the caller.
	 * Verification requests the "BC" provider, while signing uses the default provider.
	 */
	public static boolean verifySignature(byte[] string_to_be_signed2, byte [] signature_base64_coded) throws Exception {
		boolean result = false;
		Long start = System.currentTimeMillis();
			
		Signature signature = Signature.getInstance("SHA256withRSA", "BC");
		signature.initVerify(loadPublicKey());
		signature.update(string_to_be_signed2);
		result = signature.verify(signature_base64_coded);
		
		
		Log.d("VERIFY SIGNATURE " + (System.currentTimeMillis() - start) + " ms ", "<"+new String(string_to_be_signed2)+">");
				
        return result;
	}
	
		
	/**
	 * Returns null after printing the stack trace if the algorithm, key or signing step fails.
	 */
	private static byte [] signature(PrivateKey private_key, byte[] message) {
		try {
			Long start = System.currentTimeMillis();
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(private_key);
			signature.update(message);
			byte[] sign_result = signature.sign();
			
			Log.d("SIGNATURE " + (System.currentTimeMillis() - start) + " ms ", "<"+new String(message)+">");
			return sign_result;
			
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} 
		return null;
	}
	 
    /**
     * Converts the bytes returned by SerialPort.get1 to a String using the platform default
     * charset. The result serves as both the keystore password and the key password.
     */
    static String getPassword() 
    {
    	
    	return new String(SerialPort.get1());
    }
		
    /**
     * Cached after the first successful load. It stays null after a failure, so every later call
     * retries the keystore.
     */
    static PrivateKey privateKey = null;
    public static PrivateKey loadPrivateKey() {
		if(privateKey!=null)
			return privateKey;
		
	    InputStream is;
	    String password = getPassword();
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			is = PosApplication.getInstance().getAssets().open("rch_pos");
			ks.load(is, password.toCharArray());
			
			ks.aliases();
			
			privateKey = (PrivateKey) ks.getKey("privateKey", password.toCharArray());

			return privateKey;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (CertificateException e2) {
			e2.printStackTrace();
		} catch (NoSuchAlgorithmException e3) {
			e3.printStackTrace();
		} catch (UnrecoverableKeyException e4) {
			e4.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		return null;
	 }
    
    
    static PublicKey publicKey = null;
    /**
     * The public key is read from a certificate entry of the same keystore, not from the private
     * key entry. It is cached the same way as the private key.
     */
    public static PublicKey loadPublicKey() {
    	if(publicKey!=null)
    		return publicKey;

        InputStream is;
        String password = getPassword();
    	try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			is = PosApplication.getInstance().getAssets().open("rch_pos");
			ks.load(is, password.toCharArray());
			
			Certificate cert = ks.getCertificate("CN=POS Data Signature");
			publicKey = cert.getPublicKey();
			return publicKey;
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (CertificateException e2) {
			e2.printStackTrace();
		} catch (NoSuchAlgorithmException e3) {
			e3.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
    	return null;
    }
}
