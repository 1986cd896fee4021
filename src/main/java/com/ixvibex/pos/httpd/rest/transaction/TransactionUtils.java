/*
 * The whole log is one JSON object whose data array holds every pending entry. Every change reads
 * the array, builds a new list and rewrites the entire file through save. The public methods are
 * static synchronized, so a write and a removal in this process cannot interleave their read and
 * rewrite. SendTransactionsTask reads the log, posts it, then calls removeTransactions with the
 * confirmed ids.
 */
package com.ixvibex.pos.httpd.rest.transaction;

import android.content.Context;

import com.ixvibex.pos.httpd.rest.transaction.obj.LogTransactionObj;
import com.ixvibex.pos.httpd.rest.transaction.obj.TransactionObj;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * The log of the transactions not yet sent, kept as a LogTransactionObj in the JSON file
 * TRANSACTIONS_FILE of the app's files folder.
 */
public class TransactionUtils {

    public static final String TRANSACTIONS_FILE = "transactions.json";
    public static final String TYPE_BILL = "bill";

    private static final Gson gson = new Gson();

    /**
     * Appends the transaction to the log, with a new transaction id.
     */
    public static synchronized void writeTransaction(Context context, TransactionObj transaction) {
        LogTransactionObj.DataObj data = new LogTransactionObj.DataObj();
        // This random id is what the server echoes in its answer and what removeTransactions
        // matches on, so it must stay unique per entry.
        data.transaction_id = UUID.randomUUID().toString();
        data.type = TYPE_BILL;
        data.amount = transaction.getAmount();
        data.transaction_data = transaction;
        data.execution_date = transaction.getUTCFormattedDateCreation();

        // Arrays.asList is fixed-size, so it is copied into an ArrayList before the add.
        List<LogTransactionObj.DataObj> list = new ArrayList<>(Arrays.asList(readTransactions(context).data));
        list.add(data);
        save(context, list);
    }

    /**
     * The pending transactions; none when the log is missing or unreadable.
     */
    public static synchronized LogTransactionObj readTransactions(Context context) {
        LogTransactionObj log = null;
        File file = new File(context.getFilesDir(), TRANSACTIONS_FILE);
        if (file.exists()) {
            try {
                // Gson's parse errors are RuntimeExceptions. Like IO errors, they are only
                // printed, and the log then counts as empty.
                log = gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), LogTransactionObj.class);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        // A file holding "null", or an object without data, is also treated as an empty log.
        if (log == null || log.data == null) {
            log = new LogTransactionObj();
            log.data = new LogTransactionObj.DataObj[0];
        }
        return log;
    }

    /**
     * Drops the given transaction ids from the log.
     */
    public static synchronized void removeTransactions(Context context, Collection<String> transactionIds) {
        List<LogTransactionObj.DataObj> list = new ArrayList<>();
        for (LogTransactionObj.DataObj data : readTransactions(context).data) {
            // Ids not in the collection are kept. An empty collection keeps every entry, but the
            // file is still rewritten.
            if (!transactionIds.contains(data.transaction_id))
                list.add(data);
        }
        save(context, list);
    }

    /**
     * save itself is not synchronized, but its only callers are the synchronized methods above, so
     * it runs under the class lock. A failed write is only printed, and the caller is not told.
     */
    private static void save(Context context, List<LogTransactionObj.DataObj> list) {
        LogTransactionObj log = new LogTransactionObj();
        log.data = list.toArray(new LogTransactionObj.DataObj[0]);
        try {
            Files.write(new File(context.getFilesDir(), TRANSACTIONS_FILE).toPath(), gson.toJson(log).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
