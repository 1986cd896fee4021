/*
 * Offers three actions when a product enters edit mode: the crea_distinta_base choice, the
 * associa_a_stock choice, or cancel. init must be called with the owning ProductItemView before
 * the dialog is used, because onItemClick relies on that view. The stock association looks for a
 * stock whose name equals the product name and passes the match, or null, to the manager together
 * with the name.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ProductModifyDialog extends DialogFragment implements AdapterView.OnItemClickListener {
	
	private Context context;
	
	//parent
	private ProductItemView itemView = null;
	
    public ProductModifyDialog() {
    	super();
	}
    
    protected void init(Context context, ProductItemView view) {
    	this.itemView = view;
    	this.context = context;
    }
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		//inflate view
		View view = inflater.inflate(R.layout.product_modify_dialog, container, false);
		
		//set up the list
		ListView list = (ListView)view.findViewById(R.id.product_modify_list);
		
		//set the onClickListener
		ArrayAdapter<String> adapter = new ArrayAdapter<String> (getActivity(), android.R.layout.simple_list_item_activated_1, android.R.id.text1);
		// The order of these adds fixes the positions that onItemClick switches on: 0, 1 and 2.
		adapter.add(getString(R.string.crea_distinta_base));
		adapter.add(getString(R.string.associa_a_stock));
		adapter.add(getString(R.string.annulla));
			
		//set the adapter
		list.setAdapter(adapter);

		//set the listener (of this class)
		list.setOnItemClickListener(this);
			
		//set-up the title
        getDialog().setTitle(R.string.tipo_di_azione);

        //return the completed view
        return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (position) {
		
		// Position 1 matches with String.equals, so the comparison is exact and case-sensitive.
		// The first stock whose name equals the product name wins, and stocks with null names are
		// skipped.
		case 1: { //create associated stock
			
			WharehouseManager man = WharehouseManager.getManager(itemView.getDatabaseName());
			ArrayList<StockItem> list = null;
			while (list == null)
				list = man.getStockList();
			Iterator<StockItem> iterator = list.iterator();
			StockItem found = null;
			String productName = itemView.getProductName();
			while (iterator.hasNext()) {
				StockItem item = iterator.next();
				if (item.name != null) {
					if (item.name.equals(productName)) {
						found = item;
						break;
					}
				}
			}
			
			//modify the dataset
			man.modifyProductItemWithStock(itemView.getItem(), found, productName);
			
			//no break here
		}
		// Position 1 falls through to this case, so both position 0 and position 1 reach the break
		// and skip abandon.
		case 0: { //create distinta base than
			break;
		}

		// Only position 2, or any other index, reaches this branch, which calls abandon on the
		// item view before the dialog is dismissed.
		default:  //cancel operation
			itemView.abandon();
		}

		//close the dialog
		dismiss();
	}
}
