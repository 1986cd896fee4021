/*
 * Shows a full-screen dialog that creates, edits, clones and deletes one product, covering prices,
 * VAT indexes, category, printers, tags, sizes, image, color and barcodes. A caller gets an
 * instance through C or the constructor, calls setParameters or setClonedParameters, and then
 * calls show(). show() builds every widget in init(), fills them from category defaults or from
 * the stored product, loads barcodes and registers a WiFi reader listener. On OK, saveProduct
 * validates the form and builds a fresh Product from the widgets; insertNewProduct or
 * updateCurrentProduct then writes it through ProductService and replaces its tags and barcodes.
 * The field productId sets the mode: 0 means a new product and any other value means an existing
 * one.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.method.DigitsKeyListener;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.MediaSDActivity;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoItemObj;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.hw.wifireader.WifiReader;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.colors.ColorPickerDialog;
import com.ixvibex.pos.ui.colors.Colors;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.ui.components.Tag;
import com.ixvibex.pos.ui.components.TagListView;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.barcode.BarCodes;
import com.ixvibex.pos.utils.barcode_reader.BarCodeReader;
import com.ixvibex.pos.utils.barcode_reader.BarCodeReaderThread;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.data.PfandList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.product.ProductService;
import com.lorlarix.ats.services.variant.VariantService;
import com.pellevel.commons.persistence.SimpleSavePref;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uses the Holo light dialog theme without an action bar. Widget lookups happen only in init(),
 * which show() runs, so every view field stays null until show() has been called.
 */
public class EditProductDlg extends Dialog {

    /**
     * Text inputs bound in init(); package-private, unlike most other widget fields.
     */
    EditText prod_name, secondary_desc, alternative_desc, short_desc, long_desc;
    private EditText prod_code;
    private TextView productColorButton;
    /**
     * Price inputs, read in saveProduct with getValue(0.0) and written back in fillForm with
     * setFormattedText.
     */
    private PosEditText product_cost1, product_cost2, product_cost3, product_cost4, product_cost_takeaway;
    private ImageView product_image;
    private EditText barcodeInput;
    /**
     * Context passed to the constructor. It is cast to Activity for runOnUiThread,
     * startActivityForResult and getWindowManager, so the dialog has to be built with an Activity
     * context.
     */
    Context ctx;
    /**
     * Mode switch: 0 creates a new product on save, and a stored id updates that product.
     * setClonedParameters sets it to the source id so that init() loads the source, and
     * cloneProduct then sets it back to 0. deleteProduct sets it to -1.
     */
    long productId = 0;
    /**
     * Category that supplies defaults for a new product. For an existing product, setParameters
     * replaces it with the product's own category.
     */
    Category category;
    /**
     * Labels for the returnable spinner: index 0 is the 'none' label and index i + 1 is
     * pfandList.pfands.get(i).name. saveProduct undoes this offset by subtracting one.
     */
    ArrayList<String> returnableList;
    private CheckBox openVariantsCheck, openNoteCheck, openSizeCheck, enableCheck, menuCheck, closureProductCheck, immediateProductCheck, priceAtClosureCheck, kioskCheck, badgeRequiredCheck, ventilazioneIvaCheck;
    /**
     * Protected, unlike the other two VAT spinners. saveProductHook reads its position to derive
     * the sottonatura, and saveProduct refuses position 0.
     */
    protected Spinner vatIndex1Spinner;
    private Spinner vatIndex2Spinner, vatIndex3Spinner;
    /**
     * Obtained in show() before init() runs, because the three VAT spinner adapters take their
     * labels from it.
     */
    private VatTable vatTable;
    /**
     * Index into colors, not a color value. 0 shows the gray circle background instead of a tint.
     */
    int productSelectedColor = 0;
    /**
     * Image path relative to the SD root. fillForm, updateProductImage or the reset button set it,
     * and saveProduct copies it into the product. null means no image has been chosen in this
     * session.
     */
    String productRelativeImgUrl = null;
    /**
     * Last folder reported to updateProductImage. It is passed back to MediaSDActivity on the next
     * pick.
     */
    String searchPath = null;
    /**
     * Id of the product being copied. When it is positive, show() runs cloneProduct, and
     * associateVariants copies that product's variants instead of the category's.
     */
    private long clonedId = 0;
    private TagListView primaryPrintersTagListView;
    private TagListView secondaryPrintersTagListView;
    private TagListView tagListView;
    private LinearLayout barcodeListView;
    /**
     * Created on the first initBarcodes call for this dialog and woken on later calls; ended in
     * onStop.
     */
    private BarCodeReaderThread barCodeReaderThread;
    /**
     * The barcode list the user edits in the dialog. It is written to the database only by
     * insertBarcodes, after the product has been saved.
     */
    private BarCodes barCodes;
    private ProductService productService;
    /**
     * Categories behind categorySpinner: spinner position i is mapped back to an id with
     * categories.getId(i). The names list and the id list therefore have to share their order.
     */
    private CategoryList categories;
    private ArrayList<String> categoryNames;
    private LinearLayout sizeLayout;
    private Button addProductSize;
    /**
     * Upper bound on size rows. The add button, addSizeView and fillSizes all check against it.
     */
    private static final int MAX_SIZES = 6;

    /**
     * Request code passed to both image pickers in init().
     */
    public static final int IMAGE_REQUEST = 0;

    /**
     * Palette from Colors. productSelectedColor and the category default color are indexes into
     * this array.
     */
    private int[] colors;

    private Spinner measureSpinner;
    private Spinner categorySpinner, productType1Spinner, atecoCodeSpinner, productType2Spinner, productType3Spinner;
    private Spinner returnableSpinner;
    PfandList pfandList;
    /**
     * Codes loaded in init(). The spinner shows the labels built from them by AtecoCodesHelper.
     */
    ArrayList<AtecoItemObj> listAtecoCodes;
    /**
     * Operator given at construction. Its type is part of the constructor signature that C looks
     * up by reflection.
     */
    private final Operator operator;

