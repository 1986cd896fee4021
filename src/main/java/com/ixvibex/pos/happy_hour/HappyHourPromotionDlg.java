/*
 * Full-screen editor for one happy hour campaign, picked by index from a list the caller owns and
 * edited in place. The constructor turns the campaign's stored product and category ids into
 * objects and kept lists. Each show() runs init(), which binds the widgets from the campaign.
 * save() then checks the input and writes the widgets and lists back. The dialog closes through
 * the back button, cancel or delete. init() must run before save() or dismissDlg(), because both
 * use widget fields that only init() sets.
 */
package com.ixvibex.pos.happy_hour;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.CategoriesDialog;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.ui.components.ProductsDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

public class HappyHourPromotionDlg extends Dialog {
	EditText promotionDescription;
	EditText descriptionET;
	
	PosEditText discountET;
	PosEditText priceET;
	/**
	 * Six size or portion price fields, set in init(); index i is read from and written to
	 * campaign.price_t[i].
	 */
	PosEditText sizePricesET[];
	RadioButton discountOnPriceList;
	RadioButton fixedPrice;
	
	Spinner listinoSpinner;
	
	/**
	 * Working copies of the selection, shown by the list adapters; save() turns them back into id
	 * lists on the campaign.
	 */
	private ArrayList<Product> products = new ArrayList<Product>();
	private ArrayList<Category> categories = new ArrayList<Category>();

	private ListView productsListView;
	private ListView categoriesListView;

	private SelectedProductsListAdapter selectedProductsListAdapter;
	private SelectedCategoriesListAdapter selectedCategoriesListAdapter;	

	HappyHourPromotionDlgListener listener;
	/**
	 * The constructor casts the context to this interface, so the hosting context must implement
	 * it or construction throws ClassCastException.
	 */
	interface HappyHourPromotionDlgListener{
		public void onCampaignDeleted();
	}
	
	Context context;
	
	/**
	 * The caller's list is shared: deleting removes an element from it, and edits change the
	 * campaign object it holds at position.
	 */
	ArrayList<HappyHours.HHCampaign> campaigns;
	int position;
	HappyHours.HHCampaign campaign;
	
