/*
 * Lets the operator split a bill amount into product bundles and turns the choice into bill item
 * lists. onCreateDialog loads the entries at current prices and binds a list whose rows change
 * each entry's quantity in place. A change is accepted only while the total stays between zero and
 * the bill amount. The one-bill button merges all chosen entries into one list, and the many-bills
 * button makes one single-item list per unit; both pass the lists to onBundleDone and dismiss. The
 * listener must also be a Context, as it is cast to one for the dialog and inflaters.
 */
package com.ixvibex.pos.product_bundle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.product_bundle.ProdBundles.ProdBundle;
import com.ixvibex.pos.ui.components.NumberSelector;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;

import java.util.ArrayList;

public class ProductBundleDialog extends DialogFragment {
	
	public interface ProductBundleListener {
		void onBundleDone(ArrayList<POSBillItemList> billList);
	}
	
	ProductBundleListener listener;

	double billAmount;
	int paymentDoc;
	Dialog productBundleDialog;
	View productBundleDialogLayout;
	ListView listView;
	ProdBundleAdapter adapter;
	ImageButton closeBtn;
	Button oneBillBtn;
	Button manyBillsBtn;
	TextView remainingET;
	TextView totalET;
	ProdBundles prodBundles;
	RelativeLayout btnLayout;
	VatTable vatTable;


	/**
	 * Rounds the bill to cents, so checkBundle compares against a two-decimal amount; for example,
	 * 12.3456 becomes Math.round(1234.56) / 100 = 12.35.
	 */
	public ProductBundleDialog(ProductBundleListener listener, double billAmount, int paymentDoc) {
		this.billAmount = Math.round(billAmount * 100.0) / 100.0;
		this.listener = listener;
		this.paymentDoc = paymentDoc;
		vatTable = VatTable.create();
	}

