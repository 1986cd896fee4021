/*
 * Shows a non-cancelable dialog, 70% of the screen in each dimension, listing every fidelity card
 * with its short code, customer name and credit. On creation a TaskThread hides the header and
 * buttons, loads all cards and a customer id to name map in the background, then restores the
 * controls and fills the ListView. The cards list and customers map are the state shared by the
 * list adapter and by the export and print buttons, which hand both to FidelitySummaryExport and
 * FidelitySummaryPrint. Keeping the buttons hidden until loading ends stops them from running
 * before those fields are set.
 */
package com.ixvibex.pos.admin.fidelity.summary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fidelity.FidelityCard;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.task.TaskThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FidelitySummaryDlg extends Dialog {

	public ArrayList<FidelityCard> cards;
	Context context;
	HashMap<Integer, String> customers;
	
	public FidelitySummaryDlg(Context context) {
		super(context);
		this.context = context;
		if (context instanceof Activity) {
			this.setOwnerActivity((Activity)context);
		}
		setCancelable(false);
		init();
	}

	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fidelity_summary_dlg);
		
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// For a 1280x800 display the dialog becomes 896x560; the int cast truncates any fraction.
		int DlgWidth = (int)(metrics.widthPixels * 0.7);
		int DlgHeight = (int)(metrics.heightPixels * 0.7);
		getWindow().setLayout(DlgWidth, DlgHeight);

		findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		findViewById(R.id.export_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// false asks for a saved file only, without the mail chooser; the export starts
				// its own thread from its constructor.
				new FidelitySummaryExport(context, cards, customers, false);
			}
		});
		
		findViewById(R.id.print_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FidelitySummaryPrint.print(getOwnerActivity(), cards, customers);
			}
		});
		
		new TaskThread() {

			@Override
			public void onPreExecute() {
				findViewById(R.id.progressBar_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.header).setVisibility(View.GONE);
				findViewById(R.id.exit_btn).setVisibility(View.GONE);
				findViewById(R.id.export_btn).setVisibility(View.GONE);
				findViewById(R.id.print_btn).setVisibility(View.GONE);
			}

			@Override
			public Object doInBackground() {
				return loadCardsSummary();
			}
			
			@Override
			public void onPostExecute(Object result) {
				// The result is the boolean from loadCardsSummary; on false an error toast is
				// shown, but the controls are restored and the list is built either way.
				boolean err = !(Boolean)result;
				if (err)
					Utils.errorToast(context, context.getString(R.string.error_generic));
				findViewById(R.id.progressBar_layout).setVisibility(View.GONE);
				findViewById(R.id.header).setVisibility(View.VISIBLE);
				findViewById(R.id.exit_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.export_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.print_btn).setVisibility(View.VISIBLE);
				createListViewCards();
			}
			
		}.execute();
		
	}
	
	private void createListViewCards() {
		CardsAdapter adapter = new CardsAdapter(context, R.layout.fidelity_cards_item_list, cards);
		ListView customersListView = (ListView)findViewById(R.id.cardsList);
		customersListView.setAdapter(adapter);
	}

	class CardsAdapter extends ArrayAdapter<FidelityCard> {
		private final Context context;
		private final List<FidelityCard> cards;
		
		public CardsAdapter(Context context, int textViewResourceId, List<FidelityCard> card) {
			super(context, textViewResourceId, card);
			this.context = context;
			this.cards = card;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup list) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// A new row view is inflated on every call; convertView is not reused.
			View rowView = inflater.inflate(R.layout.fidelity_cards_item_list, null);
			TextView code = (TextView)rowView.findViewById(R.id.card_code);
			code.setText(cards.get(position).getShortCode());
			TextView customer = (TextView)rowView.findViewById(R.id.card_customer);
			// The name comes from the customers map by the card's customer id; the map gives null
			// when that id has no customer row.
			customer.setText(customers.get(cards.get(position).getCustomerId()));
			
			rowView.findViewById(R.id.card_profile).setVisibility(View.GONE);
			rowView.findViewById(R.id.card_type).setVisibility(View.GONE);
			TextView credit = (TextView)rowView.findViewById(R.id.card_credit);
			// Credit is narrowed to float before formatting, the same way the export and print
			// output do it.
			credit.setText(Utils.formatPrice((float)cards.get(position).getCredit()));
			rowView.findViewById(R.id.card_points).setVisibility(View.GONE);
			
			FontUtils.setCustomFont(rowView);
			
			return rowView;
		}
		
	}

	private boolean loadCardsSummary() {
		SwitchableDB db = SwitchableDB.getInstance();
		// Returning false here leaves cards and customers as they were before the call.
		if (db.isRemote() && !db.connect())
			return false;
		
		// The getters in the loop below read by position, so they rely on this column order.
		Cursor c = db.query("fidelity_card", new String[]{
				"card_profile_id", "card_customer_id", 
				"card_code", "card_points", "card_amount", 
				"card_daily_max", "card_corporate", 
				"card_pre_paid", "card_points_card",
				"card_charge_type"}, 
			null, null, null, null, null);
		
		FidelityCard card;
		if (c == null) {
			if (db.isRemote())
				db.disconnect();
			return false;
		} else {
			cards = new ArrayList<FidelityCard>();
			while (c.moveToNext()) {
				// Columns 6 to 8 are stored as integers and become booleans, nonzero meaning true.
				card = new FidelityCard(
						c.getInt(0), c.getInt(1), c.getString(2),
						c.getDouble(3), c.getDouble(4), c.getDouble(5),
						c.getInt(6)!=0, c.getInt(7)!=0, c.getInt(8)!=0);
				
				cards.add(card);
			}
			c.close();
			
			customers = new HashMap<Integer, String>();
			// Every customer is loaded, not only those linked to cards; the map is keyed by the
			// _id column.
			c = db.query("customer", new String[] {
					"_id", "customer_name" }, 
					null, null, null, null, null);
			while (c.moveToNext()) {
				customers.put(c.getInt(0), c.getString(1));
			}
			c.close();
		}
		// The remote connection stays open across both queries and is closed once here.
		if (db.isRemote())
			db.disconnect();
		return true;
	}

}
