/*
 * Shows a full-screen dialog that replaces one of a customer's fidelity cards with the card code
 * the dialog was opened for. The customer's cards load in a background task into CardListAdapter.
 * Tapping a row starts a second task that calls FidelityCard.replace with that row's code as the
 * old code and the dialog's cardCode as the new one, then shows a success or error toast. Both
 * tasks show a progress dialog on the activity passed to the constructor.
 */
package com.ixvibex.pos.fidelity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Customer;

import java.util.ArrayList;

public class FidelityCardReplaceDialog extends DialogFragment {
	Activity activity;
	String cardCode;
	Customer customer;

	/**
	 * The no-argument form leaves the activity, the code and the customer null, which onCreate
	 * treats as a rebuild and dismisses.
	 */
	public FidelityCardReplaceDialog() {
		this(null, null, null);
	}

	public FidelityCardReplaceDialog(FragmentActivity context, String code, Customer c) {
		this.activity = context;
		this.cardCode = code;
		this.customer = c;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system (e.g. a rotation) without its activity, card and customer: it closes.
		if (activity == null)
			dismiss();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // Stretches the window to the full screen; getDialog is null when the fragment is not
            // shown as a dialog.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		  
		LayoutInflater inflater =  getActivity().getLayoutInflater(); 
		View view = inflater.inflate(R.layout.fidelity_card_replace_dialog, null);
		((TextView)view.findViewById(R.id.cardCode)).setText(FidelityCard.getShortCode(cardCode));
		builder
		.setView(view)
		.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		           }
		});
		

		cardsAdapter = new CardListAdapter();
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(cardsAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped card is the one being replaced, and the code shown at the top is the
				// one that replaces it.
				ReplaceCardsAsyncTask replaceCardsAsyncTask = new ReplaceCardsAsyncTask(cardsAdapter.cards.get(position).code, cardCode);
				replaceCardsAsyncTask.execute();
			}
		
		});
		
		// Starts loading; the list stays empty until the task finishes.
		cardsAdapter.refresh();
		
		return builder.create();
	}
	
	CardListAdapter cardsAdapter;
	
	class CardListAdapter extends BaseAdapter {
		ArrayList<FidelityCard> cards;

		CardListAdapter(){
			cards = new ArrayList<>();
		}
		
		/**
		 * Empties the list at once and starts a task that later swaps in the loaded list.
		 */
		public void refresh(){
			cards.clear();
			LoadCardsAsyncTask loadCardsAsyncTask;
			loadCardsAsyncTask = new LoadCardsAsyncTask(this);
			loadCardsAsyncTask.execute();
		}

		
		@Override
		public int getCount() {
			if(cards == null){
				return 0;
			}
			return cards.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater)(getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE));
                // Each row shows the short code, the credit and the points, with the last two
                // formatted as prices.
                LinearLayout row = (LinearLayout)inflater.inflate(R.layout.fidelity_card_replace_list_row, null); 
                FidelityCard card = cards.get(position);

                ((TextView)row.findViewById(R.id.replace_card_code)).setText(FidelityCard.getShortCode(card.getCode()));
                ((TextView)row.findViewById(R.id.replace_card_credit)).setText(Utils.formatPrice((float)card.getCredit()));
                ((TextView)row.findViewById(R.id.replace_card_points)).setText(Utils.formatPrice((float)card.getPoints()));

                return row;
		}
	}
	
	class LoadCardsAsyncTask extends AsyncTask<Double, Void, Boolean>{
		
		CardListAdapter adapter;
		ProgressDialog progress;
		ArrayList<FidelityCard> loaded;
		
		LoadCardsAsyncTask(CardListAdapter adapter){
			this.adapter = adapter;
		}
		
		@Override
		protected void onPreExecute(){
			progress = new ProgressDialog(activity);
			progress.show();
		}

		@Override
		protected Boolean doInBackground(Double... params) {
			// Runs off the UI thread and loads into a separate list that is handed to the adapter
			// in onPostExecute. A null result makes the task return false.
			loaded = FidelityCard.loadFromDBForCustomer(activity, customer.getId());
			return loaded != null;
		}
	
		@Override
		protected void onPostExecute(Boolean result){
			progress.dismiss();
			if(result){
				// The adapter takes the new list rather than copying into the old one; on a false
				// result the cleared list stays empty.
				adapter.cards = loaded;
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	class ReplaceCardsAsyncTask extends AsyncTask<Void, Void, Boolean>{
		
		ProgressDialog progress;
		String oldCode;
		String newCode;
		
		ReplaceCardsAsyncTask(String code, String newCode){
			// The argument order matters: the first is the card being replaced, the second is its
			// new code.
			this.oldCode = code;
			this.newCode = newCode;
		}
		
		
		@Override
		protected void onPreExecute(){
			progress = new ProgressDialog(activity);
			progress.show();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs off the UI thread; the returned flag picks the toast text in onPostExecute.
			return FidelityCard.replace(activity, oldCode, newCode);
		}
		@Override
		protected void onPostExecute(Boolean result){
			progress.dismiss();
			if(result){
                    Toast.makeText(activity, 
                            getString(R.string.card_replaced), 
                            Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, 
                        getString(R.string.communication_error), 
                        Toast.LENGTH_LONG).show();				
			}
		}
		
	}
	
	PosEditText maxDayText;
	
}
