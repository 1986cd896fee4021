/*
 * Saves a closing report (ChiusuraData) to the shared Static.dataBase in one transaction, and
 * deletes saved reports by index. First the text lines built by
 * ChiusuraDataPrintableDocumentBuilder go into the chiusure table, one row per line. Then a single
 * header row goes into chiusure_data, and its generated row id becomes zReport.id. Each detail
 * list is then written to its own child table, keyed by that id, through the private add*Data
 * helpers; these must run after the header insert because they read zReport.id. When
 * Configs.dataSignature() is on, every line row gets the same signature, and the header signature
 * is refreshed through Sig once all children are written.
 */
package com.ixvibex.pos.documents;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.signature.Sig;

import java.util.ArrayList;

public class ChiusuraDataRepository {

	public ChiusuraDataRepository() { }

	/**
	 * Inserts one chiusure_data_payments row per payment, linked by zReport.id, and returns how
	 * many rows were inserted: 0 when payments is null or empty. insertOrThrow throws on a failed
	 * insert, so add never reaches setTransactionSuccessful and the whole report rolls back.
	 */
	private int addPaymentsData(ChiusuraData zReport) {
		int count = 0;
		// One ContentValues is reused for every row and cleared at the top of each pass, so each
		// insert starts from an empty set.
		ContentValues values = new ContentValues();
		if(zReport.payments != null) {
			for(ChiusuraDataPayment row : zReport.payments) {
				values.clear();
				values.put("chiusure_data_payments_chiusure_data_id", zReport.id);
				values.put("chiusure_data_payments_payment_index", row.payment_index);
				values.put("chiusure_data_payments_description", row.description);
				values.put("chiusure_data_payments_value", row.value);
				// insert row
				Static.dataBase.insertOrThrow("chiusure_data_payments", null, values);
				count++;
			}
		}
		return count;
	}


	/**
	 * Writes three separate lists into the one chiusure_data_vats table, in order: vats,
	 * voucherVats, nfcCardVats. A null list is skipped. The stored group comes from each row's own
	 * group field, not from the list it came from, so a row left at its default is stored as
	 * VAT_GROUP_ALL even in the voucher list. For example, 2 vats plus 1 voucher VAT plus a null
	 * NFC list returns 3.
	 */
	private int addVatsData(ChiusuraData zReport) {
		int count = 0;
		ArrayList<ChiusuraDataVat> vats;
		ArrayList<Integer> type = new ArrayList<>();
		type.add(ChiusuraDataVat.VAT_GROUP_ALL);
		type.add(ChiusuraDataVat.VAT_GROUP_VOUCHERS);
		type.add(ChiusuraDataVat.VAT_GROUP_NFC_CARDS);
		ContentValues values = new ContentValues();
		for(int currentType : type) {
			switch (currentType) {
				case ChiusuraDataVat.VAT_GROUP_ALL:
					vats = zReport.vats;
					break;
				case ChiusuraDataVat.VAT_GROUP_VOUCHERS:
					vats = zReport.voucherVats;
					break;
				case ChiusuraDataVat.VAT_GROUP_NFC_CARDS:
					vats = zReport.nfcCardVats;
					break;
				default:
					vats = null;
					break;
			}

			if(vats != null) {
				for(ChiusuraDataVat row : vats) {
					values.clear();
					values.put("chiusure_data_vats_chiusure_data_id", zReport.id);
					values.put("chiusure_data_vats_group", row.group);
					values.put("chiusure_data_vats_description", row.description);
					values.put("chiusure_data_vats_vat_index", row.vat_index);
					values.put("chiusure_data_vats_vat_value", row.vat_value);
					values.put("chiusure_data_vats_taxable", row.taxable);
					values.put("chiusure_data_vats_tax", row.tax);
					// insert row
					Static.dataBase.insertOrThrow("chiusure_data_vats", null, values);
					count++;
				}
			}
		}
		return count;
	}


	/**
	 * Inserts one chiusure_data_financials row per entry, with its type, description and value;
	 * returns the count, 0 for a null list.
	 */
	private int addFinancialsData(ChiusuraData zReport) {
		int count = 0;
		ContentValues values = new ContentValues();
		if (zReport.financials != null) {
			for (ChiusuraDataFinancial row : zReport.financials) {
				values.clear();
				values.put("chiusure_data_financials_chiusure_data_id", zReport.id);
				values.put("chiusure_data_financials_type", row.type);
				values.put("chiusure_data_financials_description", row.description);
				values.put("chiusure_data_financials_value", row.value);
				// insert row
				Static.dataBase.insertOrThrow("chiusure_data_financials", null, values);
				count++;
			}
		}
		return count;
	}

