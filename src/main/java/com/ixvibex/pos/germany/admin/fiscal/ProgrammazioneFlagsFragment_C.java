/*
 * Flags fragment that keeps the base lifecycle but inflates the KassensichV flags layout instead.
 */
package com.ixvibex.pos.germany.admin.fiscal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvibex.pos.admin.fiscal.ProgrammazioneFlagsFragment;
import com.ixvibex.pos.germany.R;

public class ProgrammazioneFlagsFragment_C extends ProgrammazioneFlagsFragment {
	@Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
    }
 
     @Override 
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	 return super.onCreateView(inflater, container, savedInstanceState);
     }
	
	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container) {
		// Inflated with attachToRoot false, so the container supplies only layout parameters and
		// rootView is not attached here.
		rootView = inflater.inflate(R.layout.programmazione_flags_kassensichv, container, false);
	}
}
