/*
 * Lets an operator create a new category (department) or edit an existing one, then saves it
 * through CategoryService. A caller gets an instance from C or the constructor and must call
 * setParameters before show, because init reads the category list and uses the category to decide
 * whether to prefill the form. show builds the VAT table and then runs init, which binds every
 * widget, sets up the spinner adapters and fills the form when editing. On OK, handleConfirm
 * validates the input and copies every field into a ContentValues, which CategoryTools turns into
 * a Category. A new category is then created and the dialog is cancelled. An existing one is
 * updated and handed on to CategoryParametersDialog, whose outcome decides the closing toast.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoItemObj;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.take_away.TAProdUnits;
import com.ixvibex.pos.ui.colors.ColorPickerDialog;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.ui.components.TagListView;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.legacy.CategoryTools;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.category.CategoryService;
import com.pellevel.commons.persistence.SimpleSavePref;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * Classe che gestisce il dialogo usato sia per modificare
 * che per creare nuovi reparti.
 */

public class EditCategoryDlg extends Dialog {

	private EditText categoryName;
	private EditText categorySecondaryName;
	protected Spinner vatIndexSpinner;
	private Spinner vatIndex2Spinner;
	private Spinner vatIndex3Spinner;
	private Spinner atecoCodeSpinner;
	private Spinner categoryType1Spinner;
	private Spinner categoryType2Spinner;
	private Spinner categoryType3Spinner;
	private EditText deptIndex;
	private PosEditText deptPrice;
	private PosEditText deptMaxPrice;
	private CheckBox openVariantsCheck;
	private CheckBox openNoteCheck;
	private CheckBox visibleCheck;
	private CheckBox ventilazioneIvaCheck;
	private CheckBox exemptedCheck;
	private ImageView categoryImage;
	private CheckBox ticketingCheck;
	/**
	 * Null while creating and the category being edited otherwise. When editing, handleConfirm
	 * also writes the new field values into this object, and finalizeCategoryUpdate passes it on.
	 */
	private Category category;
	private CategoryList categories;
	private VatTable vatTable;
	private Spinner prodUnitsSpinner;
	private Spinner fatherCategorySpinner;
	/**
	 * Parent candidates in the same order as the parent spinner, minus its leading "none" entry.
	 * Spinner position p maps to clist index p - 1.
	 */
	private CategoryList categoriesOnFatherSpinner;

	private TagListView deptPrinterList;
	private TagListView deptSecondaryPrinterList;

	private EditText categoryStatsTag;
	private CheckBox kioskCheck;

	/** vista che mostra il colore scelto */
	private TextView defColor;

	/** colore scelto */
	int categorySelectedColor = 0;
	/**
	 * Palette indexed by the stored color index. Index 0 is never looked up here; the swatch shows
	 * the white circle instead.
	 */
	int colors[];
	
	/**
	 * Image path saved as category_img_url. It is set from the category in fillForm or from
	 * SelectCategoryImgDlg, and stays null for a new category with no image picked.
	 */
	String categoryImagePath = null;

	CategoryTools categoryTools = new CategoryTools();
	Context context;
	ArrayList<AtecoItemObj> listAtecoCodes; 
    private final Operator operator;
    private CategoryService categoryService;

