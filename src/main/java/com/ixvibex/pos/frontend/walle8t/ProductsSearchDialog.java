/*
 * Shows a dialog that searches products by name as the user types and lists the matches in a grid,
 * where each tap on a cell adds one to that product's count. products and quantities are parallel
 * lists indexed by grid position. The adapter shares the products list, and every search clears
 * both lists, so counts are lost whenever the query changes. OK hands only products with a count
 * above zero, together with their counts, to the OnProductSetListener. The close button and OK
 * both hide the keyboard and dismiss.
 */
package com.ixvibex.pos.frontend.walle8t;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.ui.colors.Colors;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.product.ProductService;

import java.util.ArrayList;
import java.util.List;

public class ProductsSearchDialog extends Dialog {
  /**
   * Holds one count per entry in products at the same index. It is reset to zeros on each search.
   */
  ArrayList<Integer> quantities = new ArrayList<Integer>();
  VatTable vatTable = new VatTable();
  /**
   * These two output lists are reused and cleared on every OK. A listener that keeps a reference
   * will see their contents replaced the next time OK is pressed.
   */
  private ArrayList<Integer> selectedQuantitites = new ArrayList<Integer>();
  private ArrayList<Product> selectedProducts = new ArrayList<Product>();

  Context context;

  private EditText searchField;
  private TextView noProductsText;

  ArrayList<Product> products = new ArrayList<Product>();
  private ProductAdapter adapter;

  private OnProductSetListener onProductSetListener;

