/*
 * Uses the cash flow content provider through a ContentResolver, as its reader would: rows are
 * inserted unsynced, old ones are moved to state 2, one is marked synced by its id URI, and one is
 * deleted by its URI. setUp registers the provider under its authority. Every resolver call goes
 * through off, so it runs on one worker thread and the test waits for its result.
 */
package com.ixvibex.pos.fiscal.italy.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The corrispettivi kept for the back office, through the provider the sync service reads:
 * stored unsynced, the old unsynced ones given up, one marked synced by its id.
 */
@RunWith(RobolectricTestRunner.class)
public class CashFlowProviderTest {
    /**
     * A single thread runs every provider call in turn; tearDown stops it.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(CashFlowProvider.class, CashFlowContract.PROVIDER_AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @After
    public void tearDown() {
        worker.shutdownNow();
    }

    // Room refuses queries on the main thread, as the sync service never makes them there.
    private <T> T off(Callable<T> call) throws Exception {
        return worker.submit(call).get();
    }

    /**
     * Inserts an unsynced row with the given XML and creation time, and returns the row's URI.
     */
    private Uri insert(String xml, long createdAt) throws Exception {
        ContentValues values = new ContentValues();
        values.put(CashFlowContract.CashFlowColumns.XML, xml);
        values.put(CashFlowContract.CashFlowColumns.SYNCHED, 0);
        values.put(CashFlowContract.CashFlowColumns.CREATED_AT, createdAt);
        return off(() -> resolver.insert(CashFlowContract.CONTENT_URI, values));
    }

    /**
     * The LIKE '<provider%' filter keeps only this test's rows and leaves out the <item-…> rows of
     * the other test.
     */
    private int count(String synched) throws Exception {
        return off(() -> {
            try (Cursor c = resolver.query(CashFlowContract.CONTENT_URI, new String[]{"*"},
                    "synched=? AND xml LIKE '<provider%'", new String[]{synched}, "_id")) {
                return c.getCount();
            }
        });
    }

    @Test
    public void storesAndMarksCashFlows() throws Exception {
        Uri old = insert("<provider-a/>", 100);
        Uri recent = insert("<provider-b/>", 200);
        insert("<provider-c/>", 300);

        assertEquals(3, count("0"));
        try (Cursor c = off(() -> resolver.query(recent, null, null, null, null))) {
            c.moveToFirst();
            assertEquals("<provider-b/>", c.getString(c.getColumnIndex("xml")));
        }

        ContentValues giveUp = new ContentValues();
        giveUp.put("synched", 2);
        // Only the row created at 100 is unsynced and older than 150, so exactly one row moves to
        // synched = 2.
        assertEquals(1, (int) off(() -> resolver.update(CashFlowContract.CONTENT_URI, giveUp,
                "synched= ? AND created_at<?", new String[]{"0", "150"})));

        ContentValues synced = new ContentValues();
        // The boolean true is stored so that the row then counts under synched "1".
        synced.put("synched", true);
        assertEquals(1, (int) off(() -> resolver.update(
                ContentUris.withAppendedId(CashFlowContract.CONTENT_URI, ContentUris.parseId(recent)), synced, null, null)));

        // State counts after both updates: c stays 0, b is 1 and a is 2.
        assertEquals(1, count("0"));
        assertEquals(1, count("1"));
        assertEquals(1, count("2"));
        try (Cursor c = off(() -> resolver.query(old, null, null, null, null))) {
            c.moveToFirst();
            assertEquals(2, c.getInt(c.getColumnIndex("synched")));
        }
    }

    @Test
    public void deletesOnlyTheRowOfItsUri() throws Exception {
        Uri gone = insert("<item-d/>", 400);
        Uri kept = insert("<item-e/>", 500);

        // Deleting by the id URI removes one row, and the other row remains.
        assertEquals(1, (int) off(() -> resolver.delete(gone, null, null)));
        try (Cursor c = off(() -> resolver.query(kept, null, null, null, null))) {
            assertEquals(1, c.getCount());
        }
    }
}
