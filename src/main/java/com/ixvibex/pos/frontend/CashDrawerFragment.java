/*
 * Shows the drawer total and the list of events not yet stamped with a closing number, with
 * buttons to withdraw, deposit and empty the drawer. Each action builds a fresh CashDrawer for the
 * current operator and registers a listener that refreshes the total and the list when the
 * operation finishes. setOperator must be called before the view is created, because init reads
 * the operator at once to build the list and the click handlers use it for permission checks.
 */
package com.ixvibex.pos.frontend;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Operator;

public class CashDrawerFragment extends Fragment {

    /**
     * Both ctx and context hold the hosting activity; they are set in onCreateView.
     */
    private Context ctx;
    private View rootView;
    private Context context;
    private Operator operator;
    private ViewGroup viewGroup;
    
    public void setOperator(Operator operator) {
    	this.operator = operator;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	ctx = getActivity();
    	context = getActivity();
    	rootView = inflater.inflate(R.layout.cash_drawer_fragment, container, false);
    	viewGroup = container;
    	FontUtils.setCustomFont(rootView.getRootView());
    	init();
        return rootView;
    }
    
    private void init() {
		double fondo = CashDrawer.getTotalAmount();
		
		((TextView)rootView.findViewById(R.id.fondo_cassa)).setText(Utils.formatPriceWithCurrency(fondo));
				
		showCashDetails();
		
		rootView.findViewById(R.id.funzioni_cassa_prelievo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A zero prelievo permission blocks the withdrawal with a not-authorized alert;
				// the deposit button checks getDeposito in the same way.
				if (operator.getPrelievo()==0)
					Utils.notAuthorizedAlert(ctx);
				else
					doPrelievo();
			}
    	});
    	rootView.findViewById(R.id.funzioni_cassa_deposito).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (operator.getDeposito()==0)
					Utils.notAuthorizedAlert(ctx);
				else
					doDeposito();
			}
    	});
    	rootView.findViewById(R.id.funzioni_cassa_svuota).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying has no permission check here and always writes a CASH_EVT_EMPTY event
				// because open is true.
				svuotaCassa(true);
			}
    	});
    }

    

	void svuotaCassa(boolean open) {
		// operator.getId() is narrowed to int before it becomes the drawer's operatorId.
		CashDrawer cm = new CashDrawer(context, operator.getId().intValue());
		cm.setOnCompleteListener(new CashDrawer.OnCompleteListener(){

			@Override
			public void onComplete(double total) {
				((TextView)rootView.findViewById(R.id.fondo_cassa)).setText(Utils.formatPriceWithCurrency(total));
				showCashDetails();
			}
        	
        });
		cm.doEmpty(open);
	}
	
	void doDeposito() {
		CashDrawer cm = new CashDrawer(context, operator.getId().intValue());
		cm.setOnCompleteListener(new CashDrawer.OnCompleteListener(){

			@Override
			public void onComplete(double total) {
				((TextView)rootView.findViewById(R.id.fondo_cassa)).setText(Utils.formatPriceWithCurrency(total));
				// Outside the fiscal version the host activity opens the drawer, and the host must
				// be a TillFunctionsActivity for this cast to succeed.
				if (!Platform.isFiscalVersion())
					((TillFunctionsActivity)getActivity()).aperturaCassetto();
				showCashDetails();
			}
        	
        });
		cm.doDeposito(operator);
	}
	
	void doPrelievo() {		
		CashDrawer cm = new CashDrawer(context, operator.getId().intValue());
		cm.setOnCompleteListener(new CashDrawer.OnCompleteListener(){

			@Override
			public void onComplete(double total) {
				((TextView)rootView.findViewById(R.id.fondo_cassa)).setText(Utils.formatPriceWithCurrency(total));
				if (!Platform.isFiscalVersion())
					((TillFunctionsActivity)getActivity()).aperturaCassetto();
				showCashDetails();
			}
        	
        });
		cm.doPrelievo(operator);
	}
	
	private void showCashDetails() {
		ListView existingRecipesListView = (ListView) rootView.findViewById(R.id.cash_details_list);
		// A fresh adapter is built on each call, so every refresh queries the unstamped events
		// again.
		final CashDrawer.CashDrawerOperation[] array = new CashDrawer(context, operator.getId().intValue()).getOperations(true);
		ArrayAdapter<CashDrawer.CashDrawerOperation> adapter = new ArrayAdapter<CashDrawer.CashDrawerOperation>(context, R.layout.cash_drawer_list_row, array) {
			@Override
	        public View getView(int position, View convertView, ViewGroup parent) {
				if (null == convertView) {
		            LayoutInflater inflater = (LayoutInflater)
		            		ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            convertView = inflater.inflate(R.layout.cash_drawer_list_row, null);
				}
				
				FontUtils.setCustomFont(convertView);
				
				String sign = "";
				String op = "";
				// Empty and withdrawal rows get a minus sign and deposits a plus; deposits and
				// withdrawals show their causal, while empties show a fixed label. An unknown type
				// leaves both the sign and the label blank.
				switch(array[position].operationType) {
				case CashDrawer.CASH_EVT_EMPTY:
					op = ctx.getString(R.string.empty);
					sign = "-";
					break;
				case CashDrawer.CASH_EVT_DEPOSIT:
					op = array[position].operationCausal;
					sign = "+";
					break;
				case CashDrawer.CASH_EVT_WITHDRAWAL:
					op = array[position].operationCausal;
					sign = "-";
					break;
				}
				
				((TextView)convertView.findViewById(R.id.cash_drawer_action_timestamp)).setText(Utils.getDateTimeString(array[position].operationTimestamp));
				((TextView)convertView.findViewById(R.id.cash_drawer_action_operator)).setText(array[position].operator.name);
				((TextView)convertView.findViewById(R.id.cash_drawer_action_amount)).setText(sign + Utils.formatPriceWithCurrency(array[position].operationAmount));
				((TextView)convertView.findViewById(R.id.cash_drawer_action_causal)).setText(op);
				
				return convertView;
			}
		};
		existingRecipesListView.setAdapter(adapter);
	}
}
