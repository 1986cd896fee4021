/*
 * Shows a product picker dialog for one category and collects the chosen products into a local
 * cart, which it hands to a listener on OK or on the keypad's pay action. The constructor builds
 * the views and starts an Init task, which loads products and categories in the background and
 * then wires the product grid and category strip. Tapping a product reads quantity and price from
 * the keypad, may ask for a measured quantity, a note or a size, and then goes through addItem,
 * which updates the customer display and merges the entry into cartItems. The grid adapter reads
 * cartItems to draw per-product count badges, and its reset button clears them.
 */
package com.ixvibex.pos.frontend.walle8t;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.ProductExtKt;
import com.ixvibex.pos.admin.pricelist.TypeTx;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterConst;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.frontend.SelectProductSizeDlg;
import com.ixvibex.pos.frontend.walle8t.components.Keypad;
import com.ixvibex.pos.hw.scale.Scale;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.KBDInputParser;
import com.ixvibex.pos.ui.colors.Colors;
import com.ixvibex.pos.ui.components.NumericInputDialogForScale;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * A dialog that keeps its own cart; it also listens for clicks on the horizontal category strip
 * through WalleCategoryAdapter.ItemClickListener.
 */
public class ProductsSelectionDialog extends Dialog implements WalleCategoryAdapter.ItemClickListener {

    private ProductAdapter adapter;
    private OnProductSetListener onProductSetListener;
    private WalleCategoryAdapter categoryAdapter;
    /**
     * Cart built while the dialog is open; it is passed by reference to the listener, not copied.
     */
    ArrayList<CartItem> cartItems = new ArrayList<>();
    ProductList products;
    private CategoryList categoryList;
    int numericMode = 0;
    private GridView productGrid;
    private TextView header;
    private TextView noProductsText;

    private NoteDialog noteDialog;
    Category category;
    Context context;
    int multiplyMode = MODE_AMOUNT;
    /**
     * MODE_CENT and MODE_QUANTITY share the value 1, so any non-amount mode is treated as quantity
     * mode by setToggleButtons.
     */
    public static final int MODE_DECIMAL = 0, MODE_CENT = 1, MODE_QUANTITY = 1, MODE_AMOUNT = 2;

    VatTable vatTable = new VatTable();
    Keypad productSelectionKeypad;

    private final ImageButton amountButton;
    private final ImageButton quantityButton;
    private final ImageButton priceListButton;

    public ProductsSelectionDialog(Context context, Category category, KBDInputParser kbdInputParser) {
        // show() runs before most views are looked up, so the dialog appears while the rest of the
        // constructor and the Init task fill it in.
        super(context, R.style.PINDialogTheme);
        this.context = context;
        this.category = category;
        setContentView(R.layout.walle_products_dialog);
        FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
        header = findViewById(R.id.group_label);
        colors = new Colors(context).getColorArray();
        setHeaderTextAndColor(category.getName());
        show();

        productGrid = findViewById(R.id.product_dialog_grid);
        noProductsText = findViewById(R.id.no_products);

        ((ImageButton) findViewById(R.id.product_dialog_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Command 3 blanks the customer display; closing this way discards the cart
                // without calling the listener.
                sendToDisplay(null, 3);
                dismiss();
            }
        });

