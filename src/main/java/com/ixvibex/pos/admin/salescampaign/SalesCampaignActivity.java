/*
 * Hosts one sales-campaign editor, chosen by the integer "type" extra, and titles the screen to
 * match. It passes the type and the "id" extra on to that fragment as arguments. Leaving through
 * the back view handler or the system back key first asks the fragment to save. Only when saveData
 * returns true does the activity close and write a log entry naming the campaign title and the
 * text of the description field. The undo handler closes without saving or logging.
 */
package com.ixvibex.pos.admin.salescampaign;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;

public class SalesCampaignActivity extends Activity {
    private static final String FRAGMENT_TAG = "fragment";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_ID = "id";
    
    /**
     * Copied from the title after the switch in onCreate. An unmatched type therefore keeps
     * whatever text the layout gave the title, and both save-and-leave paths reuse this value for
     * the log.
     */
    String currentCampaignName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_campaign_activity);
        FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
        SalesCampaignFragment theFragment = null;
        TextView title = (TextView)findViewById(R.id.sales_campaign_title);
        FragmentTransaction fragmentTransaction;
        // Missing extras default to 0 for both type and id. A type outside 1 to 7 matches no case,
        // so no fragment is added.
        int type = getIntent().getIntExtra(PARAM_TYPE, 0);
        long id = getIntent().getLongExtra(PARAM_ID,0);
        // The same type and id are repackaged under the same keys, so the fragment reads them back
        // with PARAM_TYPE and PARAM_ID.
        Bundle params = new Bundle();
        params.putInt(PARAM_TYPE,type);
        params.putLong(PARAM_ID, id);
        switch(type){
        case 1:
        	title.setText(getString(R.string.sales_campaign_type1));
            theFragment = new SalesCampaign1Fragment();
            break;
        case 2:
        	title.setText(getString(R.string.sales_campaign_type2));
            theFragment = new SalesCampaign2Fragment();
            break;
        case 3:
        	title.setText(getString(R.string.sales_campaign_type3));
            theFragment = new SalesCampaign3Fragment();
            break;
        case 4:
        	title.setText(getString(R.string.sales_campaign_type4));
            theFragment = new SalesCampaign4Fragment();
        	break;
        case 5:
        	title.setText(getString(R.string.sales_campaign_type5));
            theFragment = new SalesCampaign5Fragment();
        	break;
        case 6:
        	title.setText(getString(R.string.sales_campaign_type6));
            theFragment = new SalesCampaign6Fragment();
        	break;
        case 7:
        	title.setText(getString(R.string.sales_campaign_type7));
            theFragment = new SalesCampaign7Fragment();
        	break;
        }
        currentCampaignName = title.getText().toString();
        // The fragment is added only when the type matched a case. It is tagged FRAGMENT_TAG so
        // that back and onBackPressed can find it again.
        if(theFragment!=null){
        	fragmentTransaction = getFragmentManager().beginTransaction();
        	theFragment.setArguments(params);
        	fragmentTransaction.replace(R.id.sales_campaign_container, theFragment,FRAGMENT_TAG);
        	fragmentTransaction.commit();
        }
    }
    
    /**
     * Finishes and logs only when saveData reports success; otherwise the activity stays open. The
     * log reads the description by id from the fragment's view, so the fragment's layout is
     * expected to contain sales_campaign_description_text.
     */
    public void back(View view){
        SalesCampaignFragment f = (SalesCampaignFragment) getFragmentManager()
                .findFragmentByTag( FRAGMENT_TAG );
    	if(f.saveData()){
    		finish();
    		doLog(currentCampaignName,((EditText)f.getView().findViewById(R.id.sales_campaign_description_text)).getText().toString()+ " " );
        }
    }
    
    /**
     * Closes without calling saveData, so nothing is saved or logged.
     */
    public void undo(View view){
        finish();
    }
    
    @Override
    public void onBackPressed() {
        // Same save-then-log rule as back, but on success it defers to the default back handling
        // instead of calling finish.
        SalesCampaignFragment f = (SalesCampaignFragment) getFragmentManager().findFragmentByTag( FRAGMENT_TAG );
    	if(f.saveData()) {
    		super.onBackPressed();
    		doLog(currentCampaignName,((EditText)f.getView().findViewById(R.id.sales_campaign_description_text)).getText().toString()+ " " );
        }
    }
    
    /**
     * Builds the description as the campaign label string, the name, a space, the description,
     * then the save-done string. Callers append a trailing space to the description, so name "X"
     * and description "Y" give label + "X Y " + save-done. The operator id is taken from the
     * current user on PosMainPage's instance.
     */
    private void doLog(String campaignName, String campaignDesc) {
        LogEntry log = LogEntry.createEntry();
        log.event = LogEntry.LogEvent.EVENT_SALES_CAMPAIGN;
        log.description = getString(R.string.sales_campaign)+ campaignName +" "+ campaignDesc + getString(R.string.save_done);
        log.operatorId = PosMainPage.getInstance().user.getId();
        new POSLog(log, 1);
    }

}
