/*
 * Edits the ordered list of phases stored in the phase table. Rows are loaded into a map keyed by
 * 1-based phase_index. Add, rename and delete change only that map and the list view; nothing
 * reaches the database until save replaces every row with the map entries as indexes 1 to n.
 * Deleting renumbers the later phases so the keys stay contiguous, because both save and the
 * adapter look up keys 1 to size.
 */
package com.ixvibex.pos.admin.configs;

import android.app.AlertDialog;
import android.content.ContentValues;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.OperatorList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PhasesSettingsFragment extends Fragment{

	View rootView;
	Context context;
	/**
	 * Invariant: keys are exactly 1 to size(). The adapter holds this same instance, so edits only
	 * need notifyDataSetChanged.
	 */
	private HashMap<Integer, String> phaseMapList;
	private ListView phaseList;
	private PhaseListAdapter adapter;
	private OperatorList.Operator operator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sysoptions_phases, container, false);
    	context = getActivity();
    	Button savePhases = (Button) rootView.findViewById(R.id.save_phases);
    	Button addPhase = (Button) rootView.findViewById(R.id.add_phase);
    	savePhases.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				savePhasesSettings();				
			}
		});

		addPhase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addPhase();
			}
		});
    	// Runs after the button listeners are set; it loads the map and attaches the adapter.
    	init();

		FontUtils.setCustomFont(rootView.getRootView());
		return rootView;
	}
	
	private void init(){
		String[] required_columns = new String[] {
				"phase_index",
				"phase_descr"
		};
		String sortOrder = "phase_index";
		// Rows come back sorted by phase_index, but display order comes from the map keys, not
		// from this sort.
		Cursor phases = Static.dataBase.query("phase", required_columns, null, null, null, null, sortOrder);
		phaseMapList = new HashMap<>();

		if(phases.moveToFirst()){
			do{
				int index = phases.getInt(phases.getColumnIndex("phase_index"));
				String descr = phases.getString(phases.getColumnIndex("phase_descr"));
				// If two rows share an index, the later row replaces the earlier one in the map.
				phaseMapList.put(index, descr);
			}while(phases.moveToNext());
		}
		phases.close();

		phaseList = (ListView)rootView.findViewById(R.id.phase_list);
		adapter = new PhaseListAdapter(context, phaseMapList);
		phaseList.setAdapter(adapter);
		phaseList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				changePhase(pos);
			}
		});
	}
	
	public void savePhasesSettings(){
		// Saving is a full replace: all existing rows are deleted before the map is written back.
		Static.dataBase.execSQL("DELETE FROM phase");
		// Stays at -1 when the map is empty and the loop never runs, so saving an empty list shows
		// the error toast after the table is already cleared.
		int result = -1;
		ContentValues phaseValues = new ContentValues();
		
		// Walks keys 1 to size, which depends on the contiguous-key invariant that deletion
		// maintains.
		for(int i=1; i<=phaseMapList.size(); i++){
			phaseValues.put("phase_index", i);
			phaseValues.put("phase_descr", ""+phaseMapList.get(i));
			result = (int)Static.dataBase.insertOrThrow("phase", null, phaseValues);
			// Emptied so the next row starts with no values left over from this one.
			phaseValues.clear();
		}
		
		if(result == -1)
			Utils.errorToast(context, context.getString(R.string.error));
		else
			Utils.genericConfirmation(context, context.getString(R.string.save_done), 2, 0);
	}
	
	/**
	 * position is the 0-based list row, so the phase key is position + 1.
	 */
	public void changePhase(final int position){

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

	        final EditText input = new EditText(context);		     
	        input.setText(phaseMapList.get(position+1));
	        input.setTypeface(FontUtils.light);

	        alertDialog.setTitle(getString(R.string.administration))
	        		   .setMessage(getString(R.string.phase))
	                   .setView(input)
	                   .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                        	String descr = input.getEditableText().toString();
	        					
	        					// Empty text is rejected and the map entry is left unchanged.
	        					if(descr != null && descr.length() != 0){
	        						phaseMapList.put(position+1, descr);
	        						adapter.notifyDataSetChanged();
	        					}
	        					else
	        						Utils.errorToast(context, context.getString(R.string.empty_field));
	        				}
	        				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
	        					public void onClick(DialogInterface dialog, int whichButton) {
		                            
	        					}
	                   });

				alertDialog.show();

	}

	public void deletePhase(final int position){

		// Deletion needs at least two phases and no open conto; otherwise the dialog never opens.
		if (phaseMapList.size() >= 2 && !isComandaOpen()) {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

			alertDialog.setTitle(getString(R.string.administration))
					.setMessage(getString(R.string.delete_phase))
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							phaseMapList.remove(position + 1);
							// Closes the gap left by the removed key. Example: keys 1 to 4 and row
							// 1 deleted removes key 2; rearrangePhases(2) moves 3 to 2 and 4 to 3,
							// then drops the stale key 4, leaving keys 1 to 3.
							rearrangePhases(position + 1);
							adapter.notifyDataSetChanged();
						}
					}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});

			alertDialog.show();

		}else
			Utils.errorToast(context, context.getString(R.string.action_not_allowed_with_open_tables));

	}

	boolean isComandaOpen() {
		// Asks for no columns and only counts the rows that still have conto_closed = 0.
		Cursor check = Static.dataBase.query("conti", new String[]{},
				"conto_closed = 0", null, null, null, null);
		int count = check.getCount();
		check.close();
		if (count > 0)
			return true;
		return false;
	}

	public void addPhase(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        final EditText input = new EditText(context);
        alertDialog.setTitle(getString(R.string.administration))
        		   .setMessage(getString(R.string.add_phase))
                   .setView(input)
                   .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	String descr = input.getEditableText().toString();
        					
        					if(descr != null && descr.length() != 0){
        						// The new key size() + 1 keeps the keys contiguous and appends the
        						// phase at the end.
        						phaseMapList.put(phaseMapList.size()+1, descr);
        						adapter.notifyDataSetChanged();
        					}
        					else
        						Utils.errorToast(context, context.getString(R.string.empty_field));
        				}
        				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int whichButton) {
	                            
        					}
                   });
        		
	      alertDialog.show();
	}
	
	/**
	 * Shifts every key above indexDeleted down by one, in ascending order so each value is read
	 * before its slot is overwritten.
	 */
	public void rearrangePhases(int indexDeleted){
		Set<Integer> indexes = phaseMapList.keySet();
		List<Integer> sortedIndexes = new ArrayList<Integer>(indexes);

		Collections.sort(sortedIndexes);
		for(int i=0; i<sortedIndexes.size(); i++){
			Integer index = sortedIndexes.get(i);
			if(index > indexDeleted){
				String value = phaseMapList.get(index);

				phaseMapList.put(index.intValue()-1, value);
			}
		}

		// When the last phase was deleted, for example key 3 of 3, nothing shifts and indexDeleted
		// equals size() + 1; otherwise the old highest key still holds a duplicate of the value
		// moved below it and is removed.
		if(indexDeleted != (sortedIndexes.size()+1))
			phaseMapList.remove(sortedIndexes.size()+1);
	}

	private class PhaseListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private final HashMap<Integer, String> phaseDescrList;
		private Context context;

		public PhaseListAdapter(Context context, HashMap<Integer, String> phaseDescrList) {
			this.phaseDescrList = phaseDescrList;
			this.context = context;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return phaseDescrList.size();
		}

		@Override
		public Object getItem(int position) {
			// Converts the 0-based row to the 1-based map key.
			return phaseDescrList.get(position+1);
		}

		@Override
		public long getItemId(int position) {
			// Also used as the number shown in each row's phase marker.
			return position + 1;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are reused, so the delete listener is set again on each bind to capture the current
		// position.
		View vi=convertView;
        
        if(convertView==null)
            vi = inflater.inflate(R.layout.phase_list_item, null);

        TextView phase_marker = (TextView)vi.findViewById(R.id.phase_marker); 
        TextView phase_text = (TextView)vi.findViewById(R.id.phase_text);
        ImageView delete = (ImageView)vi.findViewById(R.id.phase_delete);
        phase_marker.setText(getItemId(position)+"");
        phase_text.setText(getItem(position)+"");
        
        delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deletePhase(position);				
			}
		});
        
        return vi;
	}
	}

	public void setOperator(OperatorList.Operator operator) {
		this.operator = operator;		
	}
}
