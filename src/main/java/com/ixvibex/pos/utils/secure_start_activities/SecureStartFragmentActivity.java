package com.ixvibex.pos.utils.secure_start_activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.varconfig.ConfigurationProperty;

/**
 * An activity that checks whether the application was properly started from the main {@link Main} activity.
 * In case the application was not properly started the user is redirected to the main {@link Main} activity
 * which will take care of starting the application.
 */
public class SecureStartFragmentActivity extends FragmentActivity {
	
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

	        // Same check as SecureStartActivity: a process restart resets the singleton, so
	        // started is false unless Main has set it.
	        if (!conf.started) {
	        	aborted = true;
	        	// Main is looked up through the injector, so an overriding subclass of Main is the
	        	// one launched. CLEAR_TOP plus the EXIT extra send the user back there. onCreate
	        	// still returns normally, so subclasses must test aborted themselves.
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
