package com.ixvibex.pos.frontend;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.legacy.CategoryTools;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;

import java.util.List;

public class CategoriesProvider extends ContentProvider {
  public static final int URI_PRODUCTS = 1;
  public static final int URI_PRODUCT = 2;

  private static final String PROVIDER_NAME = "com.ixvibex.pos.provider.categories";
  private static final String PROVIDER_PATH = "categories";

  public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/" + PROVIDER_PATH);
  /**
   * Maps the bare path to URI_PRODUCTS (the whole table) and "categories/#" to URI_PRODUCT (one
   * row by numeric id); anything else is NO_MATCH, which delete, getType, query and update reject
   * with UnsupportedOperationException.
   */
  private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  /**
   * Assigned from the singleton in insert and delete just before use, so it holds nothing until
   * one of those runs.
   */
  private CategoryService categoryService;

  static {
    sUriMatcher.addURI(PROVIDER_NAME, PROVIDER_PATH, URI_PRODUCTS);
    sUriMatcher.addURI(PROVIDER_NAME, PROVIDER_PATH + "/#", URI_PRODUCT);
  }

  @Override
  public int delete(Uri uri, String s, String[] strings) {
    if (s == null) {
      s = "";
    }

    // Only single-row URIs can be deleted; the bare collection URI throws.
    switch (sUriMatcher.match(uri)) {
      case URI_PRODUCT:
        if (s.length() > 0) s += " AND ";
        s += " _ID = " + uri.getLastPathSegment();
        break;
      default:
        throw new UnsupportedOperationException("Not supported");
    }

    getContext().getContentResolver().notifyChange(uri, null);

    long productId = 0;
    try {
      // The category id comes from the last path segment, e.g. .../categories/42 gives 42; a digit
      // run too long for a long fails here and returns 0 with nothing removed.
      productId = Long.parseLong(uri.getLastPathSegment());
    } catch (NumberFormatException e) {
      e.printStackTrace();
      return 0;
    }
    final ProductService productService = ProductService.INSTANCE;
    productService.servicesInit();

    // With the menu customization on, tag rows of every product in the category are removed first,
    // outside the transaction below, so they stay deleted even if that transaction rolls back.
    if (Customization.menu) {
      List<Product> products = productService.GetProductByCategory(productId);
      for(Product product : products){
        final String query = "DELETE FROM product_tags WHERE product_tags_product_id = " + product.getId();
        Static.dataBase.execSQL(query);
      }
    }

    try {
      // Groups barcode removal, category deletion, product deactivation and re-parenting so that
      // an exception before setTransactionSuccessful makes endTransaction roll all of them back.
      Static.dataBase.beginTransaction();
      List<Product> products = productService.GetProductByCategory(productId);
      for(Product product : products){
         Static.dataBase.delete("barcode", "barcode_product_id=" + product.getId(), null);
      }

      categoryService = CategoryService.INSTANCE;
      categoryService.servicesInit();

      categoryService.DeleteCategory(productId);

      // The product list is read again after the category is deleted, and those products are kept
      // but marked inactive (active = 0) rather than removed.
      final List<Product> productsByCategory = productService.GetProductByCategory(productId);
      for(Product product : productsByCategory){
        product.setActive(0);
        productService.UpdateProduct(product);
      }

      // Direct children of the deleted category get father id 0; only one level is touched.
      final List<Category> categoriesByFather = categoryService.GetCategoryByFatherId((int) productId);
      for(Category category : categoriesByFather){
        category.setFatherId(0);
        categoryService.UpdateCategory(category);
      }

      Static.dataBase.setTransactionSuccessful();
    } finally {
      Static.dataBase.endTransaction();
    }

    // Reports 1 for any id that parsed, however many rows were affected.
    return 1;
  }

  @Override
  public String getType(Uri uri) {
    // Collection URIs get the "dir" MIME type, single-row URIs the "item" type.
    switch (sUriMatcher.match(uri)) {
      case URI_PRODUCTS:
        return "vnd.android.cursor.dir/vnd." + PROVIDER_NAME;
      case URI_PRODUCT:
        return "vnd.android.cursor.item/vnd." + PROVIDER_NAME;
      default:
        throw new UnsupportedOperationException("Not supported");
    }
  }

  @Override
  public Uri insert(Uri arg0, ContentValues values) {
    // The URI argument is ignored; every insert creates a category and answers with a URI under
    // CONTENT_URI.
    categoryService = CategoryService.INSTANCE;
    categoryService.servicesInit();

    Category category = new CategoryTools().fromContentValues(values);

    final Category createdCategory = categoryService.CreateCategory(category);

    long id = createdCategory.getId();

    Uri uri = ContentUris.withAppendedId(CONTENT_URI, id);

    getContext().getContentResolver().notifyChange(uri, null);
    return uri;
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
                      String[] selectionArgs, String sortOrder) {
    if (selection == null) {
      selection = "";
    }

    switch (sUriMatcher.match(uri)) {
      case URI_PRODUCTS:
        // The collection URI falls back to alphabetical order by name when the caller gives no
        // sort order.
        if (TextUtils.isEmpty(sortOrder)) {
          sortOrder = "category_name ASC";
        }
        break;
      case URI_PRODUCT:
        // The row filter is ANDed onto the caller's selection, e.g. "category_name = ?" on
        // categories/5 becomes "category_name = ? AND  _ID = 5".
        if (selection.length() > 0) selection += " AND ";
        selection += " _ID = " + uri.getLastPathSegment();
        break;
      default:
        throw new UnsupportedOperationException("Not supported");
    }

    return Static.dataBase.query("category_", projection, selection,
        selectionArgs, null, null, sortOrder);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    if (selection == null) {
      selection = "";
    }

    switch (sUriMatcher.match(uri)) {
      case URI_PRODUCTS:
        break;
      case URI_PRODUCT:
        if (selection.length() > 0) selection += " AND ";
        selection += " _ID = " + uri.getLastPathSegment();
        break;
      default:
        throw new UnsupportedOperationException("Not supported");
    }

    // Observers are notified before the update runs, whether or not any row changes.
    getContext().getContentResolver().notifyChange(uri, null);

    // Returns the number of rows changed in "category_".
    return Static.dataBase.update("category_", values, selection, selectionArgs);
  }
}
