/*
 * Shows a dialog listing closed bills that the server reports as reopenable, and hands the row the
 * user picks to a listener. The five-argument constructor loads either the table or the desk list
 * for one id; the two-argument constructor adds a three-button selector and starts on the frontend
 * list. Each fetch runs through ServerAccountsAPIClient, and its success callback replaces
 * contiRiapribili and calls showContiRiapribili, which builds the adapter or shows the empty
 * marker. Tapping a row closes the dialog and calls onReopenTable when the entry carries a Conto,
 * otherwise onReopenDocument. Results arrive in a callback, so the list fills after the
 * constructor returns.
 */
package com.ixvibex.pos.bills;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSRoomConfig;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.ui.components.ButtonGroup;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Operator;

public class PastAccountsDlg extends Dialog {

	/**
	 * Stored by both constructors but not read anywhere in this class.
	 */
	private Operator operator;

	TextView voidMarker;
	private ListView accountList;
	/**
	 * Rows of the current list, replaced whole by each successful fetch; the item click handler
	 * reads it by position at tap time.
	 */
	PastAccount[] contiRiapribili;
	/**
	 * Set only by the five-argument constructor; the selector constructor leaves it at 0.
	 */
	int tableId=0;
	/**
	 * Stays -1 in the selector constructor, where the request type comes from the pressed button
	 * instead.
	 */
	int contoType=-1;
	Context context;
	/**
	 * Optional; if it is null, tapping a row only dismisses the dialog.
	 */
	private OnReopenTableListener onReopenTableListener;
	String contoDescr;
	/**
	 * Static, so any value would be shared by every instance; nothing in this class reads or
	 * writes it.
	 */
	private static WSRoomConfig[] rooms;
	
	public interface OnReopenTableListener {
		void onReopenTable(Conto table, int currentIndex, String progressive);
		void onReopenDocument(int documentId, int currentIndex, String progressive);
	}
	
	/**
	 * Plain record cast straight from the server response data; conto decides which listener
	 * method a tap calls.
	 */
	public static class PastAccount {
		public int documentId;
		public int documentType;
		public int documentClientId;
		public int clientIndex;
		public String documentProgressive;
		public long documentTimestamp;
		public double documentAmount;
		public String ownerDescription;
		public Conto conto;
	}

