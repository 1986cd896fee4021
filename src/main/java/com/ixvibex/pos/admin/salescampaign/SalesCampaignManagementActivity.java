/*
 * Administration screen for sales campaigns, built from a list of campaign types and a container
 * whose fragment is swapped between a list of campaigns for one type and a configuration fragment.
 * Tapping type row N stores N+1 in typeSelected and shows the list for that type, while
 * loadSalesCampaign opens the editing activity for a type and optional id. deleteSalesCampaign and
 * changeStatusSalesCampaign take the clicked view, read the campaign id from its tag and queue a
 * change notification. They then write through SalesCampaignProvider and add an operator log entry
 * whose type name comes from typeSelected.
 */
package com.ixvibex.pos.admin.salescampaign;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.salescampaign.SalesCampaignProvider;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;

public class SalesCampaignManagementActivity extends Activity {
	
	private final static String LOG_TAG = "SalesCampaignManagementActivity";
	/**
	 * Action codes passed to doLog to choose the closing word of the log text.
	 */
	public static int SALES_CAMPAIGN_DELETED = 1;
	public static int SALES_CAMPAIGN_ENABLED = 2;
	public static int SALES_CAMPAIGN_DISABLED = 3;
	

	private final static String LIST_FRAGMENT_TAG = "list_fragment";
	
	private ListView typeListView;
	/**
	 * Operator taken from the "userId" extra; it stays -1 when the launching intent lacks it, and
	 * doLog copies it into each entry.
	 */
	private int operatorId = -1;
	/**
	 * Campaign type last chosen in the list, starting at 1; it is 0 until a row is tapped, and
	 * then getSalesCampaignName puts an empty string into log text.
	 */
	private int typeSelected = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		operatorId = getIntent().getIntExtra("userId", -1);
		setContentView(R.layout.sales_campaign_management);
		FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
		
