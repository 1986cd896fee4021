/*
 * Lists fidelity cards, filters them by short code or customer name, and opens a card dialog from
 * a list tap or an NFC swipe. CardsAsynkTask loads the cards off the UI thread into the shared
 * cards field. Its onPostExecute then totals credit and points, builds the autocomplete adapters,
 * and attaches or refreshes the CardsAdapter. FidelityCardAsyncTask checks the database
 * connection, loads the card, profiles, customers and config, and shows FidelityCardDialog with
 * this fragment as its listener. The dialog callbacks clear the showing flag and, except after a
 * charge, reload the list. The NFC listener is active only between onResume and onPause.
 */
package com.ixvibex.pos.admin.fidelity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.admin.fidelity.summary.FidelitySummaryDlg;
import com.ixvibex.pos.fidelity.FidelityCard;
import com.ixvibex.pos.fidelity.FidelityCardDialog;
import com.ixvibex.pos.fidelity.FidelityCards;
import com.ixvibex.pos.fidelity.FidelityConfig;
import com.ixvibex.pos.fidelity.FidelityProfiles;
import com.ixvibex.pos.hw.NFC.SANFCExtended;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;

public class FidelityCardsFragment extends Fragment implements SANFCExtended.NFCListener, FidelityCardDialog.FidelityCardListener {
	FidelityCards cards;
	CardsAdapter adapter;

	View rootView;
	/**
	 * Holds the id returned by addListener, which onPause needs to remove the same listener.
	 */
	String cardListenerId;

	AutoCompleteTextView searchCode;
	AutoCompleteTextView searchCustomer;

	/**
	 * Set by onCardSwiped so that a second swipe cannot start another dialog while one is loading
	 * or open. It is cleared by the dialog callbacks and by a failed load.
	 */
	boolean fidelityCardDialogIsShowing = false;

	@Override
	public void onPause() {
		super.onPause();
		SANFCExtended.getInstance().removeListener(cardListenerId);
	}

	@Override
	public void onResume() {
		super.onResume();
		cardListenerId = SANFCExtended.getInstance().addListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fidelity_cards_layout, container, false);

		// The load runs in the background. The search fields, buttons and list adapter are wired
		// up only in onPostExecute, after the cards exist.
		new CardsAsynkTask().execute();

		// Apply the custom font to the whole view tree
		FontUtils.setCustomFont(rootView);

