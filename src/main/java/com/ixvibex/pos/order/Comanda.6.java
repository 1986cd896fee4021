package com.ixvibex.pos.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.ProductExtKt;
import com.ixvibex.pos.admin.pricelist.TypeTx;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemVariantList;
import com.ixvibex.pos.frontend.SelectProductSizeDlg;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.variant.VariantService;
import java.util.ArrayList;
import java.util.List;

public class Comanda extends ActivityWithTableGrid implements WharehouseManager.WharehouseQueryListener {
    
	// selected phase
	int phaseId;

	/**
	 * View that presents list of order groups (one order item does not mean one
	 * product due to size or variants subitems). 1 item -> 1 product + variants +
	 * size.
	 * 
	 */
	public class ListViewPage extends LinearLayout {

		Context ctx;

		void setNote(final ComandaData data, final boolean all) {
			final Dialog dlg = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			dlg.setContentView(R.layout.comanda_note);
			dlg.setCancelable(true);
			dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			final String[] note = populateNotes();

			final AutoCompleteTextView textNote = (AutoCompleteTextView) dlg.findViewById(R.id.note_text);
			textNote.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.simple_list_item_1, note));
			// With a threshold of 1, suggestions appear after the first typed character.
			textNote.setThreshold(1);

			final Button buttonOk = (Button) dlg.findViewById(R.id.note_ok);
			final Button buttonAnnul = (Button) dlg.findViewById(R.id.note_annul);
			final Button buttonDelete = (Button) dlg.findViewById(R.id.note_delete);

			// set title
			TextView header = (TextView) dlg.findViewById(R.id.note_header);
			header.setText(data.item.descr);

			// set note
			textNote.setText(data.item.note);
			textNote.setTypeface(FontUtils.condensed);
			// This puts the cursor at the end of an existing note. A null note is skipped so
			// length() is never called on it.
			if (data.item.note != null)
				textNote.setSelection(data.item.note.length());

			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The typed text is both stored on the comanda row and checked against the
					// existing suggestions.
					String strNote = textNote.getEditableText().toString();
					ContentValues upd = new ContentValues();
					upd.put("comanda_note", textNote.getText().toString());

					itemChanged = true;

					// insert new note to DB
					boolean exists = false;
					// The text is added to the note table only when it is not already among the
					// loaded suggestions. This keeps duplicates out of the autocomplete list.
					for (int i = 0; i < note.length; ++i) {
						if (note[i].equals(strNote))
							exists = true;
					}
					if (!exists) {
						ContentValues vals = new ContentValues();
						vals.put("note_text", strNote);
						Static.insertDB("note", vals);
					}

					// warning: update via the comanda_product field does
					// not work since there may be
					// e.g. two entries for the same product with different
					// variants. In such case
					// all note would be set for both entries!
					if (all) // use list of comanda IDs from grouped order item
						Static.updateDB("comanda", upd,
								"_id in (" + data.item.comandaIds + ")");
					else
						// use single ID
						Static.updateDB("comanda", upd,
								"_id = " + data.item.comandaId);
					dlg.cancel();

