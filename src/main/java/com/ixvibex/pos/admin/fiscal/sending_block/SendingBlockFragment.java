/*
 * Lets an operator manage the daily time ranges stored in the config_block_sending_range table,
 * shown as a list that grows and shrinks. On view creation, initUI loads the rows through
 * SendingBlockHelper into listStopTime, and that same list backs stopTimesAdapter. Each insert or
 * delete therefore changes the database first, then the list, then calls updateList to redraw the
 * rows. Adding goes through SendingStopTimeDlg, and removing goes either through a long-press
 * confirmation or directly through a row's delete button.
 */
package com.ixvibex.pos.admin.fiscal.sending_block;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.OperatorList;

import java.util.ArrayList;

public class SendingBlockFragment extends Fragment{
	private OperatorList.Operator operator;
    private long inactivityInterval = 60000;
    private final long countDownInterval = 10000;
    Context context;

    protected View rootView;
    
    private ListView listViewStopTime;
    private ArrayList<SendingStopTimeObj> listStopTime;
    private Button add_stop_time;
    private SendingStopTimeAdapter stopTimesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.stop_sending_fragment, container, false);

        FontUtils.setCustomFont(rootView.findViewById(R.id.progr_ae_root));

        // context is taken here, before initUI, because the adapter, the dialogs and the alerts
        // all use it.
        context = getActivity();               
        
        initUI();
        
        return rootView;
    }
      
    @Override
    public void onResume() {
    	super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
 
    public void addStopTime() {
    	
    	// The dialog shows itself from its constructor, so only the listeners are attached here;
    	// they are read later, when its OK button is pressed.
    	SendingStopTimeDlg addDlg = new SendingStopTimeDlg(context);
        addDlg.setCanceledOnTouchOutside(true);
        addDlg.setOnCompleteListener(new SendingStopTimeDlg.OnCompleteListener() {           	
        	@Override
            public void onComplete(int start_hour, int start_min, int end_hour, int end_min) {
        		
        		ContentValues vals = new ContentValues();
                vals.put("cbsr_start_hour", start_hour);
                vals.put("cbsr_start_min", start_min);
                vals.put("cbsr_end_hour", end_hour);
        		vals.put("cbsr_end_min", end_min);
                // The row id returned by the insert is kept in the new item so that deleteItem can
                // later remove the same row by its _id.
                long id = Static.insertDB("config_block_sending_range", vals);
                
                // Appending to listStopTime is enough because the adapter wraps this same list;
                // updateList then redraws it.
                listStopTime.add(new SendingStopTimeObj(id, start_hour, start_min, end_hour, end_min));
                updateList();
            }
        });
        
        addDlg.setOnErrorListener(new SendingStopTimeDlg.OnErrorListener() {
        	@Override
            public void onError(String message) {
        		Utils.genericAlert(context, message);
            }
        });
		
    }
    
    private void updateList() {
    	stopTimesAdapter.notifyDataSetChanged();
    }
    
    /**
     * Asks for confirmation before deleting the item at pos, with a title such as "delete 9:05 -
     * 12:30?". It returns true so the long click counts as consumed.
     */
    public boolean removeStopTime(final int pos) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(getString(R.string.delete) + " " + SendingStopTimeObj.parseLotteryStopTime(listStopTime.get(pos)) + "?");
		alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
            deleteItem(pos);
        });                    
		alertDialogBuilder.setNegativeButton(R.string.annulla, (dialog, which) -> {
            dialog.dismiss();
        });                    
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
		return true;				
	}
    
    private void deleteItem(int pos) {
   	 	
    	// The database row is removed first, by its _id, and then the item at pos; pos must still
    	// be a valid index into listStopTime.
    	String whereClause = "_id = " + listStopTime.get(pos).getId();  
    	Static.deleteDBEntry("config_block_sending_range", whereClause);
    	
		listStopTime.remove(pos);
        updateList();
	}
    
    private void initUI() {                
    	    
        listViewStopTime = (ListView) rootView.findViewById(R.id.list_stop_time);
		// The empty view takes the list's place whenever the loaded table has no rows.
		listViewStopTime.setEmptyView( rootView.findViewById( R.id.tv_no_stop_time ) );
                                        
	    listStopTime = SendingBlockHelper.loadListStopTime();
	    
	    stopTimesAdapter = new SendingStopTimeAdapter(context, listStopTime);
		listViewStopTime.setAdapter(stopTimesAdapter);
        
        // pos is the adapter position, which equals the index in listStopTime because the adapter
        // is built on that list.
        listViewStopTime.setOnItemLongClickListener((arg0, arg1, pos, id) -> removeStopTime(pos));
        
		add_stop_time = (Button)rootView.findViewById(R.id.add_stop_time);
		add_stop_time.setOnClickListener(view -> addStopTime());
    }
    
    /**
     * Renders each range with the deletable_list_item layout and wires the row's delete button.
     */
    public class SendingStopTimeAdapter extends ArrayAdapter<SendingStopTimeObj> {

		public SendingStopTimeAdapter(Context context, ArrayList<SendingStopTimeObj> ar) {
			super(context, R.layout.deletable_list_item, ar);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// Rows are recycled: a new row is inflated and its views are cached in a ViewHolder
			// tag only when no old row is passed in.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(getContext());
				convertView = inflater.inflate(R.layout.deletable_list_item, parent, false);
				viewHolder.label = (TextView) convertView.findViewById(R.id.item_label);
				viewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.item_delete);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			SendingStopTimeObj item = getItem(position);
			
			viewHolder.label.setText(SendingStopTimeObj.parseLotteryStopTime(item));
			viewHolder.label.setTypeface(FontUtils.light);
			viewHolder.deleteButton.setVisibility(View.VISIBLE);
			// The listener is set on every bind because a recycled row may now stand for a
			// different position. This button deletes without the confirmation used by the long
			// press.
			viewHolder.deleteButton.setOnClickListener(v -> {
            	deleteItem(position);
            });
			
			return convertView;
		}

		class ViewHolder {
			TextView label;
			ImageButton deleteButton;
		}
	}

	public void setOperator(OperatorList.Operator operator) {
		this.operator = operator;
	}
	
}
