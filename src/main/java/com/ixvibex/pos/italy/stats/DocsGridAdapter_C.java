/*
 * Extends the documents grid adapter with two extra row columns: an electronic-invoice status cell
 * (cell6) for invoice-type documents, and a lottery status LED (cell7img). updateDataset stores
 * the lottery map, the lottery document list and the invoice list, and bindView reads them after
 * the base binding has run. getStatus and getCustomerDescription match rows to invoices by
 * document id with a linear scan, so updateDataset must be called before any row is bound.
 * ViewHolder_C looks up the extra views and hides the lottery column when lottery support is off.
 */
package com.ixvibex.pos.italy.stats;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.italy.RchBigStore.RbsInvoiceStatus;
import com.ixvibex.pos.italy.electronic_invoice.ElectronicInvoices;
import com.ixvibex.electronic_invoice.Invoice;
import com.ixvibex.pos.italy.utils.preferences.PosPreferences_C;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.stats.DocsFragment;
import com.ixvibex.pos.stats.DocsGridAdapter;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class DocsGridAdapter_C extends DocsGridAdapter {

	private final Resources resources;

	/**
	 * Lottery status strings keyed by document id; only the text before the first underscore picks
	 * the LED.
	 */
	private HashMap<Integer, String> lotteryStatus;
	/**
	 * Document ids that get a grey LED when they have no entry in lotteryStatus.
	 */
	private ArrayList<Integer> lotteryNdoc;

	/**
	 * Searched front to back, and the first invoice whose doc id matches a row wins.
	 */
	private ArrayList<Invoice> invoices;

	protected DocsGridAdapter_C(Context context, DocsFragment.DocumentsData documentsData, DocsFragment.Customers customers, boolean isCompact) {
		super(context, documentsData, customers, isCompact);
		resources = context.getResources();
	}

	public void updateDataset(HashMap<Integer, String> lotteryStatus,
							  ArrayList<Integer> lotteryNdoc,
							  ArrayList<Invoice> invoices) {
		// the base rows read them too (super.bindView)
		super.updateDataset(lotteryStatus, lotteryNdoc, invoices);
		this.lotteryStatus = lotteryStatus;
		this.lotteryNdoc = lotteryNdoc;
		this.invoices = invoices;
	}

	@Override
	protected ViewHolder createViewHolder(View view, boolean isCompact) {
		return new ViewHolder_C(view, isCompact);
	}

	@Override
	protected void bindView(ViewHolder holder, int position) {
		super.bindView(holder, position);

		// invoice, credit note invoice and non-credit note invoice types
		if ((documentsData.items.get(position).type == PaymentDocCore.DOC_FATTURA ||
				documentsData.items.get(position).type == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE ||
				documentsData.items.get(position).type == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_TICKET)
				&& (VerticalsManager.getInstance().isActive("_FAT")) &&
				PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0) {
			// mostra allegato elettronico
			long status = getStatus(position);
			// status is -1 when no invoice matches the row; getDrawableForStatus recomputes the
			// same status for the icon below.
			int dstatus = ElectronicInvoices.ElectronicInvoice.getRowStatus(status);
			// Only fills the customer column when the base binding left it empty.
			if (holder.cell5.getText().toString().length() == 0) {
				holder.cell5.setText(getCustomerDescription(position));
			}
			// Clears text from an earlier binding of this holder, so only the branches below put
			// text here.
			holder.cell6.setText(null);

			holder.cell6.setCompoundDrawablesWithIntrinsicBounds(getDrawableForStatus(resources, position), null, null, null);

			// Row status 3 gets a label from the raw status bits. The bits are tested in this
			// order and the first set bit wins: a status with both 0x4 and 0x10 shows INV. BOX or
			// GYB, not SDI. If none of the five bits is set, the cell stays empty.
			if (dstatus == 3) {
				holder.cell6.setTextColor(resources.getColor(R.color.black));
				if ((status & 0x4L) != 0) {
					// The label for 0x4 depends on whether the RBS electronic invoice preference
					// is enabled.
					if (PosPreferences.Pref.getInteger(PosPreferences_C.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences_C.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED) != 0) {
						holder.cell6.setText("INV. BOX");
					} else {
						holder.cell6.setText("GYB");
					}
				} else if ((status & 0x80L) != 0) {
					holder.cell6.setText("READ");
				} else if ((status & 0x8L) != 0) {
					holder.cell6.setText("INT");
				} else if ((status & 0x10L) != 0) {
					holder.cell6.setText("SDI");
				} else if ((status & 0x100L) != 0) {
					holder.cell6.setText("ERROR");
				}
			} else {
				// Any other row status is shown as its number in white beside its LED, e.g. row
				// status 1 shows "1" next to the dark yellow LED.
				holder.cell6.setTextColor(resources.getColor(R.color.white));
				holder.cell6.setText("" + dstatus);
			}
			holder.cell6.setGravity(Gravity.CENTER_VERTICAL);
			holder.cell6.setPadding(8, 4, 8, 4);
		}

		Log.d("DEBUG", "dentro hook ");
		if (Configs.lotterySupport) {
			int id = documentsData.items.get(position).id;
			if (lotteryStatus != null && lotteryStatus.size() > 0) {
				String status = lotteryStatus.get(id);
				Log.d("DEBUG", "id " + id);
				if (status != null) {
					// Example: "SC_2" splits to "SC", which selects the red LED; a value with no
					// underscore is used whole.
					String[] lstStatus = status.split("_");

					status = lstStatus[0];
					switch (status) {
						case "AC":
							holder.cell7img.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.green_led, null));
							break;
						case "AR":
							holder.cell7img.setImageDrawable(resources.getDrawable(R.drawable.blue_led));
							break;
						case "SC":
							holder.cell7img.setImageDrawable(resources.getDrawable(R.drawable.red_led));
							break;
						case "SE":
							holder.cell7img.setImageDrawable(resources.getDrawable(R.drawable.dark_yellow_led));
							break;
						default:
							holder.cell7img.setImageDrawable(resources.getDrawable(R.drawable.grey_led));
							break;
					}
				} else {
					// No lottery entry for this id: a grey LED if the document is in lotteryNdoc,
					// otherwise the icon is cleared.
					if (lotteryNdoc.contains(id)) {
						holder.cell7img.setImageDrawable(resources.getDrawable(R.drawable.grey_led));
					} else {
						holder.cell7img.setImageDrawable(null);
					}
				}
			} else {
				// Same rule when the lottery map is null or empty.
				if (lotteryNdoc.contains(id)) {
					holder.cell7img.setImageDrawable(resources.getDrawable(R.drawable.grey_led));
				} else {
					holder.cell7img.setImageDrawable(null);
				}
			}
		}
	}

	/**
	 * Maps row statuses 0 to 6 to LED drawables; any other value returns null, so cell6 gets no
	 * left icon.
	 */
	protected Drawable getDrawableForStatus(Resources resources, int position) {
		int dstatus = ElectronicInvoices.ElectronicInvoice.getRowStatus(getStatus(position));
		switch (dstatus) {
			case 0:
				return resources.getDrawable(R.drawable.grey_led);
			case 1:
				return resources.getDrawable(R.drawable.dark_yellow_led);
			case 2:
				return resources.getDrawable(R.drawable.green_led);
			case 3:
				return resources.getDrawable(R.drawable.red_led);
			case 4:
				return resources.getDrawable(R.drawable.blue_led);
			case 5:
				return resources.getDrawable(R.drawable.green_yellow_led);
			case 6:
				return resources.getDrawable(R.drawable.dark_red_led);
			default:
				return null;
		}
	}

	/**
	 * Looks only at the first invoice with this row's document id, because the loop breaks there.
	 * If that invoice's RBS status string parses, it returns the RBS status converted to its
	 * legacy code; otherwise it returns the stored invoice status. It returns -1 when no invoice
	 * matches or the matching invoice has no status.
	 */
	int getStatus(int position) {
		long id = documentsData.items.get(position).id;
		for (Invoice invoice : invoices) {
			if (invoice.getInvoiceDocId() != id)
				continue;
			// search RBS status
			String rbsStatus = invoice.getInvoiceRbsStatus();
			if (rbsStatus != null) {
				RbsInvoiceStatus rbsInvoiceStatus = RbsInvoiceStatus.fromString(rbsStatus);
				if (rbsInvoiceStatus != null) {
					return rbsInvoiceStatus.getLegacyStatus();
				}
			}
			if (invoice.getInvoiceStatus() != null)
				return invoice.getInvoiceStatus();
			else
				break;
		}
		return -1;
	}

	/**
	 * Denomination of the first invoice with this row's document id, or null if none matches.
	 */
	String getCustomerDescription(int position) {
		long id = documentsData.items.get(position).id;
		for (Invoice invoice : invoices) {
			if (invoice.getInvoiceDocId() != id)
				continue;
			return invoice.getCustomerDenomination();
		}
		return null;
	}

	protected static class ViewHolder_C extends ViewHolder {

		protected ViewHolder_C(View view, boolean isCompact) {
			super(view, isCompact);
			cell6 = (TextView) view.findViewById(R.id.cell6);
			cell7 = (LinearLayout) view.findViewById(R.id.cell7);
			cell7img = (ImageView) view.findViewById(R.id.cell7img);
			// Hides the lottery column when lottery support is off; bindView then never touches
			// cell7img.
			cell7.setVisibility(Configs.lotterySupport ? View.VISIBLE : View.GONE);
		}
	}

}
