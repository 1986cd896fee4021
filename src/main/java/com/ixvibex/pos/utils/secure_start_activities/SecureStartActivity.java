package com.ixvibex.pos.utils.secure_start_activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.varconfig.ConfigurationProperty;

/**
 * An activity that checks whether the application was properly started from the main {@link Main} activity.
 * In case the application was not properly started the user is redirected to the main {@link Main} activity
 * which will take care of starting the application.
 */
public class SecureStartActivity extends Activity {
	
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
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        ConfigurationProperty conf = ConfigurationProperty.getInstance();

	        // The started flag lives in a process-wide singleton, so a fresh process after the app
	        // was killed sees false and is sent back to Main.
	        if (!conf.started) {
	        	aborted = true;
	        	// CLEAR_TOP drops the activities above Main, and the EXIT extra tells Main how it
	        	// was reached. This activity keeps running; subclasses should check aborted before
	        	// doing their own setup.
	        	Intent intent = new Intent(getApplicationContext(),
						Injector.I().getActualClass(Main.class));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EXIT", true);
				startActivity(intent);
	        }
	    }

	    @Override
	    protected void onDestroy() {
			super.onDestroy();
	    }
}