	public HappyHourPromotionDlg(Context context, ArrayList<HappyHours.HHCampaign> campaigns, int position) {
		super(context, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		listener = (HappyHourPromotionDlgListener)context;
		this.context = context;
		this.campaigns = campaigns;
		campaign = campaigns.get(position);
		this.position = position;

		setContentView(R.layout.happy_hour_promotion_dialog);

		FontUtils.setCustomFont(findViewById(R.id.happy_hour_promotion_dialog_layout));

		// Vertical 1 active labels the six extra prices as portions; otherwise they are labelled
		// as sizes.
		if (!VerticalsManager.getInstance().isActive(1)) {
			((TextView)findViewById(R.id.promotion_price_sizes_label)).setText(
					context.getString(R.string.sizes));
		}
		else {
			((TextView)findViewById(R.id.promotion_price_sizes_label)).setText(
					context.getString(R.string.portions));			
		}
		
		// Ids come back through the global lookups; a null id list leaves the selection empty.
		products.clear();
		if(campaign.productList!=null)
			for (long uid : campaign.productList) {
				products.add(ProductList.getProductById(uid));
			}
		categories.clear();
		if(campaign.categoryList!=null)
			for (long uid : campaign.categoryList) {
				categories.add(CategoryList.getCategoryById(uid));
			}

		// Closing by cancel, such as the back key, also runs save(); its boolean result is not
		// checked here.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				save();
			}
		});
	}
	
	/**
	 * init() runs before super.show() so that all widgets and listeners are bound by the time the
	 * dialog appears; each show() rebinds them from the campaign.
	 */
	public void show() {
		init();
		super.show();
	}
	
	/**
	 * Hides the soft keyboard using the description field's window token, then closes the dialog;
	 * dismiss() does not fire the cancel listener, so nothing is saved here.
	 */
	private void dismissDlg() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(promotionDescription.getWindowToken(), 0);
		dismiss();
	}
	
	/**
	 * Returns false after showing a message, leaving the campaign untouched, when the discount is
	 * outside 0..100 or the description is empty. An empty discount passes: for example, 120 is
	 * rejected, while blank is stored as 0.
	 */
	boolean save() {
		if (discountET.getText().toString().length() != 0 && (discountET.getValue() > 100 || discountET.getValue() < 0)) {
			String msg = context.getString(R.string.invalid_value);
			Utils.genericConfirmation(context, msg, 0, 0);
			return false;
		}
		
		// promotionDescription and descriptionET are bound to the same view id, so this checks the
		// text that is stored below.
		if (promotionDescription.getText().toString().length() == 0) {
			String msg = context.getString(R.string.invalid_value);
			Utils.genericConfirmation(context, msg, 0, 0);
			return false;
		}
		
		campaign.description = descriptionET.getText().toString();
		campaign.discountOnListPrice = discountOnPriceList.isChecked();
		campaign.fixedPrice = fixedPrice.isChecked();
		// Spinner positions start at zero while priceList starts at one: position 0 is stored as
		// 1.
		campaign.priceList = listinoSpinner.getSelectedItemPosition() + 1;
		if (discountET.getText().toString().length() == 0)
			campaign.discount = 0;
		else
			campaign.discount = discountET.getValue();
		if (priceET.getText().toString().length() == 0)
			campaign.price = 0.0;
		else
			campaign.price = priceET.getValue();
		// A blank size field is stored as 0.0, like the main price above.
		for (int i = 0; i < sizePricesET.length; i++) {
			if (sizePricesET[i].getText().toString().length() == 0)
				campaign.price_t[i] = 0.0;
			else
				campaign.price_t[i] = sizePricesET[i].getValue();
		}

			
		// The stored ids are replaced in the current selection order, so removals made in the
		// dialog are kept.
		campaign.productList.clear();
		for (Product p : products) {
			campaign.productList.add(new Long(p.getId()));
		}

		campaign.categoryList.clear();
		for (Category c : categories) {
			campaign.categoryList.add(new Long(c.getId()));
		}
		
		return true;
	}
	
	private void init() {
		promotionDescription = (EditText) findViewById(R.id.promotion_description_text);

		Button promotionDeleteButton = (Button) findViewById(R.id.promotion_delete_button);
		promotionDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                askDeletePromotion();
			}
		});

		Button openProductsDialogButton = (Button) findViewById(R.id.open_products_dialog_button);
		openProductsDialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProductsDialog();
			}
		});

		Button openCategoriesDialogButton = (Button) findViewById(R.id.open_categories_dialog_button);
		openCategoriesDialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCategoriesDialog();
			}
		});

		productsListView = (ListView) findViewById(R.id.promotion_products_listview);
		categoriesListView = (ListView) findViewById(R.id.promotion_categories_listview);

		listinoSpinner = (Spinner) findViewById(R.id.listinoSpinner);
		if (listinoSpinner != null) {
			//Spinner
			String[] ln = context.getResources().getStringArray(R.array.listini);

			ArrayList<String> list = new ArrayList<String>();
			// the last pricelist is shown only when the flat pricelist is enabled
			int flatPricelist = DBUtils.getConfigsParameterAsInt("config", "config_flat_pricelist");
			int pricelist_number = ln.length;
			if (flatPricelist == 0)
				pricelist_number--;
			for (int i = 0; i < pricelist_number; i++)
				list.add(ln[i]);

			// Applies the light typeface to both the closed spinner view and each drop-down row.
			ArrayAdapter<String> customAdapter = new ArrayAdapter<String>(context, R.layout.spinner_layout, list) {
			    @Override
			    public View getView(int position, View convertView, ViewGroup parent) {
			        View view = super.getView(position, convertView, parent);
			        ((TextView) view).setTypeface(FontUtils.light);
			        return view;
			    }
			    @Override
			    public View getDropDownView(int position, View convertView, ViewGroup parent) {
			        View view = super.getDropDownView(position, convertView, parent);
			        ((TextView) view).setTypeface(FontUtils.light);
			        return view;
			    }
			};
			customAdapter.setDropDownViewResource(R.layout.spinner_layout_2);
			listinoSpinner.setAdapter(customAdapter);

			// Turns the one-based priceList back into a spinner position; priceList 2 selects
			// position 1.
			listinoSpinner.setSelection(campaign.priceList-1);
		}
		
		descriptionET = (EditText)findViewById(R.id.promotion_description_text);
		descriptionET.setText(campaign.description);
		
		discountET = (PosEditText)findViewById(R.id.promotion_discount_text);
		// Shows the discount with two decimals, so 15 shows as 15.00.
		discountET.setText(String.format("%.2f", campaign.discount));		

		priceET = (PosEditText)findViewById(R.id.promotion_price_text);
		priceET.setText(Utils.formatPrice(campaign.price));
		
		sizePricesET = new PosEditText[6];
		sizePricesET[0] = (PosEditText)findViewById(R.id.promotion_price_size1_text);
		sizePricesET[1] = (PosEditText)findViewById(R.id.promotion_price_size2_text);
		sizePricesET[2] = (PosEditText)findViewById(R.id.promotion_price_size3_text);
		sizePricesET[3] = (PosEditText)findViewById(R.id.promotion_price_size4_text);
		sizePricesET[4] = (PosEditText)findViewById(R.id.promotion_price_size5_text);
		sizePricesET[5] = (PosEditText)findViewById(R.id.promotion_price_size6_text);
		// The loop is bounded by the six fields, so campaign.price_t must hold at least six
		// values.
		for (int i = 0; i < sizePricesET.length; i++) {
			sizePricesET[i].setText(Utils.formatPrice(campaign.price_t[i]));
		}
		
		discountOnPriceList = (RadioButton)findViewById(R.id.radioButtonDiscountOnListPrice);
		fixedPrice = (RadioButton)findViewById(R.id.radioButtonFixedPrice);
		discountOnPriceList.setChecked(campaign.discountOnListPrice);
		fixedPrice.setChecked(campaign.fixedPrice);

		// Both radio listeners reduce to one mode flag: discount-on-list checked, or fixed price
		// unchecked, means list-price mode.
		discountOnPriceList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				toggleMode(isChecked);    
			}
		});
		fixedPrice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
				toggleMode(!isChecked);    
			}
		});
	
		// setChecked ran before the listeners were attached, so the starting enabled state is
		// applied here explicitly.
		toggleMode(discountOnPriceList.isChecked());

		// Each adapter wraps the same list object held in the field, so unselectProduct and
		// unselectCategory change what the lists show.
		selectedProductsListAdapter = new SelectedProductsListAdapter(context, R.layout.generic_removable_list_item, products);
		productsListView.setAdapter(selectedProductsListAdapter);

		selectedCategoriesListAdapter = new SelectedCategoriesListAdapter(context, R.layout.generic_removable_list_item, categories);
		categoriesListView.setAdapter(selectedCategoriesListAdapter);

		Button backButton = (Button) findViewById(R.id.promotion_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open while save() rejects the input, so the user can correct
				// it.
				if (save())
					dismissDlg();
			}
		});
	}

	/**
	 * true enables the discount and price list and disables the fixed and size prices; false does
	 * the reverse.
	 */
	void toggleMode(boolean onListPrice) {
		discountET.setEnabled(onListPrice);
		listinoSpinner.setEnabled(onListPrice);
		priceET.setEnabled(!onListPrice);
		for (int i = 0; i < sizePricesET.length; i++)
			sizePricesET[i].setEnabled(!onListPrice);
	}

	/**
	 * OK removes the campaign from the shared list, tells the listener and closes this editor
	 * without saving. Cancel also closes this editor, not only the alert, again without saving.
	 */
	private void askDeletePromotion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.cancellazione)
        .setIcon(R.drawable.warning_black)
        .setMessage(R.string.confirm_delete_promotion)
       .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
        	   // Removing by index shifts every later campaign down by one.
        	   campaigns.remove(position);
        	   listener.onCampaignDeleted();
        	   dismissDlg();
           }
       })
       .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
        	   dismissDlg();
           }
       });
        AlertDialog alert = builder.create();
        alert.show();
	}
	
	/**
	 * Opens the picker with the current selection. On select, the field takes the returned list,
	 * or a fresh empty one when nothing is chosen. A new adapter is built because the old one
	 * still holds the previous list object.
	 */
	private void openProductsDialog() {
		ProductsDialog productsDialog = new ProductsDialog();
		productsDialog.setParameters(products, -1);
		productsDialog.setProductTypeFilter(1);
		productsDialog.setOnSelectProductListener(new ProductsDialog.OnSelectProductsListener() {
			@Override
			public void onSelect(ArrayList<Product> selectedProducts) {
				products = new ArrayList<Product>();
				if (selectedProducts.size() > 0) {
					products = selectedProducts;
				}
				selectedProductsListAdapter = new SelectedProductsListAdapter(context, R.layout.generic_removable_list_item, products);
				productsListView.setAdapter(selectedProductsListAdapter);
			}
		});
		// Needs the context to be a FragmentActivity; the platform fragment manager is used here,
		// not the support one.
		productsDialog.show(((FragmentActivity) context).getFragmentManager(), null);
	}

	/**
	 * Same flow as openProductsDialog, for categories, without a type filter.
	 */
	private void openCategoriesDialog() {
		CategoriesDialog categoriesDialog = new CategoriesDialog();
		categoriesDialog.setParameters(categories, -1);
		categoriesDialog.setOnSelectCategoryListener(new CategoriesDialog.OnSelectCategoriesListener() {
			@Override
			public void onSelect(ArrayList<Category> selectedCategories) {
				categories = new ArrayList<Category>();
				if (selectedCategories.size() > 0) {
					categories = selectedCategories;
				}
				selectedCategoriesListAdapter = new SelectedCategoriesListAdapter(context, R.layout.generic_removable_list_item, categories);
				categoriesListView.setAdapter(selectedCategoriesListAdapter);
			}
		});
		categoriesDialog.show(((FragmentActivity) context).getFragmentManager(), null);
	}
	
	/**
	 * Its products field is the same list object passed in, which is the dialog's list when the
	 * adapter is built.
	 */
	private class SelectedProductsListAdapter extends ArrayAdapter<Product> {

		private int resource;
		private Context context;
		private ArrayList<Product> products = new ArrayList<Product>();

		SelectedProductsListAdapter(Context context, int resource, ArrayList<Product> products) {
			super(context, resource, products);
			this.context = context;
			this.resource = resource;
			this.products = products;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductHolder productHolder;

			// View-holder reuse: a row is inflated once and its child views are cached in its tag.
			// Recycled rows skip findViewById.
			if (convertView == null) {
				// Inflating through a cast to Activity requires the context to be an Activity.
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				convertView = inflater.inflate(resource, parent, false);
				productHolder = new ProductHolder();
				productHolder.description_textview = (TextView) convertView.findViewById(R.id.text_textview);
				productHolder.remove_button = (ImageButton) convertView.findViewById(R.id.remove_button);
				convertView.setTag(productHolder);
			} else {
				productHolder = (ProductHolder) convertView.getTag();
			}
			Product product = products.get(position);
			productHolder.description_textview.setText(product.getName());
			// The product rides on the button's tag and the click listener is set again on each
			// bind. A recycled row therefore removes the product it shows now.
			productHolder.remove_button.setTag(product);

			productHolder.remove_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					unselectProduct((Product) v.getTag());
				}
			});

			return convertView;
		}

		class ProductHolder {
			TextView description_textview;
			ImageButton remove_button;
		}
	}

	/**
	 * ArrayList.remove(Object) drops the first element equal to the product. The list is the one
	 * the adapter holds, so notifying it redraws the rows without that product.
	 */
	void unselectProduct (Product product) {
		products.remove(product);
		selectedProductsListAdapter.notifyDataSetChanged();
	}

	/**
	 * Mirrors SelectedProductsListAdapter for categories, with the same reuse and tag rules.
	 */
	private class SelectedCategoriesListAdapter extends ArrayAdapter<Category> {

		private int resource;
		private Context context;
		private ArrayList<Category> categories = new ArrayList<Category>();

		SelectedCategoriesListAdapter(Context context, int resource, ArrayList<Category> categories) {
			super(context, resource, categories);
			this.context = context;
			this.resource = resource;
			this.categories = categories;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryHolder categoryHolder;

			if (convertView == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				convertView = inflater.inflate(resource, parent, false);
				categoryHolder = new CategoryHolder();
				categoryHolder.description_textview = (TextView) convertView.findViewById(R.id.text_textview);
				categoryHolder.remove_button = (ImageButton) convertView.findViewById(R.id.remove_button);
				convertView.setTag(categoryHolder);
			} else {
				categoryHolder = (CategoryHolder) convertView.getTag();
			}
			// Reads from the list given to the constructor, which openCategoriesDialog replaces by
			// building a new adapter.
			Category category = categories.get(position);
			categoryHolder.description_textview.setText(category.getName());
			categoryHolder.remove_button.setTag(category);

			categoryHolder.remove_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					unselectCategory((Category) v.getTag());
				}
			});

			return convertView;
		}

		class CategoryHolder {
			TextView description_textview;
			ImageButton remove_button;
		}
	}
	
	/**
	 * Removes the first equal category from the list the current adapter shares, then redraws.
	 */
	void unselectCategory(Category category) {
		categories.remove(category);
		selectedCategoriesListAdapter.notifyDataSetChanged();
	}
}