        ((ImageButton) findViewById(R.id.product_dialog_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onProductSetListener != null) {
                    // false marks a plain confirmation, as opposed to the keypad pay action, which
                    // passes true.
                    onProductSetListener.onProductSet(cartItems, false);
                }
                dismiss();
            }
        });

        ((ImageButton) findViewById(R.id.keyCanc)).getDrawable().mutate().setColorFilter(context.getResources().getColor(R.color.md_blue_grey_500), PorterDuff.Mode.SRC_ATOP);
        sendToDisplay(null, 3);
        productSelectionKeypad = findViewById(R.id.products_dialog_keypad);
        // Both keypad settings come from the global Configs, so the dialog opens in the configured
        // multiply mode rather than the field's MODE_AMOUNT default.
        numericMode = Configs.modo_tastierini_numerici;
        multiplyMode = Configs.tastierino_prezzo_quantita;
        productSelectionKeypad.setMode(multiplyMode);
        productSelectionKeypad.setOnPayListener(() -> directPayment());
        productSelectionKeypad.reset();
        quantityButton = findViewById(R.id.product_dialog_quantity);
        quantityButton.setOnClickListener(view -> setMode(MODE_QUANTITY));
        amountButton = findViewById(R.id.product_dialog_amount);
        amountButton.setOnClickListener(view -> setMode(MODE_AMOUNT));
        priceListButton = findViewById(R.id.product_dialog_pricelist);
        priceListButton.setOnClickListener(view -> showPriceLists(view));
        setToggleButtons();

        categoryHorizontalList = findViewById(R.id.category_horizontal_list);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        categoryHorizontalList.setLayoutManager(horizontalLayoutManager);

        // Sort columns for the product query; ordParam picks one by index, so the configured value
        // is expected to be 0, 1 or 2.
        order = new String[]{
                "product_name",
                "product_code",
                "product_color"
        };
        ordParam = DBUtils.getConfigsParameterAsInt("config", "config_ordine_prodotti");

        // The thread-pool executor lets this load run in parallel with other AsyncTasks instead of
        // waiting on the serial default executor.
        new Init().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A default colour greater than 0 is used as an index into the colour palette; 0 or below
     * falls back to light grey. The drawable is mutated first so the tint does not spread to other
     * views that share it.
     */
    private void setHeaderTextAndColor(String text) {
        int defColor = category.getDefaultColor();
        if (defColor > 0)
            header.getBackground().mutate().setColorFilter(colors[category.getDefaultColor()], PorterDuff.Mode.SRC_ATOP);
        else
            header.getBackground().mutate().setColorFilter(context.getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_ATOP);
        header.setText(text);
    }

    /**
     * Pay shortcut: an empty cart is ignored, otherwise the cart goes to the listener with
     * directPayment true and the dialog closes.
     */
    private void directPayment() {
        if (cartItems.size() == 0)
            return;
        if (onProductSetListener != null) {
            onProductSetListener.onProductSet(cartItems, true);
        }
        dismiss();
    }

    /**
     * Builds a popup with price lists 1 to 4, plus a fifth flat list only when
     * config_flat_pricelist is set; each action id from 101 to 105 maps to list id minus 100.
     */
    private void showPriceLists(View view) {
        QuickAction quickAction = new QuickAction(context, 1, 2);
        quickAction.setHeader(context.getString(R.string.listino), 4);
        quickAction.addActionItem(new ActionItem(101, context.getString(R.string.listino1), context.getResources().getDrawable(R.drawable.pricelist1)), 2);
        quickAction.addActionItem(new ActionItem(102, context.getString(R.string.listino2), context.getResources().getDrawable(R.drawable.pricelist2)), 2);
        quickAction.addActionItem(new ActionItem(103, context.getString(R.string.listino3), context.getResources().getDrawable(R.drawable.pricelist3)), 2);
        quickAction.addActionItem(new ActionItem(104, context.getString(R.string.listino4), context.getResources().getDrawable(R.drawable.pricelist4)), 2);
        if (DBUtils.getConfigsParameterAsBool("config", "config_flat_pricelist"))
            quickAction.addActionItem(new ActionItem(105, context.getString(R.string.listino_flat), context.getResources().getDrawable(R.drawable.pricelist)), 2);
        quickAction.show(view);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, long actionId) {
                switch ((int) actionId) {
                    case 101:
                        applicaListino(1);
                        break;
                    case 102:
                        applicaListino(2);
                        break;
                    case 103:
                        applicaListino(3);
                        break;
                    case 104:
                        applicaListino(4);
                        break;
                    case 105:
                        applicaListino(5);
                        break;
                }
            }

        });
    }

    /**
     * Switches the front-end price list: stores it in Static, swaps the button icon, and persists
     * it to the config table. Index 0 of the icon array is a placeholder, so mode maps straight to
     * its icon; for example mode 3 shows pricelist3. List 1 is drawn grey and every other list
     * red.
     */
    private void applicaListino(int mode) {
        int priceListIcons[] = {0, R.drawable.pricelist1, R.drawable.pricelist2, R.drawable.pricelist3, R.drawable.pricelist4, R.drawable.pricelist};
        Static.listino_frontend = mode;
        priceListButton.setImageResource(priceListIcons[mode]);
        if (mode != 1) {
            int color = context.getResources().getColor(R.color.md_red_500);
            priceListButton.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            int color = context.getResources().getColor(R.color.dark_grey);
            priceListButton.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        ContentValues cv = new ContentValues();
        cv.put("config_listino", Static.listino_frontend);
        Static.updateDB("config", cv, null);
        cv.clear();
        // The adapter is null until Init finishes; when present, it is refreshed so each cell asks
        // ProductList.getPrice again.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Changing mode also clears the keypad, so a partly typed value from the old mode is not
     * reused.
     */
    private void setMode(int mode) {
        multiplyMode = mode;
        setToggleButtons();
        productSelectionKeypad.setMode(mode);
        productSelectionKeypad.reset();
    }

    private void setToggleButtons() {
        if (multiplyMode == MODE_AMOUNT) {
            amountButton.getDrawable().mutate().setColorFilter(context.getResources().getColor(R.color.md_orange_700), PorterDuff.Mode.SRC_ATOP);
            quantityButton.getDrawable().mutate().setColorFilter(context.getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_ATOP);
        } else {
            quantityButton.getDrawable().mutate().setColorFilter(context.getResources().getColor(R.color.md_orange_700), PorterDuff.Mode.SRC_ATOP);
            amountButton.getDrawable().mutate().setColorFilter(context.getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Loads data off the UI thread and wires the views on it; adapter, categoryAdapter and
     * noteDialog are all null until this task finishes.
     */
    private class Init extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            products = new ProductList();

            // order[ordParam] chooses the sort column, for example ordParam 1 sorts by
            // product_code.
            products.populate(category.getId(), true, order[ordParam]);

            int order_cat = DBUtils.getConfigsParameterAsInt("config", "config_ordine_categorie");
            categoryList = new CategoryList(order_cat, true, true);

            ArrayList<Category> categories = categoryList.clist;
            categoryAdapter = new WalleCategoryAdapter(context, categories);
            categoryAdapter.setClickListener(ProductsSelectionDialog.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            categoryHorizontalList.setAdapter(categoryAdapter);
            // Re-applying the stored price list sets the button icon and tint and persists the
            // value again.
            applicaListino(Static.listino_frontend);

            // Created before the grid click listener is installed, so addProduct can always call
            // noteDialog.isShowing().
            noteDialog = new NoteDialog(context);

            if (products.size() == 0) {
                noProductsText.setVisibility(View.VISIBLE);
                productGrid.setVisibility(View.GONE);
            } else {
                noProductsText.setVisibility(View.GONE);
                productGrid.setVisibility(View.VISIBLE);
            }

            adapter = new ProductAdapter(context, R.layout.walle_product_item, products.getPlist());

            productGrid.setAdapter(adapter);
            productGrid.setDrawSelectorOnTop(true);
            productGrid.setSelector(R.drawable.atom_product_background);
            productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Utils.playSound();
                    addProduct(position);
                }
            });

        }
    }

    /**
     * Reloads products for the tapped category, redraws the grid, and swaps the header and the
     * empty-state text; the cart is kept across category changes.
     */
    private void changeCategory(int pos) {
        products.populate(categoryList.getId(pos), true, order[ordParam]);
        adapter.notifyDataSetChanged();
        category = categoryList.get(pos);
        setHeaderTextAndColor(category.getName());
        if (products.size() == 0) {
            noProductsText.setVisibility(View.VISIBLE);
            productGrid.setVisibility(View.GONE);
        } else {
            noProductsText.setVisibility(View.GONE);
            productGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For products sold by measure: opens a numeric dialog with the base price for reference, and
     * on a valid, positive entry adds the item with that measured quantity. An amount a of 0 means
     * the base price is used; a nonzero a forces that price.
     */
    private void addMeasureSale(Product p, int q, float a) {
        NumericInputDialogForScale inputDialog = new NumericInputDialogForScale(context, 0, 3, ProductList.getPrice(p, null, null));
        inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (inputDialog.isValid()) {
                    float fq = inputDialog.getFloatValue();
                    if (fq <= 0) {
                        Toast.makeText(context, context.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                    } else {
                        double basePrice = ProductList.getPrice(p, null, null);
                        double forcedPrice = a == 0 ? basePrice : a;
                        if (p.getOpenNote() == 1) {
                            noteDialog.show(p);
                            noteDialog.setOnNoteSetListener(new NoteDialog.OnNoteSetListener() {
                                @Override
                                public void onNoteSet(String note) {
                                    // The note callback captures forcedPrice and fq, so the item
                                    // is added only after the note is confirmed.
                                    addItem(p, q, forcedPrice, note, fq);
                                }
                            });
                        } else
                            addItem(p, q, forcedPrice, null, fq);
                    }
                }
            }
        });
        Resources res = context.getResources();
        String[] measure = res.getStringArray(R.array.sale_measures);
        String message = res.getString(R.string.insert_quantity);
        // getQuantitySale indexes the sale_measures array to name the unit in the title.
        inputDialog.setTitle(p.getName() + "\r\n" + message + " " + measure[p.getQuantitySale().intValue()]);
        inputDialog.show();
        if (Scale.getInstance() != null && q == 1) {
            // The scale is read only when one is present and the keypad quantity is 1.
            inputDialog.startReadingScale();
        }
    }

    /**
     * Resolves keypad input into a quantity and price and sends the tapped product down the
     * matching add path. Without valid keypad input the quantity is 1 and a is 0, meaning list
     * price. Taps are ignored while the note dialog is open.
     */
    private void addProduct(int position) {

        if (noteDialog.isShowing())
            return;

        Product p = products.getPlist().get(position);

        double a = 0.0;
        double amountd = 1.0;
        if (productSelectionKeypad.isValid()) {
            amountd = productSelectionKeypad.getQuantity();
            a = productSelectionKeypad.getAmount();
        }

        int q = 1;
        float fq = 1;

        // A nonzero quantity-sale value marks a measured product. A whole keypad number such as 2
        // becomes q=2 and opens the measure dialog; a fractional one such as 0.75 is taken as the
        // measured quantity directly, with q kept at 1.
        if (p.getQuantitySale().intValue() != 0) {
            if (isInteger(amountd)) {
                q = (int) amountd;
                addMeasureSale(p, q, (float) a);
            } else {
                fq = (float) amountd;
                if (p.getOpenNote() == 1) {
                    addItemWithNote(p, q, a, fq);
                } else
                    addItem(p, q, a, null, fq);
            }

        } else {
            // For ordinary products, a whole number such as 3 gives q=3 and fq=1, while 2.5 leaves
            // q=1 and sets fq=2.5.
            if (isInteger(amountd)) {
                q = (int) amountd;
            } else {
                fq = (float) amountd;
            }

            if (p.getOpenNote() == 1) {
                addItemWithNote(p, q, a, fq);
            } else
                addItem(p, q, a, null, fq);
        }
    }

    /**
     * Shows the note dialog and defers the add until a note is set; if no note is set, nothing is
     * added.
     */
    private void addItemWithNote(Product p, int q, double a, float fq) {
        noteDialog.show(p);
        noteDialog.setOnNoteSetListener(new NoteDialog.OnNoteSetListener() {
            @Override
            public void onNoteSet(String note) {
                addItem(p, q, a, note, fq);
            }
        });
    }

    /**
     * For example, 3.0 is an integer and 2.5 is not; infinity is excluded because floor returns it
     * unchanged.
     */
    private boolean isInteger(double d) {
        return d == Math.floor(d) && !Double.isInfinite(d);
    }

    /**
     * When the product has size quantities and openSize is 1, the size is picked first and the add
     * continues in the callback; otherwise size -1 means no size.
     */
    private void addItem(Product p, int q, double a, String note, float fractionalQuantity) {
        if (ProductList.getSizeQuantityIfExist(p) > 0 && p.getOpenSize() == 1) {
            SelectProductSizeDlg selectProductSizeDlg = new SelectProductSizeDlg(context, p, Static.listino_frontend);
            selectProductSizeDlg.setOnSizeSelectedListener(new SelectProductSizeDlg.OnSizeSelectedListener() {
                @Override
                public void onSizeSelected(int selectedSizeID) {
                    addItem(p, q, a, note, fractionalQuantity, selectedSizeID);
                }
            });
            selectProductSizeDlg.show();
        } else {
            addItem(p, q, a, note, fractionalQuantity, -1);
        }
    }

    /**
     * Builds a POSBillItem only to drive the customer display, then records the sale in cartItems.
     * An a of 0 means the list price from ProductList.getPrice.
     */
    private void addItem(Product p, int q, double a, String note, float fractionalQuantity, int size) {
        POSBillItem item = new POSBillItem();
        double itemAmount = a;
        if (itemAmount == 0)
            itemAmount = ProductList.getPrice(p, item, null);
        adapter.notifyDataSetChanged();
        item.itemId = p.getId();
        item.itemName = p.getName();
        if (size != -1) {
            // The size-specific name text is appended, for example the product name followed by a
            // space and the size name.
            item.itemName += " " + ProductExtKt.getProductTx(p, size, TypeTx.NAME);
        }
        item.itemImgFile = p.getImgUrl();
        item.ventilazioneIva = p.getVentilazioneIva() == 1;

        item.setItemPrice((float) itemAmount);

        item.itemCategory = p.getCategory();
        item.itemQuantity = q;
        item.itemQuantitySold = fractionalQuantity;
        item.itemSize = size;
        // Command 1 shows the quantity, name and amount on the customer display; the keypad is
        // then cleared for the next entry.
        sendToDisplay(item, 1);
        productSelectionKeypad.reset();

        boolean found = false;
        //Search (from top to bottom) if there's already an item with the same id, quantity and price
        for (int i = 0; i < cartItems.size(); i++) {
            //IF PRODUCT ID is the same as the one in the list
            if (cartItems.get(i).product.getId() == item.itemId) {
                //THEN IF ALSO the QUANTITY SOLD is the same as the one in the list
                if (cartItems.get(i).fractionalQuantity == item.itemQuantitySold && cartItems.get(i).size == item.itemSize) {
                    //THEN IF ALSO the PRICE is the same as the one in the list
                    if (cartItems.get(i).price == item.getItemPrice()) {
                        // Only the first cart entry with the same product id is examined. Its
                        // quantity grows only when fractional quantity, size and price match and
                        // both notes are non-null and equal; every other case appends a new entry.
                        // For example, adding the same product twice without a note gives two
                        // entries of quantity 1.
                        if (note != null && cartItems.get(i).note != null && cartItems.get(i).note.equals(note))
                            cartItems.get(i).quantity += (item.itemQuantity);
                        else
                            cartItems.add(new CartItem(p, q, itemAmount, note, fractionalQuantity, size));
                    } else
                        cartItems.add(new CartItem(p, q, itemAmount, note, fractionalQuantity, size));
                } else
                    cartItems.add(new CartItem(p, q, itemAmount, note, fractionalQuantity, size));
                // Set on any id match, so after the first matching entry the loop stops and the
                // fallback add below is skipped.
                found = true;
                break;
            }
        }
        if (!found)
            cartItems.add(new CartItem(p, q, itemAmount, note, fractionalQuantity, size));
    }

    /**
     * Drives the two-line customer display through the fiscal printer: commands 0 and 1 show an
     * item, and command 3 writes blank lines to clear it. Other commands do nothing.
     */
    private void sendToDisplay(POSBillItem item, int command) {
        String itemName = null;
        String itemAmount = null;

        DecimalFormat decimalFormat = new DecimalFormat("0.000");

        if (command == 0 || command == 1) {

            if (item != null && item.itemName != null && item.itemName.length() > 0) {
                // The line starts with the quantity and an X, then the sale quantity with three
                // decimals when itemSaleMeasure is positive, then the upper-cased name; for
                // example quantity 2 of espresso becomes 2X ESPRESSO.
                itemName = Integer.toString(item.itemQuantity);
                itemName = itemName + "X ";
                if (item.itemSaleMeasure > 0) {
                    itemName = itemName + decimalFormat.format(item.itemQuantitySold) + " ";    //add sale quantity if exists
                }
                itemName += item.itemName.toUpperCase();
                itemAmount = Utils.formatPrice(item.getItemAmount());

                int desColMaxLength = 20;
                String des = "";
                // The description is cut to 20 characters before being padded to the display
                // width, and the amount is right-aligned on the second line.
                if (itemName != null && itemName.length() > desColMaxLength)
                    itemName = itemName.substring(0, desColMaxLength);
                int lineDisplayWidth = RCHFiscalPrinterConst.getLineDisplayWidth();
                itemName = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(itemName, des, lineDisplayWidth);
                itemAmount = PrintUtils.getRightPrintableSpacesFormatted(itemAmount, lineDisplayWidth, false);

                // The item is shown only on fiscal builds, while clearing below also requires an
                // ABOX or Walle platform.
                if (Platform.isFiscalVersion()) {
                    RCHFiscalPrinterComm printerComm = new RCHFiscalPrinterComm(context, null, Static.fiscalPrinter);
                    printerComm.command = RCHFiscalPrinterCommAbstract.PRINT_ON_ABOX_DISPLAY_CMD;
                    printerComm.displayLine1 = itemName;
                    printerComm.displayLine2 = itemAmount;
                    printerComm.execute();
                }
            }
        } else if (command == 3) {
            if (Platform.isABOXOrWalle() && Platform.isFiscalVersion()) {
                RCHFiscalPrinterComm printerComm = new RCHFiscalPrinterComm(context, null, Static.fiscalPrinter);
                printerComm.command = RCHFiscalPrinterCommAbstract.PRINT_ON_ABOX_DISPLAY_CMD;
                printerComm.displayLine1 = " ";
                printerComm.displayLine2 = " ";
                printerComm.execute();
            }
        }
    }

    /**
     * Receives the cart on OK with directPayment false, or on the keypad pay action with true.
     */
    public interface OnProductSetListener {
        void onProductSet(ArrayList<CartItem> itemsInCart, boolean directPayment);
    }

    public void setOnProductSetListener(OnProductSetListener onProductSetListener) {
        this.onProductSetListener = onProductSetListener;
    }

    /**
     * Colour palette from Colors, indexed by category default colour and by product colour.
     */
    int[] colors;

    /**
     * Tap on the category strip: plays the click sound and switches the grid to that category.
     */
    @Override
    public void onItemClick(View view, int position) {
        Utils.playSound();
        changeCategory(position);
    }

    /**
     * ordParam is read once in the constructor and reused on each category change.
     */
    private final String[] order;
    private final int ordParam;
    RecyclerView categoryHorizontalList;

    /**
     * Walks backwards so that removing an entry does not shift the next one past the index; every
     * entry for the product is removed, whatever its size, note or price.
     */
    private void removeFromCart(long id) {
        for (int i = cartItems.size() - 1; i >= 0; i--) {
            if (cartItems.get(i).product.getId() == id) {
                cartItems.remove(i);
            }
        }
    }

    /**
     * Sums the integer quantities of every cart entry for the product; fractional quantities are
     * not counted, so an entry with quantity 1 and fq 2.5 adds 1.
     */
    private int getQuantity(long id) {
        int q = 0;
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).product.getId() == id) {
                q += cartItems.get(i).quantity;
            }
        }
        return q;
    }

    /**
     * One cart line; the merge logic in addItem decides when a new sale adds to quantity here and
     * when it becomes a new line.
     */
    public class CartItem {
        public Product product;
        public double price;
        public int quantity;
        public String note;
        public float fractionalQuantity;
        /**
         * -1 when the product has no size.
         */
        public int size; //used if product has sizes

        public CartItem(Product product, int quantity, double price, String note, float fractionalQuantity, int size) {
            this.product = product;
            this.price = price;
            this.quantity = quantity;
            this.note = note;
            this.fractionalQuantity = fractionalQuantity;
            this.size = size;
        }
    }

    /**
     * Grid adapter over the current category's product list; each cell shows name, colour swatch,
     * price and, through getQuantity, how many of the product are in the cart.
     */
    public class ProductAdapter extends ArrayAdapter<Product> {
        ArrayList<Product> list;
        Context context;
        int item_layout;
        LayoutInflater inflater;


        public ProductAdapter(Context context, int layoutResourceId, ArrayList<Product> items) {
            super(context, layoutResourceId, items);
            this.context = context;
            list = items;
            item_layout = layoutResourceId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // New cells are inflated with a ViewHolder in their tag; recycled cells reuse the
            // holder to skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(item_layout, null);
                holder = new ViewHolder();

                holder.prodName = (TextView) convertView.findViewById(R.id.product_name);
                holder.prodPrice = (TextView) convertView.findViewById(R.id.product_price);
                holder.prodIcon = (ImageView) convertView.findViewById(R.id.product_img);
                holder.onHand = (TextView) convertView.findViewById(R.id.on_hand);
                holder.prodColor = convertView.findViewById(R.id.product_color);
                holder.quantity = convertView.findViewById(R.id.product_quantity);
                holder.resetQuantity = convertView.findViewById(R.id.product_quantity_reset);

                // Every cell is forced to full width and a fixed height of 100 pixels.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 100));

                convertView.setTag(holder);


            } else
                holder = (ViewHolder) convertView.getTag();


            holder.prodName.setText(list.get(position).getName());
            // A null product colour is treated as 0, which is drawn white smoke; any other value
            // indexes the colours palette.
            int colorIdx = list.get(position).getColor() == null ? 0 : list.get(position).getColor();

            int white = context.getResources().getColor(R.color.white_smoke);
            if (colorIdx == 0)
                holder.prodColor.getBackground().mutate().setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
            else
                holder.prodColor.getBackground().mutate().setColorFilter(colors[colorIdx], PorterDuff.Mode.SRC_ATOP);

            holder.prodPrice.setText(Utils.formatPrice(ProductList.getPrice(list.get(position), null, null)));

            int existingQuantity = getQuantity(products.getId(position));
            // The badge and reset button appear only when the cart holds at least one of this
            // product; otherwise the badge text is cleared and the button hidden.
            if (existingQuantity > 0) {
                holder.quantity.setVisibility(View.VISIBLE);
                holder.quantity.setText(Integer.toString(existingQuantity));
                holder.resetQuantity.setVisibility(View.VISIBLE);
            } else {
                holder.quantity.setText("");
                holder.resetQuantity.setVisibility(View.GONE);
            }

            // The listener is set again on every bind because recycled cells change position; it
            // drops all cart entries for the product and redraws the grid.
            holder.resetQuantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeFromCart(products.getId(position));
                    notifyDataSetChanged();
                }
            });
            FontUtils.setCustomFont(convertView);
            return convertView;
        }


        class ViewHolder {
            TextView prodName;
            TextView prodPrice;
            ImageView prodIcon;
            TextView onHand;
            View prodColor;
            TextView quantity;
            ImageButton resetQuantity;
        }


    }

}
