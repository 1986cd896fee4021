/*
 * Lets the user push a category's settings onto the products of that category, in one of two modes
 * chosen by the constructor. With the one-argument constructor plus init(Category), the save
 * button runs saveParameters on the calling thread. That copies each checked category field into
 * every product of the category and saves the changed ones. With the two-argument constructor plus
 * init(Category, long), most checkboxes are hidden and the save button starts saveTask, which
 * rewrites the links between one variant and each product of the category off the UI thread. Two
 * stored preference flags, read in checkWallet8t, hide further checkboxes in both modes.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.product.ProductService;
import com.lorlarix.ats.services.variant.VariantService;
import com.pellevel.commons.persistence.SimpleSavePref;

import java.util.List;

public class CategoryParametersDialog extends Dialog {
	Context ctx;

	private CheckBox variantsChk;
	private CheckBox noteChk;

	private Category category;
	/**
	 * Variant whose product links saveTask rewrites; it stays 0 unless init(Category, long) sets
	 * it.
	 */
	private long variantId = 0;

	/**
	 * Set only by the two-argument constructor; in saveTask, a checked apply box re-links the
	 * variant only when this is also true.
	 */
	private boolean applyToProduct = false;

	/**
	 * Mirrors the set_open_variants checkbox through its listener, which only the two-argument
	 * constructor installs, and is handed to saveTask when save is pressed.
	 */
	private boolean apply = false;
	/**
	 * Starts true; after saveTask finishes it holds the task's result, and doInBackground always
	 * returns true.
	 */
	private boolean isSaved = true;

	CategoryParametersDialog(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		this.ctx = context;
		setContentView(R.layout.category_common_parameters);

		setCancelable(true);

		FontUtils.setCustomFont(findViewById(R.id.category_parameters_root)); //We use one of the base views for the font setting to affect all views that are declared in this view's xml.
		
		Button mSaveBtn = (Button) findViewById(R.id.save_category_common_parameters);
		mSaveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveParameters();
			}
		});
		// Runs after setContentView so the checkboxes it hides already exist.
		checkWallet8t();
	}
	CategoryParametersDialog(Context context,boolean applyToProduct) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		this.ctx = context;
		this.applyToProduct = applyToProduct;
		setContentView(R.layout.category_common_parameters);
		
		FontUtils.setCustomFont(findViewById(R.id.category_parameters_root));
		CheckBox applyToAll = (CheckBox)findViewById(R.id.set_open_variants);
		applyToAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				apply = isChecked;
			}
		});

		Button mSaveBtn = (Button) findViewById(R.id.save_category_common_parameters);
		mSaveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new task is built on each click because an AsyncTask instance can run only
				// once; the thread-pool executor lets it run alongside other tasks.
				saveTask task = new saveTask(apply);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
			}
		});
		checkWallet8t();

	}

	public boolean isSaved() {
		return isSaved;
	}

	private void checkWallet8t() {
		SimpleSavePref simpleSavePref = new SimpleSavePref();
		simpleSavePref.setup(getContext());
		// Both flags default to false when unset, which leaves every checkbox visible.
		boolean walle8t = simpleSavePref.getBValue("walle8T",false);
		boolean walle8tmonolite = simpleSavePref.getBValue("walle8tmonolite",false);
		CheckBox applyVariants = (CheckBox)findViewById(R.id.set_open_variants);
		if(walle8t)
			applyVariants.setVisibility(View.GONE);
		// With both flags set, the printer and secondary-output boxes are hidden as well and the
		// note box is forced visible.
		if (walle8t && walle8tmonolite) {
			CheckBox printer = (CheckBox) findViewById(R.id.set_category_output);
			CheckBox note = (CheckBox) findViewById(R.id.set_open_note);
			applyVariants = (CheckBox)findViewById(R.id.set_category_secondary_output);
			applyVariants.setVisibility(View.GONE);
			printer.setVisibility(View.GONE);
			note.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on the calling thread, which is the UI thread when reached through the save button.
	 * variantsChk and noteChk are assigned only in init(Category), so that init must have run
	 * first. Example: with only the color box checked, every product of the category gets
	 * category.getDefaultColor() and is updated; with no box checked, no product is written and
	 * the dialog still closes.
	 */
	protected void saveParameters() {
		
		CheckBox printers = (CheckBox)findViewById(R.id.set_category_output);
		CheckBox secondaryPrinters = (CheckBox)findViewById(R.id.set_category_secondary_output);		
		CheckBox color = (CheckBox)findViewById(R.id.set_category_color);
		CheckBox vats = (CheckBox)findViewById(R.id.set_vats);
		CheckBox ateco = (CheckBox)findViewById(R.id.set_ateco);
		CheckBox benserv = (CheckBox)findViewById(R.id.set_bene_servizio);
		CheckBox vent = (CheckBox)findViewById(R.id.set_ventilazione_iva);

		ProductService productService = ProductService.INSTANCE;
		// The service is initialised before the category query uses it.
		productService.servicesInit();
		List<Product> products_list = productService.GetProductByCategory(category.getId());
		for(Product product : products_list){
			// Records whether any checked box changed this product, so unchanged products skip
			// UpdateProduct.
			boolean bTosave=false;
			if(printers.isChecked()){
				product.setPrinters(category.getDefaultPrinters());
				bTosave=true;
				}
			if(secondaryPrinters.isChecked()){
				product.setSecondaryPrinters(category.getSecondaryDefaultPrinters());
				bTosave=true;
			}
			if(color.isChecked()){
				product.setColor(category.getDefaultColor());
				bTosave=true;
			}
			if(variantsChk.isChecked()){
				product.setOpenVariant(category.getOpenVariant());
				bTosave=true;
			}
			if(noteChk.isChecked()){
				product.setOpenNote(category.getOpenNote());
				bTosave=true;
			}
			if(ateco.isChecked()){
				product.setAteco(category.getAteco());
				bTosave=true;
			}
			// The three type fields are always copied together from the category.
			if(benserv.isChecked()){
				product.setType1(category.getType());
				product.setType2(category.getType2());
				product.setType3(category.getType3());
				bTosave=true;
			}
			// The three VAT indexes and the sottonatura value move as one group.
			if(vats.isChecked()){
				product.setVatIndex1(category.getVatIndex());
				product.setVatIndex2(category.getVatIndex2());
				product.setVatIndex3(category.getVatIndex3());
				product.setSottonatura(category.getSottonatura());
				bTosave=true;
			}
			if(vent.isChecked()){
				product.setVentilazioneIva(category.getVentilazioneIva());
				bTosave=true;
			}
			if(bTosave){
				productService.UpdateProduct(product);
			}
		}
		
		// Closes after the loop, even when the category has no products.
		dismiss(); 
	}

	/**
	 * Supplies the category and the two checkbox references that saveParameters reads. Each label
	 * shows the category's current value: getOpenVariant() == 0 yields " = off ", and any other
	 * value yields " = on ".
	 */
	public void init(Category category) {
		this.category = category;
		
		String variantInfo = category.getOpenVariant()==0?" = off ":" = on ";
		variantsChk = (CheckBox)findViewById(R.id.set_open_variants);
		variantsChk.setText(ctx.getString(R.string.set_open_variants) + variantInfo + ctx.getString(R.string.su_tutti_i_prodotti));
		String noteInfo = category.getOpenNote()==0?" = off ":" = on ";
		noteChk = (CheckBox)findViewById(R.id.set_open_note);
		noteChk.setText(ctx.getString(R.string.set_open_note) + noteInfo+ctx.getString(R.string.su_tutti_i_prodotti));
	}
	/**
	 * Stores the category and variant that saveTask reads, hides the product-field checkboxes that
	 * only saveParameters uses, and relabels set_open_variants as the apply-to-all switch.
	 */
	public void init(Category category,long vId) {
		CheckBox printers = (CheckBox) findViewById(R.id.set_category_output);
		CheckBox secondaryPrinters = (CheckBox) findViewById(R.id.set_category_secondary_output);
		CheckBox color = (CheckBox) findViewById(R.id.set_category_color);
		CheckBox vats = (CheckBox) findViewById(R.id.set_vats);
		printers.setVisibility(View.GONE);
		secondaryPrinters.setVisibility(View.GONE);
		color.setVisibility(View.GONE);
		vats.setVisibility(View.GONE);

		View ateco = findViewById(R.id.set_ateco);
		View benserv = findViewById(R.id.set_bene_servizio);
		View vent = findViewById(R.id.set_ventilazione_iva);

		ateco.setVisibility(View.GONE);
		benserv.setVisibility(View.GONE);
		vent.setVisibility(View.GONE);

		this.category = category;
		variantId = vId;
		CheckBox applyToAll = (CheckBox)findViewById(R.id.set_open_variants);
		applyToAll.setText(ctx.getString(R.string.applica) + " " + ctx.getString(R.string.su_tutti_i_prodotti));
	}

	/**
	 * Asynchronously updates the associations of the variant with the products of the category.
	 */
	private class saveTask extends AsyncTask<Void, Void ,Boolean> {
		/**
		 * Progress dialog shown from onPreExecute until onPostExecute cancels it.
		 */
		ProgressDialog dlg;
		boolean enable;


		public saveTask(boolean enable) {
			super();
			this.enable = enable;
		}

		/**
		 * Create the dlg
		 */
		@Override
		protected void onPreExecute() {
			dlg = ProgressDialog.show(ctx,
				ctx.getString(R.string.wait),
				ctx.getString(R.string.updating), true);
		}

		/**
		 * Re-associates the variant with each product of the category.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			// Reads category and variantId, so init(Category, long) must have set them before the
			// task starts.
			int category_id= category.getId().intValue();
			List<Long> products_list = ProductService.INSTANCE.GetIdProductsByCategory(category_id);
			Variant variant = VariantService.INSTANCE.GetVariant(variantId);
			// Captured before the loop deletes any link, so it still lists the products that had
			// the variant at the start.
			List<Product> assigned = VariantService.INSTANCE.GetProductsFromVariant(variantId);
			// A null or empty id list skips the loop, and the task still reports true.
			if(products_list!=null && products_list.size()>0) {
				for(int n=0;n<products_list.size();n++){
					Long prod = products_list.get(n);
					// Every product of the category is unlinked first, and the branches below
					// decide whether to link it back. Example: with enable and applyToProduct both
					// true, product 7 is unlinked and then relinked; with enable false, it is
					// relinked only if 7 was in assigned; with enable true but applyToProduct
					// false, it stays unlinked.
					VariantService.INSTANCE.DeleteByProduct(variant, prod);
					if(enable && applyToProduct)
						VariantService.INSTANCE.AssociateToProduct(variant, prod);
					else if(!enable){
						// restore the association only for products that already had the variant
						for(Product p : assigned){
							if(p.getId() != null && p.getId().equals(prod)){
								VariantService.INSTANCE.AssociateToProduct(variant, prod);
								break;
							}
						}
					}
					// Saves the variant once per product id, inside the loop.
					VariantService.INSTANCE.UpdateVariant(variant);
				}
			}
			return true;
		}

		/**
		 * Closes the progress dialog and this dialog.
		 */
		@Override
		protected void onPostExecute(Boolean response) {
			if (dlg != null && dlg.isShowing())
				dlg.cancel();
			// Runs on the UI thread, so the field and dismiss are touched from there.
			isSaved = response;
			dismiss();
		}
	}
}
