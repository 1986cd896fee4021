/*
 * Checks SQLite backups and builds SQL text fragments. verifyBackupZip first counts the zip's read
 * chunks to scale progress. It then extracts each entry to a temp file, hands it to verifyBackup,
 * which writes a per-table row count report, and deletes the temp file. The string helpers drop
 * empty conditions and join the rest with and, or, commas or spaces, and buildFullQuery assembles
 * these pieces into a SELECT.
 */
package com.ixvibex.pos.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.admin.BackupManager;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Static;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

public class DBHelper {

    /**
     * Each verifyBackup call appends its report path here, and nothing in this class clears the
     * list.
     */
    public static List<String> resultDBTxtFileNames = new ArrayList<String>();

    public static boolean verifyBackup(File backupFile)
    {
        SQLiteDatabase checker = SQLiteDatabase.openDatabase(backupFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Lists the table names from both the main and the temporary schema, in name order.
        Cursor allTables = checker.rawQuery(
                "SELECT name FROM \n" +
                        "   (SELECT * FROM sqlite_master UNION ALL\n" +
                        "    SELECT * FROM sqlite_temp_master)\n" +
                        "WHERE type='table'\n" +
                        "ORDER BY name",null);
        boolean backupOk = false;
        try {
            // The regex strips the last extension, so "/d/backup_1.temp" gives
            // "/d/backup_1_result.txt"; a path with no dot just gets the suffix.
            String newPath = backupFile.getPath().replaceFirst("[.][^.]+$", "") + "_result.txt";
            resultDBTxtFileNames.add(newPath);

            PrintWriter writer = null;
            writer = new PrintWriter(new File(newPath));
            if (backupFile.exists()) {
                int _success=0;
                int _error=0;
                while (allTables.moveToNext()) {
                    String table_name = allTables.getString(allTables.getColumnIndex("name"));
                    // Single quotes are doubled for the string literal and double quotes for the
                    // identifier, so table names that contain quotes still form valid SQL.
                    Cursor res = checker.rawQuery("SELECT '"+table_name.replace("'", "''")+"' as table_name, COUNT(*) as total FROM \""+table_name.replace("\"", "\"\"")+"\"", null);

                    if (res.moveToFirst()) {
                        writer.printf("%50s : %8d records --> %s\n", table_name, res.getInt(res.getColumnIndex("total")), "OK");
                        _success++;
                    }
                    else
                    {
                        writer.printf("%50s : %16s --> %s\n", table_name, "can't query data", "Error");
                        _error++;
                    }
                    res.close();
                }
                allTables.close();
                writer.printf("-------------------------------------------------------------------------------\n");
                writer.printf("%50s : %8d tables\n","Success", _success);
                writer.printf("%50s : %8d tables\n","Error", _error);
                writer.close();
                // The check passes only when no table failed; a database with zero tables also
                // passes.
                backupOk = _error == 0;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        checker.close();

        return backupOk;
    }

    // counts the 64 KB read chunks of all entries, used as progress units
    static public long calculateTotalSizeOfZip(String zipPath) throws IOException
    {
        long zipSize = 0;
        FileInputStream fis = new FileInputStream(zipPath);
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
        // Counts calls to read, not bytes, and a read can return less than 64 KB, so the total is
        // not simply the size divided by 64 KB.
        while (zis.getNextEntry() != null) {
            byte[] buffer = new byte[1024*64];
            while (zis.read(buffer) != -1) {
                zipSize+=1;
            }
        }
        zis.close();
        fis.close();
        return zipSize;
    }

    static public boolean verifyBackupZip(String backupZip, UpdateProgressListener progressListener) throws IOException
    {
        // max is the remaining share of 100; lastProgressValue must stay below 100, because
        // otherwise max is zero and the division below throws ArithmeticException.
        int max = 100-progressListener.lastProgressValue;
        int maxScaled = progressListener.lastProgressValue;

        // chunks needed for one percent of the remaining progress
        long chunksPerPercent = calculateTotalSizeOfZip(backupZip) / max;

        int index = 0;
        String newPath = backupZip.replaceFirst("[.][^.]+$", "");
        if (backupZip != null) {
            FileInputStream fis = new FileInputStream(backupZip);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            boolean backupOk=true;
            while (zis.getNextEntry() != null && !progressListener.isTaskCanceled()) {
                // Temp files sit next to the zip and are numbered per entry: "/d/backup.zip" gives
                // "/d/backup_1.temp", "/d/backup_2.temp".
                File backup = new File(newPath + "_" + (++index) + ".temp");
                FileOutputStream fout = new FileOutputStream(backup);
                byte[] buffer = new byte[1024*64];
                int count;
                // partial restarts for each entry, so progress for every entry is counted again
                // from maxScaled. For example, with 500 chunks and lastProgressValue 20, max is 80
                // and chunksPerPercent is 6, so after 60 chunks the percent is 20 + 10 = 30.
                long partial=0;
                while ((count = zis.read(buffer)) != -1 && !progressListener.isTaskCanceled()) {
                    fout.write(buffer, 0, count);
                    partial+=1;
                    // chunksPerPercent is zero when the zip has fewer chunks than the remaining
                    // percent; the guard skips updates then, which also avoids taking a remainder
                    // by zero.
                    if(chunksPerPercent > 0 && partial%chunksPerPercent==0)
                    {
                        long percent = maxScaled+partial/chunksPerPercent;
                        progressListener.newProgressUpdated(percent);
                    }
                }
                zis.closeEntry();
                fout.close();

                // On cancel, both the source zip and the partly written temp file are deleted, and
                // the loop condition then ends the outer loop.
                if(progressListener.isTaskCanceled())
                {
                    zis.close();
                    new File(backupZip).delete();
                    backup.delete();
                }
                else
                {
                    // Under the Germania customization, entries are only extracted and deleted.
                    // Once one entry fails, later entries are no longer verified.
                    if(!Customization.isGermania()&&backupOk)
                        backupOk = verifyBackup(backup);
                    backup.delete();
                }
            }
            zis.close();
            fis.close();
            // Needs at least one extracted entry, so an empty zip returns false.
            return backupOk&&index>0;
        }
        else
            return false;
    }


    /**
     * In France mode, the seconds are followed by the millisecond digits of %f ("07.123" from
     * position 4 gives "123"), producing text such as "1700000000123"; other modes give whole
     * seconds.
     */
    public final static String SQL_CURRENT_TIME_IN_MILLIS =
            Customization.isFrance()? "strftime('%s','now') || substr(strftime('%f','now'),4)" : "strftime('%s','now')";

    /* where QUERY STRING HELPERS BEGIN */

    private static final String TABLE = " ";
    /**
     * TABLE is a single space and serves as the separator around every join operator.
     */
    private static final String OR = "or";
    private static final String AND = "and";
    private static final String COMMA = ",";

    public static String makeTrainingCondtion(String strTrainingMode)
    {
        // Under Germania the argument is ignored and the non-training condition is always
        // returned.
        if(Customization.isGermania()) {
            //SEMPRE quelli fiscali
            return "doc_training" + " != "+1;
        }
        // Gives "doc_training = 1" in training mode and "doc_training != 1" otherwise.
        // The argument must not be null.
        return "doc_training" +
                (strTrainingMode.equals(Static.Configs.APPLICATION_MODE_TRAINING.toString())?  " = ":" != ") + 1;
    }

    /**
     * Returns a new list with null and whitespace-only entries removed; a null input gives an
     * empty list.
     */
    public static ArrayList<String> removeEmpty(ArrayList<String> clause) {
        ArrayList<String> clause_ = new ArrayList<String>();
        if (clause != null) {
            for (int i = 0; i < clause.size(); i++) {
                if (clause.get(i) != null && !clause.get(i).trim().isEmpty())
                    clause_.add(clause.get(i));
            }
        }
        return clause_;
    }

    private static ArrayList<String> removeEmpty(String[] clause) {
        ArrayList<String> clause_ = new ArrayList<String>();
        if (clause != null) {
            for (int i = 0; i < clause.length; i++) {
                if (clause[i] != null && !clause[i].trim().isEmpty())
                    clause_.add(clause[i]);
            }
        }
        return clause_;
    }

    /**
     * Two or more items are joined with spaces around the operator: ["a","b"] with "and" and
     * parentheses gives "(a and b)", and without them " a and b ". A single item gives " a " with
     * no parentheses, and an empty list gives "".
     */
    private static String merge_(ArrayList<String> clause , String joinOp , boolean parentheses) {
        String full_ = "";
        if (clause != null && clause.size() > 0) {
            if (clause.size() > 1) {
                full_ = parentheses ? "(" : TABLE;
                full_ += clause.get(0);
                for (int i = 1; i < clause.size(); i++)
                    full_ += TABLE + joinOp + TABLE + clause.get(i);
                full_ += parentheses ? ")" : TABLE;
            } else
                full_ = TABLE + clause.get(0) + TABLE;
        }
        return full_;
    }

    /**
     * where clause helpers
     */

    public static String mergeOr(ArrayList<String> clause) {
        return merge_(removeEmpty(clause), OR, true);
    }

    public static String mergeOr(String... clause) {
        return merge_(removeEmpty(clause), OR, true);
    }

    public static String mergeAnd(ArrayList<String> clause) {
        return merge_(removeEmpty(clause), AND, true);
    }

    public static String mergeAnd(String... clause) {
        return merge_(removeEmpty(clause), AND, true);
    }


    /**
     * ["x","y"] gives " x , y "; the result is never parenthesized.
     */
    public static String mergeColumns(ArrayList<String> clause) {
        return merge_(removeEmpty(clause), COMMA, false);
    }

    public static String mergeColumns(String... clause) {
        return merge_(removeEmpty(clause), COMMA, false);
    }

    /**
     * Tables are joined only by spaces: ["t1","t2"] gives " t1   t2 ", with no comma or join
     * keyword added.
     */
    public static String mergeTables(ArrayList<String> clause) {
        return merge_(removeEmpty(clause), TABLE, false);
    }

    public static String mergeTables(String... clause) {
        return merge_(removeEmpty(clause), TABLE, false);
    }

    /**
     * where clause helpers
     */

    private static String buildWhere(String full_) {
        // Adds " where" only when there is text; the merged text already starts with a space, so "
        // where a=1 " comes out well spaced. Empty or null input is returned as is.
        return (full_ != null && full_.length() > 0) ? " where" + full_ : full_;
    }

    /**
     * The top level is not parenthesized: buildWhereAnd("a=1", "", null, "b=2") gives " where a=1
     * and b=2 ".
     */
    public static String buildWhereOr(ArrayList<String> clause) {
        return buildWhere(merge_(removeEmpty(clause), OR, false));
    }

    public static String buildWhereOr(String... clause) {
        return buildWhere(merge_(removeEmpty(clause), OR, false));
    }

    public static String buildWhereAnd(ArrayList<String> clause) {
        return buildWhere(merge_(removeEmpty(clause), AND, false));
    }

    public static String buildWhereAnd(String... clause) {
        return buildWhere(merge_(removeEmpty(clause), AND, false));
    }

    /**
     * query helpers
     **/

    public static String buildFullQuery(String[] cols, String[] tabs, ArrayList<String> conds) {
        // No FROM keyword is added: cols {"id"} and tabs {"items"} give " SELECT  id   items ", so
        // tabs is appended right after the columns exactly as given.
        return " SELECT " +
                mergeColumns(cols) +
                " " +
                mergeTables(tabs) +
                buildWhereAnd(conds);
    }

    public static String buildFullQuery(String[] cols, String[] tabs, String... conds) {
        return " SELECT " +
                mergeColumns(cols) +
                " " +
                mergeTables(tabs) +
                buildWhereAnd(conds);
    }

    public static final int ASC = 0;
    public static final int DESC = 1;

}