    /**
     * Inflates the layout and applies the custom font immediately, but finds no widgets. Those
     * lookups wait for init, which runs at show time once setParameters has supplied the data.
     */
    public EditCategoryDlg(Context context, Operator operator) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		this.context = context;
        this.operator = operator;
		setContentView(R.layout.newdept);
		this.setCancelable(true);
		FontUtils.setCustomFont(findViewById(R.id.newdept_root));
        this.categoryService = CategoryService.INSTANCE;
	}

	/**
	 * Builds the dialog reflectively from the class that Injector.I().getActualClass returns for
	 * this type. That class must be this type or a subclass with a public (Context, Operator)
	 * constructor. If the constructor is missing, inaccessible, abstract or throws, the stack
	 * trace is printed and null is returned, so callers must handle a null result.
	 */
	public static EditCategoryDlg C(Context context, Operator operator) {
		EditCategoryDlg obj = null;
		Class<?> cls = Injector.I().getActualClass(EditCategoryDlg.class);
		try {
			Constructor<EditCategoryDlg> c = (Constructor<EditCategoryDlg>) cls.getConstructor(Context.class, Operator.class);
			obj = (EditCategoryDlg) c.newInstance(context, operator);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void show(){
        vatTable = VatTable.C();
		init();
		super.show();
	}

	/** imposta la lista dei reparti e il reparto da modificare. Se category e' null,
	 * allora si assume che si sta creando un nuovo reparto, altrimenti
	 * e' la modifica di un esistente.
	 */
	public void setParameters(CategoryList categories, Category category) {
		this.categories = categories;
		this.category = category; // se è null, si crea un nuovo category, altrimenti si modifica
	}

	/**
	 * Binds widgets in a fixed order. Adapters and default values come first. Then fillForm
	 * overrides them for an existing category, and only after that is editOptionsList applied, so
	 * it sees the final visibility of each option row.
	 */
	private void init(){
		colors = CategoryList.getCategoryColors(context);

		// recuperiamo il nome del category
		categoryName = (EditText) findViewById(R.id.newdept_name);
		categorySecondaryName = (EditText) findViewById(R.id.newdept_secondary_name);
		
		// The product units row becomes visible only in the _TAW vertical; the prodUnitsSpinner
		// adapter and the save logic are gated by the same check.
		if(VerticalsManager.getInstance().isActive("_TAW"))
		{
			View row = findViewById(R.id.prod_units_layout);
			row.setVisibility(View.VISIBLE);
		}
		
		// mette i riferimenti a controlli
        vatIndexSpinner = (Spinner) findViewById(R.id.newdept_vat_index_spinner);
        // The collapsed spinner uses the medium text size; dropdown rows use the larger title size
        // with 5px padding. The same pattern repeats for the other spinners below.
        vatIndexSpinner.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, vatTable.getLabels(context, false)) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v =super.getView(position, convertView,parent);
                        TextView tv=(TextView)v;
                        tv.setTypeface(FontUtils.light);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimensionPixelSize(R.dimen.medium_text));
                        return v;
                    }
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v =super.getView(position, convertView,parent);
                        TextView tv=(TextView)v;
                        tv.setTypeface(FontUtils.light);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                context.getResources().getDimensionPixelSize(R.dimen.title_text));
                        tv.setPadding(5, 5, 5, 5);
                        return v;
                    }
        });        
        vatIndex2Spinner = (Spinner) findViewById(R.id.newdept_vat_index_2_spinner);
        // The second and third VAT spinners get labels from getLabels(context, true), while the
        // primary uses false. handleConfirm still maps all three through
        // getVatIndexByLabelPosition.
        vatIndex2Spinner.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, vatTable.getLabels(context, true)) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v =super.getView(position, convertView,parent);
                        TextView tv=(TextView)v;
                        tv.setTypeface(FontUtils.light);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimensionPixelSize(R.dimen.medium_text));
                        return v;
                    }
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v =super.getView(position, convertView,parent);
                        TextView tv=(TextView)v;
                        tv.setTypeface(FontUtils.light);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                context.getResources().getDimensionPixelSize(R.dimen.title_text));
                        tv.setPadding(5, 5, 5, 5);
                        return v;
                    }
        });        
        vatIndex3Spinner = (Spinner) findViewById(R.id.newdept_vat_index_3_spinner);
        vatIndex3Spinner.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, vatTable.getLabels(context, true)) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v =super.getView(position, convertView,parent);
                        TextView tv=(TextView)v;
                        tv.setTypeface(FontUtils.light);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimensionPixelSize(R.dimen.medium_text));
                        return v;
                    }
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v =super.getView(position, convertView,parent);
                        TextView tv=(TextView)v;
                        tv.setTypeface(FontUtils.light);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                context.getResources().getDimensionPixelSize(R.dimen.title_text));
                        tv.setPadding(5, 5, 5, 5);
                        return v;
                    }
        });        
        // codici ateco
        listAtecoCodes = AtecoCodesHelper.loadAtecoCodes();
        atecoCodeSpinner = (Spinner) findViewById(R.id.newdept_ateco_code);
        atecoCodeSpinner.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, AtecoCodesHelper.listAtecoCodesToArrayString(listAtecoCodes)) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v =super.getView(position, convertView,parent);
                        TextView tv=(TextView)v ;
                        tv.setTypeface(FontUtils.light);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimensionPixelSize(R.dimen.medium_text));
                        return v;
                    }
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v =super.getView(position, convertView,parent);
                        TextView tv=(TextView)v;
                        tv.setTypeface(FontUtils.light);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                context.getResources().getDimensionPixelSize(R.dimen.title_text));
                        tv.setPadding(5, 5, 5, 5);
                        return v;
                    }
        });
        // tipo category
        String[] category_type_list = new String[] { context.getString(R.string.good), context.getString(R.string.service) };
        categoryType1Spinner = (Spinner) findViewById(R.id.category_type1);
        categoryType1Spinner.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, category_type_list) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v =super.getView(position, convertView,parent);
                        TextView tv=(TextView)v ;
                        tv.setTypeface(FontUtils.light);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                context.getResources().getDimensionPixelSize(R.dimen.medium_text));
                        return v;
                    }
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v =super.getView(position, convertView,parent);
                        TextView tv=(TextView)v;
                        tv.setTypeface(FontUtils.light);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                context.getResources().getDimensionPixelSize(R.dimen.title_text));
                        tv.setPadding(5, 5, 5, 5);
                        return v;
                    }
        });
        categoryType2Spinner = (Spinner) findViewById(R.id.category_type2);
        categoryType2Spinner.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, category_type_list) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v =super.getView(position, convertView,parent);
                        TextView tv=(TextView)v ;
                        tv.setTypeface(FontUtils.light);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                context.getResources().getDimensionPixelSize(R.dimen.medium_text));
                        return v;
                    }
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v =super.getView(position, convertView,parent);
                        TextView tv=(TextView)v;
                        tv.setTypeface(FontUtils.light);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                context.getResources().getDimensionPixelSize(R.dimen.title_text));
                        tv.setPadding(5, 5, 5, 5);
                        return v;
                    }
        });
        categoryType3Spinner = (Spinner) findViewById(R.id.category_type3);
        categoryType3Spinner.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, category_type_list) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v =super.getView(position, convertView,parent);
                        TextView tv=(TextView)v ;
                        tv.setTypeface(FontUtils.light);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                context.getResources().getDimensionPixelSize(R.dimen.medium_text));
                        return v;
                    }
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v =super.getView(position, convertView,parent);
                        TextView tv=(TextView)v;
                        tv.setTypeface(FontUtils.light);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                context.getResources().getDimensionPixelSize(R.dimen.title_text));
                        tv.setPadding(5, 5, 5, 5);
                        return v;
                    }
        });
		exemptedCheck = (CheckBox) findViewById(R.id.exempted);
		// The checkbox is only hidden for non-admins. handleConfirm still saves its state, and
		// fillForm has already restored it from the category, so the existing value is kept.
		if(!this.operator.getIsAdmin()) {
			exemptedCheck.setVisibility(View.GONE);
		}

		// The warning appears whenever the box becomes checked. Because this listener is attached
		// before fillForm, opening a category that is already exempted also shows the warning,
		// since setChecked fires the listener.
		exemptedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(context.getString(R.string.warning_exempted_category))
					.setTitle(context.getString(R.string.warning))
					.setPositiveButton(context.getString(R.string.ok) , new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					builder.create().show();
				}
			}			
		});
        deptPrinterList = (TagListView) findViewById(R.id.dept_printer_list);
        DeviceList printerList = new DeviceList();
        // Populated with no preselection here. fillForm repopulates both printer lists with the
        // category's saved printer ids.
        deptPrinterList.populate(null, null, printerList.getComandaPrinterIndexAndNames());
        
        deptSecondaryPrinterList = (TagListView) findViewById(R.id.dept_secondary_printer_list);
        printerList = new DeviceList();
        deptSecondaryPrinterList.populate(null, null, printerList.getComandaPrinterIndexAndNames());
		// The printer sections are hidden unless vertical 4 is active. handleConfirm still reads
		// both lists, so hidden lists are saved as whatever they hold.
		if(!VerticalsManager.getInstance().isActive(4)) {
			findViewById(R.id.primary_cat_printer_layout).setVisibility(View.GONE);
			findViewById(R.id.secondary_cat_printer_layout).setVisibility(View.GONE);
		}

        final View cancelButton = findViewById(R.id.newdept_button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		cancel(); // comportamento standard
        	}
        });


        defColor = (TextView) findViewById(R.id.dept_default_color);

        // With null, the picker opens with color 0 preselected, as for a new category. fillForm
        // replaces this listener with one that passes the edited category.
        defColor.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		chooseCategoryColor(null);        	
        	}
        });
        
		deptIndex = (EditText)findViewById(R.id.newdept_index);
		// Default index for a new category. fillForm overwrites it with the category's own index
		// when editing.
		deptIndex.setText(Integer.toString(CategoryList.suggestDepartmentCode())); // indice di default
		
		deptPrice = (PosEditText)findViewById(R.id.newdept_price);
		deptMaxPrice = (PosEditText)findViewById(R.id.newdept_max_price);
		openVariantsCheck = (CheckBox) findViewById(R.id.category_open_variant_chk);
		openNoteCheck = (CheckBox) findViewById(R.id.category_open_note_chk);
		
		ticketingCheck = (CheckBox) findViewById(R.id.category_ticketing);
        if(VerticalsManager.getInstance().isActive("_TIK") == false)
			findViewById(R.id.category_ticketing_section).setVisibility(View.GONE);
		visibleCheck = (CheckBox) findViewById(R.id.category_visible);
		
		ventilazioneIvaCheck = (CheckBox)findViewById(R.id.dept_ventilazione_iva);
		categoryImage = (ImageView)findViewById(R.id.category_bitmap);
		// Measuring with unspecified specs gives a usable getMeasuredWidth before layout. fillForm
		// needs that width to scale the saved image.
		categoryImage.measure(0, 0);
		categoryImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				chooseCategoryImage(EditCategoryDlg.this);				
			}
		});
		prodUnitsSpinner = (Spinner) findViewById(R.id.prod_units_spinner);
		// Without _TAW the spinner has no adapter. handleConfirm reads it only under the same
		// check, so it is never read empty.
		if(VerticalsManager.getInstance().isActive("_TAW")) {
			prodUnitsSpinner.setAdapter(new ArrayAdapter(context,
					android.R.layout.simple_spinner_item, TAProdUnits.getInstance().getNames()) {
						public View getView(int position, View convertView, ViewGroup parent) {
							View v =super.getView(position, convertView,parent);
							TextView tv=(TextView)v;
							tv.setTypeface(FontUtils.light);
							tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									context.getResources().getDimensionPixelSize(R.dimen.medium_text));
							return v;
						}
						public View getDropDownView(int position, View convertView, ViewGroup parent) {
							View v =super.getView(position, convertView,parent);
							TextView tv=(TextView)v;
							tv.setTypeface(FontUtils.regular);
							tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									context.getResources().getDimensionPixelSize(R.dimen.big_text));
							tv.setPadding(5, 5, 5, 5);
							return v;
						}
			});
			
		}
		
		// Only categories that pass filterCategoriesWithoutProducts can be chosen as parent. A
		// "none" entry is inserted at position 0, so saving position 3, for example, stores the id
		// of clist element 2.
		categoriesOnFatherSpinner = categories.filterCategoriesWithoutProducts();
		ArrayList<String> categoriesList = categoriesOnFatherSpinner.getNames();
		categoriesList.add(0, context.getString(R.string.nessuno));
		fatherCategorySpinner = (Spinner)findViewById(R.id.fatherCategorySpinner);
		fatherCategorySpinner.setAdapter(new ArrayAdapter(context,
				android.R.layout.simple_spinner_item, categoriesList.toArray()) {
					public View getView(int position, View convertView, ViewGroup parent) {
						View v =super.getView(position, convertView,parent);
						TextView tv=(TextView)v ;
						tv.setTypeface(FontUtils.light);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								context.getResources().getDimensionPixelSize(R.dimen.medium_text));
						return v;
					}
					public View getDropDownView(int position, View convertView, ViewGroup parent) {
						View v =super.getView(position, convertView,parent);
						TextView tv=(TextView)v;
						tv.setTypeface(FontUtils.regular);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								context.getResources().getDimensionPixelSize(R.dimen.big_text));
						tv.setPadding(5, 5, 5, 5);
						return v;
					}
		});
		
		categoryStatsTag = (EditText)findViewById(R.id.category_stats_tag);
		kioskCheck = (CheckBox) findViewById(R.id.category_kiosk_chk);
        
		final View okButton = findViewById(R.id.newdept_button_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handleConfirm();
			}
		});
		// Runs after every widget and adapter is ready, because fillForm sets spinner selections
		// and replaces the color listener.
		if(category != null) // se category non e' null, allora si sta modificando un reparto esistente
			fillForm();

        editOptionsList();

        // The dialog is sized to the screen minus 100px in width and 50px in height; a 1280x800
        // display gives 1180x750. The context must be an Activity, or the cast fails.
        LinearLayout root = findViewById(R.id.newdept_root);
        ViewGroup.LayoutParams rootLayout = root.getLayoutParams();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        rootLayout.width = width - 100;
        rootLayout.height = height - 50;
        root.setLayoutParams(rootLayout);

		new SimpleSavePref().setup(getContext());
	}

    /**
     * Checks run in order, and each failure shows an alert and returns, leaving the dialog open
     * with the input intact except where a field is reset. The order is: empty name, price above
     * maximum, ventilazione IVA on a service, VAT at position 0, then index and name rules. Once
     * all checks pass, every field goes into values. When editing, the same fields are also set on
     * the category object for CategoryParametersDialog.
     */
    private void handleConfirm() {
        ContentValues values = new ContentValues();
        String name = categoryName.getText().toString();
        String secondary_name = categorySecondaryName.getText().toString();

        // controllo sulla lunghezza del campo descrizione
        if(name == null || name.length() == 0) {
            // vuoto
            Utils.genericAlert(context, context.getString(R.string.invalid_description));
            categoryName.requestFocus();
            return;
        }

        double price = 0.0;
        try {
            // A price that cannot be parsed is treated as 0.0, just as an empty field falls back
            // to the 0.0 default.
            price = deptPrice.getValue(0.0);
        } catch(NumberFormatException nfe) {
            // resta 0.0
        }

        double max_price = 0.0;
        try {
            max_price = deptMaxPrice.getValue(0.0);
        } catch(NumberFormatException nfe) {
            // resta 0.0
        }

        // A maximum of 0 means no cap. A price of 12 with a maximum of 10 is refused, while 12
        // with a maximum of 0 is accepted.
        if(price > max_price && max_price != 0) {
            Utils.genericAlert(context, context.getString(R.string.overprice_category));
            deptPrice.requestFocus();
            return;
        }
        // posizione 1 = servizio
        if(ventilazioneIvaCheck.isChecked() &&
                (categoryType1Spinner.getSelectedItemPosition() == 1 ||
                        categoryType2Spinner.getSelectedItemPosition() == 1 ||
                        categoryType3Spinner.getSelectedItemPosition() == 1) ) {
            Utils.genericAlert(context, context.getString(R.string.not_allowed_ventilazione_iva_on_services));
            return;
        }
        // The first label of the primary VAT spinner is refused, so the operator must pick a later
        // entry.
        if(vatIndexSpinner.getSelectedItemPosition() == 0){
            Utils.genericAlert(context, context.getString(R.string.vat_config));
            return;
        }
        // category normale da creare
        int catIndex = 0;
        // Creating: the index must parse to a non-zero value accepted by validIndexTotal, and the
        // name must pass validName. An invalid index resets the field to a suggested code, and an
        // invalid name clears the name field.
        if (category == null){
            try{
                catIndex = Integer.parseInt(deptIndex.getEditableText().toString());
            }
            catch(Exception e){
                // indice non numerico: resta 0
            }
            if(catIndex == 0 || !categories.validIndexTotal(catIndex)) {
                // index non valido o presente gia'
                Utils.genericAlert(context, context.getString(R.string.dept_index_not_valid));
                deptIndex.setText(Integer.toString(CategoryList.suggestDepartmentCode()));	
                return;
            }				
            if(name == null || name.length() == 0 || !categories.validName(name)){
                Utils.genericAlert(context, context.getString(R.string.invalid_value));
                categoryName.setText("");	
                return;
            }	
            values.put("category_index", catIndex);
        }
        else {
            int editIndex = 0;
            try{
                editIndex = Integer.parseInt(deptIndex.getEditableText().toString());
            }
            catch(Exception e){
                // indice non numerico: resta 0
            }
            // modifica category esistente
            if(editIndex == 0 || !categories.validIndexTotal(editIndex, category.getId())) {
                // index non valido o gia' presente
                Utils.genericAlert(context, context.getString(R.string.dept_index_not_valid));
                deptIndex.setText(Integer.toString(CategoryList.suggestDepartmentCode()));
                return;
            }
            values.put("category_index", editIndex);
        }
        values.put("category_name", name);
        values.put("category_secondary_name", secondary_name);

        int vatPos = vatIndexSpinner.getSelectedItemPosition();
        // Spinner positions are turned into stored VAT indexes by the VAT table, which is the
        // reverse of the getLabelPositionByVatIndex mapping used in fillForm.
        int vatIndex = vatTable.getVatIndexByLabelPosition(vatPos);
        values.put("category_vat_index", vatIndex);

        if(category != null) {	
            category.setVatIndex(vatIndex);
        }
        int vat2Pos = vatIndex2Spinner.getSelectedItemPosition();
        int vatIndex2 = vatTable.getVatIndexByLabelPosition(vat2Pos);
        values.put("category_vat_index_2", vatIndex2);

        if(category != null) {	
            category.setVatIndex2(vatIndex2);
        }

        int vat3Pos = vatIndex3Spinner.getSelectedItemPosition();
        int vatIndex3 = vatTable.getVatIndexByLabelPosition(vat3Pos);
        values.put("category_vat_index_3", vatIndex3);

        if(category != null) {
            category.setVatIndex3(vatIndex3);
        }

        // The ATECO id is looked up from the displayed label text, so the label must match what
        // getAtecoId expects.
        String atecoCode = atecoCodeSpinner.getSelectedItem().toString();
        int atecoId = AtecoCodesHelper.getAtecoId(atecoCode);
        values.put("category_ateco", atecoId);

        if(category != null) {
            category.setAteco(atecoId);
        }

        int ncrType1 = categoryType1Spinner.getSelectedItemPosition();
        values.put("category_type_1", ncrType1);
        if(category != null) {
            category.setType(ncrType1);
        }
        int ncrType2 = categoryType2Spinner.getSelectedItemPosition();
        values.put("category_type_2", ncrType2);
        if(category != null) {
            category.setType2(ncrType2);
        }
        int ncrType3 = categoryType3Spinner.getSelectedItemPosition();
        values.put("category_type_3", ncrType3);
        if(category != null) {
            category.setType3(ncrType3);
        }

        int exempted = exemptedCheck.isChecked() ? 1 : 0;
        values.put("category_exempted", exempted);
        if(category != null) {
            category.setExempted(exempted);
        }

        int ventilazioneIva = ventilazioneIvaCheck.isChecked() ? 1 : 0;
        values.put("category_ventilazione_iva", ventilazioneIva);
        if(category != null) {
            category.setVentilazioneIva(ventilazioneIva);
        }

        values.put("category_default_price", price);
        values.put("category_max_price", max_price);

        // impostazioni stampanti di default
        String defaultPrinters = deptPrinterList.getTagIdList();
        values.put("category_default_printers", defaultPrinters);
        if(category != null){
            if ((defaultPrinters != null) && (defaultPrinters.length() > 0))
                category.setDefaultPrinters(defaultPrinters);
            else
                category.setDefaultPrinters(null);		
        }

        // Secondary printer
        defaultPrinters = deptSecondaryPrinterList.getTagIdList();
        values.put("category_secondary_default_printers", defaultPrinters);
        if(category != null){
            if ((defaultPrinters != null) && (defaultPrinters.length() > 0))
                category.setSecondaryDefaultPrinters(defaultPrinters);
            else
                category.setSecondaryDefaultPrinters(null);
        }

        // Color and image path come from the dialog's own state, not from widgets. They keep the
        // category's values unless the operator picks new ones.
        values.put("category_default_color", categorySelectedColor);
        values.put(	"category_img_url", categoryImagePath);

        int openVariants = openVariantsCheck.isChecked() ? 1 : 0;
        // The ternary only repeats the 0/1 already computed; the stored value is 0 or 1.
        values.put("category_open_variant", (openVariants == 1) ? 1 : 0);
        if(category != null) {
            category.setOpenVariant(openVariants);
        }

        int openNote = openNoteCheck.isChecked() ? 1 : 0;
        values.put("category_open_note", (openNote == 1) ? 1 : 0);
        if(category != null) {
            category.setOpenNote(openNote);
        }
        values.put("category_ticketing", ticketingCheck.isChecked() ? 1 : 0);
        values.put("category_visible", visibleCheck.isChecked() ? 1 : 0);

        values.put("category_ventilazione_iva", ventilazioneIvaCheck.isChecked() ? 1 : 0);
        // Position 0 stores unit id 0; position p stores TAProdUnits id p - 1.
        if(VerticalsManager.getInstance().isActive("_TAW")) {
            int pos = prodUnitsSpinner.getSelectedItemPosition();
            if (pos == 0) {
                values.put("category_prod_unit_id", 0);
            } else {
                values.put("category_prod_unit_id", TAProdUnits.getInstance().getId(pos - 1));
            }
            TAProdUnits.getInstance().refresh();
        }
        int fatherPos = fatherCategorySpinner.getSelectedItemPosition();
        // Position 0 is the "none" entry and stores parent id 0. Other positions are shifted by
        // one into categoriesOnFatherSpinner.
        if(fatherPos == 0) {
            values.put("category_father_id", 0);
        } else {
            values.put("category_father_id", categoriesOnFatherSpinner.clist.get(fatherPos - 1).getId());
        }

        // Primary
        int categoryPrinterList[] = deptPrinterList.getTagIdArray(); 
        // Secondary
        int categorySecondPrinterList[] = deptSecondaryPrinterList.getTagIdArray();

        String statsTag = categoryStatsTag.getText().toString();
        if(statsTag != null) {
            values.put("category_stats_tag", statsTag);
            if(category != null) {
                category.setStatsTag(statsTag);
            }			
        }
        values.put("category_is_kiosk", kioskCheck.isChecked() ? 1 : 0);

        // permette a sottoclassi di aggiungere valori
        // per le nuove colonne
        handleConfigHook(values, vatTable, category);

        // Chooses the path by whether setParameters received a category; create and update each
        // close or chain the dialog themselves.
        if (category == null)
            insertNewCategory(values);
        else
            updateCategory(values, categoryPrinterList, categorySecondPrinterList, openVariants != 0);

        if(VerticalsManager.getInstance().isActive("_TAW")) {
            TAProdUnits.getInstance().refresh();
        }
    }

	/**
	 * permette alle sottoclassi di specificare nuovi valori
	 * da aggiungere a values
	 */
	protected void handleConfigHook(ContentValues values, VatTable vatTable, Category category) {
		// sottonatura
		String sottoNatura = vatTable.getSottoNaturaByLabelPosition(vatIndexSpinner.getSelectedItemPosition());
		values.put("category_sottonatura", sottoNatura);
		if(category != null) {
			category.setSottonatura(sottoNatura);	
		}
	}


	/** assegna lo sfondo alternato alle opzioni in base a quelle visibili */
	private void editOptionsList(){
		// Every child of the options container must be a ViewGroup, or the cast fails. The running
		// count goes up only for visible children, and a child is grey whenever the count is even.
		// For example, the first visible row (count 1) keeps its background and the second (count
		// 2) turns grey.
		LinearLayout optionsContainer = (LinearLayout)findViewById(R.id.newdept_options_list);
		int visibleCount = 0;
		for(int i = 0; i < optionsContainer.getChildCount(); i++ ){
			ViewGroup child = (ViewGroup)optionsContainer.getChildAt(i);
			if(child.getVisibility() == View.VISIBLE)
				visibleCount++;
			if(visibleCount % 2 == 0)
				child.setBackgroundColor(context.getResources().getColor(R.color.md_grey_50));
		}
	}


	/**
	 * Builds a fresh Category from values and queues a category change notification before calling
	 * CreateCategory. cancel then closes the dialog, so any cancel listener the caller set runs
	 * after the create.
	 */
	private void insertNewCategory(final ContentValues values){
	    Category category = categoryTools.fromContentValues(values);
        PosApplication.getInstance().queueNotifications(Notification.NOTIFY_CATEGORY_CHANGE);
        categoryService.CreateCategory(category);

		cancel();
	}

	/**
	 * Builds a new Category from values and gives it the edited category's id so the service
	 * updates that record. finalizeCategoryUpdate then decides when this dialog closes.
	 */
	private void updateCategory(final ContentValues values,
			final int categoryPrinterList[], final int categorySecondPrinterList[],
			final boolean openVariants){

        PosApplication.getInstance().queueNotifications(Notification.NOTIFY_CATEGORY_CHANGE);
        Category category = categoryTools.fromContentValues(values);
        category.setId(this.category.getId());
        categoryService.UpdateCategory(category);
        finalizeCategoryUpdate();
	}

	/**
	 * Copies the edited category into the widgets. The primary VAT position is resolved together
	 * with the sottonatura, while the second and third use null. Numeric Boolean-like fields count
	 * as set only when they equal 1, so null reads as unchecked.
	 */
	private void fillForm(){
		deptIndex.setText(Integer.toString(category.getIndex()));
		categoryName.setText(category.getName());
		categorySecondaryName.setText(category.getSecondaryName());
		vatIndexSpinner.setSelection(vatTable.getLabelPositionByVatIndex(category.getVatIndex(), category.getSottonatura()));
		vatIndex2Spinner.setSelection(vatTable.getLabelPositionByVatIndex(category.getVatIndex2(), null));
		vatIndex3Spinner.setSelection(vatTable.getLabelPositionByVatIndex(category.getVatIndex3(), null));
        int atecoSpinnerIndex = AtecoCodesHelper.getAtecoSpinnerIndex(category.getAteco());
        // The +1 matches the ATECO adapter's positions relative to getAtecoSpinnerIndex.
        atecoCodeSpinner.setSelection(atecoSpinnerIndex+1);
        ventilazioneIvaCheck.setChecked(category.getVentilazioneIva() != null && category.getVentilazioneIva() == 1);

		categoryType1Spinner.setSelection(category.getType());
		categoryType2Spinner.setSelection(category.getType2());
		categoryType3Spinner.setSelection(category.getType3());

		exemptedCheck.setChecked(category.getExempted() != null && category.getExempted() == 1);

        if(category.getDefaultPrice() != null)
			deptPrice.setFormattedText(category.getDefaultPrice());
		if(category.getMaxPrice() != null)
			deptMaxPrice.setFormattedText(category.getMaxPrice());
        int[] selectedIds;
        
		selectedIds = Utils.getPrinterListFromTextField(category.getDefaultPrinters());
		deptPrinterList.populate(selectedIds, DeviceList.getNamesFromIds(selectedIds), new DeviceList().getComandaPrinterIndexAndNames());
        // Secondary printer
		selectedIds = Utils.getPrinterListFromTextField(category.getSecondaryDefaultPrinters());
		deptSecondaryPrinterList.populate(selectedIds, DeviceList.getNamesFromIds(selectedIds), new DeviceList().getComandaPrinterIndexAndNames());

		openVariantsCheck.setChecked(category.getOpenVariant() != null && category.getOpenVariant() == 1);
		openNoteCheck.setChecked(category.getOpenNote() != null && category.getOpenNote() == 1);
		ticketingCheck.setChecked(category.getTicketing() != null && category.getTicketing() == 1);
		visibleCheck.setChecked(category.getVisible() != null && category.getVisible() == 1);
		// Seeds the dialog state, so saving without touching the color or image keeps the
		// category's current ones.
		categorySelectedColor = category.getDefaultColor();
		categoryImagePath = category.getImgUrl();
		
		if(VerticalsManager.getInstance().isActive("_TAW")) {
			prodUnitsSpinner.setSelection(TAProdUnits.getInstance().getPositionOfId(category.getProdUnitId()));
		}

		// Color 0 shows the white circle. Any other index tints a mutated copy of the swatch
		// background with colors[index], so other views sharing the drawable are not tinted.
		if(category.getDefaultColor() == 0)
			defColor.setBackgroundResource(R.drawable.white_circle);
		else{
			GradientDrawable background = (GradientDrawable)defColor.getBackground().mutate();
			background.setColorFilter(colors[category.getDefaultColor()], android.graphics.PorterDuff.Mode.SRC_ATOP);
		}
		defColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseCategoryColor(category);
			}
		});
		
		
		// Looks for the parent's id in the filtered list and selects its index + 1 to skip "none".
		// If the parent is not in the list, the spinner keeps its current selection.
		if(category.getFatherId() != null && category.getFatherId() != 0) {
			int index = 0;
			for(Category c : categoriesOnFatherSpinner.clist) {
				if(c.getId().longValue() == category.getFatherId().intValue()) {
					fatherCategorySpinner.setSelection(index+1);
					break;
				}
				index++;	

			}
		}
		else
		{
		  fatherCategorySpinner.setSelection(0);
		}
		// The image is scaled to the width measured in init. A missing path or a bitmap that fails
		// to load shows the camera placeholder.
		if(category.getImgUrl() != null && category.getImgUrl().length() != 0) {
			int target_width = categoryImage.getMeasuredWidth();
			Bitmap bmp = Utils.loadAndRescaleBitmapFile(category.getImgUrl(), target_width);
			if(bmp != null) {
				categoryImage.setImageBitmap(bmp);

			} else {
				categoryImage.setImageResource(R.drawable.camera);
			}
		} else {
			categoryImage.setImageResource(R.drawable.camera);
		}
		
		categoryStatsTag.setText(category.getStatsTag());
		kioskCheck.setChecked(category.getKiosk() != null && category.getKiosk() == 1);
	}	



	/**
	 * Preselects cat's color, or 0 for null. The callback updates categorySelectedColor, the
	 * edited category field (whichever argument was passed), and the swatch: indexes above 0 tint
	 * it, and 0 restores the white circle.
	 */
	private void chooseCategoryColor(final Category cat){

		int selColor = 0;
		if(cat != null)
            selColor = cat.getDefaultColor().intValue();
		ColorPickerDialog colorPicker = new ColorPickerDialog(context);
		colorPicker.setSelectedColor(selColor);
		colorPicker.setOnColorSelectedListener(new ColorPickerDialog.OnColorSelectedListener() {				
			@Override
			public void onColorSelected(int index) {
    			categorySelectedColor = index;
    			if(category != null)
    				category.setDefaultColor(categorySelectedColor);

    			if(categorySelectedColor > 0){
    				GradientDrawable background = (GradientDrawable)defColor.getBackground().mutate();
    				background.setColorFilter(colors[categorySelectedColor], android.graphics.PorterDuff.Mode.SRC_ATOP);
    			}	
    			else
    				defColor.setBackgroundResource(R.drawable.white_circle);
			}
		});	
		colorPicker.show();
	}
	
	/**
	 * The chosen path is read only when the image dialog is cancelled. A null path leaves the
	 * previous image and path unchanged. input is this dialog, where the preview ImageView lives.
	 */
	private void chooseCategoryImage(final Dialog input){

		final SelectCategoryImgDlg selectImgDlg = new SelectCategoryImgDlg(context);

		selectImgDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				categoryImagePath = selectImgDlg.getSelectedImagePath();				
				if(categoryImagePath != null) {
					ImageView iv = (ImageView)input.findViewById(R.id.category_bitmap);

					iv.measure(0, 0);
					int target_width = iv.getMeasuredWidth();
					Bitmap bmp = Utils.loadAndRescaleBitmapFile(categoryImagePath, target_width);

					iv.setImageBitmap(bmp);
				}

			}
		});
		selectImgDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		
		selectImgDlg.showDlg();
	}
	

	// conferma aggiornamento category
	protected void finalizeCategoryUpdate(){
        final CategoryParametersDialog categoryParametersDialog = new CategoryParametersDialog(context);
        categoryParametersDialog.init(this.category);

        categoryParametersDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {

                if(categoryParametersDialog.isSaved()) {
                    closeDialog();
                } else {
                    closeErrorDialog();
                }
            }
        });
        categoryParametersDialog.show();

		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_PRODUCT_CHANGE);
	}

	/**
	 * Uses dismiss rather than cancel, so a cancel listener does not run on the update path.
	 */
	private void closeDialog(){		
		Utils.customToast(context, context.getString(R.string.save_done), R.drawable.checkmark_white, Toast.LENGTH_SHORT);	
		dismiss();
	}

	private void closeErrorDialog(){
		Utils.errorToast(context, context.getString(R.string.db_unreachable));	
		dismiss();
	}


}
