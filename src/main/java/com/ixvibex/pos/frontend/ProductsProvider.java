/*
 * Exposes products through a content provider with two URI shapes: the products collection and a
 * single product chosen by a numeric id. For the single-item shape, query, update and delete
 * append an id condition to the caller's selection. Reads and updates go straight to
 * Static.dataBase, while inserts go through ProductService. Write operations notify the content
 * resolver so that observers of the URI can refresh.
 */
package com.ixvibex.pos.frontend;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBData;
import com.lorlarix.ats.persistence.legacy.ProductTools;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.product.ProductService;

public class ProductsProvider extends ContentProvider {
	public ProductsProvider() {
	}
	
	public static final int URI_PRODUCTS = 1;
    public static final int URI_PRODUCT = 2;

    private static final String PROVIDER_AUTHORITY = "com.ixvibex.pos.provider.products";
    private static final String PROVIDER_PATH = "products";
    
    /**
     * Maps the collection path to URI_PRODUCTS and a path plus one numeric segment to URI_PRODUCT;
     * any other URI yields NO_MATCH.
     */
    private static final UriMatcher sUriMatcher;
    
    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH, URI_PRODUCTS);
        sUriMatcher.addURI(PROVIDER_AUTHORITY, PROVIDER_PATH + "/#", URI_PRODUCT);
    }
    
    public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_AUTHORITY + "/" + PROVIDER_PATH);

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection becomes empty so the id condition can be appended without a null check.
		if (null == selection) {
            selection = "";
        }
        switch (sUriMatcher.match(uri)) {
            // Only the single-item URI is accepted here, so deleting through the collection URI
            // throws.
            case URI_PRODUCT:
                if (selection.length() > 0) {
                    selection+=" AND ";
                }
                // Example: the selection "price > 5" with a URI ending in /42 becomes "price > 5
                // AND  _ID = 42"; a null selection becomes " _ID = 42".
                selection += " _ID = " + uri.getLastPathSegment();
                break;
            default:
                throw new UnsupportedOperationException("Not supported");
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return DBData.safeDelete("product", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Returns a directory MIME type for the collection and an item MIME type for a single
		// product.
		final int uriType = sUriMatcher.match(uri);
        switch (uriType) {
            case URI_PRODUCTS:
                return "vnd.android.cursor.dir/vnd.com.ixvibex.pos.provider.products";
            case URI_PRODUCT:
                return "vnd.android.cursor.item/vnd.com.ixvibex.pos.provider.products";
            default:
                throw new UnsupportedOperationException("Not supported");
        }
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Product product = new ProductTools().fromContentValues(values);
		ProductService productService = ProductService.INSTANCE;
		// The service is initialised on every insert before CreateProduct is called.
		productService.servicesInit();
		Product createdProduct = productService.CreateProduct(product);
		// The returned URI is CONTENT_URI with the new product's id appended, for example /7 for
		// id 7, and that URI is the one notified.
		Uri insertUri = ContentUris.withAppendedId(CONTENT_URI, createdProduct.getId());
		getContext().getContentResolver().notifyChange(insertUri, null);
		return insertUri;
	}

	@Override
	public boolean onCreate() {
		// No setup is done here, because the database comes from Static.dataBase at query time.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] proj, String selection, String[] selectionArgs, String sortOrder) {
		if (null == selection) {
            selection = "";
        }
        switch (sUriMatcher.match(uri)) {
            case URI_PRODUCTS:
                // A collection query without a sort order is sorted by product name ascending.
                if(TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "product_name ASC";
                }
                break;
            case URI_PRODUCT:
                if (selection.length() > 0) {
                    selection+=" AND ";
                }
                selection += " _ID = " + uri.getLastPathSegment();
                break;
            default:
                throw new UnsupportedOperationException("Not supported");
        }
        
        return Static.dataBase.query("product_", proj, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (null == selection) {
            selection = "";
        }
        switch (sUriMatcher.match(uri)) {
            // A collection update applies the caller's selection unchanged, and an empty selection
            // reaches the database as is.
            case URI_PRODUCTS:
                
                break;
            case URI_PRODUCT:
                if (selection.length() > 0) {
                    selection+=" AND ";
                }
                selection += " _ID = " + uri.getLastPathSegment();
                break;
            default:
                throw new UnsupportedOperationException("Not supported");
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return Static.dataBase.update("product_", values, selection, selectionArgs);
	}
}
