/*
 * Base for background tasks that show an indeterminate progress dialog and hold the activity in
 * its current orientation while they run. Subclasses call init with the activity before the work
 * starts and terminate when it ends. terminate cancels the dialog and releases the orientation,
 * while unlockScreen releases the orientation without touching the dialog.
 */
package com.ixvibex.pos.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Surface;

public abstract class DialogAsynkTask extends AsyncTask<Void, Void, Void>{

	  protected ProgressDialog progressDialog;
	  protected Activity myActivity = null;
	
		void lockScreenOrientation(Activity act) {
		    int currentOrientation = act.getResources().getConfiguration().orientation;
		    int rotation = 0;
			// Below API 9 the rotation stays 0, so a portrait screen locks to portrait and any
			// other screen locks to landscape.
			if (Build.VERSION.SDK_INT >= 9)
				rotation = act.getWindowManager().getDefaultDisplay().getRotation();
		    
		    // Portrait at rotation 90 or 180 locks to reverse portrait. For any orientation other
		    // than portrait, rotation 180 or 270 locks to reverse landscape.
		    if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
		        switch (rotation) {
		        case Surface.ROTATION_0:
		        case Surface.ROTATION_270:
					act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		            break;
		        case Surface.ROTATION_90:
		        case Surface.ROTATION_180:
					act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		            break;
		        }
		    } 
		    else {
		        switch (rotation) {
		        case Surface.ROTATION_0:
		        case Surface.ROTATION_90:
		        	act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		            break;
		        case Surface.ROTATION_180:
		        case Surface.ROTATION_270:
		            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		        	break;
		         }
		    }
		}
		
		void unlockScreenOrientation(Activity act){
		      act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		
		protected void init(Activity act, String waitTitle, String waitMsg){
			// A null activity returns before anything is locked or a dialog is shown.
			if(act==null) return;
			myActivity = act;
			lockScreenOrientation(act);
			try {
				  // If showing the dialog throws, the exception is discarded and the orientation
				  // stays locked until terminate or unlockScreen.
				  progressDialog = ProgressDialog.show(myActivity, waitTitle, waitMsg, true);
			} catch(Exception e){}
		}
		
		protected void terminate() {
			try {
				if(progressDialog != null) {
					progressDialog.cancel();
				}
			} catch(Exception e){}
			if(myActivity!=null)
				unlockScreenOrientation(myActivity);
		  }
		
		public void unlockScreen(){
			if(myActivity!=null)
				unlockScreenOrientation(myActivity);
		  }
}