		//lista tipi di campagna
		typeListView = (ListView) findViewById(R.id.sales_campaign_type_listview);
		String[] typeCampaignValues = getResources().getStringArray(R.array.sales_campaign_array);
		// The adapter is subclassed only to apply the light typeface to each row's text after the
		// default binding.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.generic_menu_list_item, R.id.text_textview,typeCampaignValues){
			@Override
			public View getView(int pos, View convertView, ViewGroup parent) {
				View view = super.getView(pos, convertView, parent);
				 TextView tv = (TextView) view.findViewById(R.id.text_textview);
                 tv.setTypeface(FontUtils.light);
				return view;
			}
		}; 
		typeListView.setAdapter(adapter);
		
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			 @Override
			 public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				  // Row positions start at 0 while campaign types start at 1, so the first row
				  // gives type 1, the first case in getSalesCampaignName.
				  typeSelected = position + 1;
				  handleType(typeSelected);
			 }
		  });
		
		//quando si accede si setta che c'è una modifica
		SharedPreferences sales_campaign_prefs = getSharedPreferences(getString(R.string.sales_campaign),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sales_campaign_prefs.edit();
		editor.putInt(getString(R.string.sales_campaign_modified), 1);
		editor.apply();
		
	}
	
	public void handleSettings(View v){
		// The type selection is cleared so no type row stays checked while the configuration
		// fragment is shown.
		typeListView.clearChoices();
		typeListView.requestLayout();
		FragmentTransaction fragmentTransaction =getFragmentManager().beginTransaction();
		//create config fragment
		SalesCampaignConfigFragment configFragment = new SalesCampaignConfigFragment();
		// replace removes whatever fragment sits in the container, so only one of the
		// configuration and list fragments is shown at a time.
		fragmentTransaction.replace(R.id.sales_campaign_container, configFragment, LIST_FRAGMENT_TAG);
		fragmentTransaction.commit();
	}
	
	public void handleType(int type){
		Bundle args = new Bundle();
		// The type travels as a fragment argument, which Android keeps when the fragment is
		// recreated.
		args.putInt("type",type);
		FragmentTransaction fragmentTransaction =getFragmentManager().beginTransaction();
		//create the fragment
		SalesCampaignListFragment campaignFragment = new SalesCampaignListFragment();
		campaignFragment.setArguments(args);
		
		fragmentTransaction.replace(R.id.sales_campaign_container, campaignFragment, LIST_FRAGMENT_TAG);
		fragmentTransaction.commit();
		
	}
	
	public void loadSalesCampaign(int type, long id){
		Intent salesCampaignIntent = new Intent(this, SalesCampaignActivity.class);
		salesCampaignIntent.putExtra("type", type);
		// Ids of zero or below are not sent, so the target activity then receives only the type.
		if(id > 0)
			salesCampaignIntent.putExtra("id", id);
		startActivity(salesCampaignIntent);
		
	}

	public void deleteSalesCampaign(View v){
		 // The view's tag must hold a boxed Long; a tag of another type makes this cast throw, and
		 // a null tag throws on unboxing.
		 long id = (long)v.getTag(); 
        //delete the sales campaign and its products and categories from db
		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_SALES_CAMPAIGN_CHANGE);
		// Removes the campaign row, then its product and category link rows, which are matched by
		// the campaign id passed as a string argument.
		this.getContentResolver().delete(ContentUris.withAppendedId(
        		SalesCampaignProvider.CONTENT_URI, id), null, null);
		this.getContentResolver().delete(
				SalesCampaignProvider.CONTENT_URI_PRODUCTS, "sales_campaign_products_id_sales_campaign=?", new String[] {id+""});
		this.getContentResolver().delete(
				SalesCampaignProvider.CONTENT_URI_CATEGORIES, "sales_campaign_categories_id_sales_campaign=?", new String[] {id+""});
		//aggiunge un record al log
		doLog(SALES_CAMPAIGN_DELETED,getDescriptionByid((int)id));

	}
	
	public void changeStatusSalesCampaign(View v){
		long id = (long)v.getTag();
		// The switch's checked state after the click becomes the new value of
		// sales_campaign_active.
		boolean status = ((Switch)v).isChecked();
        ContentValues cv = new ContentValues();
        cv.put("sales_campaign_active", status);
		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_SALES_CAMPAIGN_CHANGE);
        this.getContentResolver().update(ContentUris.withAppendedId(
        		SalesCampaignProvider.CONTENT_URI, id), cv,  null, null);
		//aggiunge un record al log
		doLog(status ? SALES_CAMPAIGN_ENABLED : SALES_CAMPAIGN_DISABLED,getDescriptionByid((int)id));
	}
	
	/**
	 * The text is the campaign label, the type name, the description and an action word; an n
	 * other than the three codes leaves the description unset.
	 */
	private void doLog(int n, String description){
		
		LogEntry le = LogEntry.createEntry();
		if(n == SALES_CAMPAIGN_DELETED)
			le.description = getString(R.string.sales_campaign)+" "+getSalesCampaignName(typeSelected)+" "+ description + " " + getString(R.string.deleted);
		else if(n == SALES_CAMPAIGN_ENABLED)
			le.description = getString(R.string.sales_campaign)+" "+getSalesCampaignName(typeSelected)+" "+ description + " " + getString(R.string.enabled);
		else if(n == SALES_CAMPAIGN_DISABLED)
			le.description = getString(R.string.sales_campaign)+" "+getSalesCampaignName(typeSelected)+" "+ description + " " + getString(R.string.disabled);
		le.event = LogEntry.LogEvent.EVENT_SALES_CAMPAIGN; 
		le.operatorId = operatorId;
		new POSLog(le, 1);
	}
	
	/**
	 * Types 1 to 7 map to their labels; any other value, including 0, returns an empty string.
	 */
	public String getSalesCampaignName(int type){
		String selectedSalesCampaign = "";
	  	 switch(type){
	  		case 1:selectedSalesCampaign = getString(R.string.sales_campaign_type1); break;
	  		case 2:selectedSalesCampaign = getString(R.string.sales_campaign_type2); break;
	  		case 3:selectedSalesCampaign = getString( R.string.sales_campaign_type3); break;
	  		case 4:selectedSalesCampaign = getString(R.string.sales_campaign_type4); break;
	  		case 5:selectedSalesCampaign = getString(R.string.sales_campaign_type5); break;
	  		case 6:selectedSalesCampaign = getString(R.string.sales_campaign_type6); break;
	  		case 7:selectedSalesCampaign = getString(R.string.sales_campaign_type7); break;
	  	 }
	  	 return selectedSalesCampaign;
	   }
	
	/**
	 * Reads the description straight from the shared database; it returns an empty string when no
	 * row has that id.
	 */
	public String getDescriptionByid(int id){
		String description = "";
		Cursor cursor;
		SQLiteDatabase db = Static.dataBase;
		cursor = db.rawQuery("select sales_campaign_description" + 
    	" from sales_campaign where _id=" +id, null);
    	while(cursor.moveToNext())
    		description = cursor.getString(cursor.getColumnIndex("sales_campaign_description"));
    	cursor.close();
    	return description;
	}

}
