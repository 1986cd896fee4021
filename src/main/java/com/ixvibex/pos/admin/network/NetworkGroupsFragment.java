/*
 * Lists the network groups stored in SwitchableDB, each with the names of the nodes joined to it,
 * and lets the user add, rename and delete groups. Each database step runs in an AsyncTask on the
 * thread pool. The task connects first when the database is remote, runs its query or write, and
 * disconnects if connected. Its onPostExecute then closes the progress dialog, shows any
 * duplicate-name alert and calls populate to rebuild the list. The context, mInflater and rootView
 * fields are set in onCreateView, so every later method relies on that having run first.
 */
package com.ixvibex.pos.admin.network;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.ArrayList;

/**
 * fragment per le GESTIONE DEI GRUPPI
 *
 */
public class NetworkGroupsFragment extends Fragment {

	/**
	 * The hosting activity, captured in onCreateView; all dialogs, progress dialogs and
	 * notifications are built on it.
	 */
	private Context context;
	/**
	 * Kept for the list adapter's getView, which runs long after onCreateView returns.
	 */
	private LayoutInflater mInflater;
	/**
	 * Root of the inflated layout, where the list, the placeholder label and the buttons are
	 * looked up.
	 */
	private View rootView;
	
	public NetworkGroupsFragment() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		
		mInflater = inflater;
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.network_groups_configuration, container, false);
		
		context = getActivity();
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Applies the custom font to the whole view tree containing the fragment's layout.
		FontUtils.setCustomFont(rootView.getRootView());
		
		Button newGroup = (Button) rootView.findViewById(R.id.new_network_group);
		newGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newGroup();
			}
		});
		
		Button refresh = (Button) rootView.findViewById(R.id.refresh_network_groups);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				populate();
			}
		});
		
		// Loads the list once on creation; the refresh button repeats the same call.
		populate();
	}
	
	/**
	 * apertura connessione db
	 * popolamento lista di TUTTI i gruppi esistenti
	 */
	public void populate(){
		// Each call starts a new task, so pressing refresh twice can run two loads at once, and
		// the one that finishes last sets the adapter.
		new AsyncTask<Void, Void, Void>(){
			
			ProgressDialog progressDialog;
			// Filled only on the background thread, and read only in onPostExecute, which
			// AsyncTask runs after doInBackground has returned.
			ArrayList<Gruppo> groups = new ArrayList<Gruppo>();
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				//dialog di attesa caricamento
		    	progressDialog = ProgressDialog.show(context, context.getString(R.string.wait), context.getString(R.string.loading), true);
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Starts at 0, so the first row always opens a new group unless its _id is itself
				// 0.
				int id_group = 0;
				String name_group = "";
				String fiscal_id_group = "";
				String client_name = "";
				
				SwitchableDB db = SwitchableDB.getInstance();
				if(db.isRemote()){
					// On a failed remote connect the task stops here with groups empty, so
					// onPostExecute shows the placeholder label.
					if(!db.connect()){
						return null;
					}
				}
				
				// The left join yields one row per node in a group, or a single row with no node
				// for a group that has none. The grouping below needs all rows of one group to
				// arrive one after another.
				String select = "select * from network_groups_config g "
						+ " left join network_config c on c.node_group_id = g._id";
				Cursor cursor = db.rawQuery(select, null);
				while(cursor.moveToNext()){
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					// A node_index above 0 is the test for a real joined node; rows for a group
					// without nodes are expected to give 0 here.
					int node_index = cursor.getInt(cursor.getColumnIndex("node_index"));
					String node_name = cursor.getString(cursor.getColumnIndex("node_name"));
					
					//la query restituisce i gruppi con ogni volta il riferimento al singolo client
					//il seguente if mi serve per capire quando passo da un gruppo all'altro
					if(id != id_group){
						//cambio gruppo, ne aggiungo uno all'arrayList
						id_group = id;
						// A new _id starts a group. For example, rows with _id 1, 1 and 2,
						// carrying nodes n1, n2 and none, give group 1 with clients n1 and n2 and
						// group 2 with none.
						name_group = cursor.getString(cursor.getColumnIndex("group_name"));
						fiscal_id_group = cursor.getString(cursor.getColumnIndex("group_fiscal_id"));
						Gruppo gruppo = new Gruppo(id_group, name_group,fiscal_id_group);
						if(node_index > 0){
							client_name = cursor.getString(cursor.getColumnIndex("node_name"));
							gruppo.clients.add(client_name);
						}
						groups.add(gruppo);
					}
					else{
						// Same _id as the row before, so this node belongs to the group added
						// last.
						int last_index = groups.size() - 1;
						if(node_index > 0){
							client_name = cursor.getString(cursor.getColumnIndex("node_name"));
							groups.get(last_index).clients.add(client_name);
						}
					}
				}
				cursor.close();
				// Disconnects whenever a connection is open, whether or not this task opened it.
				if(db.isConnected())
					db.disconnect();
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				// The null and isShowing checks keep dismiss from running twice or on a dialog
				// that was never shown.
				if(progressDialog != null && progressDialog.isShowing()){
			    	progressDialog.dismiss();
					progressDialog = null;
				}
				
				// Zero groups, including after a failed connection, shows the placeholder label
				// instead of binding a new adapter.
				if(groups.size() == 0){
					rootView.findViewById(R.id.network_group_void).setVisibility(View.VISIBLE);
				}
				else{
					// The item layout given here is never used, because getView builds every row
					// itself from editable_list_item.
					ArrayAdapter<Gruppo> adapter = new ArrayAdapter<Gruppo>(context, R.layout.selection_item, groups){
						@Override
						public View getView(final int position, View convertView, ViewGroup parent) {
							
							// A fresh row is inflated on every call; convertView is ignored, so
							// rows are never recycled.
							View view = mInflater.inflate(R.layout.editable_list_item, null);
							((TextView) view.findViewById(R.id.editable_selection_name)).setText(groups.get(position).name);
							//prendo i nomi dei nodi associati e li visualizzo
							String clientNames = groups.get(position).getClientNames();
							// The details line is made visible only for groups with at least one
							// node name; otherwise the layout's own visibility is kept.
							if(clientNames.length() > 0){
								TextView textView = (TextView)view.findViewById(R.id.editable_selection_details);
								textView.setVisibility(View.VISIBLE);
								textView.setText(clientNames);
							}
							
							ImageButton deleteButton = (ImageButton) view.findViewById(R.id.editable_selection_delete);
							ImageButton updateButton = (ImageButton) view.findViewById(R.id.editable_selection_edit);
							
							//cancellazione
							deleteButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Deletes at once, with no confirmation step; position is
									// captured per row, so each button acts on its own group.
									deleteGroup(groups.get(position).id);
								}
							});
							
							//modifica
							updateButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Passes the group's current name and fiscal id so the edit
									// dialog opens pre-filled.
									updateGroup(groups.get(position).id, groups.get(position).name, groups.get(position).fiscalId);
								}
							});
							
							FontUtils.setCustomFont(view);
							
							return view;
						}
					};
					
					ListView list = (ListView)rootView.findViewById(R.id.network_group_list);
					// A new adapter replaces the old one, so each populate rebuilds the whole list
					// from the latest query.
					list.setAdapter(adapter);
				}
	        	
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * @param idGroup
	 * @param groupName
	 * @param groupFiscalId
	 * dialog per il cambio del nome e del codice fiscale del gruppo
	 */
	private void updateGroup(final int idGroup, String groupName, final String groupFiscalId){
		//apro la dialog
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		// The dialog fields are pre-filled with the values passed in; nothing is written until the
		// add button passes its checks.
		dialog.setContentView(R.layout.network_groups_update_group);
		//suggerimento per il nuovo nome
		final EditText name = (EditText) dialog.findViewById(R.id.network_groups_update_group_name);
		name.setText(groupName);
		final EditText fiscalId = (EditText) dialog.findViewById(R.id.network_groups_update_fiscal_id);
		fiscalId.setText(groupFiscalId);
		
		View addButton = dialog.findViewById(R.id.add);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String new_name = name.getText().toString();
				final String new_fiscal_id = fiscalId.getText().toString();
				// Only the name is required; an empty fiscal id is saved as is.
				if(new_name.length() > 0){
					//apro connessione al db
					new AsyncTask<Void, Void, Void>(){
						
						ProgressDialog progressDialog;
						boolean error = false;
						
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							
							//dialog di attesa caricamento
					    	progressDialog = ProgressDialog.show(context, context.getString(R.string.wait), context.getString(R.string.updating), true);
						}

						@Override
						protected Void doInBackground(Void... params) {
							SwitchableDB db = SwitchableDB.getInstance();
							if(db.isRemote()){
								// If the remote connect fails, error stays false, so onPostExecute
								// treats the update as done, refreshes the list and closes the
								// dialog.
								if(!db.connect()){
									return null;
								}
							}
							
							//controllo se non ci sono già gruppi con quel nome
							String select = "SELECT _id FROM network_groups_config WHERE group_name = '" + new_name.replace("'", "''") + "' AND _id <> " + idGroup;
							// Excluding the group's own _id lets a rename keep the same name.
							// Quotes are doubled to fit the SQL literal; for example Bar's becomes
							// 'Bar''s'.
							Cursor cursor = db.rawQuery(select, null);
							if(cursor.moveToFirst()) // C'è già un gruppo con quel nome...
								error = true;
							else{
								//associo i nuovi dati
								ContentValues values = new ContentValues();
								values.put("group_name", new_name);
								values.put("group_fiscal_id", new_fiscal_id);
								// The where clause is built from the int id, so only this group's
								// row is changed.
								db.update("network_groups_config", values, "_id = " + idGroup, null);
							}
							cursor.close();
							if(db.isConnected())
								db.disconnect();
							return null;
						}
						
						@Override
						protected void onPostExecute(Void result) {
							if(progressDialog != null && progressDialog.isShowing()){
						    	progressDialog.dismiss();
								progressDialog = null;
							}
							
							// On a duplicate name the edit dialog stays open so the user can
							// change it. Notification 32 is broadcast after both branches,
							// including the duplicate case.
							if(error){
								//c'è già un gruppo con lo stesso nome
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
			            		builder.setTitle(context.getString(R.string.caution))
			            				.setMessage(context.getString(R.string.name_already_in_use))
					    				.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
					    		               public void onClick(DialogInterface dialog, int id) {
					    		                    dialog.cancel();
								               }
					            	});
					    		AlertDialog alertDialog = builder.create();
					    		alertDialog.show();
							}
							else{
								// The list is refreshed before the dialog closes, so the new
								// values appear at once.
								populate();
								dialog.dismiss();
							}
							
							//invio notifica
							new Notification(context).sendBroadcast(32);
				        	
						}
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else{
					//vuoto...
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
            		builder.setTitle(context.getString(R.string.caution))
            				.setMessage(context.getString(R.string.empty_field))
		    				.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
		    		               public void onClick(DialogInterface dialog, int id) {
		    		                    dialog.cancel();
					               }
			            	});
		    		AlertDialog alertDialog = builder.create();
		    		alertDialog.show();
				}
			}
		});
		
		// Closes without saving; no task is started.
		View close = dialog.findViewById(R.id.network_groups_update_group_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * @param groupId
	 * raccoglie comma separated i nomi dei client del singolo gruppo (il risultato non viene usato)
	 */
	private void getClients(final int groupId){
		new AsyncTask<Void, Void, Void>(){
			String clients = "";

			@Override
			protected Void doInBackground(Void... params) {
				SwitchableDB db = SwitchableDB.getInstance();
				if(db.isRemote()){
					if(!db.connect()){
						return null;
					}
				}
				
				//nomi dei client associati al gruppo
				String select = "SELECT node_name FROM network_config WHERE node_group_id = " + groupId;
				Cursor cursor = db.rawQuery(select, null);
				if(cursor.moveToFirst()){
					do{
						// A comma goes only between names, so nodes n1 and n2 give "n1,n2".
						if(clients.length() > 0){
			    			clients += ",";
			    		}
			    		clients += cursor.getString(cursor.getColumnIndex("node_name"));
					}
					while(cursor.moveToNext());
					
				}
				
				
				cursor.close();
				if(db.isConnected())
					db.disconnect();
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * @param id
	 * cancellazione del gruppo
	 */
	private void deleteGroup(final int id){
		new AsyncTask<Void, Void, Void>(){
			
			ProgressDialog progressDialog;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				//dialog di attesa caricamento
		    	progressDialog = ProgressDialog.show(context, context.getString(R.string.wait), context.getString(R.string.cancellazione), true);
			}

			@Override
			protected Void doInBackground(Void... params) {
				SwitchableDB db = SwitchableDB.getInstance();
				if(db.isRemote()){
					if(!db.connect()){
						// A failed connect still leads to the notification and the refresh in
						// onPostExecute.
						return null;
					}
				}
				// Only the group's row is deleted; no network_config rows are changed by this
				// code.
				db.delete("network_groups_config", "_id = " + id, null);
				
				if(db.isConnected())
					db.disconnect();
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				// After the progress dialog closes, notification 32 is sent and populate reloads,
				// whether or not the delete ran.
				if(progressDialog != null && progressDialog.isShowing()){
			    	progressDialog.dismiss();
					progressDialog = null;
				}
				//invio notifica
				new Notification(context).sendBroadcast(32);
	        	
				//refresh
				populate();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * inserimento di un nuovo gruppo (con nome univoco)
	 */
	private void newGroup(){
		//apro la dialog
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		// Same flow as updateGroup, but it inserts a new row and needs no existing id.
		dialog.setContentView(R.layout.network_groups_new_group);
		
		View addButton = dialog.findViewById(R.id.add);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are read when add is pressed, so edits made up to that moment are
				// saved.
				final String groupName = ((EditText) dialog.findViewById(R.id.network_groups_new_group_name)).getText().toString();
				final String groupFiscalId = ((EditText) dialog.findViewById(R.id.network_groups_new_fiscal_id)).getText().toString();
				// An empty name is refused with an alert and no task is started; the fiscal id may
				// be empty.
				if(groupName.length() > 0){
					//apro connessione al db
					new AsyncTask<Void, Void, Void>(){
						
						ProgressDialog progressDialog;
						boolean error = false;
						
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							
							//dialog di attesa creazione
					    	progressDialog = ProgressDialog.show(context, context.getString(R.string.wait), context.getString(R.string.processing), true);
						}

						@Override
						protected Void doInBackground(Void... params) {
							SwitchableDB db = SwitchableDB.getInstance();
							if(db.isRemote()){
								if(!db.connect()){
									return null;
								}
							}
							
							//controllo se non ci sono già gruppi con quel nome
							String select = "SELECT _id FROM network_groups_config WHERE group_name = '" + groupName.replace("'", "''") + "'";
							// Any existing row with this name blocks the insert, since a new group
							// has no own row to exclude; quotes are doubled as in updateGroup.
							Cursor cursor = db.rawQuery(select, null);
							if(cursor.moveToFirst()) // C'è già un gruppo con quel nome...
								error = true;
							else{
								//inserisco il gruppo
								ContentValues values = new ContentValues();
								values.put("group_name", groupName);
								values.put("group_fiscal_id", groupFiscalId);
								// No _id is given, so the database assigns it; populate then reads
								// it back.
								db.insert("network_groups_config", null, values);
							}
							cursor.close();
							if(db.isConnected())
								db.disconnect();
							return null;
						}
						
						@Override
						protected void onPostExecute(Void result) {
							if(progressDialog != null && progressDialog.isShowing()){
						    	progressDialog.dismiss();
								progressDialog = null;
							}
							
							// On a duplicate the dialog stays open for a new name, and
							// notification 32 is still broadcast below.
							if(error){
								//c'è già un gruppo con lo stesso nome
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
			            		builder.setTitle(context.getString(R.string.caution))
			            				.setMessage(context.getString(R.string.name_already_in_use))
					    				.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
					    		               public void onClick(DialogInterface dialog, int id) {
					    		                    dialog.cancel();
								               }
					            	});
					    		AlertDialog alertDialog = builder.create();
					    		alertDialog.show();
							}
							else{
								//refresh
								populate();
								// Refreshes before closing, as updateGroup does.
								dialog.dismiss();
							}
							
							//invio notifica
							new Notification(context).sendBroadcast(32);
				        	
						}
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else{
					//vuoto...
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
            		builder.setTitle(context.getString(R.string.caution))
            				.setMessage(context.getString(R.string.empty_field))
		    				.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
		    		               public void onClick(DialogInterface dialog, int id) {
		    		                    dialog.cancel();
					               }
			            	});
		    		AlertDialog alertDialog = builder.create();
		    		alertDialog.show();
				}
			}
		});
		
		View close = dialog.findViewById(R.id.network_groups_new_group_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * One group as assembled by populate: id, name and fiscal id come from the group's first row,
	 * and clients gains one name per joined node.
	 */
	class Gruppo{
		int id;
		String name;
		String fiscalId;
		/**
		 * Node names in query order; empty for a group with no nodes.
		 */
		ArrayList<String> clients = new ArrayList<String>();
		
		public Gruppo(int id, String name, String fiscalId){
			this.id = id;
			this.name = name;
			this.fiscalId = fiscalId;
		}
		
		/**
		 * Joins names with " - ", so n1, n2 and n3 give "n1 - n2 - n3". No nodes gives an empty
		 * string, which leaves the row's details line hidden.
		 */
		public String getClientNames(){
			String names = "";
			for(int i = 0; i < clients.size(); i++){
				if(i > 0)
					names += " - ";
				names += clients.get(i);
			}
			return names;
		}
	}
}