	/**
	 * Stores each category with its father_category_index alongside its own index, so the category
	 * tree can be rebuilt from the flat table; returns the number of rows.
	 */
	private int addCategoriesData(ChiusuraData zReport) {
		int count = 0;
		ContentValues values = new ContentValues();
		if (zReport.categories != null) {
			for (ChiusuraDataCategory category : zReport.categories) {
				values.clear();
				values.put("chiusure_data_categories_chiusure_data_id", zReport.id);
				values.put("chiusure_data_categories_father_category_index", category.father_category_index);
				values.put("chiusure_data_categories_category_index", category.category_index);
				values.put("chiusure_data_categories_description", category.description);
				values.put("chiusure_data_categories_quantity", category.quantity);
				values.put("chiusure_data_categories_value", category.value);
				// insert row
				Static.dataBase.insertOrThrow("chiusure_data_categories", null, values);
				count++;
			}
		}
		return count;
	}

	/**
	 * Walks the same three-way pattern as addVatsData, with codes 1, 2 and 4 picking the sales,
	 * orders and commissions lists. All three go into chiusure_data_operators, and the group
	 * column takes row.group as set on each row.
	 */
	private int addOperatorsData(ChiusuraData zReport) {
		int count = 0;
		ArrayList<ChiusuraDataOperator> operators;
		ArrayList<Integer> type = new ArrayList<>();
		// 1: sales, 2: orders, 4: commissions
		type.add(1);
		type.add(2);
		type.add(4);
		ContentValues values = new ContentValues();
		for(int currentType : type) {
			switch (currentType) {
				case 1:
					operators = zReport.operatorsSales;
					break;
				case 2:
					operators = zReport.operatorsOrders;
					break;
				case 4:
					operators = zReport.operatorsCommissions;
					break;
				default:
					operators = null;
					break;
			}

			if(operators != null) {
				for(ChiusuraDataOperator row : operators) {
					values.clear();
					values.put("chiusure_data_operators_chiusure_data_id", zReport.id);
					values.put("chiusure_data_operators_group", row.group);
					values.put("chiusure_data_operators_operator_id", row.operator_id);
					values.put("chiusure_data_operators_name", row.name);
					values.put("chiusure_data_operators_quantity", row.quantity);
					values.put("chiusure_data_operators_value", row.value);
					// insert row
					Static.dataBase.insertOrThrow("chiusure_data_operators", null, values);
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Inserts one chiusure_data_drawer_movements row per movement. Both operator id and operator
	 * name are copied into the row, so it does not depend on a later operator lookup.
	 */
	private int addDrawerMovementsData(ChiusuraData zReport) {
		int count = 0;
		ContentValues values = new ContentValues();
		if (zReport.drawerMovements != null) {
			for (ChiusuraDataDrawerMovement row : zReport.drawerMovements) {
				values.clear();
				values.put("chiusure_data_drawer_movements_chiusure_data_id", zReport.id);
				values.put("chiusure_data_drawer_movements_operator_id", row.operator_id);
				values.put("chiusure_data_drawer_movements_operator_name", row.operator_name);
				values.put("chiusure_data_drawer_movements_type", row.type);
				values.put("chiusure_data_drawer_movements_description", row.description);
				values.put("chiusure_data_drawer_movements_value", row.value);
				// insert row
				Static.dataBase.insertOrThrow("chiusure_data_drawer_movements", null, values);
				count++;
			}
		}
		return count;
	}

	/**
	 * Inserts one chiusure_data_products row per product, keyed by category_index and
	 * product_code; returns the count, 0 for a null list.
	 */
	private int addProductsData(ChiusuraData zReport) {
		int count = 0;
		ContentValues values = new ContentValues();
		if (zReport.products != null) {
			for (ChiusuraDataProduct row : zReport.products) {
				values.clear();
				values.put("chiusure_data_products_chiusure_data_id", zReport.id);
				values.put("chiusure_data_products_category_index", row.category_index);
				values.put("chiusure_data_products_product_code", row.product_code);
				values.put("chiusure_data_products_description", row.description);
				values.put("chiusure_data_products_quantity", row.quantity);
				values.put("chiusure_data_products_value", row.value);
				// insert row
				Static.dataBase.insertOrThrow("chiusure_data_products", null, values);
				count++;
			}
		}
		return count;
	}

	/**
	 * Inserts one chiusure_data_cancellations_before_sell row per entry, including its timestamp
	 * and cancellation_reason; returns the count.
	 */
	private int addCancellationsBeforeSellData(ChiusuraData zReport) {
		int count = 0;
		ContentValues values = new ContentValues();
		if (zReport.cancellationsBeforeSell != null) {
			for (ChiusuraDataCancellationBeforeSell row : zReport.cancellationsBeforeSell) {
				values.clear();
				values.put("chiusure_data_cancellations_before_sell_chiusure_data_id", zReport.id);
				values.put("chiusure_data_cancellations_before_sell_timestamp", row.timestamp);
				values.put("chiusure_data_cancellations_before_sell_quantity", row.quantity);
				values.put("chiusure_data_cancellations_before_sell_description", row.description);
				values.put("chiusure_data_cancellations_before_sell_value", row.value);
				values.put("chiusure_data_cancellations_before_sell_cancellation_reason", row.cancellation_reason);
				// insert row
				Static.dataBase.insertOrThrow("chiusure_data_cancellations_before_sell", null, values);
				count++;
			}
		}
		return count;
	}

	/**
	 * Inserts cancellations of whole documents, each pointing at the cancelled document through
	 * doc_id and doc_num; returns the count.
	 */
	private int addCancellationsAfterSellDocsData(ChiusuraData zReport) {
		int count = 0;
		ContentValues values = new ContentValues();
		if (zReport.cancellationsAfterSellDocs != null) {
			for (ChiusuraDataCancellationAfterSellDoc row : zReport.cancellationsAfterSellDocs) {
				values.clear();
				values.put("chiusure_data_cancellations_after_sell_docs_chiusure_data_id", zReport.id);
				values.put("chiusure_data_cancellations_after_sell_docs_doc_id", row.doc_id);
				values.put("chiusure_data_cancellations_after_sell_docs_doc_num", row.doc_num);
				values.put("chiusure_data_cancellations_after_sell_docs_description", row.description);
				values.put("chiusure_data_cancellations_after_sell_docs_value", row.value);
				values.put("chiusure_data_cancellations_after_sell_docs_cancellation_reason", row.cancellation_reason);
				// insert row
				Static.dataBase.insertOrThrow("chiusure_data_cancellations_after_sell_docs", null, values);
				count++;
			}
		}
		return count;
	}

	/**
	 * Has the same column layout as the doc variant, but writes to
	 * chiusure_data_cancellations_after_sell_items; returns the count.
	 */
	private int addCancellationsAfterSellItemsData(ChiusuraData zReport) {
		int count = 0;
		ContentValues values = new ContentValues();
		if (zReport.cancellationsAfterSellItems != null) {
			for (ChiusuraDataCancellationAfterSellItem row : zReport.cancellationsAfterSellItems) {
				values.clear();
				values.put("chiusure_data_cancellations_after_sell_items_chiusure_data_id", zReport.id);
				values.put("chiusure_data_cancellations_after_sell_items_doc_id", row.doc_id);
				values.put("chiusure_data_cancellations_after_sell_items_doc_num", row.doc_num);
				values.put("chiusure_data_cancellations_after_sell_items_description", row.description);
				values.put("chiusure_data_cancellations_after_sell_items_value", row.value);
				values.put("chiusure_data_cancellations_after_sell_items_cancellation_reason", row.cancellation_reason);
				// insert row
				Static.dataBase.insertOrThrow("chiusure_data_cancellations_after_sell_items", null, values);
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the same zReport object, with id set from the chiusure_data insert and, when signing
	 * is on, with signature set. Any exception from the builder, an insert or Sig is thrown on
	 * after endTransaction, and nothing from this call stays in the database.
	 */
	public ChiusuraData add(Context context, ChiusuraData zReport) {
		ContentValues values = new ContentValues();
		//first, generate text lines (Z report rows)
		try {
			// Opens the transaction before the builder runs, so the text lines, the header and
			// every child table commit or roll back together.
			Static.dataBase.beginTransaction();
			ChiusuraDataPrintableDocumentBuilder builder =
					ChiusuraDataPrintableDocumentBuilder.createInstance();
			ArrayList<String> lines = builder.buildZReport(context, zReport).getLines();

			// The signature is computed from the first line's values only, before
			// chiusura_signature is added to them. Later lines reuse it even though their
			// chiusura_row text differs.
			String dataSignature = null; //same for all rows
			for(int i=0; i<lines.size(); i++) {
				// All columns are filled again on each pass because values is cleared after every
				// insert.
				values.put("chiusura_index", zReport.index);
				values.put("chiusura_timestamp", zReport.timestamp);
				values.put("chiusura_operator_id", zReport.operator_id);
				values.put("chiusura_fiscal_id", zReport.fiscal_id);
				values.put("chiusura_client_index", Configs.clientIndex);
				values.put("chiusura_row", lines.get(i));
				values.put("chiusura_synced", zReport.synced);
				values.put("chiusura_cloud_synced", zReport.cloud_synced);
				if(Configs.dataSignature()) {
					if(dataSignature == null) //calculate signature only once
						dataSignature = Sig.sign("chiusure", values);
					values.put("chiusura_signature", dataSignature);
				}
				// insert row
				Static.dataBase.insertOrThrow("chiusure", null, values);
				values.clear();
			}
			values.clear();
			//from here write zreport data in database
			String header = TextUtils.join("\n", zReport.header);
			values.put("chiusure_data_type", zReport.type);
			values.put("chiusure_data_index", zReport.index);
			values.put("chiusure_data_client_index", zReport.client_index);
			values.put("chiusure_data_timestamp", zReport.timestamp);
			values.put("chiusure_data_operator_id", zReport.operator_id);
			values.put("chiusure_data_operator_name", zReport.operator_name);
			values.put("chiusure_data_fiscal_id", zReport.fiscal_id);
			// Stored empty here; when signing is enabled, the Sig.updateSigString call below
			// produces the signature after the child rows exist.
			values.put("chiusure_data_signature", "");
			values.put("chiusure_data_synced", zReport.synced);
			values.put("chiusure_data_cloud_synced", zReport.cloud_synced);
			values.put("chiusure_data_number", zReport.number);
			values.put("chiusure_data_header", header);
			values.put("chiusure_data_sales_internal", zReport.sales_internal);
			values.put("chiusure_data_sales_external", zReport.sales_external);
			values.put("chiusure_data_sales", zReport.sales);
			values.put("chiusure_data_grand_total", zReport.grand_total);
			values.put("chiusure_data_cash_in_drawer", zReport.cash_in_drawer);
			values.put("chiusure_data_vouchers_issued_num", zReport.vouchers_issued_num);
			values.put("chiusure_data_vouchers_issued_value", zReport.vouchers_issued_value);
			values.put("chiusure_data_nfc_cards_issued_num", zReport.nfc_cards_issued_num);
			values.put("chiusure_data_nfc_cards_issued_value", zReport.nfc_cards_issued_value);
			// insert row
			zReport.id = Static.dataBase.insertOrThrow("chiusure_data", null, values);
			//then write linked datas with zReport.id
			addPaymentsData(zReport);
			// These calls read zReport.id, which the chiusure_data insert just above sets, so they
			// must stay after it. Their returned counts are not used.
			addVatsData(zReport);
			addFinancialsData(zReport);
			addCategoriesData(zReport);
			addOperatorsData(zReport);
			addDrawerMovementsData(zReport);
			addProductsData(zReport);
			addCancellationsBeforeSellData(zReport);
			addCancellationsAfterSellDocsData(zReport);
			addCancellationsAfterSellItemsData(zReport);
			// Runs only after every child table is written, and keeps the string it returns on
			// zReport.signature.
			if(Configs.dataSignature()) //update signature
				zReport.signature = Sig.updateSigString("chiusure_data", zReport.id);
			// Reached only when every step above succeeded; otherwise endTransaction discards all
			// rows written in this call.
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
		return zReport;
	}

	/**
	 * Deletes the chiusure text lines and the chiusure_data rows whose index equals chiusuraIndex,
	 * both in one transaction. The index is passed as a string bind argument.
	 */
	public int deleteByIndex(int chiusuraIndex) {
		int count = 0;
		try {
			Static.dataBase.beginTransaction();
			//delete text lines
			count = Static.dataBase.delete("chiusure",
					"chiusura_index" + "=?",
					new String[] { "" + chiusuraIndex });
			//delete data
			count = Static.dataBase.delete("chiusure_data",
					"chiusure_data_index" + "=?",
					new String[] { "" + chiusuraIndex });
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
		return count;
	}

}
