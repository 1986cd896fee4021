/*
 * Exposes the cash_flows table of FiscalDatabase through the Android content provider interface. A
 * static UriMatcher sorts incoming URIs into the collection code or the item code from
 * CashFlowContract, and each operation accepts only some of them: query takes both, insert only
 * the collection, delete only an item, and update both with different meanings. Every write
 * notifies observers of the affected URI after the database call. Unmatched URIs, and codes an
 * operation does not accept, throw UnsupportedOperationException.
 */
package com.ixvibex.pos.fiscal.italy.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.ixvibex.pos.fiscal.italy.db.FiscalDatabase;
import com.ixvibex.pos.fiscal.italy.db.entity.CashFlow;

import java.util.Arrays;

public class CashFlowProvider extends ContentProvider {
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(CashFlowContract.PROVIDER_AUTHORITY, CashFlowContract.PROVIDER_PATH, CashFlowContract.URI_ITEMS);
        // The "#" wildcard matches only a numeric last segment, so .../cash_flow/42 maps to
        // URI_ITEM while the bare path maps to URI_ITEMS.
        sUriMatcher.addURI(CashFlowContract.PROVIDER_AUTHORITY, CashFlowContract.PROVIDER_PATH + "/#", CashFlowContract.URI_ITEM);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        FiscalDatabase db = FiscalDatabase.getInstance(getContext());

        Cursor cursor;
        switch (sUriMatcher.match(uri)) {
            case CashFlowContract.URI_ITEMS:
                // The collection query builds SQL on the raw table and passes the caller's
                // projection, selection, arguments and sort order straight through.
                cursor = db.query(SupportSQLiteQueryBuilder.

                                builder("cash_flows")
                        .columns(projection)
                        .orderBy(sortOrder)
                        .selection(selection, selectionArgs).create());
            break;
            case CashFlowContract.URI_ITEM:
                // The item query ignores projection, selection and sort order, and looks the row
                // up through the DAO by the id parsed from the last path segment.
                cursor = db.cashFlowDao().selectById(Long.parseLong(uri.getLastPathSegment()));
            break;
            default:
                throw new UnsupportedOperationException("Not supported");
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri uriMatch;
        switch (sUriMatcher.match(uri)) {
            case CashFlowContract.URI_ITEMS:
                long id = FiscalDatabase.getInstance(getContext()).cashFlowDao().insert(CashFlow.fromContentValues(values));
                // The returned URI is CONTENT_URI with the new row id appended; for example, id 7
                // gives .../cash_flow/7, and observers of that item URI are notified.
                uriMatch = ContentUris.withAppendedId(CashFlowContract.CONTENT_URI, id);

                getContext().getContentResolver().notifyChange(uriMatch, null);
            break;
            case CashFlowContract.URI_ITEM:
            default:
                throw new UnsupportedOperationException("Not supported");
        }

        return uriMatch;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int res;
        switch (sUriMatcher.match(uri)) {
            case CashFlowContract.URI_ITEM:
                // This branch is only reached for an item URI. The row with the id in the URI is
                // deleted, further narrowed by the selection and its args when given.
                String where = CashFlowContract.CashFlowColumns._ID + " = ?";
                String[] whereArgs = new String[] { Long.toString(ContentUris.parseId(uri)) };
                if (selection != null && !selection.isEmpty()) {
                    where = "(" + selection + ") AND " + where;
                    if (selectionArgs != null) {
                        // Example: selection "synched = ?" with args ["1"] for item 5 becomes
                        // "(synched = ?) AND _id = ?" with args ["1","5"]. The id goes last
                        // because its placeholder comes after the caller's.
                        whereArgs = Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
                        whereArgs[selectionArgs.length] = Long.toString(ContentUris.parseId(uri));
                    }
                }
                // Deletes on the writable database directly rather than through the DAO, and
                // returns the number of rows removed, which is 0 when the extra selection excludes
                // the item.
                res  = FiscalDatabase.getInstance(getContext()).getOpenHelper().getWritableDatabase().delete("cash_flows",
                        where, whereArgs);

                getContext().getContentResolver().notifyChange(uri, null);
            break;
            case CashFlowContract.URI_ITEMS:
            default:
                throw new UnsupportedOperationException("Not supported");
        }

        return res;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        FiscalDatabase db = FiscalDatabase.getInstance(getContext());

        int res;
        switch (sUriMatcher.match(uri)) {
            case CashFlowContract.URI_ITEMS:
                // For the collection URI, selectionArgs is read by position as a from bound and a
                // to bound on creation time, each parsed as an int, and SYNCHED must be present as
                // an Integer. The selection string is ignored.
                String createdAtFrom = selectionArgs[0];
                String createdAtTo = selectionArgs[1];

                res = db.cashFlowDao().markOldData(
                        Integer.parseInt(createdAtFrom),
                        Integer.parseInt(createdAtTo),
                        (Integer) values.get(CashFlowContract.CashFlowColumns.SYNCHED));

                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case CashFlowContract.URI_ITEM:
                long id = ContentUris.parseId(uri);

                // Convert everything to boolean
                boolean bool = false;
                // Only a value of exactly 1 counts as true for Integer or Long, so 2 maps to
                // false. Any other type, including a missing SYNCHED value (null), throws
                // ClassCastException.
                Object result = values.get(CashFlowContract.CashFlowColumns.SYNCHED);
                if (result instanceof Integer) {
                    bool = ((int) result) == 1 ? true : false;
                } else if (result instanceof Long) {
                    bool = ((long) result) == 1 ? true : false;
                } else if (result instanceof Boolean) {
                    bool = (boolean) result;
                } else {
                    throw new ClassCastException("object type is unsupported");
                }

                res = db.cashFlowDao().updateSyncStatusById(id, bool);

                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new UnsupportedOperationException("Not supported");
        }

        return res;
    }

    @Override
    public String getType(Uri uri) {

        String type;

        switch (sUriMatcher.match(uri)) {
            case CashFlowContract.URI_ITEMS:
                // Collection URIs report the directory MIME type and item URIs the item type, both
                // with the same vendor suffix built from the path.
                type = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.com.ixvibex.pos.fiscal.italy.provider.cash_flow." + CashFlowContract.PROVIDER_PATH;
                break;

            case CashFlowContract.URI_ITEM:
                type = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.com.ixvibex.pos.fiscal.italy.provider.cash_flow." + CashFlowContract.PROVIDER_PATH;
                break;
            default:
                throw new UnsupportedOperationException("Not supported");
        }

        return type;
    }
}
