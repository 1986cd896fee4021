package com.ixvibex.pos.admin.operators;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

/**
 * Holds the four operator profiles in index order, each tied to the radio button that selects it
 * in the profile form.
 */
public class OperatorProfiles {

	public class OperatorProfile {
		int resourceId = 0;
		int index = 0;
		String description = "";

		public final static int PROFILE_ADMIN = 0;
		public final static int PROFILE_MANAGER = 1;
		public final static int PROFILE_CLERK = 2;
		public final static int PROFILE_ASSISTANT = 3;

		public OperatorProfile(Context ctx, int index, int resourceId) {
			this.index = index;
			this.description = getProfileDescription(ctx, index);
			this.resourceId = resourceId;
		}

		/**
		 * Returns an empty string for any index outside 0..3.
		 */
		public String getProfileDescription(Context ctx, int profile) {
			String descr = "";
			switch(profile){
				case PROFILE_ADMIN: descr = ctx.getString(R.string.administrator); break;
				case PROFILE_MANAGER: descr = ctx.getString(R.string.manager); break;
				case PROFILE_CLERK: descr = ctx.getString(R.string.clerk); break;
				case PROFILE_ASSISTANT: descr = ctx.getString(R.string.assistant); break;
			}
			return descr;
		}
	}

	public ArrayList<OperatorProfile> profiles;
	public OperatorProfiles(Context ctx) {
		profiles = new ArrayList<OperatorProfile>();
		profiles.add(new OperatorProfile(ctx, OperatorProfile.PROFILE_ADMIN, R.id.user_profile_radio_admin));
		profiles.add(new OperatorProfile(ctx, OperatorProfile.PROFILE_MANAGER, R.id.user_profile_radio_manager));
		profiles.add(new OperatorProfile(ctx, OperatorProfile.PROFILE_CLERK, R.id.user_profile_radio_clerk));
		profiles.add(new OperatorProfile(ctx, OperatorProfile.PROFILE_ASSISTANT, R.id.user_profile_radio_assistant));
	}

	/**
	 * Returns -1 when the operator has no row in operator_profile.
	 */
	public static int getProfileIndex(int operatorId) {
		Cursor cursor = Static.dataBase.query("operator_profile",
				new String[]{"profile_index"},
				"profile_operator_id=" + operatorId,
				null, null, null, null);
		int profileIndex = -1;
		if (cursor.moveToFirst()) {
			profileIndex = cursor.getInt(0);
		}
		cursor.close();
		return profileIndex;
	}

	/**
	 * Uses replace, so an existing row for the same key is overwritten rather than duplicated;
	 * returns false when the insert fails.
	 */
	public boolean setProfileIndex(long operatorId, int profileIndex) {
		ContentValues values = new ContentValues();
		values.put("profile_index", profileIndex);
		values.put("profile_operator_id", operatorId);
		return Static.dataBase.replace("operator_profile",null, values) > 0;
	}
}