	public PastAccountsDlg(final Context context, final int tableId, int contoType, String contoDescr, Operator op) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		this.context = context;
		this.tableId = tableId;
		this.contoType = contoType;
		this.contoDescr = contoDescr;
		this.operator = op;
		// init must run before the request starts, because the success callback uses accountList
		// and voidMarker, which init looks up.
		init();
		// type 0: table bills, otherwise desk bills
		if(contoType==Conto.CONTO_TYPE_TABLE) {
			reopenTableBills(tableId);
		} else 
			reopenDeskBills(tableId);
	}

	/**
	 * Browse mode, where tableId stays 0 and the list category comes from the ButtonGroup.
	 */
	public PastAccountsDlg(final Context context, Operator op) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		this.context = context;
		this.operator = op;
		init();
		String names[] = {context.getString(R.string.frontend), context.getString(R.string.tables), context.getString(R.string.customers)};
		// Local compile-time constants, which is what lets them serve as case labels in the click
		// switch below.
		final int frontendId=1001, tablesId=1002, desksId=1003;
		// Same order as names and icons, so ids[position] maps the pressed button back to its
		// category; position 1 leads to reopenTableBills(0).
		Integer[] ids = {frontendId, tablesId, desksId};
		Integer[] icons = {R.drawable.doc_white, R.drawable.toolbar_table, R.drawable.cliente_white};
		final ButtonGroup group = (ButtonGroup)findViewById(R.id.past_accounts_selector);
		group.setVisibility(View.VISIBLE);
		group.clearButtons();
		group.addButtons(names, icons, ids);
		group.setOnClickListener(new ButtonGroup.OnClickListenerGroupButton() {
			
			@Override
			public void onClick(int position) {
				switch(ids[position]) {
				case frontendId:
					reopenFrontendBills();
					break;
				case tablesId:
					reopenTableBills(0);
					break;
				case desksId:
					reopenDeskBills(0);
					break;
				}
				// Clears the shown rows as soon as the new request has started, so rows from the
				// previous category do not stay on screen while it is pending.
				resetView();
			}
		});
		// Marks the first button as pressed to match the frontend list that the next line loads.
		group.setPushedButtonIndex(0);
		reopenFrontendBills();
	}

	private void reopenFrontendBills() {
        new ServerAccountsAPIClient(context).getFrontendBills(new AccountsAPIClient.OnSuccessListener() {
            @Override
            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                // A nonzero code shows the server's message and leaves the current list as it was;
                // only code 0 replaces the rows.
                if(resData.getCode()!=0) {
                    Utils.genericAlert(context, resData.getResponse());
                }else {
                    contiRiapribili= (PastAccount[]) resData.getResponseData();
                    showContiRiapribili();
                }
            }
        }, new AccountsAPIClient.OnErrorListener() {
            @Override
            public void onError(AccountsAPIClient.HTTPResponse response) {
            }
        });
	}

	/**
	 * The parameter shadows the tableId field; callers pass either the field or 0.
	 */
	private void reopenTableBills(final int tableId) {
        new ServerAccountsAPIClient(context).getClosedBillsByTable(new AccountsAPIClient.OnSuccessListener() {
            @Override
            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                if(resData.getCode()!=0) {
                    Utils.genericAlert(context, resData.getResponse());
                }else {
                    contiRiapribili= (PastAccount[]) resData.getResponseData();
                    showContiRiapribili();
                }
            }
        }, new AccountsAPIClient.OnErrorListener() {
            @Override
            public void onError(AccountsAPIClient.HTTPResponse response) {
            }
        }, tableId);
	}

	private void reopenDeskBills(int tableId) {
        new ServerAccountsAPIClient(context).getClosedBillsByDesk(new AccountsAPIClient.OnSuccessListener() {
            @Override
            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                if(resData.getCode()!=0) {
                    Utils.genericAlert(context, resData.getResponse());
                }else {
                    contiRiapribili= (PastAccount[]) resData.getResponseData();
                    showContiRiapribili();
                }
            }
        }, new AccountsAPIClient.OnErrorListener() {
            @Override
            public void onError(AccountsAPIClient.HTTPResponse response) {
            }
        }, tableId);
	}

	/**
	 * Removes the rows but leaves voidMarker as it is; the next showContiRiapribili sets both.
	 */
	private void resetView() {
		accountList.setAdapter(null);
	}

	/**
	 * Public, and it calls setContentView, so calling it again would replace the layout and the
	 * views held in voidMarker and accountList.
	 */
	public void init() {
		setContentView(R.layout.past_accounts);		
		this.setCancelable(true);
		FontUtils.setCustomFont(findViewById(R.id.past_accounts_root));
		findViewById(R.id.past_accounts_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		voidMarker = (TextView) findViewById(R.id.past_accounts_void);

		accountList = (ListView)findViewById(R.id.account_list);
	}

	private void showContiRiapribili() {
		// Null or empty data takes the else branch, which clears the list and shows the empty
		// marker instead.
		if (contiRiapribili!= null && contiRiapribili.length > 0) {
			voidMarker.setVisibility(View.GONE);
			AccountAdapter adapter = new AccountAdapter(context, R.layout.generic_docs_list_item, contiRiapribili);
			accountList.setAdapter(adapter);
			accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The dialog is dismissed before the listener runs, so the listener can open
					// other UI without this dialog on top.
					dismiss();
					if(onReopenTableListener!= null) {
						PastAccount account = contiRiapribili[position];
						if(account.conto!=null) {
							onReopenTableListener.onReopenTable(account.conto, account.clientIndex, account.documentProgressive);
						} else {
							onReopenTableListener.onReopenDocument(account.documentId, account.clientIndex, account.documentProgressive);
						}
					}
				}
			});
		} 
		else {
			accountList.setAdapter(null);
			voidMarker.setVisibility(View.VISIBLE);
		}		
	}

	/**
	 * Keeps its own array and overrides getCount, so it is built without passing items to
	 * ArrayAdapter; getView reads list directly.
	 */
	public class AccountAdapter extends ArrayAdapter<PastAccount> {
		public PastAccount[] list;
		LayoutInflater vi;
		int item_layout;

		public AccountAdapter(Context context, int item_layout, PastAccount[] args) {
			super(context, item_layout);
			vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			list=args;
			this.item_layout= item_layout;
		}

		public int getCount() {
			return(list.length);
		}
		
		class ViewHolder {
			TextView progressivo, owner;
			TextView datetime;
			TextView amount;
		}

		/**
		 * Reuses the row and its ViewHolder stored as the view tag when convertView is given, and
		 * inflates a new row otherwise.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
	        if (convertView == null) {
	        	convertView = vi.inflate(item_layout, null);
	        	holder = new ViewHolder();
		   		holder.progressivo = (TextView)convertView.findViewById(R.id.doc_progr);
		   		holder.datetime = (TextView)convertView.findViewById(R.id.doc_datetime);
		   		holder.amount = (TextView)convertView.findViewById(R.id.doc_amount);
		   		holder.owner = (TextView)convertView.findViewById(R.id.doc_owner);
		   		convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        FontUtils.setCustomFont(convertView);

	   		// For example, a documentAmount of 12.50 on one of the two listed document types is
	   		// shown as -12.50 in red.
	   		double it_amount = list[position].documentAmount;
	   		// document types 6 and 20 are shown as negative amounts
	   		if(list[position].documentType==PaymentDocCore.DOC_ANNULLO_RESO|| 
	   			list[position].documentType==PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA) {
	   			it_amount*= -1.0;
	   		}
	   		holder.progressivo.setText("#"+list[position].documentProgressive);
		   	holder.datetime.setText(Utils.getDateTimeString(list[position].documentTimestamp));
		   	holder.amount.setText(Utils.formatPriceWithCurrency(it_amount));
		   	// The colour is reset to black on every bind because recycled rows may still be red
		   	// from a negative amount.
		   	holder.amount.setTextColor(Color.BLACK);
		   	if(it_amount<0.0)
		   		holder.amount.setTextColor(Color.RED);
		    
	   		if(list[position].ownerDescription!=null&&list[position].ownerDescription.length()>0) {
	   			holder.owner.setVisibility(View.VISIBLE);
	   			holder.owner.setText(list[position].ownerDescription);
	   		}
			
			return convertView;
		}

	}

	/**
	 * Must be set before the user taps a row; a tap with no listener only closes the dialog.
	 */
	public void setOnReopenTableListener(OnReopenTableListener onReopenTableListener) {
		this.onReopenTableListener = onReopenTableListener;
	}
}
