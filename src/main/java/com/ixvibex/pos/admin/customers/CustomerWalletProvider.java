/*
 * Exposes the customer_wallet table of the shared Static.dataBase through a ContentProvider,
 * matching URIs under CONTENT_URI either as the whole table or as one row addressed by a trailing
 * numeric id. For a single-row URI, query, delete and update start from the caller's selection and
 * append an _ID condition taken from the last path segment. Insert accepts only the table URI, and
 * update accepts only the single-row URI. Queries read wallet rows joined with pagamenti on the
 * payment type, and the three write methods notify observers through the ContentResolver.
 */
package com.ixvibex.pos.admin.customers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvibex.pos.utils.Static;

public class CustomerWalletProvider extends ContentProvider {
    
    /**
     * Codes returned by sUriMatcher: URI_ITEMS for the table path, URI_ITEM for the path followed
     * by a numeric id.
     */
    public static final int URI_ITEMS = 1;
    public static final int URI_ITEM = 2;

    private static final String PROVIDER_AUTHORITY = "com.ixvibex.pos.provider.customer";
    private static final String PROVIDER_PATH = "wallet";
    
    public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_AUTHORITY + "/" + PROVIDER_PATH);
    
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    
    static {
        sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH, URI_ITEMS);
        // The # wildcard matches only a numeric segment, so a path such as wallet/abc gives
        // NO_MATCH, and every method throws for it.
        sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH + "/#", URI_ITEM);
    }
    
    @Override
    public boolean onCreate() {
        return true;    // only true if successful
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection becomes an empty string so the _ID condition can be appended. For a
        // table URI with no selection, SQLiteDatabase gets no WHERE filter and removes every row.
        String whereClause = selection != null ? selection : "";
        
        switch(sUriMatcher.match(uri)) {
        
        case URI_ITEMS:
            break;
            
        case URI_ITEM:
            if(whereClause.length() > 0)
                whereClause += " AND ";
            // Example: for .../wallet/7 with selection "x = ?" the clause becomes "x = ? AND  _ID
            // = 7", and the caller's selectionArgs still bind only the caller's placeholders.
            whereClause += " _ID = " + uri.getLastPathSegment();
            break;
            
        default:
            throw new UnsupportedOperationException("Not supported");
        }
        
        // Observers are notified with the request URI before the rows are removed.
        getContext().getContentResolver().notifyChange(uri, null);
        
        // Returns the number of rows SQLite removed.
        return Static.dataBase.delete("customer_wallet", whereClause, selectionArgs);
    }
    
    @Override
    public String getType(Uri uri) {
        
        switch(sUriMatcher.match(uri)) {
        
        case URI_ITEMS:
            return "vnd.android.cursor.dir/vnd.com.ixvibex.pos.provider.customer.wallet";
            
        case URI_ITEM:
            return "vnd.android.cursor.item/vnd.com.ixvibex.pos.provider.customer.wallet";
        
        default:
            throw new UnsupportedOperationException("Not supported");
        }
    }
    
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        switch(sUriMatcher.match(uri)) {
        
        case URI_ITEMS:
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
            // value is appended to CONTENT_URI unchanged.
            long id = Static.dataBase.insert("customer_wallet", null, values);
            Uri newUri = ContentUris.withAppendedId(CONTENT_URI, id);
            // The notification goes to the new row's URI, so observers registered on CONTENT_URI
            // with descendants enabled also see it.
            getContext().getContentResolver().notifyChange(newUri, null);
            return newUri;
            
        default:
            throw new UnsupportedOperationException("Not supported");
        }
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String whereClause = selection != null ? selection : "";
        String sOrder = sortOrder;
        
        switch(sUriMatcher.match(uri)) {
        
        case URI_ITEMS:
            // Only table queries get a default order. A single-row query keeps whatever sortOrder
            // the caller passed, including null.
            if(TextUtils.isEmpty(sOrder))
                sOrder = "_ID ASC";
            break;
            
        case URI_ITEM:
            if(whereClause.length() > 0)
                whereClause += " AND ";
            whereClause += " _ID = " + uri.getLastPathSegment();
            break;
            
        default:
            throw new UnsupportedOperationException("Not supported");
        }
        
        SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
        // Column names in projection, selection and sortOrder are resolved against both joined
        // tables, so a name present in both needs its table prefix. Wallet rows with no matching
        // pagamento_id still appear, with null pagamenti columns.
        sqb.setTables("customer_wallet LEFT JOIN pagamenti ON customer_wallet.customer_wallet_payment_type=pagamenti.pagamento_id");
        
        Cursor cursor = sqb.query(Static.dataBase, projection, whereClause, selectionArgs, null, null, sOrder);
        
        return cursor;
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String whereClause = selection != null ? selection : "";
        
        // Only single-row URIs can be updated; a table URI throws UnsupportedOperationException.
        switch(sUriMatcher.match(uri)) {
        
        case URI_ITEM:
            if(whereClause.length() > 0)
                whereClause += " AND ";
            whereClause += " _ID = " + uri.getLastPathSegment();
            break;
            
        default:
            throw new UnsupportedOperationException("Not supported");
        }
        
        getContext().getContentResolver().notifyChange(uri, null);
        
        // Returns the count of rows SQLite changed.
        return Static.dataBase.update("customer_wallet", values, whereClause, selectionArgs);
    }
}