		return rootView;
	}

	void fidelityCardDialogCompleted() {
		ListView cardsList = (ListView) rootView.findViewById(R.id.cardsList);
		// Detaches the list while CardsAsynkTask replaces cards. The adapter's current selection
		// still points at the old list until onPostExecute reattaches it.
		cardsList.setAdapter(null);
		new CardsAsynkTask().execute();
	}

	@Override
	public void fidelityCardCreated(FidelityCard newCard) {
		fidelityCardDialogIsShowing = false;
		fidelityCardDialogCompleted();
	}

	@Override
	public void fidelityCardCharged(FidelityCard newCard) {
		// Unlike the other callbacks, this one does not reload the list, so rows and totals keep
		// their earlier values until the next reload.
		fidelityCardDialogIsShowing = false;
	}

	@Override
	public void fidelityCardDone(FidelityCard newCard) {
		fidelityCardDialogIsShowing = false;
		fidelityCardDialogCompleted();
	}

	@Override
	public void fidelityCardDeleted() {
		fidelityCardDialogIsShowing = false;
		fidelityCardDialogCompleted();
	}

	/**
	 * Does nothing before the first successful load. Example: credits 5.50 and 2.25 with points 10
	 * and 3.9 show the price for 7.75 and "13", because the int cast truncates 13.9.
	 */
	void update() {
		if (cards == null)
			return;
		double totalCredit = 0, totalPoints = 0;
		for (FidelityCard fc : cards.cards) {
			totalCredit += fc.getCredit();
			totalPoints += fc.getPoints();
		}
		((TextView) rootView.findViewById(R.id.totalCredit)).setText(Utils.formatPrice((float) totalCredit));
		((TextView) rootView.findViewById(R.id.totalPoints)).setText("" + (int) totalPoints);
	}

	/**
	 * Suggests each card's short code in list order and keeps duplicates. The constructor reads
	 * cards, so it must run after a load.
	 */
	class CodeAdapter extends ArrayAdapter<String> {

		String getCode(int position) {
			return getItem(position);
		}

		public CodeAdapter(Context context, int resource) {
			super(context, resource);
			for (FidelityCard fc : cards.cards)
				add(fc.getShortCode());
		}
	}

	class CardsAdapter extends BaseAdapter {
		/**
		 * Starts out sharing the full list object. The filters replace it with new lists, and
		 * resetSelection points it back at the full list. Because this runs at construction, the
		 * adapter can only be built once cards is loaded.
		 */
		ArrayList<FidelityCard> selectedCards = cards.cards;

		String getCode(int position) {
			return selectedCards.get(position).getCode();
		}

		void resetSelection() {
			selectedCards = cards.cards;
			notifyDataSetChanged();
		}

		/**
		 * Uses an exact, case-sensitive match on the short code. A code that matches nothing
		 * leaves the list empty.
		 */
		void setCodeSelection(String shortCode) {
			selectedCards = new ArrayList<FidelityCard>();
			for (FidelityCard fc : cards.cards)
				if (fc.getShortCode().equals(shortCode))
					selectedCards.add(fc);
			notifyDataSetChanged();
		}

		void setCustomerSelection(String customer) {
			selectedCards = new ArrayList<FidelityCard>();
			for (FidelityCard fc : cards.cards) {
				String c = cards.getCustomer(fc.getCustomerId());
				// Cards whose customer name resolves to null never match.
				if (c != null && c.equals(customer))
					selectedCards.add(fc);
			}
			notifyDataSetChanged();
		}

		public int getCount() {
			return selectedCards.size();
		}

		/**
		 * The list never uses getItem or getItemId. Click handling goes through getCode(position),
		 * which returns the full code instead of the short one.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// Reuses a recycled row when one is given and rewrites all six fields, so no values
			// from the previous card remain.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.fidelity_cards_item_list, null);
			}
			((TextView) convertView.findViewById(R.id.card_code)).setText(selectedCards.get(position).getShortCode());
			((TextView) convertView.findViewById(R.id.card_customer)).setText(cards.getCustomer(selectedCards.get(position).getCustomerId()));
			((TextView) convertView.findViewById(R.id.card_profile)).setText(cards.getProfile(selectedCards.get(position).getProfileId()));
			((TextView) convertView.findViewById(R.id.card_type)).setText(FidelityHelper.cardType(getActivity(), selectedCards.get(position)));
			((TextView) convertView.findViewById(R.id.card_credit)).setText(Utils.formatPrice((float) selectedCards.get(position).getCredit()));
			((TextView) convertView.findViewById(R.id.card_points)).setText("" + (int) selectedCards.get(position).getPoints());

			FontUtils.setCustomFont(convertView);
			return convertView;
		}
	}

	class CustomerAdapter extends ArrayAdapter<String> {

		String getCustomer(int position) {
			return getItem(position);
		}

		boolean haveCustomer(String customer) {
			return getPosition(customer) >= 0;
		}

		/**
		 * Skips null names and names already present, so each customer appears once. Example:
		 * cards owned by A, A and B give the suggestions A and B.
		 */
		void addUnique(String customer) {
			if (customer == null)
				return;
			if (!haveCustomer(customer))
				add(customer);
		}

		public CustomerAdapter(Context context, int resource) {
			super(context, resource);
			for (FidelityCard fc : cards.cards)
				addUnique(cards.getCustomer(fc.getCustomerId()));
		}
	}

	class CardsAsynkTask extends AsyncTask<Void, Void, Boolean> {
		public CardsAsynkTask() {
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Replaces the shared cards field on the worker thread. update and the adapters read
			// it only in onPostExecute, on the UI thread.
			cards = new FidelityCards();
			return cards.loadFromDB(getActivity());
		}

		@Override
		protected void onPostExecute(final Boolean loaded) {
			// After a failed load nothing is wired up. After a reload, the list stays detached
			// because fidelityCardDialogCompleted set its adapter to null.
			if (!loaded)
				return;
			update();
			searchCode = (AutoCompleteTextView) rootView.findViewById(R.id.ricerca_codice);
			CodeAdapter codeAdapter = new CodeAdapter(getActivity(), android.R.layout.select_dialog_item);
			searchCode.setAdapter(codeAdapter);
			searchCode.setTypeface(FontUtils.light);
			searchCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					adapter.setCodeSelection(codeAdapter.getCode(position));
				}
			});

			searchCustomer = (AutoCompleteTextView) rootView.findViewById(R.id.ricerca_cliente);
			CustomerAdapter customerAdapter = new CustomerAdapter(getActivity(), android.R.layout.select_dialog_item);
			searchCustomer.setAdapter(customerAdapter);
			searchCustomer.setTypeface(FontUtils.light);
			searchCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					adapter.setCustomerSelection(customerAdapter.getCustomer(position));
				}
			});

			// The first load creates the adapter. Later reloads keep the same adapter and reapply
			// the typed filter, with the code field taking priority. Example: code "A12" and a
			// customer name both typed means the list filters by code only. With both fields
			// empty, the full list returns.
			if (adapter == null) {
				adapter = new CardsAdapter();
				ListView cardsList = (ListView) rootView.findViewById(R.id.cardsList);
				cardsList.setAdapter(adapter);
			} else {
				String searchC = searchCode.getText().toString();
				if (searchC.length() > 0) {
					adapter.setCodeSelection(searchC);
				} else {
					searchC = searchCustomer.getText().toString();
					if (searchC.length() > 0) {
						adapter.setCustomerSelection(searchC);
					} else {
						adapter.resetSelection();
					}
				}
				ListView cardsList = (ListView) rootView.findViewById(R.id.cardsList);
				// The list has to be reattached because fidelityCardDialogCompleted cleared its
				// adapter.
				cardsList.setAdapter(adapter);
			}

			ListView cardsList = (ListView) rootView.findViewById(R.id.cardsList);
			cardsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A tap opens the dialog only when the flag is clear. It passes the row's full
					// code.
					if (!fidelityCardDialogIsShowing) {
						new FidelityCardAsyncTask(getActivity(), adapter.getCode(position)).execute();
					}
				}
			});

			Button show_all_btn = (Button) rootView.findViewById(R.id.show_all_btn);
			show_all_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both fields are cleared because a later reload chooses its filter from their
					// text.
					searchCustomer.setText(null);
					searchCode.setText(null);
					adapter.resetSelection();
				}
			});

			Button btn = (Button) rootView.findViewById(R.id.open_summary_cards);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new FidelitySummaryDlg(getActivity()).show();
				}
			});
		}
	}

	public class FidelityCardAsyncTask extends AsyncTask<Void, Void, Boolean> {
		FragmentActivity activity;
		FidelityCard card;
		FidelityProfiles profiles;
		CustomerList customers;
		FidelityConfig config;
		String code;

		public FidelityCardAsyncTask(FragmentActivity activity, String code) {
			this.activity = activity;
			this.code = code;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Returns false when the remote database is unreachable. isConnected has already
			// posted the error toast.
			if (!FidelityCardsFragment.this.isConnected(activity)) {
				return false;
			}
			card = new FidelityCard();
			// The card ends up null when no card is found for the code or when its profile id is
			// 0. The dialog is then opened with the raw code and a null card.
			if (!card.loadFromDB(activity, code))
				card = null;
			else if (card.getProfileId() == 0) // card not initialized (no profile)
				card = null;

			profiles = new FidelityProfiles();
			profiles.loadFromDB(activity);
			customers = new CustomerList(activity);
			customers.populate(false, false);
			config = new FidelityConfig();
			config.loadFromDB(activity);

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean loaded) {
			// Clearing the flag here lets the next swipe try again.
			if (!loaded) {
				fidelityCardDialogIsShowing = false;
				return;
			}

			// Takes the operator from the host activity. It is null when that activity started
			// without extras.
			Operator operator = ((FidelityAdminActivity) getActivity()).operator;

			FidelityCardDialog dlg = new FidelityCardDialog(activity, code, card, profiles, customers, false, operator);
			dlg.setFidelityCardListener(FidelityCardsFragment.this);
			// The dialog cannot be cancelled, so the flag is reset only through the listener
			// callbacks.
			dlg.setCancelable(false);
			dlg.show(activity.getSupportFragmentManager(), "fidelity");
		}
	}

	@Override
	public void onCardSwiped(String code) {
		if (fidelityCardDialogIsShowing)
			return;
		fidelityCardDialogIsShowing = true;

		new FidelityCardAsyncTask(getActivity(), code).execute();
	}

	@Override
	public void onError(int errorCode) {
		// Any NFC error simply asks the reader to read a code again.
		SANFCExtended.getInstance().readCode();
	}

	/**
	 * For a remote database, it connects to test reachability and disconnects right after. For a
	 * local one, it returns true without connecting. It runs on a worker thread, which is why the
	 * toast is posted through runOnUiThread.
	 */
	public boolean isConnected(final Activity activity) {
		SwitchableDB sdb = SwitchableDB.getInstance();
		if (sdb.isRemote()) {
			boolean connected = sdb.connect();
			if (connected == false) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.errorToast(activity, activity.getString(R.string.No_server_connection_fidelity_cannot_be_used));
					}
				});
				return false;
			}
		}
		if (sdb.isRemote())
			sdb.disconnect();
		return true;
	}
}
