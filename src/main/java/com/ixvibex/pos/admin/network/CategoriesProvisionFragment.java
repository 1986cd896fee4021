/*
 * Lists every POS client from the database as a checkbox and builds semicolon-separated strings of
 * node indexes. onViewCreated wires the save and provide-everyone buttons. initClientList then
 * fills the clients list and the checkbox container in the same order. Each checkbox toggle
 * rescans all boxes for currentCategoryId.
 */
package com.ixvibex.pos.admin.network;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;

public class CategoriesProvisionFragment extends Fragment {
	
	Context context;
	View rootView;
	private ViewGroup nodeList;
	private ArrayList<NetworkNode> clients;
	/**
	 * Starts at 0 and is the category id passed on every checkbox toggle.
	 */
	private long currentCategoryId = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) { 
		
		rootView = inflater.inflate(R.layout.clients_categories_configuration, container, false);
		context = getActivity();
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FontUtils.setCustomFont(rootView.getRootView());		
	
		Button provisionSave = (Button) rootView.findViewById(R.id.provision_save);
		provisionSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveProvision();
			}
		});
		
		Button provideEveryone = (Button) rootView.findViewById(R.id.provide_everyone);
		provideEveryone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				provideEveryone();
			}
		});
		
		initCategoryList();
		initClientList();
	}
	
	private void provideEveryone() {
		// clients is null until initClientList runs, which happens in onViewCreated before any
		// click can arrive.
		if(clients.size() == 0)
			return;
	
		String sql_clause = "";
		
		// add all nodes
		for(int i = 0; i < clients.size() - 1; i++) {
			sql_clause += clients.get(i).node_index + ";";
		}
		
		sql_clause += clients.get(clients.size() - 1).node_index;
		
		Utils.genericConfirmation(context, R.string.ok, 2, 0);
	}
	
	private void initCategoryList() {
		// TODO get category list and make clickable
	}

	private void initClientList() {
		 nodeList = (ViewGroup) rootView.findViewById(R.id.provision_client_list);

		// fetch from db
		 clients = NetworkConfiguration.getPOSListFromDB();
		 
		 // build view
		 for(int i = 0; i < clients.size(); i++) {
			 CheckBox cb = new CheckBox(context);
			 NetworkNode node = clients.get(i);
			 
			 cb.setText(node.node_index + " - " + node.node_name);
				cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text));
				cb.setButtonDrawable(R.drawable.custom_checkbox);
				cb.setTypeface(FontUtils.light);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// setMargins takes pixels, so the spacing is 10 px on every screen density.
				params.setMargins(0, 10, 0, 10);
				cb.setLayoutParams(params);
				
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						updateCategoryProvision(currentCategoryId);
					}
				});
				nodeList.addView(cb);
		 }
	}
	
	private void updateCategoryProvision(long categoryId) {
		
		String sql_clause = "";
		
	 	for(int i = 0; i < clients.size(); i++) {
	 		// Every checked index is followed by ";", so checking indexes 1 and 5 gives "1;5;".
	 		if( ((CheckBox) nodeList.getChildAt(i)).isChecked()) {
	 			sql_clause += clients.get(i).node_index + ";";
	 		}
	 	}
		 
	 	// TODO update category - indexes list
	 	
	}

	private void saveProvision() {
		
	}

}
