package com.ixvibex.pos.utils.secure_start_activities;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.varconfig.ConfigurationProperty;

/**
 * An activity with Tabs that checks whether the application was properly started from the main {@link Main} activity.
 * In case the application was not properly started the user is redirected to the main {@link Main} activity
 * which will take care of starting the application.
 */
public class SecureStartTabActivity extends TabActivity {
	
	    //------------------------------------------------------------------
		// INSTANCE FIELDS
	    //------------------------------------------------------------------
	    /** A flag used to know whether the activity was aborted or not. */
	    boolean aborted = false;
	    
	    //------------------------------------------------------------------
		// LIFECYCLE MANAGEMENT
	    //------------------------------------------------------------------

	    /**
	     * {@inheritDoc}
	     */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        ConfigurationProperty conf = ConfigurationProperty.getInstance();

	        // The started flag is only held in memory, so after the process is recreated this is
	        // false until Main runs again.
	        if (!conf.started) {
	        	aborted = true;
	        	// The target class comes from the injector, so a replacement Main is honored. This
	        	// onCreate does not finish the activity, so subclasses should read aborted before
	        	// building their tabs.
	        	Intent intent = new Intent(getApplicationContext(),
						Injector.I().getActualClass(Main.class));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EXIT", true);
				startActivity(intent);
	        }
	    }

	    @Override
	    public void onDestroy() {
			super.onDestroy();
	    }

}
