/*
 * Shows the operator list for the clerks report and, for admin operators, offers two extra
 * actions: resetting time-and-attendance data on the server and printing a report of open bills
 * and pending stornos. setOperator must run before the view is created, because onCreateView and
 * init read the operator's admin flag. Tapping a row passes the operator at that position to the
 * hosting activity, which must be a Docs. The printed report joins bills fetched through
 * ServerAccountsAPIClient with storno rows read from the local database into one
 * PrintableDocument, which is then given to a POSPrintUtilityTask.
 */
package com.ixvibex.pos.stats;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Splitter;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClerksReportOptionsFragment extends Fragment {
	
	/**
	 * Activity captured in onCreate and used later for strings, dialogs, toasts, API clients and
	 * printing.
	 */
	Context ctx;
	View rootView;
	Operator operator;
	ClerksAdapter adapter;
	/**
	 * Operators in the order OperatorService returns them; list clicks index into this list by row
	 * position.
	 */
	List<Operator> listaOperatori;
	OperatorService operatorService;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.ctx = getActivity();
		this.operatorService = OperatorService.INSTANCE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.clerk_list_fragment, container, false);
		FontUtils.setCustomFont(rootView);
		// init needs rootView already inflated and reads operator, so it runs here, after
		// inflation.
		init();

		Button openBillsLog = rootView.findViewById(R.id.clerks_open_bills_log);
		// Non-admins get no listener; the button is hidden instead.
		if (operator.getIsAdmin())
			openBillsLog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					printOpenBillsReq();
				}
			});
		else
			openBillsLog.setVisibility(View.GONE);

		return rootView;		
	}
	
	private void init() {
		
		Button back = rootView.findViewById(R.id.clerks_selection_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				optionsBack();				
			}
		});

		Button deleteLog = rootView.findViewById(R.id.clerks_delete_log);
		if (operator.getIsAdmin())
			deleteLog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resetTimeAndAttendance();
				}
			});
		else
			deleteLog.setVisibility(View.GONE);



		// The adapter must exist before loadUtenti runs, because loadUtenti only refreshes an
		// adapter that is not null.
		adapter = new ClerksAdapter(getActivity());
		ListView clerkslist = rootView.findViewById(R.id.clerk_list);
		clerkslist.setAdapter(adapter);
		// Position is used directly on listaOperatori, which lines up with the rows because the
		// adapter is filled with a copy of that same list in the same order.
		clerkslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				((Docs) getActivity()).showClerksReport(listaOperatori.get(position));
			}
		});
		
		loadUtenti();
	}

	/**
	 * Asks for confirmation first, and only the positive button calls the server. A result code of
	 * 0 shows a confirmation; any other code shows the server's response text, and a transport
	 * error shows the generic communication error.
	 */
	private void resetTimeAndAttendance() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage(ctx.getString(R.string.delete) + "?")
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
                new ServerAccountsAPIClient(ctx).resetTimeAttendance(new AccountsAPIClient.OnSuccessListener() {
                    @Override
                    public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                        if (resData.getCode() == 0) {
                            Utils.genericConfirmation(ctx, R.string.reset_eseguito);
                        } else {
                            Utils.errorToast(ctx, resData.getResponse());
                        }
                    }
                }, new AccountsAPIClient.OnErrorListener() {
                    @Override
                    public void onError(AccountsAPIClient.HTTPResponse response) {
                        Utils.errorToast(ctx, ctx.getString(R.string.communication_error));
                    }
                });
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			// Cancel needs no action beyond the dialog closing itself.
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		dialog.create();
		dialog.show();
	}
	
	private void loadUtenti() {
		listaOperatori = operatorService.GetOperators();

        // The adapter receives its own copy of the service's list, in the same order.
        ArrayList<Operator> adapterList = new ArrayList<>(listaOperatori);

		if(adapter != null)
			adapter.refreshAdapter(adapterList);
	}
	
	private void optionsBack() {
		((Docs) getActivity()).backToList();
	}	
	
	/**
	 * Lists operators by name in a one-line row. The fragment's click handler reads listaOperatori
	 * and does not use getItem or getItemId.
	 */
	public class ClerksAdapter extends BaseAdapter {
		
		String[] items;
        Activity context;
        ArrayList<Operator> utenti;
        int layout = android.R.layout.simple_list_item_1;
        
        ClerksAdapter(Activity context) {
        	this.context = context;
        	utenti = new ArrayList<Operator>();
        }
        
        /**
         * Replaces the whole contents and then notifies the ListView so it redraws. The method is
         * synchronized so two refreshes cannot interleave their clear and addAll.
         */
        public synchronized void refreshAdapter(List<Operator> l) {
        	utenti.clear();
        	utenti.addAll(l);
        	notifyDataSetChanged();
        }

		@Override
		public int getCount() {
			return utenti.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}	
		
		/**
		 * Each row shows the name of the operator at pos, in the light font and dark grey.
		 */
		@Override
        public View getView(int pos, View convertView, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			convertView = inflater.inflate(layout, null);
			TextView txt = convertView.findViewById(android.R.id.text1);
			txt.setText(utenti.get(pos).getName());
			txt.setTypeface(FontUtils.light);
			txt.setTextColor(context.getResources().getColor(R.color.dark_grey));
			return convertView;
		}
	}
	
	/**
	 * Must be called before the view is created, since the admin checks in onCreateView and init
	 * dereference operator.
	 */
	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	/**
	 * A non-zero result code shows the server's response as an alert. On code 0 the response data
	 * is cast to a Conto array and printed.
	 */
	private void printOpenBillsReq() {

		new ServerAccountsAPIClient(ctx).getOpenAccounts(new AccountsAPIClient.OnSuccessListener() {
            @Override
            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				if (resData.getCode() != 0) {
					Utils.genericAlert(ctx, resData.getResponse());
				} else {
					Conto[] openBills = (Conto[]) resData.getResponseData();
					printOpenBills(openBills);
				}
            }
        }, new AccountsAPIClient.OnErrorListener() {
            @Override
            public void onError(AccountsAPIClient.HTTPResponse response) {
                Utils.errorToast(ctx, ctx.getString(R.string.communication_error));
            }
        }, -1);

	}

	/**
	 * Prints a date-time header, then the open bills grouped under operator names with their
	 * total. A separator follows, then the pending stornos, grouped the same way with their own
	 * total.
	 */
	private void printOpenBills(Conto[] openBills) {
		final PrintableDocument doc = new PrintableDocument();
		doc.addLine(PrintUtils.getTwoInOneLinePrintable("REPORT", DateFormat.getDateTimeInstance().format(new Date())));
		doc.addBlankLines(1);
		doc.addLine(ctx.getString(R.string.conti_aperti).toUpperCase(), 10);

		// Starting at -1 forces a heading before the first bill, unless its operatorId is itself
		// -1. A heading is printed each time the id differs from the previous bill's, so an
		// operator's bills share one heading only when they arrive next to each other.
		int operator = -1;
		double totale = 0;

		for (Conto c : openBills) {

			if (operator != c.operatorId) {
				operator = c.operatorId;
				doc.addBlankLines(1);
				doc.addLine(getOperatorName(operator), 9);
				doc.addBlankLines(1);
			}

			// Type 0 adds the table label, type 1 adds the customer label, and any other type
			// prints the bare bill name.
			String type = "";
			if (c.type == 0)
				type = ctx.getString(R.string.table) + " ";
			else if (c.type == 1)
				type = ctx.getString(R.string.customer) + " ";

			doc.addLine(PrintUtils.getTwoInOneLinePrintable(type + c.getNomeConto(), Utils.formatPrice(c.getBillAmount())));
			// For example, bills of 12.50 and 7.50 give a printed total of 20.00.
			totale += c.getBillAmount();
		}

		doc.addBlankLines(1);
		doc.addLine(ctx.getString(R.string.total) + ": " + Utils.formatPrice(totale), 11);

		// BREAK LINE
		doc.addBlankLines(1);
		doc.addLine(PrintUtils.getMiddlePrintable("---------------"));
		doc.addBlankLines(1);

		//STORNI
		doc.addLine(ctx.getString(R.string.storno_aperto).toUpperCase(), 10);

		ArrayList<StornoItem> list = getOperatorStornoList();
		// Same grouping as for bills, but keyed on operator name. The empty start value means the
		// first item gets a heading unless its name is empty.
		String ct = "";
		double amount = 0;
		for (StornoItem item: list) {

			if (!item.operatorName.equals(ct)) {
				ct = item.operatorName;
				doc.addBlankLines(1);
				doc.addLine(ct, 9);
				doc.addBlankLines(1);
			}

			doc.addLine(PrintUtils.getTwoInOneLinePrintable(item.quantity + " " + item.description, Utils.formatPrice(item.amount)));
			amount += item.amount;
		}
		doc.addBlankLines(1);
		doc.addLine(ctx.getString(R.string.total) + ": " + Utils.formatPrice(amount), 11);
		doc.addBlankLines(1);


		// The document is attached before execute so that the task prints this content.
		POSPrintUtilityTask task = new POSPrintUtilityTask(ctx, 9, null, true);
		task.printableDoc = doc;
		task.execute();
	}

	/**
	 * An unknown id gives an empty heading rather than a failure.
	 */
	private String getOperatorName(int id) {
		Operator o = operatorService.GetOperator(id);
		if (o != null)
			return o.getName();
		else return "";
	}


	/**
	 * Reads comanda rows with storno type 2, joined to their bill and to that bill's operator.
	 * Rows with the same phase time and cost are grouped into one item whose quantity is the row
	 * count. The amount is cost times quantity: a cost of 4.00 over 3 rows gives 12.00.
	 */
	private ArrayList<StornoItem> getOperatorStornoList() {
		ArrayList<StornoItem> arrayList = new ArrayList<>();
		Cursor cursor;

		String query = "SELECT *,  count(comanda._id) as quantity, " +
				"operator.operator_name as operatorName " +
				" FROM comanda" +
				" INNER JOIN conti_ ON comanda.comanda_conto = conti_._id" +
				" INNER JOIN operator ON conti_.conto_operator = operator._id" +
				" WHERE comanda_storno_type=2" +
				" GROUP BY comanda_phase_time, comanda_cost";

		cursor = Static.dataBase.rawQuery(query, null);

		StornoItem item;
		while (cursor.moveToNext()) {
			item = new StornoItem();
			item.id = cursor.getLong(cursor.getColumnIndex("_id"));
			item.description = cursor.getString(cursor.getColumnIndex("comanda_descr"));
			item.quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
			item.timestamp = cursor.getLong(cursor.getColumnIndex("comanda_phase_time"));
			item.amount = (cursor.getDouble(cursor.getColumnIndex("comanda_cost"))) * item.quantity;
			item.operatorName = cursor.getString(cursor.getColumnIndex("operatorName"));

			// The fractional sale field is split on '|'. The first part is read as a factor and
			// the second as a decimals value, with 1 and 0 passed as fallbacks.
			String fractionalSaleStr = cursor.getString(cursor.getColumnIndex("comanda_fractional_sale"));
			float fractionalSaleAmount = 1;
			int decimals = 0;
			if (fractionalSaleStr != null) {
				String[] sale = fractionalSaleStr.split("\\|");
				Splitter splitter = new Splitter(sale);
				fractionalSaleAmount = splitter.getFloat(0, 1);
				decimals = splitter.getInt(1, 0);
			}

			// The factor is applied only when the decimals value is non-zero, and the result is
			// rounded to two places: 12.00 with '0.5|3' becomes 6.00.
			if (decimals != 0) {
				item .amount = Math.round(((item.amount * fractionalSaleAmount)) * 100.0) / 100.0f;
			}
			arrayList.add(item);
		}

		cursor.close();

		return arrayList;
	}
}
