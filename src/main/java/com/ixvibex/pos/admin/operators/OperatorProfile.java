/*
 * Pairs an operator profile code with its localized name and a resource id supplied by the caller.
 */
package com.ixvibex.pos.admin.operators;

import android.content.Context;

import com.ixvibex.pos.R;

public class OperatorProfile {
	
	public static final int PROFILE_ADMIN = 0;
	public static final int PROFILE_MANAGER = 1;
	public static final int PROFILE_CLERK = 2;
	public static final int PROFILE_ASSISTANT = 3;
    
	int index;
	String description;
	
	int resourceId;
	
	public OperatorProfile(final Context context, final int i, final int r) {
    	index = i;
    	description = getProfileDescription(context, i);
    	resourceId = r;
    }
	
	/**
	 * Codes 0 to 3 match the PROFILE_ constants; any other value yields an empty string rather
	 * than an error.
	 */
	public String getProfileDescription( 
			final Context context, 
			final int index) {
		
		switch(index){
			case 0: return context.getString(R.string.administrator);
			case 1: return context.getString(R.string.manager);
			case 2: return context.getString(R.string.clerk);
			case 3: return context.getString(R.string.assistant);
			default: return "";
		}
	}
}
