package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base;

import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.ModuleDB;
import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Utils {
	
	/**
	 * Every column is TEXT except Z_NR, which is INTEGER so it sorts and indexes as a number; _id
	 * is always added first. The trailing comma is cut off.
	 */
	static String composeColumnsSQL(List<String> cols){
		StringBuilder colsQuery = new StringBuilder();
		colsQuery.append("_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,");
		for(String col : cols)
			if(col.equals("Z_NR"))
				colsQuery.append(col + " INTEGER" + ",");
			else
				colsQuery.append(col + " TEXT" + ",");
		String ist = colsQuery.toString();
		return ist.substring(0, ist.length() - 1);
	}
	
	/**
	 * Column list for INSERT and SELECT. It yields "A ,B " after the cut; an empty list gives a
	 * StringIndexOutOfBoundsException.
	 */
	static String composeSelectColumnsSQL(List<String> cols) {
		StringBuilder colsQuery = new StringBuilder();
		for(String col : cols)
			colsQuery.append(col + " ,");
		String ist = colsQuery.toString();
		return ist.substring(0, ist.length() - 1);
	}
	
	/**
	 * Every table gets a Z_NR index, so each module must define a Z_NR column.
	 */
	static void createIndexes(SQLiteDatabase database, ModuleDB ksCore, boolean createBON_ID){
		createIndexZ_NR(database, ksCore);
		if(createBON_ID)
			createIndexBON_ID(database, ksCore);
	}
	
	static void createIndexZ_NR(SQLiteDatabase database, ModuleDB ksCore){
		database.execSQL("CREATE INDEX " + ksCore.getTableName()+"_Z_NR_index ON " + ksCore.getTableName() + " (Z_NR);"); 
	}
	
	public static void createIndexBON_ID(SQLiteDatabase database, ModuleDB ksCore){
		database.execSQL("CREATE INDEX " + ksCore.getTableName()+"_BON_ID_index ON " + ksCore.getTableName() + " (BON_ID);"); 
	}
		
	public static void createTable(SQLiteDatabase database, ModuleDB ksCore){
		String colsQuery = composeColumnsSQL(ksCore.getColumnNames());
		String s = "CREATE TABLE " + ksCore.getTableName() + " (" + colsQuery + ");";
		database.execSQL(s);
		// The BON_ID index is created only when a BON_ID column exists; this test depends on the
		// exact "BON_ID TEXT" text produced by composeColumnsSQL.
		createIndexes(database, ksCore, colsQuery.contains("BON_ID TEXT"));
	}

	/**
	 * Used for the rebuild during a rename, so it creates no indexes; the dropped old table takes
	 * its indexes with it.
	 */
	public static void recreateTable(SQLiteDatabase database, ModuleDB ksCore){
		String colsQuery = composeColumnsSQL(ksCore.getColumnNames());
		String s = "CREATE TABLE " + ksCore.getTableName() + " (" + colsQuery + ");";
		database.execSQL(s);
	}

	/**
	 * All columns are added in one transaction; if one fails, none are kept and the error is not
	 * reported.
	 */
	public static void addColsTable(SQLiteDatabase database, ModuleDB ksCore, String[] cols) {
		database.beginTransaction();
		try {
			
			for(String col:cols)
				database.execSQL("alter table "+ksCore.getTableName()+" add column " + col + " TEXT");
			
			database.setTransactionSuccessful();
		} catch (Exception e) {
			// failures are ignored, the transaction is rolled back
		} finally {
			database.endTransaction();
		}
	}
	
	public static void renameColsTable(SQLiteDatabase database, ModuleDB ksCore, ArrayList<String []> colsRen ) {
		
		//foreign key checks are disabled while the table is rebuilt
		database.execSQL("PRAGMA foreign_keys=off;");
		database.beginTransaction();
		try {
				
			//rename the table
			database.execSQL("ALTER TABLE "+ksCore.getTableName()+" RENAME TO "+ksCore.getTableName()+"_old");
			
			//create table
			
			recreateTable(database, ksCore);
			
			List<String> icols = new ArrayList<>();
			List<String> colsFrom = ksCore.getColumnNames();
			
			// Builds the SELECT list in the same order as the new columns, replacing each old name
			// with the name it is copied from.
			for (int i = 0; i < colsFrom.size(); i++) {

				boolean found = false;
				for (String []colrn : colsRen) {
					String colrnTo = colrn[0];
					String colrnFrom = colrn[1];
					if (colsFrom.get(i).equals(colrnFrom)) {
						icols.add(colrnTo);
						found = true;
						break;
					}
				}
				if (!found)
					icols.add(colsFrom.get(i));
			}

				//insert old stuff

			database.execSQL("INSERT INTO "+ksCore.getTableName()+"(" + composeSelectColumnsSQL(colsFrom) +") "
					+ "SELECT " + composeSelectColumnsSQL(icols)
					+ " FROM "+ksCore.getTableName()+"_old");
				//delete old table
				database.execSQL("DROP TABLE IF EXISTS "+ksCore.getTableName()+"_old");

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			//renable constraints again
			database.execSQL("PRAGMA foreign_keys=on;");
		}
	}

	public static void createTableWithSignature(SQLiteDatabase database, ModuleDB ksCore){
		String colsQuery = composeColumnsSQL(ksCore.getColumnNames());
		String s = "CREATE TABLE " + ksCore.getTableName() + " (" + colsQuery + ",signature TEXT);";
		database.execSQL(s);
		createIndexes(database, ksCore, colsQuery.contains("BON_ID TEXT"));
	}

	/**
	 * Returns an Iterable containing all of the fields defined in the specified Class
	 * and all of its super classes excluding ModuleDB fields from which there is no interest in.
	 */
	@SuppressWarnings("NullableProblems")
	public static Iterable<Field> getFields(@Nonnull final Class<?> clazz) {
		return getFieldsUpTo(clazz, ModuleDB.class);
	}

	/**
	 * Returns an Iterable containing all of the fields declared in the specified Class.
	 * It also includes fields contained in all of its super classes, until the specified stopBefore class is reached.
	 */
	@SuppressWarnings("NullableProblems")
	public static Iterable<Field> getFieldsUpTo(@Nonnull final Class<?> clazz, @Nullable Class<?> stopBefore) {
		//returns an EMPTY List if no fields were found in the class
		List<Field> fields = Lists.newArrayList(
			clazz.getDeclaredFields()
		);
		Class<?> superClass = clazz.getSuperclass();
		// Recursion stops at stopBefore, so its fields and those of its ancestors are excluded; a
		// null stopBefore walks up to Object.
		if(superClass != null && !superClass.equals(stopBefore)) {
			fields.addAll((List<Field>)getFieldsUpTo(superClass, stopBefore));
		}
		return fields;
	}

}