    /**
     * Inflates the layout, applies custom fonts to the whole dialog tree and initialises the
     * shared ProductService. All other widget setup waits for init().
     */
    public EditProductDlg(Context context, final Operator operator) {
        super(context,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        ctx = context;
        this.operator = operator;
        setContentView(R.layout.newproduct);
        FontUtils.setCustomFont(findViewById(R.id.newproduct_dialog));

        barCodes = new BarCodes();

        productService = ProductService.INSTANCE;
        productService.servicesInit();
    }

    /**
     * Factory that builds the dialog by reflection from the class returned by getActualClass. If
     * that class is a subclass with a public (Context, Operator) constructor, the subclass
     * instance is returned. Each reflection failure is printed and swallowed, so the result is
     * null when the constructor is missing or not accessible, or when it throws; callers need to
     * handle null.
     */
    public static EditProductDlg C(Context context, final Operator operator) {
        Class<?> clazz = Injector.I().getActualClass(EditProductDlg.class);
        EditProductDlg instance = null;
        try {
            instance = (EditProductDlg)clazz.getConstructor(Context.class, Operator.class).newInstance(context, operator);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Must be called before show(), because init() reads category and productId. For an existing
     * product (pId != 0), the category passed in is replaced by the product's own category, looked
     * up through ProductList and CategoryList. pId 0 keeps cat, which may be null.
     */
    public void setParameters(Category cat, long pId) {
        category = cat;
        productId = pId;
        if(pId != 0) {
            category = CategoryList.getCategoryById(ProductList.getProductById(pId).getCategory());
        }
    }

    /**
     * Same lookup as setParameters, and it also records pId in clonedId. productId keeps the
     * source id so that init() fills the form from the source product. show() then calls
     * cloneProduct, which resets productId to 0 so that saving inserts a new product.
     */
    public void setClonedParameters(Category cat, long pId) {
        category = cat;
        productId = pId;
        if(pId != 0) {
            category = CategoryList.getCategoryById(ProductList.getProductById(pId).getCategory());
        }
        clonedId = pId;
    }

    @Override
    public void show() {
        // Built here, before init(), because the VAT spinner adapters in init() read their labels
        // from vatTable.
        vatTable = VatTable.C();

        init();

        // Must come after init(), which has already filled the form from the source product
        // through fillForm.
        if (clonedId > 0) {
            cloneProduct();
        }

        // Runs after cloneProduct, so a clone has productId 0 and starts with none of the source's
        // barcodes.
        initBarcodes();

        // Registers a listener on the WiFi reader singleton; closeDlg and dismissDlg remove it.
        // Each scanned code is posted to the UI thread, written into barcodeInput and followed by
        // a synthetic Enter key-down.
        WifiReader.getInstance().addListener(new WifiReader.WifReaderListener() {
            @Override
            public void onBarcode(final int dataType, final String code) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    public void run() {
                        barcodeInput.setText(code);
                        // Enter with ACTION_DOWN is the key event that the editor-action listener
                        // in initBarcodes accepts as a completed code.
                        barcodeInput.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0));
                    }
                });
            }

            // QR codes from the WiFi reader are ignored in this dialog.
            @Override
            public void onQRCode(final int dataType, final String code) {
            }
        });

        // The parent show() runs last, after all widgets have been filled.
        super.show();
    }

    /**
     * Turns the loaded source into a new-product form. productId 0 makes saveProduct insert
     * instead of update, the delete button is hidden, a copy suffix is appended to the name, and
     * the code is replaced with ProductList.suggestProductCode().
     */
    private void cloneProduct() {
        productId = 0;
        // The header is made visible here; init() did not set the 'edit' text for it while
        // productId still held the source id.
        findViewById(R.id.newproduct_header).setVisibility(View.VISIBLE);

        //disable delete button on clone
        ((Button) findViewById(R.id.newproduct_delete_button)).setVisibility(View.GONE);

        prod_name.append(" (" + ctx.getString(R.string.copia) + ")");
        long maxPa = ProductList.suggestProductCode();
        prod_code.setText(Long.toString(maxPa));
    }

    /**
     * Hides the keyboard, detaches the WiFi listener and then calls cancel(), which, unlike
     * dismiss(), also fires any cancel listener. Used after a save or a delete. Called before
     * show(), it would hit a null prod_name, because that field is bound in init().
     */
    private void closeDlg() {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(prod_name.getWindowToken(), 0);
        //stop wifi textInput callback
        WifiReader.getInstance().removeListener();
        //dismiss dialog
        this.cancel();
    }

    /**
     * Same teardown as closeDlg, but the keyboard call is wrapped in a try and the dialog closes
     * with dismiss(), so no cancel listener fires. Used by the back button and the delete
     * confirmation's Cancel.
     */
    private void dismissDlg() {
        try {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(prod_name.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //stop wifi textInput callback
        WifiReader.getInstance().removeListener();
        //dismiss dialog
        this.dismiss();
    }

    /**
     * Event codes passed to logModificaProdotto for edit, new and delete.
     */
    final static int EVENT_MODIFICA_PRODOTTO = 1;
    final static int EVENT_NUOVO_PRODOTTO = 2;
    final static int EVENT_CANCELLA_PRODOTTO = 3;
    private void logModificaProdotto(String prodName, int event) {
    }

    /**
     * Change summary built line by line in saveProduct and then prefixed with the new-product or
     * edit-product label.
     */
    private String log = "";

    /**
     * Looks up and configures every widget, then seeds values in a fixed order. Category defaults
     * come first, only for a new product (productId 0). Category fiscal defaults follow whenever a
     * category is known. fillForm runs last, for an existing product, so stored product values
     * override the category's. Section visibility depends on Customization flags,
     * Configs.menuSupport, Platform.isFiscalVersion and the active verticals.
     */
    private void init() {
        SimpleSavePref pref = new SimpleSavePref();
        pref.setup(getContext());

        colors = new Colors(ctx).getColorArray();

        // Loaded before the returnable spinner is built, because that spinner lists its names.
        pfandList = new PfandList();
        pfandList.populate(2);

        //size dialog
        sizeLayout = findViewById(R.id.new_product_size_row);
        addProductSize = findViewById(R.id.add_product_size);

        prod_name = findViewById(R.id.newproduct_name);
        prod_code = (EditText) findViewById(R.id.newproduct_code);
        secondary_desc = findViewById(R.id.newproduct_secondary_desc);

        VerticalsManager verticalsManager = VerticalsManager.getInstance();

        // With vertical 1 active, the size section and its auto-open checkbox are labelled as
        // portions.
        if(verticalsManager.isActive(1)) {
            ((TextView) findViewById(R.id.taglie_label)).setText(ctx.getString(R.string.portions));
            ((TextView) findViewById(R.id.automatically_open_sizes)).setText(ctx.getString(R.string.automatically_open_portions));
        }

        alternative_desc = findViewById(R.id.newproduct_alternative_desc);
        if(!Customization.allowAlternativeDescription){
            findViewById(R.id.newproduct_alternative_desc_section).setVisibility(View.GONE);
        }
        long_desc = findViewById(R.id.newproduct_long_descr);
        short_desc = findViewById(R.id.newproduct_short_descr);
        // Short and long descriptions get scrolling only with menu support; without it, both rows
        // are hidden, and saveProduct still reads their empty or filled text.
        if (Configs.menuSupport) {
            long_desc.setMovementMethod(new ScrollingMovementMethod());
            short_desc.setMovementMethod(new ScrollingMovementMethod());
        } else {
            findViewById(R.id.short_desc_row).setVisibility(View.GONE);
            findViewById(R.id.long_desc_row).setVisibility(View.GONE);
        }


        ///PRICE LIST
        product_cost1 = findViewById(R.id.newproduct_cost1);
        product_cost2 = findViewById(R.id.newproduct_cost2);
        product_cost3 = findViewById(R.id.newproduct_cost3);
        product_cost4 = findViewById(R.id.newproduct_cost4);
        product_cost_takeaway = findViewById(R.id.newproduct_cost_takeaway);
        // In fiscal builds the five price fields accept only digits, comma and period.
        if(Platform.isFiscalVersion()){
            product_cost1.setKeyListener(DigitsKeyListener.getInstance("0123456789,."));
            product_cost2.setKeyListener(DigitsKeyListener.getInstance("0123456789,."));
            product_cost3.setKeyListener(DigitsKeyListener.getInstance("0123456789,."));
            product_cost4.setKeyListener(DigitsKeyListener.getInstance("0123456789,."));
            product_cost_takeaway.setKeyListener(DigitsKeyListener.getInstance("0123456789,."));
        }

        View takeawayRow = findViewById(R.id.newproduct_takeaway_row);
        takeawayRow.setVisibility(View.VISIBLE);
        // The takeaway price row is shown only when the _TAW vertical is active. saveProduct still
        // reads it in every case.
        if(!VerticalsManager.getInstance().isActive("_TAW"))
            takeawayRow.setVisibility(View.GONE);

        // The header text is changed only for a stored product. For a new product the header keeps
        // whatever the layout defines.
        if (productId != 0) {
            ((TextView) findViewById(R.id.newproduct_header)).setText(R.string.edit);
        }

        // Back closes the dialog without saving.
        findViewById(R.id.newproduct_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDlg();
            }
        });

        primaryPrintersTagListView = findViewById(R.id.primary_printer_list);
        primaryPrintersTagListView.setTagListName(ctx.getString(R.string.printers));
        secondaryPrintersTagListView = findViewById(R.id.secondary_printer_list);
        secondaryPrintersTagListView.setTagListName(ctx.getString(R.string.printers));
        // Both printer sections are hidden unless vertical 4 is active. Their tag lists are still
        // populated and read on save.
        if(!VerticalsManager.getInstance().isActive(4)) {
            findViewById(R.id.primary_printer_layout).setVisibility(View.GONE);
            findViewById(R.id.secondary_printer_layout).setVisibility(View.GONE);
        }

        tagListView = findViewById(R.id.tag_list);
        tagListView.setTagListName(ctx.getString(R.string.tags));

        returnableSpinner = findViewById(R.id.returnable_spinner);
        returnableList = new ArrayList<>();
        // The returnable list is filled only with vertical 1 active. Each adapter wraps
        // returnableList itself, so the one set on the last pass shows 'none' plus every pfand
        // name. With an empty pfandList no adapter is set at all, and saveProduct then skips the
        // spinner through its size check.
        if(VerticalsManager.getInstance().isActive(1)) {
            returnableList.add(ctx.getString(R.string.nessuno));
            for (int i = 0; i < pfandList.size(); i++) {
                returnableList.add(pfandList.pfands.get(i).name);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ctx, R.layout.gray_spinner_layout, returnableList) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        TextView view = (TextView) v;
                        view.setTypeface(FontUtils.light);
                        view.setTextColor(ctx.getResources().getColor(R.color.dark_grey));
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        TextView view = (TextView) v;
                        view.setTypeface(FontUtils.light);
                        return v;
                    }
                };
                dataAdapter.setDropDownViewResource(R.layout.spinner_layout_2);
                returnableSpinner.setAdapter(dataAdapter);
                returnableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
        // The returnable section is hidden in fiscal builds or when vertical 1 is off.
        if(Platform.isFiscalVersion() || !VerticalsManager.getInstance().isActive(1)){
            findViewById(R.id.returnable_layout).setVisibility(View.GONE);
        }

        // Spinner positions are mapped back to ids with categories.getId(position) in saveProduct
        // and associateVariants, and ids are mapped to positions by linear search.
        categories = new CategoryList(0, false, false);
        categorySpinner = findViewById(R.id.product_category_spinner);
        categoryNames = categories.getNames();
        final ArrayAdapter<String> categoryArrayAdapter = new ArrayAdapter<String>(ctx,
                R.layout.simple_spinner_item_clear, categoryNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.regular);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.title_text));
		        view.setTextColor(ctx.getResources().getColor(R.color.black_semi_transparent));
                view.setText(categoryNames.get(position));
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.light);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.big_text));
		        view.setTextColor(ctx.getResources().getColor(R.color.dark_grey));
                view.setText(categoryNames.get(position));
                return v;
            }
        };
        categoryArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryArrayAdapter);

        //IVA INDEX 1 SPINNER
        vatIndex1Spinner = (Spinner) findViewById(R.id.product_vat1_spinner);
        // VAT 1 labels come from getLabels(ctx, false), while VAT 2 and 3 use getLabels(ctx,
        // true). Positions are converted with getVatIndexByLabelPosition on save and
        // getLabelPositionByVatIndex on load.
        ArrayAdapter<String> iva1_dataAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, vatTable.getLabels(ctx, false)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.light);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.medium_text));
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.light);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.title_text));
                view.setPadding(5, 5, 5, 5);
                return v;
            }
        };
        vatIndex1Spinner.setAdapter(iva1_dataAdapter);

        //VAT INDEX 2 SPINNER
        vatIndex2Spinner = (Spinner) findViewById(R.id.product_vat2_spinner);
        ArrayAdapter<String> iva2_dataAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, vatTable.getLabels(ctx, true)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.light);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.medium_text));
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.light);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.title_text));
                view.setPadding(5, 5, 5, 5);
                return v;
            }
        };
        vatIndex2Spinner.setAdapter(iva2_dataAdapter);

        //VAT INDEX 3 SPINNER
        vatIndex3Spinner = (Spinner) findViewById(R.id.product_vat3_spinner);
        ArrayAdapter<String> iva3_dataAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, vatTable.getLabels(ctx, true)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.light);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.medium_text));
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.light);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.title_text));
                view.setPadding(5, 5, 5, 5);
                return v;
            }
        };
        vatIndex3Spinner.setAdapter(iva3_dataAdapter);

        //ATECOCODE SPINNER
        listAtecoCodes = AtecoCodesHelper.loadAtecoCodes();
        atecoCodeSpinner = (Spinner) findViewById(R.id.product_ateco_code_spinner);
        ArrayAdapter<String> atecoAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, AtecoCodesHelper.listAtecoCodesToArrayString(listAtecoCodes)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.light);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.medium_text));
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.light);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.title_text));
                view.setPadding(5, 5, 5, 5);
                return v;
            }
        };
        atecoCodeSpinner.setAdapter(atecoAdapter);

        //TYPE1SPINNER
        final String[] typeArray = new String[]{ctx.getString(R.string.good), ctx.getString(R.string.service)};

        productType1Spinner = (Spinner) findViewById(R.id.product_type1_spinner);

        ArrayAdapter<String> type1DataAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, typeArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.light);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.medium_text));
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.light);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.title_text));
                view.setPadding(5, 5, 5, 5);
                return v;
            }
        };
        productType1Spinner.setAdapter(type1DataAdapter);

        //TYPE2SPINNER
        productType2Spinner = (Spinner) findViewById(R.id.product_type2_spinner);

        ArrayAdapter<String> type2DataAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, typeArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.light);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.medium_text));
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.light);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.title_text));
                view.setPadding(5, 5, 5, 5);
                return v;
            }
        };
        productType2Spinner.setAdapter(type2DataAdapter);

        //TYPE3SPINNER
        productType3Spinner = (Spinner) findViewById(R.id.product_type3_spinner);

        ArrayAdapter<String> type3DataAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, typeArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.light);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.medium_text));
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTypeface(FontUtils.light);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.title_text));
                view.setPadding(5, 5, 5, 5);
                return v;
            }
        };
        productType3Spinner.setAdapter(type3DataAdapter);

        //QUANTITYSALESPINNER
        measureSpinner = (Spinner) findViewById(R.id.product_measure_sale_spinner);
        ArrayAdapter<CharSequence> spinnerMeasureAdapter = ArrayAdapter.createFromResource(ctx,
                R.array.sale_measures, android.R.layout.simple_spinner_item);
        spinnerMeasureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        measureSpinner.setAdapter(spinnerMeasureAdapter);

        product_image = (ImageView) findViewById(R.id.newproduct_picture);

        openVariantsCheck = findViewById(R.id.product_open_variant_chk);
        openNoteCheck = findViewById(R.id.product_open_note_chk);
        openSizeCheck = findViewById(R.id.product_open_size_chk);
        enableCheck = findViewById(R.id.newproduct_enable_check);
        menuCheck = findViewById(R.id.product_is_menu_chk);
        badgeRequiredCheck = findViewById(R.id.product_is_badge_required_chk);
        ventilazioneIvaCheck = findViewById(R.id.product_ventilazione_iva);

        closureProductCheck = findViewById(R.id.closure_product_chk);
        immediateProductCheck = findViewById(R.id.immediate_product_chk);
        priceAtClosureCheck = findViewById(R.id.price_at_closure_chk);
        kioskCheck = findViewById(R.id.product_kiosk_chk);

        //to show/hide menu toggle button
        ViewGroup productDetailsMenu = findViewById(R.id.product_is_menu_layout);
        ViewGroup tagsLayout = findViewById(R.id.tags_layout);

        ViewGroup showNote = findViewById(R.id.llVariants);
        ViewGroup ll_ShowNote = findViewById(R.id.llShowNote);

        ViewGroup closureItemLayout = findViewById(R.id.closure_product);
        ViewGroup immediateItemLayout = findViewById(R.id.immediate_product);
        ViewGroup showSize = findViewById(R.id.llshowSize);

        //Customizazion : hide & tags
        if (Customization.menu) {
            productDetailsMenu.setVisibility(View.VISIBLE);
            tagsLayout.setVisibility(View.VISIBLE);
        } else {
            productDetailsMenu.setVisibility(View.GONE);
        }

        if (!(VerticalsManager.getInstance().isActive(1))) {
            productDetailsMenu.setVisibility(View.GONE);
        }

        productColorButton = findViewById(R.id.product_color_button);

        // Opens the color picker; the chosen palette index is kept in productSelectedColor until
        // save.
        productColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseProductColor(productId);

            }
        });

        // Defaults for a new product, taken from its category: alternative description from the
        // category name, tint from a positive default color, both printer lists from the
        // category's default printers, the spinner selection, and the kiosk flag. A clone skips
        // this block, because productId still holds the source id during init().
        if (productId == 0) {
            if (category != null) {
                alternative_desc.setText(category.getName());
                if (category.getDefaultColor() > 0) {
                    Drawable d = productColorButton.getBackground();
                    // mutate() gives this button its own drawable state, so the color filter does
                    // not tint other views that share the same background drawable.
                    d = d.mutate();
                    ((GradientDrawable) d).setColorFilter(colors[category.getDefaultColor()], PorterDuff.Mode.SRC_ATOP);
                    productSelectedColor = category.getDefaultColor();
                }
                // The category's printer fields are text lists of ids. They are parsed to int
                // arrays, and each tag view gets those ids, their names and the full comanda
                // printer list as choices.
                int[] categoryDefaultPrinters = Utils.getPrinterListFromTextField(category.getDefaultPrinters());
                int[] secondaryDefaultPrinters = Utils.getPrinterListFromTextField(category.getSecondaryDefaultPrinters());
                primaryPrintersTagListView.populate(categoryDefaultPrinters, DeviceList.getNamesFromIds(categoryDefaultPrinters), new DeviceList().getComandaPrinterIndexAndNames());
                secondaryPrintersTagListView.populate(secondaryDefaultPrinters, DeviceList.getNamesFromIds(secondaryDefaultPrinters), new DeviceList().getComandaPrinterIndexAndNames());

                long catId = category.getId();
                int position = 0;
                // Linear search that keeps the last match. If the category id is not found,
                // position stays 0 and the first category is selected.
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.getId(i) == catId)
                        position = i;
                }
                categorySpinner.setSelection(position);
                kioskCheck.setChecked((category.getKiosk() != null) && (category.getKiosk() == 1));

            } else {
                // Without a category, both printer lists start empty but still offer every comanda
                // printer as a choice.
                primaryPrintersTagListView.populate(null, null, new DeviceList().getComandaPrinterIndexAndNames());
                secondaryPrintersTagListView.populate(null, null, new DeviceList().getComandaPrinterIndexAndNames());
            }

            // A new product starts with no tags.
            int[] eTagList = {};
            String[] nameTagList = {};
            tagListView.populate(eTagList, nameTagList);
        }

        // Without editArchives, the edit toolbar is hidden.
        if (!Customization.editArchives) {
            findViewById(R.id.product_edit_toolbar).setVisibility(View.GONE);
        }

        Button deleteButton = (Button) findViewById(R.id.newproduct_delete_button);
        // A new product has nothing to delete, so the delete button is hidden and gets no
        // listener.
        if (productId == 0) {
            deleteButton.setVisibility(View.GONE);
        }else {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    askDeleteProduct(productId);
                }
            });
        }

        ((Button) findViewById(R.id.newproduct_ok_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(prod_name.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called after a keyboard hide wrapped in a try. Any failed check in saveProduct
                // returns early and leaves the dialog open.
                saveProduct();
            }
        });

        // A suggested code is always written here. fillForm later overwrites it with the stored
        // code when editing, and cloneProduct replaces it again for a copy.
        long maxPa = ProductList.suggestProductCode();
        EditText code = findViewById(R.id.newproduct_code);
        code.setText(Long.toString(maxPa));

        findViewById(R.id.newproduct_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 29 the picker goes through Utils.selectFileImage; earlier versions open
                // MediaSDActivity in SEARCH_IMG mode and start in searchPath once one is known.
                if (Build.VERSION.SDK_INT >= 29) {
                    Utils.selectFileImage(null, (Activity)ctx, IMAGE_REQUEST);
                } else {
                    Intent i = new Intent(ctx, MediaSDActivity.class);
                    i.putExtra("action", MediaSDActivity.SEARCH_IMG);
                    if (searchPath != null) //uninitialized first time
                        i.putExtra("searchPath", searchPath);
                    ((Activity) ctx).startActivityForResult(i, IMAGE_REQUEST);
                }
            }
        });

        // resize the dialog to the screen minus a fixed margin
        LinearLayout layout = findViewById(R.id.newproduct_dialog);
        ViewGroup.LayoutParams params = layout.getLayoutParams();

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The dialog takes the display size minus 100 px of width and 50 px of height. A 1280x800
        // display gives a 1180x750 dialog.
        int screenWidth = metrics.widthPixels - 100;
        int screenHeight = metrics.heightPixels - 50;
        params.width =  screenWidth;
        params.height = screenHeight;
        layout.setLayoutParams(params);

        addProductSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new empty size row is added only while fewer than MAX_SIZES rows exist. Each
                // row's remove button removes that same row.
                if(sizeLayout.getChildCount() < MAX_SIZES){
                    final View view = getLayoutInflater().inflate(R.layout.product_size_row, null);
                    FontUtils.setCustomFont(view);

                    ImageButton remove = view.findViewById(R.id.remove_size);
                    remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeSizeView(view);
                        }
                    });

                    addSizeView(view);
                }
            }
        });

        // Category fiscal defaults apply to new and existing products alike. Only VAT 1 passes the
        // category's sottonatura. For an existing product, fillForm runs afterwards and replaces
        // these values.
        if(category != null) {
            vatIndex1Spinner.setSelection(vatTable.getLabelPositionByVatIndex(category.getVatIndex(),
                    category.getSottonatura()));
            vatIndex2Spinner.setSelection(vatTable.getLabelPositionByVatIndex(category.getVatIndex2(), null));
            vatIndex3Spinner.setSelection(vatTable.getLabelPositionByVatIndex(category.getVatIndex3(), null));

            int atecoCodeindex = AtecoCodesHelper.getAtecoSpinnerIndex(category.getAteco());
            // The +1 matches the position offset used for every ateco selection in this dialog.
            atecoCodeSpinner.setSelection(atecoCodeindex + 1);
            productType1Spinner.setSelection(category.getType());
            productType2Spinner.setSelection(category.getType2());
            productType3Spinner.setSelection(category.getType3());

            boolean isVentilazioneIvaActive = (category.getVentilazioneIva() != null) && (category.getVentilazioneIva() == 1);
            ventilazioneIvaCheck.setChecked(isVentilazioneIvaActive);
        }

        // Runs after the category defaults above, so the stored product wins wherever both set a
        // widget.
        if (productId != 0) {
            fillForm();
        }

        // Runs after every visibility decision above, so the striping counts only rows that are
        // actually shown.
        editOptionsList();
        tagListView = findViewById(R.id.tag_list);
        findViewById(R.id.product_is_badge_required_layout).setVisibility(Customization.isSodexo() ? View.VISIBLE : View.GONE);
    }

    /**
     * Appends a row with 2 px margins and hides the add button once the count reaches MAX_SIZES.
     * With the add handler's check and fillSizes' loop bound, no more than six rows exist.
     */
    private void addSizeView(View child) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(2, 2, 2, 2);

        sizeLayout.addView(child, params);

        if(sizeLayout.getChildCount() >= MAX_SIZES){
            addProductSize.setVisibility(View.GONE);
        }
    }

    /**
     * Removing any row drops the count below MAX_SIZES, so the add button is shown again.
     */
    private void removeSizeView(View child) {
        sizeLayout.removeView(child);

        if(sizeLayout.getChildCount() < MAX_SIZES){
            addProductSize.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with an alert: empty name,
     * ventilazione IVA with a service type, name rejected by validName, code rejected by
     * validCode, VAT 1 at position 0, and a name containing 'totale'. Only after all checks pass
     * does it build a fresh Product from every widget. The id is added later, in
     * updateCurrentProduct, and only for an update.
     */
    private void saveProduct() {
        Product product = null;
        String name;

        // An empty name shows the generic error string and moves focus to the name field.
        if ((name = prod_name.getText().toString()) == null || name.length() == 0) {
            Utils.genericAlert(ctx, ctx.getString(R.string.error));
            prod_name.requestFocus();
            return;
        }

        product = new Product();

        String code = prod_code.getEditableText().toString();

        //CHECKS

        boolean ventilazioneIvaCheck = this.ventilazioneIvaCheck.isChecked();

        // Type position 1 is 'service', so ventilazione IVA is refused when any of the three types
        // is a service.
        if (ventilazioneIvaCheck && 
                (productType1Spinner.getSelectedItemPosition() == 1
                        || productType2Spinner.getSelectedItemPosition() == 1
                        || productType3Spinner.getSelectedItemPosition() == 1)) {

            Utils.genericAlert(ctx, ctx.getString(R.string.not_allowed_ventilazione_iva_on_services));
            return;
        }
        //check for equal product name exists

        if (!ProductList.validName(prod_name.getEditableText().toString(), productId)) {
            Utils.genericAlert(ctx, ctx.getString(R.string.product_name_already_use));
            prod_name.requestFocus();
            return;
        }

        // The code text is checked before parseInt below turns it into an int.
        if (!ProductList.validCode(code, productId)) {
            Utils.genericAlert(ctx, ctx.getString(R.string.invalid_code));
            prod_code.requestFocus();
            return;
        }

        // Position 0 of the VAT 1 list is not accepted as a choice.
        if (vatIndex1Spinner.getSelectedItemPosition() == 0) {
            Utils.genericAlert(ctx, ctx.getString(R.string.vat_config));
            return;
        }
        //CHECK NAME (cannot contain "totale")
        String nomeProdotto = prod_name.getText().toString();
        // Pattern.quote plus CASE_INSENSITIVE matches 'totale' anywhere in the name, in any case.
        // 'TOTALE menu' and 'Subtotale' are both rejected.
        Pattern pr = Pattern.compile(Pattern.quote("totale"), Pattern.CASE_INSENSITIVE);
        Matcher mtc = pr.matcher(nomeProdotto);
        if (mtc.find()) {
            Utils.genericAlert(ctx, ctx.getString(R.string.FP_ERR_5));
            return;
        }
        /// END CHECKS

        log="";

        product.setName(nomeProdotto);
        log+=nomeProdotto+"\n";

        product.setSecondaryName(secondary_desc.getText().toString());
        log+=ctx.getString(R.string.descrizione_secondaria)+" "+ secondary_desc.getText().toString()+"\n";

        product.setAlternativeName(alternative_desc.getText().toString());

        // The validated code text becomes the stored int; '1042' is saved as 1042.
        product.setCode(Integer.parseInt(code));
        log+=ctx.getString(R.string.product_code)+" "+ code+"\n";

        product.setImgUrl(productRelativeImgUrl);
        product.setDescription(short_desc.getText().toString());
        product.setLongDesc(long_desc.getText().toString());

        // With price-at-closure checked, all four list prices are saved as 0 whatever the fields
        // hold. The takeaway price below is always read from its field.
        double cost1 = priceAtClosureCheck.isChecked() ? 0 : product_cost1.getValue(0.0);
        product.setCost1(cost1);
        log+=ctx.getString(R.string.price1)+" "+Utils.formatPrice(cost1)+"\n";

        double cost2 = priceAtClosureCheck.isChecked() ? 0 : product_cost2.getValue(0.0);
        product.setCost2(cost2);
        log+=ctx.getString(R.string.price2)+" "+Utils.formatPrice(cost2)+"\n";

        double cost3 = priceAtClosureCheck.isChecked() ? 0 : product_cost3.getValue(0.0);
        product.setCost3(cost3);
        log+=ctx.getString(R.string.price3)+" "+Utils.formatPrice(cost3)+"\n";

        double cost4 = priceAtClosureCheck.isChecked() ? 0 : product_cost4.getValue(0.0);
        product.setCost4(cost4);
        log+=ctx.getString(R.string.price4)+" "+Utils.formatPrice(cost4)+"\n";

        product.setCostTakeAway(product_cost_takeaway.getValue(0.0));

        product.setKiosk( (kioskCheck.isChecked()) ? 1: 0 );

        // Printer lists are stored as the tag views' id text, in the same form that
        // getPrinterListFromTextField parses on load.
        product.setPrinters(primaryPrintersTagListView.getTagIdList());

        log+=ctx.getString(R.string.uscita)+" "+ Arrays.toString(
                DeviceList.getNamesFromIds(Utils.getPrinterListFromTextField(primaryPrintersTagListView.getTagIdList())))+"\n";

        product.setSecondaryPrinters(secondaryPrintersTagListView.getTagIdList());

        log+=ctx.getString(R.string.uscita_secondaria)+" "+ Arrays.toString(
                DeviceList.getNamesFromIds(Utils.getPrinterListFromTextField(secondaryPrintersTagListView.getTagIdList())))+"\n";

        product.setColor(productSelectedColor);
        product.setOpenVariant( (openVariantsCheck.isChecked()) ? 1: 0 );
        log+=ctx.getString(R.string.automatically_open_variant)+" "+ (openVariantsCheck.isChecked()?"true":"false")+"\n";

        product.setOpenNote( (openNoteCheck.isChecked()) ? 1: 0  );
        log+=ctx.getString(R.string.automatically_open_note)+" "+ (openNoteCheck.isChecked()?"true":"false")+"\n";

        product.setOpenSize( (openSizeCheck.isChecked()) ? 1: 0 );
        log+=ctx.getString(R.string.automatically_open_sizes)+" "+ (openSizeCheck.isChecked()?"true":"false")+"\n";

        product.setQuantitySale(measureSpinner.getSelectedItemPosition());
        log+=ctx.getString(R.string.weight_quantity_sale)+" "+measureSpinner.getSelectedItem().toString()+"\n";

        // Credits are always reset to 0 by this form.
        product.setCredits(0);
        // returnable is set only when vertical 1 is active. Position 0 is 'none', and position p >
        // 0 maps to pfandList.pfands.get(p - 1).id; position 2 selects the second pfand. With no
        // pfands, the value stays 0.
        if(VerticalsManager.getInstance().isActive(1)) {
            int returnableId = 0;
            if (pfandList.size() > 0) {
                int returnableIndex = returnableSpinner.getSelectedItemPosition();
                if (returnableIndex > 0) {
                    returnableIndex -= 1;
                    //position 0 is null returnable
                    returnableId = pfandList.pfands.get(returnableIndex).id;
                }
                if (returnableId > 0) {
                    log += ctx.getString(R.string.vuoto_a_rendere) + " " + returnableSpinner.getSelectedItem().toString() + "\n";
                }
            }
            product.setReturnable(returnableId);
        }

        // The category id comes from the spinner position through categories and is narrowed to
        // int.
        int category_id = (int) categories.getId(categorySpinner.getSelectedItemPosition());
        product.setCategory(category_id);
        log+=ctx.getString(R.string.category)+" "+categorySpinner.getSelectedItem().toString()+"\n";

        int vatIndex1 = vatIndex1Spinner.getSelectedItemPosition();
        // Spinner positions are converted back to stored VAT indexes by vatTable; the label text
        // is only used for the summary.
        product.setVatIndex1(vatTable.getVatIndexByLabelPosition(vatIndex1));
        log+=ctx.getString(R.string.vat1)+" "+vatIndex1Spinner.getSelectedItem().toString()+"\n";

        int vatIndex2 = vatIndex2Spinner.getSelectedItemPosition();
        product.setVatIndex2(vatTable.getVatIndexByLabelPosition(vatIndex2));
        log+=ctx.getString(R.string.vat2)+" "+vatIndex2Spinner.getSelectedItem().toString()+"\n";

        int vatIndex3 = vatIndex3Spinner.getSelectedItemPosition();
        product.setVatIndex3(vatTable.getVatIndexByLabelPosition(vatIndex3));
        log+=ctx.getString(R.string.vat3)+" "+vatIndex3Spinner.getSelectedItem().toString()+"\n";

        // The ateco id is looked up from the selected label text.
        product.setAteco(AtecoCodesHelper.getAtecoId(atecoCodeSpinner.getSelectedItem().toString()));
        log+=ctx.getString(R.string.ateco_code)+" "+atecoCodeSpinner.getSelectedItem().toString()+"\n";

        product.setType1(productType1Spinner.getSelectedItemPosition());
        log+=ctx.getString(R.string.type)+" "+productType1Spinner.getSelectedItem().toString()+"\n";
        product.setType2(productType2Spinner.getSelectedItemPosition());
        log+=ctx.getString(R.string.type)+" "+productType2Spinner.getSelectedItem().toString()+"\n";
        product.setType3(productType3Spinner.getSelectedItemPosition());
        log+=ctx.getString(R.string.type)+" "+productType3Spinner.getSelectedItem().toString()+"\n";

        product.setEnabled((enableCheck.isChecked()) ? 1 : 0);

        product.setIsBundle((menuCheck.isChecked()) ? 1 : 0);
        product.setBadgeRequired((badgeRequiredCheck.isChecked()) ? 1 : 0);
        product.setVentilazioneIva(ventilazioneIvaCheck ? 1 : 0);
        product.setClosureItem(closureProductCheck.isChecked()? 1:0);
        product.setImmediateItem(immediateProductCheck.isChecked()? 1:0);
        product.setPriceAtClosure(priceAtClosureCheck.isChecked()? 1:0);

        if(sizeLayout.getChildCount() > 0){
            log+=ctx.getString(R.string.portions)+"\n";
        }

        // Size rows are written to slots starting at 0, in view order, so gaps left by removed
        // rows close up: three remaining rows become slots 0, 1 and 2.
        int tx = 0;

        for(int i = 0; i < sizeLayout.getChildCount(); i++){
            EditText tName = sizeLayout.getChildAt(i).findViewById(R.id.size_name);
            ProductExtKt.setProductTx(product, tx, TypeTx.NAME, tName.getText().toString().trim());
            log+=ctx.getString(R.string.name)+" "+tName+"\n";

            PosEditText tPrice1 = sizeLayout.getChildAt(i).findViewById(R.id.size_cost1);
            ProductExtKt.setProductTx(product, tx, TypeTx.COST1, tPrice1.getValue());
            log+=ctx.getString(R.string.price1)+" "+tPrice1+"\n";

            PosEditText tPrice2 = sizeLayout.getChildAt(i).findViewById(R.id.size_cost2);
            ProductExtKt.setProductTx(product, tx, TypeTx.COST2, tPrice2.getValue());
            log+=ctx.getString(R.string.price2)+" "+tPrice2+"\n";

            PosEditText tPrice3 = sizeLayout.getChildAt(i).findViewById(R.id.size_cost3);
            ProductExtKt.setProductTx(product, tx, TypeTx.COST3, tPrice3.getValue());
            log+=ctx.getString(R.string.price3)+" "+tPrice3+"\n";

            PosEditText tPrice4 = sizeLayout.getChildAt(i).findViewById(R.id.size_cost4);
            ProductExtKt.setProductTx(product, tx, TypeTx.COST4, tPrice4.getValue());
            log+=ctx.getString(R.string.price4)+" "+tPrice4+"\n";

            tx++;
        }

        for(int i=tx+1; i <= MAX_SIZES; i++){
            ProductExtKt.setProductTx(product, i, TypeTx.NAME, "");
            ProductExtKt.setProductTx(product, i, TypeTx.COST1, 0.0);
            ProductExtKt.setProductTx(product, i, TypeTx.COST2, 0.0);
            ProductExtKt.setProductTx(product, i, TypeTx.COST3, 0.0);
            ProductExtKt.setProductTx(product, i, TypeTx.COST4, 0.0);
        }

        // Runs after every field has been set and before the write, so an override sees the full
        // product and can change any field.
        saveProductHook(product, vatTable);

        // productId 0 means insert; any other value updates that id.
        if (productId == 0) {
            log = ctx.getString(R.string.new_product)+ " " + log;
            insertNewProduct(product);
        } else {
            log = ctx.getString(R.string.edit_product)+ " " + log;
            updateCurrentProduct(product);
        }
    }

    /**
     * The default hook sets the sottonatura from the VAT 1 spinner position. A subclass built
     * through C can override it.
     */
    protected void saveProductHook(Product product, VatTable vatTable) {
        product.setSottonatura(vatTable.getSottoNaturaByLabelPosition(vatIndex1Spinner.getSelectedItemPosition()));
    }

    /**
     * Stripes the option rows. index counts visible LinearLayout children; each LinearLayout turns
     * grey when the count is even and transparent when it is odd, and other child types are
     * skipped. Hidden rows do not advance the count. Visible, hidden, visible gives counts 1, 1,
     * 2: transparent, transparent, grey.
     */
    private void editOptionsList() {
        LinearLayout optionLayout = (LinearLayout) findViewById(R.id.newproduct_options_list);

        int index = 0;
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
            View v = optionLayout.getChildAt(i);
            if (v instanceof LinearLayout) {
                if (v.getVisibility() == View.VISIBLE) {
                    index++;
                }
                if (index % 2 == 0)
                    v.setBackgroundColor(ctx.getResources().getColor(R.color.md_grey_50));
                else
                    v.setBackgroundColor(ctx.getResources().getColor(android.R.color.transparent));
                v.setPadding(4,4,4,4);
            }
        }
    }

    /**
     * Asks for confirmation. OK calls deleteProduct, which closes the edit dialog. Cancel
     * dismisses the edit dialog as well, not only the alert.
     */
    private void askDeleteProduct(final long prod) {
        AlertDialog.Builder builder;
        AlertDialog alertDialog;

        builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.cancellazione)
                .setIcon(R.drawable.warning_black)
                .setMessage(R.string.confirm_delete_product)
                .setPositiveButton(ctx.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteProduct(prod);
                            }
                        })
                .setNegativeButton(ctx.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dismissDlg();
                            }
                        });

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Queues a product-change notification, deletes the product's tag rows by SQL, then deletes
     * the product through ProductService along with its barcode rows. The dialog closes even when
     * no product is found. The barcode rows are filtered by the productId field, which holds the
     * same id when the call comes from the delete button.
     */
    public void deleteProduct(final long pId) {
        String productName = ProductList.getProductNameById(pId);
        PosApplication.getInstance().queueNotifications(Notification.NOTIFY_PRODUCT_CHANGE);
        String delete = "DELETE FROM product_tags WHERE product_tags_product_id = " + pId;
        Static.dataBase.execSQL(delete);

        ProductService productService = ProductService.INSTANCE;
        productService.servicesInit();
        Product product = productService.GetProduct(pId);
        if ((product != null)) {
            productService.DeleteProduct(product.getId());
            Static.dataBase.delete("barcode", "barcode_product_id=" + productId, null);
            // -1 is neither 0 nor a stored id.
            this.productId = -1;
            logModificaProdotto(productName, EVENT_CANCELLA_PRODOTTO);
        }
        closeDlg();
    }

    /**
     * Loads the product by productId through ProductService and copies each field into its widget.
     * Nothing happens when the product is not found. Nullable prices and types fall back to 0
     * before display.
     */
    private void fillForm() {
        ProductService productService = ProductService.INSTANCE;
        productService.servicesInit();
        Product currentProduct = productService.GetProduct(productId);
        if (currentProduct != null) {
            String index = "";
            prod_code.setText("" + currentProduct.getCode());
            prod_name.setText(currentProduct.getName());
            secondary_desc.setText(currentProduct.getSecondaryName());
            alternative_desc.setText(currentProduct.getAlternativeName());

            short_desc.setText(currentProduct.getDescription());
            long_desc.setText(currentProduct.getLongDesc());

            product_cost1.setFormattedText(currentProduct.getCost1() == null ? 0 : currentProduct.getCost1());
            product_cost1.setTypeface(FontUtils.light);

            product_cost2.setFormattedText(currentProduct.getCost2() == null ? 0 : currentProduct.getCost2());
            product_cost2.setTypeface(FontUtils.light);

            product_cost3.setFormattedText(currentProduct.getCost3() == null ? 0 : currentProduct.getCost3());
            product_cost3.setTypeface(FontUtils.light);

            product_cost4.setFormattedText(currentProduct.getCost4() == null ? 0 : currentProduct.getCost4());
            product_cost4.setTypeface(FontUtils.light);

            product_cost_takeaway.setFormattedText(currentProduct.getCostTakeAway() != null ? currentProduct.getCostTakeAway() : 0);
            product_cost_takeaway.setTypeface(FontUtils.light);

            // The position is found by name in returnableList, which holds 'none' at index 0 and
            // the pfand names after it.
            int returnable_id = (currentProduct.getReturnable() == null)? 0: currentProduct.getReturnable();
            if(VerticalsManager.getInstance().isActive(1)) {
                returnableSpinner.setSelection(returnableList.indexOf(pfandList.getNameById(returnable_id)));
            }
            long catId = currentProduct.getCategory();

            // Same last-match search as for new products; an unknown id selects position 0.
            int position = 0;
            for (int i = 0; i < categories.size(); i++) {
                if (categories.getId(i) == catId)
                    position = i;
            }
            categorySpinner.setSelection(position);

            int vatIndex = currentProduct.getVatIndex1();
            // Only VAT 1 restores the sottonatura along with its index.
            vatIndex1Spinner.setSelection(vatTable.getLabelPositionByVatIndex(vatIndex, currentProduct.getSottonatura()));

            vatIndex = currentProduct.getVatIndex2();
            vatIndex2Spinner.setSelection(vatTable.getLabelPositionByVatIndex(vatIndex, null));

            vatIndex = currentProduct.getVatIndex3();
            vatIndex3Spinner.setSelection(vatTable.getLabelPositionByVatIndex(vatIndex, null));

            int atecoCodeindex = AtecoCodesHelper.getAtecoSpinnerIndex(currentProduct.getAteco());
            atecoCodeSpinner.setSelection(atecoCodeindex + 1);

            productType1Spinner.setSelection(currentProduct.getType1() == null ? 0 : currentProduct.getType1());
            productType2Spinner.setSelection(currentProduct.getType2() == null ? 0 : currentProduct.getType2());
            productType3Spinner.setSelection(currentProduct.getType3() == null ? 0 : currentProduct.getType3());

            // Printer id text is parsed to int arrays. Each list shows its names and offers every
            // comanda printer as a choice.
            int[] eTagList = Utils.getPrinterListFromTextField(currentProduct.getPrinters());
            primaryPrintersTagListView.populate(eTagList, DeviceList.getNamesFromIds(eTagList), new DeviceList().getComandaPrinterIndexAndNames());
            int[] eTagListSecondary = Utils.getPrinterListFromTextField(currentProduct.getSecondaryPrinters());
            secondaryPrintersTagListView.populate(eTagListSecondary, DeviceList.getNamesFromIds(eTagListSecondary), new DeviceList().getComandaPrinterIndexAndNames());

            productRelativeImgUrl = currentProduct.getImgUrl();
            productSelectedColor = (currentProduct.getColor() == null ? 0 : currentProduct.getColor());

            // TX implementation
            fillSizes(currentProduct);

            // imageLoadedSuccess becomes true whenever loading does not run out of memory, even if
            // the bitmap comes back null. In that case the previous image stays and the reset
            // button is still shown.
            boolean imageLoadedSuccess = false;
            if ((productRelativeImgUrl != null) && (productRelativeImgUrl.length() > 0)) {
                try {
                    // Rescales the image at the SD-relative path with parameter 100, the same call
                    // updateProductImage uses.
                    Bitmap bitmap = Utils.loadAndRescaleBitmapFile(productRelativeImgUrl, 100);
                    if (bitmap != null) {
                        product_image.setImageBitmap(bitmap);
                    }
                    imageLoadedSuccess = true;
                } catch (OutOfMemoryError ex) {
                    // fall back to the placeholder image
                }
            }
            if (!imageLoadedSuccess)
                product_image.setImageDrawable(ctx.getResources().getDrawable(R.drawable.placeholder_big));
            else {
                final ImageButton resetImage = (ImageButton) findViewById(R.id.newproduct_picture_reset);
                resetImage.setVisibility(View.VISIBLE);
                // Reset writes an empty image URL to the stored product immediately, without
                // waiting for OK. It also clears productRelativeImgUrl, so a later save stores an
                // empty URL too.
                resetImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductService productService = ProductService.INSTANCE;
                        productService.servicesInit();
                        Product current = productService.GetProduct(productId);
                        current.setImgUrl("");
                        productService.UpdateProduct(current);
                        product_image.setImageDrawable(ctx.getResources().getDrawable(R.drawable.placeholder_big));
                        productRelativeImgUrl = "";
                        resetImage.setVisibility(View.GONE);
                    }
                });
            }
            // A color index of 0 shows the gray circle; any other index tints the button from
            // colors.
            if (productSelectedColor == 0)
                productColorButton.setBackgroundResource(R.drawable.gray_circle);
            else {
                Drawable d = productColorButton.getBackground();
                d = d.mutate();
                ((GradientDrawable) d).setColorFilter(colors[productSelectedColor], PorterDuff.Mode.SRC_ATOP);
            }
            // Each flag is checked only when its stored value equals 1.
            openSizeCheck.setChecked(currentProduct.getOpenSize() == 1);
            openVariantsCheck.setChecked(currentProduct.getOpenVariant() == 1);
            openNoteCheck.setChecked(currentProduct.getOpenNote() == 1);

            enableCheck.setChecked(currentProduct.getEnabled() == 1);
            menuCheck.setChecked(currentProduct.getIsBundle() == 1);
            badgeRequiredCheck.setChecked(currentProduct.getBadgeRequired() == 1);
            ventilazioneIvaCheck.setChecked(currentProduct.getVentilazioneIva() == 1);
            closureProductCheck.setChecked(currentProduct.getClosureItem() == 1);
            immediateProductCheck.setChecked(currentProduct.getImmediateItem() == 1);
            priceAtClosureCheck.setChecked(currentProduct.getPriceAtClosure() == 1);
            kioskCheck.setChecked((currentProduct.getKiosk() != null) && (currentProduct.getKiosk() == 1));
            measureSpinner.setSelection(currentProduct.getQuantitySale());

            // Tag ids are joined into a comma string; rows 3 and 7 give '3,7'. The string is
            // parsed back to an int array and names for the tag view, which also gets
            // Tag.tagArray() as its choices. With no rows, the view gets empty arrays.
            Cursor cursor = Static.dataBase.rawQuery("SELECT product_tags_tag_id FROM product_tags WHERE product_tags_product_id = " + productId, null);

            eTagList = new int[0];
            String[] nameTagList = new String[0];
            if (cursor.moveToFirst()) {
                do {
                    if (index.length() > 0) {
                        index = index + ",";
                    }
                    index = index + cursor.getString(cursor.getColumnIndex("product_tags_tag_id"));
                } while (cursor.moveToNext());
                eTagList = Utils.getTagListFromTextField(index);
                nameTagList = Tag.getNamesFromIds(eTagList);
            }
            cursor.close();
            tagListView.populate(eTagList, nameTagList, Tag.tagArray());
        }

    }


    /**
     * Reads slots 0 to MAX_SIZES - 1 and adds a row for each slot with a non-empty name, filled
     * with its four prices. An exception in one slot is printed and skips only that slot. Rows go
     * through addSizeView, so the add button hides when six rows are shown.
     */
    private void fillSizes(Product product) {
        for (int i = 0; i < MAX_SIZES; i++) {
            try {
                String name = (String)ProductExtKt.getProductTx(product, i, TypeTx.NAME);
                if(name != null && name.length() > 0){
                    final View view = getLayoutInflater().inflate(R.layout.product_size_row, null);
                    FontUtils.setCustomFont(view);

                    EditText tName = view.findViewById(R.id.size_name);
                    tName.setText(name);

                    PosEditText tPrice1 = view.findViewById(R.id.size_cost1);
                    // Prices come back as Object and are cast to Double for display.
                    tPrice1.setFormattedText((Double)ProductExtKt.getProductTx(product, i, TypeTx.COST1));

                    PosEditText tPrice2 = view.findViewById(R.id.size_cost2);
                    tPrice2.setFormattedText((Double)ProductExtKt.getProductTx(product, i, TypeTx.COST2));

                    PosEditText tPrice3 = view.findViewById(R.id.size_cost3);
                    tPrice3.setFormattedText((Double)ProductExtKt.getProductTx(product, i, TypeTx.COST3));

                    PosEditText tPrice4 = view.findViewById(R.id.size_cost4);
                    tPrice4.setFormattedText((Double)ProductExtKt.getProductTx(product, i, TypeTx.COST4));

                    ImageButton remove = view.findViewById(R.id.remove_size);
                    remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeSizeView(view);
                        }
                    });

                    addSizeView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the product through ProductService. When the returned id is positive, tags, barcodes
     * and variants are attached to that id. insertBarcodes closes the dialog on its own, and
     * closeDlg is called again afterwards on both paths.
     */
    private void insertNewProduct(Product prod) {
        PosApplication.getInstance().queueNotifications(Notification.NOTIFY_PRODUCT_CHANGE);

        ProductService productService = ProductService.INSTANCE;
        productService.servicesInit();

        Product product = productService.CreateProduct(prod);

        if (product.getId() > 0){
            insertTags(product.getId());
            insertBarcodes(product.getId());

            associateVariants(product.getId());
        }

        closeDlg();
        logModificaProdotto(product.getName(), EVENT_NUOVO_PRODOTTO);
    }

    /**
     * A clone copies the source product's variants; otherwise the variants come from the category
     * selected in the spinner at save time. Each one is associated with the new id and then
     * written back through UpdateVariant.
     */
    private void associateVariants(long productId) {
        List<Variant> productVariants = new ArrayList<Variant>();

        if (clonedId > 0){
           productVariants = VariantService.INSTANCE.GetVariantsFromProduct(clonedId);
        }else{
            productVariants = VariantService.INSTANCE.GetVariantsFromCategory(categories.getId(categorySpinner.getSelectedItemPosition()));
        }

        for(Variant v : productVariants){
            VariantService.INSTANCE.AssociateToProduct(v, productId);
            VariantService.INSTANCE.UpdateVariant(v);
        }

    }

    /**
     * Puts the current id on the product built from the form, updates it, then replaces its tags
     * and barcodes. The save_done confirmation is shown after the dialog closes.
     */
    private void updateCurrentProduct(final Product prod) {
        PosApplication.getInstance().queueNotifications(Notification.NOTIFY_PRODUCT_CHANGE);

        ProductService productService = ProductService.INSTANCE;
        productService.servicesInit();

        prod.setId(productId);

        productService.UpdateProduct(prod);

        insertTags(productId);
        insertBarcodes(productId);

        closeDlg();

        logModificaProdotto(prod.getName(), EVENT_MODIFICA_PRODOTTO);
        Utils.genericConfirmation(ctx, R.string.save_done, 2, 0);
    }

    /**
     * Replaces all tag rows. It deletes every product_tags row for the id, then inserts one row
     * per comma-separated id; '4,9' inserts two rows, and an empty list leaves the product with no
     * tags. One ContentValues is reused and cleared after each insert. insertOrThrow throws on a
     * failed insert after the delete has already run.
     */
    private void insertTags(final long productId) {
        String tagList = tagListView.getTagIdList();
        String[] list = tagList.split(",");

        String delete = "DELETE FROM product_tags WHERE product_tags_product_id = " + productId;
        Static.dataBase.execSQL(delete);

        if (!tagList.equals("")) {
            ContentValues values = new ContentValues();
            for (String tag : list) {
                values.put("product_tags_product_id", productId);
                values.put("product_tags_tag_id", tag);
                Static.dataBase.insertOrThrow("product_tags", null, values);
                values.clear();
            }
        }
    }

    /**
     * Preselects the color stored for a saved product, not an unsaved choice made earlier in this
     * dialog. On selection, the palette index goes into productSelectedColor: 0 restores the gray
     * circle, and any positive index tints the button.
     */
    private void chooseProductColor(final long productId) {
        int col = 0;
        if (productId > 0)
            col = ProductList.getProductColor(productId);
        ColorPickerDialog colorPickerDlg = new ColorPickerDialog(ctx);
        colorPickerDlg.setSelectedColor(col);
        colorPickerDlg.setOnColorSelectedListener(new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                productSelectedColor = color;
                if (productSelectedColor > 0) {
                    Drawable d = productColorButton.getBackground();
                    d = d.mutate();
                    ((GradientDrawable) d).setColorFilter(colors[productSelectedColor], PorterDuff.Mode.SRC_ATOP);
                } else {
                    productColorButton.setBackgroundResource(R.drawable.gray_circle);
                }
            }
        });
        colorPickerDlg.show();
    }

    /**
     * Receives a picked file path and strips the SD root prefix to get the relative path. With SD
     * root '/sd', the path '/sd/img/a.png' becomes '/img/a.png'. filePath has to begin with that
     * root. The preview is refreshed, and searchPath is stored even when filePath is null.
     */
    public void updateProductImage(String filePath, String searchP) {
        if (filePath!=null) {
            ImageView image_product = (ImageView) findViewById(R.id.newproduct_picture);
            try {
                String SDPath = Utils.getSDPath();
                if (filePath!= null && filePath.length() > 0)
                    productRelativeImgUrl = filePath.substring(SDPath.length(), filePath.length());
                Bitmap bitmap = Utils.loadAndRescaleBitmapFile(productRelativeImgUrl, 100);
                if (bitmap != null) {
                    image_product.setImageBitmap(bitmap);
                }
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        }
        searchPath = searchP;
    }

    /**
     * For an existing product, loads its barcodes into barCodes. Then it wires the insert button
     * and the editor action on barcodeInput, draws the list, and starts or wakes the hardware
     * reader thread, which writes into barcodeInput.
     */
    private void initBarcodes() {
        if (productId > 0) {
            barCodes.getProductBarcodes(productId);
        }

        // The click handler reads barcodeInput at click time, so assigning it on the lines below
        // is early enough.
        findViewById(R.id.barcode_insert_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newCode = barcodeInput.getEditableText().toString();
                addNewBarcode(newCode);
            }
        });
        barcodeInput = findViewById(R.id.barcode_input_code);
        barcodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isBarcode = false;
                // A null event comes from an IME action. A key event counts only for an Enter
                // key-down, so the key-up of the same press does not add the code again. Returning
                // true consumes every action.
                if (event == null) {
                    isBarcode = true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        isBarcode = true;
                    }
                }
                if (isBarcode) {
                    try {
                        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String code = ((EditText) v).getText().toString();
                    addNewBarcode(code);
                }
                return true;
            }
        });

        updateBarcodeList();

        BarCodeReader reader = BarCodeReader.getInstance(getContext());
        if(reader != null) {
            if(barCodeReaderThread == null) {
                barCodeReaderThread = new BarCodeReaderThread(reader, barcodeInput);
                barCodeReaderThread.start();
            } else {
                barCodeReaderThread.wake();
            }
        }
    }

    /**
     * Ignores empty input and drops one trailing newline. A scale barcode is reduced to characters
     * 1 to 6: '2123456012345' becomes '123456'. The code is rejected when BarCodes.exists reports
     * it or when it is already in this dialog's list. Otherwise it is added, the list is redrawn,
     * the input is cleared, and the view scrolls to the bottom with focus back on the input.
     */
    private void addNewBarcode(String newCode) {
        if (newCode == null || newCode.length() == 0) {
            return;
        }
        //process coming from keyboard
        if (newCode.endsWith("\n")) {
            newCode = newCode.substring(0, newCode.length() - 1);
        }
        //process if scale barcode
        if (BarCodes.isScaleCode(newCode)) {
            String product = newCode.substring(1, 7);
            int weight = Integer.parseInt(newCode.substring(7, 12));
            newCode = product;
        }

        /// checks
        if (BarCodes.exists(newCode)) {
            Utils.errorToast(ctx, ctx.getResources().getString(R.string.code_already_existing));
            barcodeInput.setText(null);
            return;
        }
        if (barCodes.alreadyPresent(newCode)) {
            Utils.errorToast(ctx, ctx.getResources().getString(R.string.code_already_existing));
            barcodeInput.setText(null);
            return;
        }

        // A new product adds with productId 0; insertBarcodes later writes the list under the real
        // id.
        barCodes.add(productId, newCode);

        updateBarcodeList();
        barcodeInput.setText("");

        final ScrollView scroll = findViewById(R.id.product_scrollview);
        // Posted so the scroll runs after the list has been laid out with its new row.
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(ScrollView.FOCUS_DOWN);
                (primaryPrintersTagListView.findViewById(R.id.add_tag_btn)).clearFocus();
                (barcodeInput).requestFocus();
            }
        });
    }

    /**
     * Rebuilds the whole list from barCodes on every call. Rows are numbered from 1, and each
     * delete button captures its own code. With no codes, the empty label is shown instead.
     */
    private void updateBarcodeList() {
        barcodeListView = findViewById(R.id.barcode_list);
        TextView noBarcodeLabel = findViewById(R.id.barcode_list_void);
        barcodeListView.removeAllViews();
        LayoutInflater li = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (barCodes.size() > 0) {
            noBarcodeLabel.setVisibility(View.GONE);
            for (int i = 0; i < barCodes.size(); i++) {
                View view = li.inflate(R.layout.barcodelistrow, null);
                final String code = barCodes.getCode(i);
                TextView codeTextView = view.findViewById(R.id.barcode_code);
                codeTextView.setText(code);
                codeTextView.setTypeface(FontUtils.bold);
                TextView barcodePosition = view.findViewById(R.id.barcode_number);
                barcodePosition.setText(Integer.toString(i + 1));
                barcodePosition.setTypeface(FontUtils.light);
                ImageButton b = view.findViewById(R.id.barcode_row_delete_button);
                b.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        deleteCode(code);
                    }
                });
                barcodeListView.addView(view);
            }
        } else {
            noBarcodeLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the code only from the in-memory list; the database changes when the product is
     * saved.
     */
    void deleteCode(String text) {
        //delete from current list
        barCodes.removeFromList(text);
        updateBarcodeList();
    }


    /**
     * Writes the in-memory list under the given product id, then closes the dialog.
     */
    void insertBarcodes(final long product) {

        barCodes.insertNewList(product);
        closeDlg();
    }

    /**
     * Public entry point that adds a code under product id 0 and redraws, without the checks and
     * trimming done by addNewBarcode.
     */
    public void addBarcode(String barcode) {
        barCodes.add(0, barcode);
        updateBarcodeList();
    }

    @Override
    protected void onStop() {
        // Stops the reader thread that initBarcodes started or woke.
        super.onStop();
        if(barCodeReaderThread != null)
            barCodeReaderThread.end();
    }
}