	/**
	 * Counts units, not rows: quantities 2 and 1 give 3. This count drives the button layout's
	 * visibility and the many-bills label.
	 */
	int getNumberOfBundles() {
		if (prodBundles == null)
			return 0;
		int n = 0;
		for (ProdBundle pb:prodBundles.items) {
			n += pb.quantity;
		}
		return n;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs after onCreateDialog, so getDialog returns the dialog built there; clearing the
		// flag leaves the screen behind it undimmed.
		getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A new ProdBundles on each creation starts every quantity at 0 and reloads the prices
		// that the all button may have zeroed.
		prodBundles = new ProdBundles();
		prodBundles.loadWithCurrentPrice();
		
		// Create and set view
		productBundleDialog = new Dialog((Context)listener,
				android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		productBundleDialog.setCancelable(true);
		
		productBundleDialogLayout = LayoutInflater.from((Context)listener).inflate(R.layout.prod_bundle_dialog, null);
		productBundleDialog.setContentView(productBundleDialogLayout);
		
		FontUtils.setCustomFont(productBundleDialogLayout);
		
		oneBillBtn = (Button) productBundleDialogLayout.findViewById(R.id.oneBill);
		// Rows with quantity 0 are skipped, and each chosen row becomes one item carrying its full
		// quantity in the single lazily created list. For example, A×2 and B×1 give one list with
		// two items.
		oneBillBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				POSBillItemList billList = null;
				ArrayList<POSBillItemList> billLists = new ArrayList<POSBillItemList>();
				for (ProdBundle pb:prodBundles.items) {
					if (pb.quantity > 0) {
						billList = addPosBillItemList(billList, pb);
					}
				}
				billLists.add(billList);
				listener.onBundleDone(billLists);				
				dismiss();
			}
		});
		
		oneBillBtn.setText("1 " + getString(R.string.bill));
		
		manyBillsBtn = (Button)productBundleDialogLayout.findViewById(R.id.manyBills);
		// Makes one list per unit: A×2 and B×1 give three lists, two for A and one for B, each
		// item with quantity 1.
		manyBillsBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<POSBillItemList> billLists = new ArrayList<POSBillItemList>();
				
				for (ProdBundle pb:prodBundles.items) {
					for (int i=0; i<pb.quantity; i++) {
						POSBillItemList billList = gepPosBillItemList(pb);
						billLists.add(billList);	
					}
				}
				listener.onBundleDone(billLists);				
				dismiss();
			}
		});

		//close button
		closeBtn = (ImageButton) productBundleDialogLayout.findViewById(R.id.prod_bundle_dialog_close);
		// Dismisses without calling the listener, so no bill lists are produced.
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				productBundleDialog.dismiss();
			}
		});

		listView = (ListView) productBundleDialogLayout.findViewById(R.id.prod_bundle_list);
		adapter = new ProdBundleAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// listView selection
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			}
		});

		totalET = (TextView) productBundleDialogLayout.findViewById(R.id.prod_bundle_total);
		totalET.setText(Utils.formatPrice(billAmount));
		remainingET = (TextView) productBundleDialogLayout.findViewById(R.id.prod_bundle_remaining);
		// Starts at zero and is first recomputed when a quantity change is accepted or the all
		// button is pressed.
		remainingET.setText(Utils.formatPrice(0f));
		
		btnLayout = (RelativeLayout) productBundleDialogLayout.findViewById(R.id.btnLayout);
		
		return productBundleDialog;
	}

	/**
	 * Builds a new single-item list with quantity 1, of the payment document type as
	 * addPosBillItemList does.
	 */
	private POSBillItemList gepPosBillItemList(ProdBundle pb) {
		POSBillItemList billList = new POSBillItemList(PosApplication.getInstance());
		billList.documentType = paymentDoc;

		POSBillItem billItem = billList.createItem();
		billItem.itemId = pb.id;
		billItem.itemName = pb.name;
		billItem.setItemPrice((float)pb.amount);
		billItem.itemCategory = pb.category;

		VatItem ivi;
		if (pb.id == 0) //category
			ivi = CategoryList.getFrontendVat(pb.category);
		else //product
			ivi = ProductList.getFrontendVat(pb.id, vatTable);
		if (ivi != null) {
			billItem.itemVATIndex = ivi.vatIndex;
			billItem.itemVATValue = ivi.vatValue;
			billItem.itemVATFree = ivi.vatFree;
		}
		else {
			billItem.itemVATFree = true;
		}
		
		billItem.itemQuantity = 1;
		billItem.itemType = POSBillItemList.ITEM_ARTICOLO_STANDARD;

		billList.addOrIncrement(billItem);
		return billList;
	}
	
	/**
	 * Creates the list on the first call and reuses it afterwards, so one call per chosen row
	 * collects them all. Unlike gepPosBillItemList, the item keeps the row's quantity.
	 */
	private POSBillItemList addPosBillItemList(POSBillItemList billList, ProdBundle pb) {
		if (billList == null) {
			billList = new POSBillItemList(PosApplication.getInstance());
			billList.documentType = paymentDoc;
		}

		POSBillItem billItem = billList.createItem();
		billItem.itemId = pb.id;
		billItem.itemName = pb.name;
		billItem.setItemPrice((float)pb.amount);
		billItem.itemCategory = pb.category;

		VatItem ivi;
		// An id of 0 marks a category entry, whose VAT comes from the category; otherwise the
		// product's VAT is looked up in vatTable. With no VAT found, the item is marked VAT-free.
		if (pb.id == 0) //category
			ivi = CategoryList.getFrontendVat(pb.category);
		else //product
			ivi = ProductList.getFrontendVat(pb.id, vatTable);
		if (ivi != null) {
			billItem.itemVATIndex = ivi.vatIndex;
			billItem.itemVATValue = ivi.vatValue;
			billItem.itemVATFree = ivi.vatFree;
		}
		else {
			billItem.itemVATFree = true;
		}
		
		billItem.itemQuantity = pb.quantity;
		billItem.itemType = POSBillItemList.ITEM_ARTICOLO_STANDARD;

		billList.addOrIncrement(billItem);
		return billList;
	}
	
	/**
	 * getItem and getItemId return fixed values, so rows are always looked up by position in
	 * prodBundles.items.
	 */
	class ProdBundleAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		public ProdBundleAdapter() {
			inflater = (LayoutInflater) ((Context)listener).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if (prodBundles == null)
				return 0;
			return prodBundles.items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Computes the total as if the row at position had quantity q. For example, on a 20.00
		 * bill with A at 5.00×2 and B at 3.00, B=4 gives 22.00 and is refused, while B=3 gives
		 * 19.00 and is accepted.
		 */
		boolean checkBundle(int position, int q) {
			double tot = 0;
			int i=0;
			for (ProdBundle pb:prodBundles.items) {
				double v = pb.amount * (i == position ? q : pb.quantity);
				tot += v;
				i++;
			}
			return tot <= billAmount && (tot >= 0);
		}
		
		/**
		 * Returns the bill minus the sum of amount times quantity; the 19.00 selection above on a
		 * 20.00 bill gives 1.00.
		 */
		double getRemaining() {
			double tot = 0;
			for (ProdBundle pb:prodBundles.items) {
				tot += pb.amount * pb.quantity;
			}
			return billAmount - tot;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			ProdBundle prodBundle = prodBundles.items.get(position);
			
			if(convertView==null) {
				convertView = inflater.inflate(R.layout.prod_bundle_dialog_list_row, null);
				holder = new ViewHolder();

				holder.descr = (TextView)convertView.findViewById(R.id.bundle_descr);
				holder.amount = (TextView)convertView.findViewById(R.id.bundle_amount);
				holder.quantity = (NumberSelector)convertView.findViewById(R.id.bundle_quantity);
				holder.all = (ImageButton)convertView.findViewById(R.id.bundle_all_btn);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final View row = convertView;
			// Stores the row's position under a resource-id key, as View.setTag(int, Object)
			// requires; the listeners read it back at event time to find their entry.
			convertView.setTag(R.layout.prod_bundle_dialog_list_row, position);
			
			holder.descr.setText(prodBundle.name);
			holder.amount.setText(Utils.formatPrice(prodBundle.amount * prodBundle.quantity));

			// Shows the stored quantity, so after a refused change the redraw puts the selector
			// back to the last accepted value.
			holder.quantity.setInitialValue(prodBundle.quantity);
			holder.quantity.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
				
				@Override
				public void onComplete(int value) {
					int pos = (Integer) row.getTag(R.layout.prod_bundle_dialog_list_row);
					
					// checkBundle sees the proposed value before it is stored. If the check fails,
					// the quantity stays unchanged and only the redraw below runs.
					boolean check = checkBundle(pos, value);
					if (check) {
						ProdBundle pb = prodBundles.items.get(pos);
						pb.quantity = value;

						remainingET.setText(Utils.formatPrice(getRemaining()));
						if (getNumberOfBundles() > 0)
							btnLayout.setVisibility(View.VISIBLE);
						else
							btnLayout.setVisibility(View.INVISIBLE);
						
						// The many-bills button appears only from two units up, since one unit
						// gives the same single bill as the one-bill button.
						if (getNumberOfBundles() > 1) {
							manyBillsBtn.setVisibility(View.VISIBLE);
							manyBillsBtn.setText(getNumberOfBundles() + " " + getString(R.string.bills));
						}
						else
							manyBillsBtn.setVisibility(View.GONE);
					}
					// Runs even when the change is refused, so every row, this one included, is
					// rebound from prodBundles.
					adapter.notifyDataSetChanged();
				}
			});
			
			holder.all.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos = (Integer) row.getTag(R.layout.prod_bundle_dialog_list_row);
					int q = Math.max(prodBundles.items.get(pos).quantity, 1);
					
					// Amounts are zeroed along with quantities, so the other rows add nothing to
					// later totals until onCreateDialog loads a new ProdBundles.
					for (ProdBundle pb:prodBundles.items) {
						pb.quantity = 0;
						pb.amount = 0.0;
					}
					
					// Spreads the whole bill over this row's current quantity and zeroes every
					// other row. For example, 20.00 over 3 gives 6.67, leaving -0.01 remaining. A
					// quantity of 0 counts as 1, so the row takes the whole bill on one unit.
					double p = billAmount / (double)q;
					prodBundles.items.get(pos).amount = Math.round(p * 100.0) / 100.0;
					prodBundles.items.get(pos).quantity = q;
					remainingET.setText(Utils.formatPrice(getRemaining()));
					
					adapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView descr;
			TextView amount;
			NumberSelector quantity;
			ImageButton all;
		}
	}
}