					updateList(false);
				}
			});

			buttonAnnul.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});

			buttonDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContentValues vals = new ContentValues();
					vals.put("comanda_note", "");

					itemChanged = true;

					if (all) // all specified comanda records
						Static.updateDB("comanda", vals,
								"_id in (" + data.item.comandaIds + ")");
					else
						// only the selected comanda record
						Static.updateDB("comanda", vals,
								"_id = " + data.item.comandaId);

					dlg.cancel();

					updateList(false);
				}
			});

			dlg.show();
		}

		/**
		 * This returns every stored note text for the autocomplete. It returns an empty array when
		 * the table has no rows.
		 */
		public String[] populateNotes() {
			ArrayList<String> result = new ArrayList<String>();

			Cursor c = Static.dataBase.rawQuery("select note_text from note", null);
			while (c.moveToNext()) {
				result.add(c.getString(c.getColumnIndex("note_text")));
			}
			c.close();
			return result.toArray(new String[] {});
		}

		/*
		 * Set quantity of order items.
		 */
		void setQuantity(final ComandaData data, int newQt) {
			// An unchanged quantity touches no rows.
			if (data.quantity == newQt)
				return;

			if (data.quantity > newQt) {
				// remove some
				int removeQt = data.quantity - newQt;

				// count number of entries to exclude when limit would pass
				String[] comIds = data.item.comandaIds.split(",");

				// Only as many rows as the group holds can be removed. For example, ids "4,7" with
				// removeQt 5 are capped to 2.
				if (removeQt > comIds.length)
					removeQt = comIds.length;

				// Type is 2 when the group has already been sent and 1 otherwise.
				// deleteComandaItem is handed this flag.
				int type = data.item.sent ? 2 : 1;

				deleteComandaItem(data, removeQt, type, 1, "");

			} else {
				// add some
				int addQt = newQt - data.quantity;

				ContentValues values = new ContentValues();
				try {
					dataBase.beginTransaction();

					// Each pass inserts one comanda row per added unit, so raising the quantity
					// from 2 to 5 inserts 3 rows. All of them sit in one transaction, so a failed
					// insert rolls back the whole batch.
					for (int i = 0; i < addQt; ++i) {
						values.put("comanda_product", data.item.productId);
						values.put("comanda_category", data.item.categoryId);
						values.put("comanda_payed", 0);
						values.put("comanda_sent", 0);
						values.put("comanda_conto", currentConto.contoId);
						values.put("comanda_phase", data.item.phaseId);

						if (data.item.descr != null)
							values.put("comanda_descr", data.item.descr);
						values.put("comanda_progressivo", data.item.progressivo);
						if (data.item.progressivo_text != null)
							values.put("comanda_progressivo_text", data.item.progressivo_text);
						values.put("comanda_cost", data.item.unitaryCost);
						values.put("comanda_note", data.item.note);
						values.put("comanda_transfer_table", 0);
						values.put("comanda_type", data.item.type);
						values.put("comanda_operator", operatorId);

						values.put("comanda_fractional_sale",
								"" + data.item.quantitySold + "|" + data.item.saleMeasure);
						values.put("comanda_size_id", data.item.size);
						dataBase.insertOrThrow("comanda", null, values);
						itemInserted = true;

						// if order item contains variants then insert also
						// variant
						// information for particular order item entry (each
						// order item entry
						// has own data since order items change gradually)
						if (data.item.variant.size() > 0) {
							// last_insert_rowid() returns the id of the comanda row just inserted
							// on this connection. It has to be read before any comanda_variant
							// insert, because those inserts would change it.
							Cursor c = dataBase.rawQuery("select last_insert_rowid();", null);
							c.moveToFirst();

							int comandaId = c.getInt(0);
							c.close();

							// The same ContentValues object is reused for the variant rows, so it
							// is emptied first. Otherwise comanda columns would leak into the
							// comanda_variant insert.
							values.clear();
							for (int j = 0; j < data.item.variant.size(); ++j) {
								values.put("comanda_variant_comanda", comandaId);
								values.put("comanda_variant_variant", data.item.variant.get(j).variantId);
								values.put("comanda_variant_type", data.item.variant.get(j).type2);
								values.put("comanda_variant_cost", data.item.variant.get(j).unitaryCost);
								values.put("comanda_variant_quantity", data.item.variant.get(j).quantity);
								dataBase.insertOrThrow("comanda_variant", null, values);
								itemInserted = true;

								values.clear();
							}
						}
						// This empties the values after each unit so the next pass starts clean.
						// It matters when the variant branch did not run.
						values.clear();
					}
					dataBase.setTransactionSuccessful();
				} finally {
					dataBase.endTransaction();
				}
			}
		}

		/*
		 * Remove the variants of a single order entry.
		 */
		void removeVariant(long comandaId) {
			try {
				dataBase.beginTransaction();
				dataBase.execSQL(
						"DELETE FROM comanda_variant WHERE comanda_variant_comanda = " + comandaId + ";");
				itemRemoved = true;

				dataBase.setTransactionSuccessful();
			} finally {
				dataBase.endTransaction();
			}
		}

		/**
		 * comandaIds is a comma-separated id list such as "3,8,9". Each id is parsed and cleared
		 * separately, and a non-numeric part throws NumberFormatException.
		 */
		void removeVariants(String comandaIds) {
			String[] ids = comandaIds.split(",");
			for (int i = 0; i < ids.length; ++i)
				removeVariant(Integer.parseInt(ids[i]));
		}

		/**
		 * With a quantity above 1, the user picks between removing the variants of one entry or of
		 * the whole group. The dialog handlers refresh the list themselves.
		 */
		void removeVariant(final ComandaData data) {

			// check if we have more than one product
			if (data.quantity > 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(getString(R.string.remove_variant_from_group)).setCancelable(false)
						.setPositiveButton(getString(R.string.remove_one), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								removeVariant(data.item.comandaId);
								updateList(false);
								dialog.cancel();
							}
						}).setNegativeButton(getString(R.string.remove_group), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								removeVariants(data.item.comandaIds);
								updateList(false);
								dialog.cancel();
							}
						}).setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int choice) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				// remove variant from the product on the list
				removeVariant(data.item.comandaId);
			}
			// This runs right away, even while the dialog is still open, so the list is refreshed
			// before the user chooses.
			updateList(false);
		}

		// insert the given variant for every listed order entry
		void setVariant(ArrayList<Long> comandaIds, long variantId, int variantType, float variantCost,
				int variantQty) {
			try {
				dataBase.beginTransaction();
				ContentValues values = new ContentValues();
				for (int j = 0; j < comandaIds.size(); ++j) {
					values.put("comanda_variant_comanda", comandaIds.get(j));
					values.put("comanda_variant_variant", variantId);
					values.put("comanda_variant_type", variantType);
					values.put("comanda_variant_cost", variantCost);
					values.put("comanda_variant_quantity", variantQty);

					dataBase.insertOrThrow("comanda_variant", null, values);
					itemInserted = true;

					values.clear();
				}
				dataBase.setTransactionSuccessful();
			} finally {
				dataBase.endTransaction();
			}
		}

		/*
		 * ComandaList can hold more than one product within list element so
		 * comandaIds can contain more than one element.
		 */
		public void applyVariants(ArrayList<Long> comandaIds, POSBillItemVariantList selectedVariants) {
			// This builds "a,b,c" for the SQL IN clause. For example, ids 3 and 8 give "3,8".
			String idList = "";
			for (int i = 0; i < comandaIds.size(); ++i) {
				if (i > 0)
					idList = idList + ",";
				idList = idList + String.valueOf(comandaIds.get(i));
			}

			// erase old variants
			Static.deleteDBEntry("comanda_variant", "comanda_variant_comanda in (" + idList + ")");

			// insert new variants
			for (int i = 0; i < selectedVariants.size(); ++i) {
				setVariant(comandaIds, selectedVariants.getId(i), selectedVariants.getType(i),
						selectedVariants.getAbsoluteCost(i), selectedVariants.getQuantity(i));
			}
			updateList(false);
		}

		void setVariant(String productName, final ArrayList<Long> comandaIds, final long categoryId,
				final long productId, int type) {
			final ComandaSelectVariantDlg variantDialog = new ComandaSelectVariantDlg(ctx, comandaIds, categoryId,
					productId, type);
			// The selection is applied when the dialog is cancelled, meaning closing it is what
			// commits the choice.
			variantDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					applyVariants(comandaIds, variantDialog.getVariantList());
				}
			});
			// The dialog is shown only when it has variants to offer. The header is set after
			// showDlg().
			if (variantDialog.getNumOfVariants() > 0) {
				variantDialog.showDlg();
				variantDialog.setHeader(productName);
			}
		}

		/**
		 * Set variant for an entry on the list. If there is more than one product
		 * on the list entry ask user whether he really wants to change the
		 * single one or group of products.
		 */
		void setVariant(final ComandaData data, final int variantType) {
			String[] cids = data.item.comandaIds.split(",");
			final ArrayList<Long> comandaIds = new ArrayList<Long>();
			for (int i = 0; i < cids.length; ++i)
				comandaIds.add(Long.parseLong(cids[i]));

			List<Variant> variantsList = VariantService.INSTANCE.GetVariantsFromProduct(
					data.item.productId);
			int first = CountVariantsPerType(variantsList,1);
			int second = CountVariantsPerType(variantsList,2);
			// A product with no variants of type 1 or 2 opens no dialog.
			if (first == 0 && second == 0)
                return;

			// The "one" choice acts on the first id of the group only.
			final ArrayList<Long> activeComandaIds = new ArrayList<Long>();
			activeComandaIds.add(comandaIds.get(0));

			if (data.quantity > 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(getString(R.string.set_variant_to_group)).setCancelable(false)
						.setPositiveButton(getString(R.string.add_one), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								setVariant(data.item.descr, activeComandaIds, data.item.categoryId, data.item.productId,
										variantType);
								dialog.cancel();
							}
						}).setNegativeButton(getString(R.string.add_group), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								setVariant(data.item.descr, comandaIds, data.item.categoryId, data.item.productId,
										variantType);
								dialog.cancel();
							}
						}).setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int choice) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				// just set the variant
				setVariant(data.item.descr, activeComandaIds, data.item.categoryId, data.item.productId, variantType);
			}
		}

		/*
		 * check if we have more than one product
		 */
		void addSize(final ComandaData data) {

			String[] cids = data.item.comandaIds.split(",");
			final ArrayList<Long> comandaIds = new ArrayList<Long>();
			for (int i = 0; i < cids.length; ++i)
				comandaIds.add(Long.parseLong(cids[i]));

			// The first id of the group stands for the single-entry choice, as in setVariant.
			final ArrayList<Long> activeComandaIds = new ArrayList<Long>();
			activeComandaIds.add(comandaIds.get(0));

			if (data.quantity > 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(getString(R.string.set_size_to_group)).setCancelable(false)
						.setPositiveButton(getString(R.string.add_one_size), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								selectSize(data, activeComandaIds);
								dialog.cancel();
							}
						}).setNegativeButton(getString(R.string.add_group_size), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								selectSize(data, comandaIds);
								dialog.cancel();
							}
						}).setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int choice) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				// just select size
				selectSize(data, activeComandaIds);
			}
		}

		/**
		 * Opens the size picker for the product. The chosen size is written to the given comanda
		 * ids, then the list is refreshed.
		 */
		void selectSize(final ComandaData data, final ArrayList<Long> comandaIds) {

			final Product product = ProductList.getProductById(data.item.productId);
			final SelectProductSizeDlg selectProductSizeDlg = new SelectProductSizeDlg(ctx, product, Static.listino_tavoli);
			selectProductSizeDlg.setOnSizeSelectedListener(new SelectProductSizeDlg.OnSizeSelectedListener() {
				@Override
				public void onSizeSelected(int selectedSize) {
					applySizes(comandaIds, selectedSize, product);
					updateList(false);
					selectProductSizeDlg.dismiss();
				}
			});
			selectProductSizeDlg.show();
		}

		void applySizes(final ArrayList<Long> comandaIds, int selectedSize, final Product product) {

			// The description becomes the product name plus the size name, and the cost becomes
			// the size price from the table price list.
			String descr = product.getName() + " " + ProductExtKt.getProductTx(product, selectedSize, TypeTx.NAME);

			float newFixedPrice = ProductList.getSizePriceConsideringHappyHour(product, selectedSize, Static.listino_tavoli, null,
					null);

			ContentValues values = new ContentValues();
			values.put("comanda_descr", descr); // changing product name
			values.put("comanda_cost", newFixedPrice);// changing cost
			values.put("comanda_size_id", selectedSize);// changing size

			String idList = "";
			for (int i = 0; i < comandaIds.size(); ++i) {
				if (i > 0)
					idList = idList + ",";
				idList = idList + String.valueOf(comandaIds.get(i));
			}
			Static.updateDB("comanda", values, "_id in (" + idList + ")");

			// notify that item changed
			itemChanged = true;
		}

		/**
		 * Moves one comanda entry to another phase. Its sent flag is reset to 0.
		 */
		void changePhase(final ComandaData data) {

			final Dialog dlg = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			dlg.setContentView(R.layout.phase_list_change);
			dlg.setCancelable(true);

			LinearLayout l = (LinearLayout) dlg.findViewById(R.id.phase_list_dialog);
			ViewGroup.LayoutParams lp = l.getLayoutParams();
			// The dialog width is fixed at 380 pixels.
			lp.width = 380;
			l.setLayoutParams(lp);

			ListView list = (ListView) dlg.findViewById(R.id.phase_list);

			// Phases are listed in phase_index order, so a row position maps straight to the
			// phase_id entry at the same position.
			final Cursor c = dataBase.query("phase", new String[] { "_id", "phase_descr", "phase_index" }, null, null, null, null,
					"phase_index");

			final ArrayList<Integer> phase_id = new ArrayList<Integer>();
			final ArrayList<String> phase_text = new ArrayList<String>();

			// The loop runs getCount() times, and each moveToNext() advances the cursor exactly
			// one row.
			for (int i = 0; i < c.getCount(); ++i) {
				c.moveToNext();
				phase_text.add(c.getString(c.getColumnIndex("phase_descr")));
				// since we don't need phase AUTOINTEGER field but the index as
				// phase identifier
				// we get this field value
				phase_id.add(c.getInt(c.getColumnIndex("phase_index")));
			}
			c.close();

			list.setAdapter(new ArrayAdapter<String>(ctx, R.layout.variant_list_row, R.id.variant_descr, phase_text) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);

					// setting fonts
					TextView text = (TextView) v.findViewById(R.id.variant_descr);
					text.setTypeface(FontUtils.light);

					return v;
				}
			});
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
					// get selected phase ID
					phaseId = phase_id.get(pos);
					// The selector shown on screen follows the phase just chosen.
					phaseSelector.setSelected(phaseId);
					// update DB
					ContentValues upd = new ContentValues();
					upd.put("comanda_phase", phaseId);
					// A phase change marks the entry as unsent again.
					upd.put("comanda_sent", 0);
					Static.updateDB("comanda", upd, "_id = "
							+ data.item.comandaId);

					itemChanged = true;

					// The cursor was already closed after loading. Closing it again here does
					// nothing.
					c.close();
					dlg.cancel();

					updateList(false);
				}
			});

			dlg.show();
		}
	}

	int operatorId;

	Conto currentConto;

	PhaseSelector phaseSelector;

	SQLiteDatabase dataBase;

	boolean itemRemoved;

	boolean itemInserted;

	boolean itemChanged;

}
