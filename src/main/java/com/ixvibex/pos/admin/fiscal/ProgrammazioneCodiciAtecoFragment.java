/*
 * Shows the stored ATECO codes in a list and lets the operator add, edit, delete and flag them for
 * VAT ventilation, writing each change through AtecoService. initUI loads the codes into
 * listAtecoItems, which backs AtecoTableAdapter. Add, edit and delete change that list and then
 * call updateList, which redraws the rows and queues an ATECO-change notification. Deleting a code
 * that a product or category still references first asks, in a dialog, for another code to move
 * those links to. Editing controls are disabled or hidden while catalog provisioning is enabled
 * and sync is active.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodeDlg;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoCsvDataSource;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoItemObj;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Ateco;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.catalog.CatalogService;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;
import com.lorlarix.ats.services.vat.AtecoService;

import java.util.ArrayList;
import java.util.List;

public class  ProgrammazioneCodiciAtecoFragment extends Fragment {
	protected View rootView;
	Context context;
	private OperatorList.Operator operator;
	private AtecoTableAdapter atecoTableAdapter;
	private ListView listAtecoCodes;
	/**
	 * Backing list shared with the adapter; rows are read from it by position, so the indexes
	 * passed to modifyItem and deleteItem refer to this list.
	 */
	private ArrayList<AtecoItemObj> listAtecoItems;
	/**
	 * Upper bound checked by addAtecoCode; with 3 entries a further add only shows an alert.
	 */
	private static final int MAX_ATECO_CODES = 3;
	AtecoService atecoService;
	private CategoryService categoryService = CategoryService.INSTANCE;

	private Button add_ateco_code;

	/**
	 * Builds one row per code with its descriptor text, a ventilation checkbox and modify and
	 * delete buttons; each row's handlers capture the row position and use it to index
	 * listAtecoItems.
	 */
	public class AtecoTableAdapter extends ArrayAdapter<AtecoItemObj> {
		class ViewHolder {
			TextView label;
			ImageButton deleteButton;
			CheckBox ventilazionCB;
			ImageButton modifyButton;
		}

		public AtecoTableAdapter(Context context, ArrayList<AtecoItemObj> users) {
			super(context, R.layout.deletable_list_item, users);
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			AtecoItemObj item = getItem(position);
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View v = inflater.inflate(R.layout.ateco_list_item, parent, false);

			ViewHolder viewHolder = new ViewHolder();

			viewHolder.label = (TextView) v.findViewById(R.id.item_label);
			viewHolder.deleteButton = (ImageButton) v.findViewById(R.id.item_delete);
			viewHolder.modifyButton = (ImageButton) v.findViewById(R.id.item_modify);
			viewHolder.ventilazionCB = (CheckBox) v.findViewById(R.id.item_ventilazione);
			// The item is kept on the checkbox so the listener below updates the item this row
			// shows.
			viewHolder.ventilazionCB.setTag(item);

			// The stored code is converted to dotted notation before the descriptor lookup.
			viewHolder.label.setText(AtecoCsvDataSource.getInstance().getAtecoDescriptor(
					AtecoCsvDataSource.getDottedNotation(item.getAtecoCode())));
			viewHolder.label.setTypeface(FontUtils.light);
			viewHolder.ventilazionCB.setChecked(item.isVentilazioneIVA());
			// Same lock condition as the modify, delete and add controls: with provisioning
			// enabled and sync active, the flag cannot be edited here.
			viewHolder.ventilazionCB.setEnabled(!(CatalogService.INSTANCE.isProvisioningEnabled() && CatalogService.INSTANCE.isSyncActive()));

			// The listener is attached after setChecked, so filling the row does not trigger a
			// database write.
			viewHolder.ventilazionCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					((AtecoItemObj) compoundButton.getTag()).setVentilazioneIVA(isChecked);

					// Reloads the stored Ateco by id and saves only the changed flag, stored as 1
					// or 0.
					Ateco ateco = atecoService.GetAteco(((AtecoItemObj) compoundButton.getTag()).getId());
					ateco.setVentilazioneIva(isChecked ? 1 : 0);
					atecoService.UpdateAteco(ateco);
				}
			});

			viewHolder.deleteButton.setVisibility(View.VISIBLE);
			viewHolder.deleteButton.setVisibility(!(CatalogService.INSTANCE.isProvisioningEnabled() && CatalogService.INSTANCE.isSyncActive()) ? View.VISIBLE : View.GONE);
			viewHolder.deleteButton.setOnClickListener(view -> {

				// With one code left there is no other code to move links to, so the else branch
				// deletes it directly without checking products or categories.
				if (listAtecoItems.size() > 1) {
					int oldAtecoId = listAtecoItems.get(position).getId();

					// Set when the code is still linked to a product or category; deletion then
					// waits for the transfer dialog instead of happening at once.
					boolean toTransfer = false;
					// Check if there is a link between ateco id and products
					ProductService productService = ProductService.INSTANCE;
					productService.servicesInit();
					Product productFound = productService.GetProductByAteco(oldAtecoId);
					if(productFound != null)
						toTransfer = true;

					// Check if there is a link between ateco id and categories
					List<Category> categoryFound = categoryService.GetCategoryByAteco(oldAtecoId);
					if(categoryFound != null)
						toTransfer = true;

					// If transfer operations are needed...
					if (toTransfer) {
						final Dialog dialog = new Dialog(context,
								android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
						dialog.setContentView(R.layout.ateco_code_transfer_dlg);
						// Copy without the item being deleted, so spinner positions match indexes
						// in this copy; e.g. deleting B from A, B, C leaves A, C and spinner index
						// 1 picks C.
						final ArrayList<AtecoItemObj> list = new ArrayList<>(listAtecoItems);
						list.remove(position);
						ArrayList<String> descriptors = new ArrayList<>();
						for (AtecoItemObj o : list) {
							descriptors.add(AtecoCsvDataSource.getInstance().getAtecoDescriptor(
									AtecoCsvDataSource.getDottedNotation(o.getAtecoCode())));
						}
						Spinner spinner = (Spinner) dialog.findViewById(R.id.ateco_code_transfer_dlg_spinner);
						spinner.setAdapter(new ArrayAdapter<String>(context,
								android.R.layout.simple_spinner_dropdown_item, descriptors));
						dialog.findViewById(R.id.ateco_code_transfer_dlg_btn).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Get new ATECOID
								final int selectedPosition = ((Spinner) dialog.findViewById(
										R.id.ateco_code_transfer_dlg_spinner)).getSelectedItemPosition();
								// The target id comes from the copy, so the code being deleted
								// cannot be chosen.
								final int newAtecoId = list.get(selectedPosition).getId();

								// PRODUCTS
								// transfer atecoID from products
								ProductService productService = ProductService.INSTANCE;
								productService.servicesInit();
								// GetProductByAteco returns one product, and that product is the
								// one moved to the new code here.
								Product productFound = productService.GetProductByAteco(oldAtecoId);
								if(productFound != null) {
									productFound.setAteco(newAtecoId);
									productService.UpdateProduct(productFound);
								}

								// CATEGORIES
								ContentValues atecoCategoryUpdate = new ContentValues();
								atecoCategoryUpdate.put("category_ateco", newAtecoId);

								// Each category returned for the old code is moved to the new one.
								List<Category> categoryFound = categoryService.GetCategoryByAteco(oldAtecoId);
								for (Category c: categoryFound) {
									c.setAteco(newAtecoId);
									categoryService.UpdateCategory(c);
								}

								// Deletion runs after the links have been moved, and only from
								// this button; closing the dialog another way keeps the code.
								deleteItem(position);

								dialog.dismiss();
							}
						});
						dialog.show();
					} else
						deleteItem(position);
				}
				else {
					deleteItem(position);
				}

			});


			// Hidden under the same provisioning and sync lock as the delete button.
			viewHolder.modifyButton.setVisibility(!(CatalogService.INSTANCE.isProvisioningEnabled() && CatalogService.INSTANCE.isSyncActive()) ? View.VISIBLE : View.GONE);
			viewHolder.modifyButton.setOnClickListener(view -> modifyItem(position));

			return v;
		}
	}

	public ProgrammazioneCodiciAtecoFragment() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.programmazione_codici_ateco_fragment,
				container, false);
		FontUtils.setCustomFont(rootView.findViewById(R.id.progr_ae_root));
		// context and atecoService are set before initUI because the adapter is built with
		// context; categoryService is only used by the delete handler, so initialising it after
		// initUI is enough.
		context = getActivity();
		atecoService = AtecoService.INSTANCE;
		atecoService.servicesInit();

		initUI();
		categoryService.servicesInit();

		return rootView;
	}

	public void addAtecoCode () {
		// Refuses to add once the list holds MAX_ATECO_CODES entries; e.g. with 3 codes the alert
		// shows and no dialog is built.
		if (listAtecoItems.size() >= MAX_ATECO_CODES) {
			Utils.genericAlert(context,
					getString(R.string.ateco_codes_exceed));
			return;
		}
		AtecoCodeDlg dlg = new AtecoCodeDlg(context, null);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setOnCompleteListener(new AtecoCodeDlg.OnCompleteListener() {
			@Override
			public void onComplete(String atecoDesc) {
				// An empty result adds nothing but still refreshes; otherwise the code text is
				// parsed as an int, and the new item uses the id assigned by CreateAteco with
				// ventilation off.
				if (!TextUtils.isEmpty(atecoDesc)) {
					Ateco ateco = new Ateco();
					ateco.setCode(Integer.parseInt(atecoDesc));
					ateco = atecoService.CreateAteco(ateco);

					listAtecoItems.add(new AtecoItemObj(ateco.getId().intValue(), atecoDesc, false));
				}
				updateList();
			}
		});
		dlg.setOnErrorListener(new AtecoCodeDlg.OnErrorListener() {
			@Override
			public void onError(String errorMessage) {
				Utils.genericAlert(context, errorMessage);
			}
		});
	}

	/**
	 * Called after each add, edit or delete: builds the reprogramming notice, redraws rows from
	 * listAtecoItems and queues NOTIFY_ATECO_CHANGE for the server.
	 */
	private void updateList() {
		alertReprogramming();
		atecoTableAdapter.notifyDataSetChanged();

		// notify server ...
		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_ATECO_CHANGE);
	}

	private void modifyItem(final int index) {
		final AtecoItemObj atecoItemObj = listAtecoItems.get(index);
		AtecoCodeDlg dlg = new AtecoCodeDlg(context, atecoItemObj);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setOnCompleteListener(new AtecoCodeDlg.OnCompleteListener() {
			@Override
			public void onComplete(String atecoCode) {
				Ateco atecoNew = new Ateco();
				int code = Integer.parseInt(atecoCode);
				atecoNew.setCode(code);
				// Updates the existing record in place, keeping its id, so products and categories
				// linked to it stay linked.
				Ateco existingAteco = atecoService.GetAteco(atecoItemObj.getId());
				existingAteco.setCode(code);

				atecoService.UpdateAteco(existingAteco);
				// The edited entry is removed and appended, so it moves to the end; e.g. editing
				// index 0 of A, B, C gives B, C, A'.
				listAtecoItems.remove(index);
				listAtecoItems.add(new AtecoItemObj(atecoItemObj.getId(), atecoCode, false));
				updateList();
			}
		});
		dlg.setOnErrorListener(new AtecoCodeDlg.OnErrorListener() {
			@Override
			public void onError(String errorMessage) {
				Utils.genericAlert(context, errorMessage);
			}
		});
	}

	/**
	 * Deletes from the database first, then from the backing list, then refreshes; index must be
	 * valid in listAtecoItems.
	 */
	private void deleteItem(int index) {
		AtecoItemObj a = listAtecoItems.get(index);
		atecoService.DeleteAteco(a.getId());
		listAtecoItems.remove(index);
		updateList();
	}

	private void initUI() {
		listAtecoCodes = (ListView) rootView.findViewById(R.id.list_ateco_codes);
		listAtecoCodes.setEmptyView(rootView.findViewById(R.id.tv_no_ateco_codes));

		// Load saved ateco codes and set the adapter
		listAtecoItems = AtecoCodesHelper.loadAtecoCodes();
		atecoTableAdapter = new AtecoTableAdapter(context, listAtecoItems);
		listAtecoCodes.setAdapter(atecoTableAdapter);

		add_ateco_code = (Button) rootView.findViewById(R.id.add_ateco_code);
		// Disabled under the same provisioning and sync lock as the row controls.
		add_ateco_code.setEnabled(!(CatalogService.INSTANCE.isProvisioningEnabled() && CatalogService.INSTANCE.isSyncActive()));
		add_ateco_code.setOnClickListener(view -> addAtecoCode());
	}

	public void setOperator(OperatorList.Operator operator) {
		this.operator = operator;
	}

	/**
	 * Builds a warning dialog with the ATECO title, a reprogramming message and an OK button with
	 * no action.
	 */
	public void alertReprogramming() {

		CustomAlertDialog alertDialog = new CustomAlertDialog(context,
				3);
		alertDialog.setIcon(R.drawable.warning_white);
		alertDialog.setTitle(R.string.ateco_codes);
		alertDialog
				.setMessage(R.string.reprogram_cash_register_to_apply_the_modifications);
		alertDialog.setPositiveButton(context.getString(R.string.ok), null);
	}
}