  /**
   * Palette indexed directly by a product's color value in the grid cells.
   */
  int[] colors;
  public ProductsSearchDialog(Context context) {
    super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    this.context = context;
    setContentView(R.layout.walle_products_search_dialog);
    getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
    // The text watcher refers to the adapter, which is only created in init() below. This works
    // because no text can be typed until the dialog is shown.
    initSearchField();
    Colors c = new Colors(context);
    colors = c.getColorArray();

    noProductsText = (TextView)findViewById(R.id.no_products);
    ImageButton closeBtn = (ImageButton) findViewById(R.id.product_dialog_close);

    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) context
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        dismiss();
      }
    });
    ImageButton okBtn = (ImageButton) findViewById(R.id.product_dialog_ok);
    okBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With no listener set, the selections are dropped, but the dialog still closes.
        if (onProductSetListener != null) {
          selectedProducts.clear();
          selectedQuantitites.clear();
          // put only selected products in lists
          for (int i = 0; i < quantities.size(); i++) {
            // For example, quantities [0,2,0,1] yields the products at indexes 1 and 3 with counts
            // [2,1].
            if (quantities.get(i) > 0) {
              selectedProducts.add(products.get(i));
              selectedQuantitites.add(quantities.get(i));
            }
          }
          onProductSetListener.onProductSet(selectedProducts, selectedQuantitites);
        }
        InputMethodManager imm = (InputMethodManager) context
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        dismiss();
      }
    });

    init();
  }

  private void initSearchField() {
    searchField = (EditText) findViewById(R.id.search_name);
    searchField.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Every change of text starts a full new search.
        String query = charSequence.toString();
        searchProducts(query);
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
  }

  private void searchProducts(String query) {
    products.clear();
    quantities.clear();
    // Queries of 0 or 1 characters list nothing. For example, "c" clears the grid and "co" runs a
    // search.
    if (query.length() <= 1) {
      // clear product list if filter query too short
      adapter.refreshList(products);
    } else {
      ProductService productService = ProductService.INSTANCE;
      // The service is initialised again before every lookup.
      productService.servicesInit();
      List<Product> productList = productService.GetProductLikeName(query);
      for(Product p : productList) {
        products.add(p);
      }
      // Each new result starts at a count of zero, keeping quantities the same length as products.
      for(int i = 0;i < products.size(); i++)
        quantities.add(0);
      adapter.refreshList(products);
    }
  }

  private void init() {
    noProductsText.setVisibility(View.VISIBLE);
    GridView grid = (GridView) findViewById(R.id.product_dialog_grid);
    adapter = new ProductAdapter(context, R.layout.walle_product_item, products);
    grid.setAdapter(adapter);
    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The grid position indexes both lists. Each tap adds one, with no upper limit.
        quantities.set(position, quantities.get(position) + 1);
        adapter.notifyDataSetChanged();
      }
    });
  }

  public void setOnProductSetListener(OnProductSetListener onProductSetListener) {
    this.onProductSetListener = onProductSetListener;
  }

  /**
   * Builds the cells for the grid, reading the outer quantities and colors to draw the count and
   * the color strip.
   */
  public class ProductAdapter extends ArrayAdapter<Product> {

    ArrayList<Product> list;
    Context ctx;
    int item_layout;
    LayoutInflater inflater;

    public ProductAdapter(Context context, int list_item, ArrayList<Product> list) {
      super(context, list_item, list);
      ctx = context;
      this.list = list;
      this.item_layout = list_item;
      inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Counts its own list field rather than the ArrayAdapter storage, so refreshList decides what
     * is shown.
     */
    @Override
    public int getCount() {

      return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      // Recycled cells keep their looked-up views in the tag, so findViewById runs only when a
      // cell is first inflated.
      ViewHolder holder = null;
      if (convertView == null) {
        convertView = inflater.inflate(item_layout, null);
        holder = new ViewHolder();

        holder.prodName = (TextView) convertView.findViewById(R.id.product_name);
        holder.prodPrice = (TextView) convertView.findViewById(R.id.product_price);
        holder.prodIcon = (ImageView) convertView.findViewById(R.id.product_img);
        holder.onHand = (TextView) convertView.findViewById(R.id.on_hand);
        holder.prodColor = convertView.findViewById(R.id.product_color);
        holder.quantity = (TextView) convertView.findViewById(R.id.product_quantity);
        convertView.setTag(holder);
      } else{
        holder = (ViewHolder) convertView.getTag();
      }

      holder.prodName.setText(list.get(position).getName());

      // A null color is treated as 0, which gets the white_smoke background. Any other value is
      // used as an index into colors.
      int color = 0;
      if(list.get(position).getColor() != null)
        color = list.get(position).getColor();
      if(color == 0)
        holder.prodColor.setBackgroundColor(context.getResources().getColor(R.color.white_smoke));
      else
        holder.prodColor.setBackgroundColor(colors[color]);

      holder.prodPrice.setText(Utils.formatPrice(ProductList.getPrice(list.get(position), null, null)));
      // A cell that has been tapped shows its count, for example "3". A count of zero sets the
      // text to empty.
      if (quantities.get(position) > 0) {
        holder.quantity.setVisibility(View.VISIBLE);
        holder.quantity.setText(Integer.toString(quantities.get(position)));
      } else
        holder.quantity.setText("");


      // Each cell is given a fixed height of 100 pixels at full width.
      AbsListView.LayoutParams params = new AbsListView.LayoutParams(
          AbsListView.LayoutParams.MATCH_PARENT, 100);

      convertView.setLayoutParams(params);

      FontUtils.setCustomFont(convertView);

      return convertView;

    }

    class ViewHolder {

      TextView prodName;
      TextView prodPrice;
      TextView onHand;
      View prodColor;
      ImageView prodIcon;
      TextView quantity;
    }
    /**
     * Swaps in the list, shows the "no products" text when it is empty, and then redraws.
     */
    public void refreshList(ArrayList<Product> list) {
      this.list = list;
      if (list.size() > 0)
        noProductsText.setVisibility(View.GONE);
      else
        noProductsText.setVisibility(View.VISIBLE);
      notifyDataSetChanged();
    }
  }

  /**
   * Receives parallel lists: qty.get(i) is the count for product.get(i).
   */
  public interface OnProductSetListener {
    public void onProductSet(ArrayList<Product> product, ArrayList<Integer> qty);
  }
}
