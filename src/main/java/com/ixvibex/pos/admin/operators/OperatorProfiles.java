/*
 * Maps the four operator profiles (admin, manager, clerk, assistant, indexes 0 to 3) to localized
 * labels and form radio button ids, turns a profile index into the permission columns of an
 * operator row, and reads and writes each operator's profile index in the operator_profile table.
 * getProfileIndex returns -1 when an operator has no profile row, and updateOperatorPermission
 * grants no permission for that value.
 */
package com.ixvibex.pos.admin.operators;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

public class OperatorProfiles {

	/**
	 * Inner, non-static class, so it can only be built through an OperatorProfiles instance, as
	 * the constructor below does; resourceId is the radio button id that stands for this profile.
	 */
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
		 * Labels come from the string resources of the given context; an index outside 0 to 3
		 * leaves the description empty.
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
	/**
	 * Profiles are added in index order, so a profile's position in the list equals its index.
	 */
	public OperatorProfiles(Context ctx) {
		profiles = new ArrayList<OperatorProfile>();
		profiles.add(new OperatorProfile(ctx, OperatorProfile.PROFILE_ADMIN, R.id.user_profile_radio_admin));
		profiles.add(new OperatorProfile(ctx, OperatorProfile.PROFILE_MANAGER, R.id.user_profile_radio_manager));
		profiles.add(new OperatorProfile(ctx, OperatorProfile.PROFILE_CLERK, R.id.user_profile_radio_clerk));
		profiles.add(new OperatorProfile(ctx, OperatorProfile.PROFILE_ASSISTANT, R.id.user_profile_radio_assistant));
	}

	/**
	 * Adds to an operator row the permissions of the profile, with the same thresholds as the
	 * profile form (UsersSimplePreferencesFragment): a permission column is 1 when the profile index
	 * is at or below its threshold, so lower indexes grant more rights. An index below 0 grants
	 * nothing. The NFC card id goes in only when given.
	 */
	public static ContentValues updateOperatorPermission(ContentValues values, int profileIndex, String nfcId, double commission) {
		// columns and thresholds are paired by position and must keep the same length and order:
		// the loop runs to columns.length, so a shorter thresholds array throws
		// ArrayIndexOutOfBoundsException.
		String[] columns = {
				"operator_configs", "operator_annulla_conto", "operator_chiusura_conti", "operator_cambio_prezzo",
				"operator_cambio_quantita", "operator_sconti_maggiorazioni", "operator_resi", "operator_chiusura_cassa",
				"operator_statistiche", "operator_modifica_archivi", "operator_estratto_conto", "operator_funzioni_cassa",
				"operator_eliminazione_articoli", "operator_storno_gift", "operator_storno_personal", "operator_storno_broken",
				"operator_storno_reklamation", "operator_prelievo", "operator_permetti_cambio_listino", "operator_deposito",
				"operator_voucher_cash", "operator_voucher_sell", "operator_daily_report", "operator_own_daily_report",
				"operator_riapertura_conto", "operator_ristampa_ultimo_scontrino", "operator_open_turn_everyone",
				"operator_open_turn_operator", "operator_close_turn_everyone", "operator_close_turn_operator",
				"operator_deposit_in_pos_everyone", "operator_deposit_in_pos_operator", "operator_withdraw_from_pos_everyone",
				"operator_withdraw_from_pos_operator", "operator_transfer_wallet_everyone", "operator_transfer_wallet_operator",
				"operator_transfer_bills_everyone", "operator_transfer_bills_operator", "operator_sa_fidelity_management"
		};
		// Example: operator_configs has threshold 0, so only admin (0) gets 1; operator_resi has
		// 2, so admin, manager and clerk get 1 and assistant (3) gets 0; a threshold of 3 grants
		// all four profiles.
		int[] thresholds = {0, 1, 3, 1, 3, 1, 2, 1, 0, 1, 1, 1, 1, 2, 2, 2, 2, 0, 1, 0, 2, 2, 1, 2, 2, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1};
		for (int i = 0; i < columns.length; i++)
			values.put(columns[i], (profileIndex >= 0 && profileIndex <= thresholds[i]) ? 1 : 0);
		values.put("operator_commission", commission);
		if (nfcId != null && nfcId.length() > 0)
			values.put("operator_nfc_id", nfcId);
		return values;
	}

	public static int getProfileIndex(int operatorId) {
		Cursor cursor = Static.dataBase.query("operator_profile",
				new String[]{"profile_index"},
				"profile_operator_id=" + operatorId,
				null, null, null, null);
		// -1 means no row exists for this operator; if several rows match, only the first is read.
		int profileIndex = -1;
		if (cursor.moveToFirst()) {
			profileIndex = cursor.getInt(0);
		}
		cursor.close();
		return profileIndex;
	}

	public boolean setProfileIndex(long operatorId, int profileIndex) {
		ContentValues values = new ContentValues();
		values.put("profile_index", profileIndex);
		values.put("profile_operator_id", operatorId);
		// True only when replace returns a value above 0.
		return Static.dataBase.replace("operator_profile",null, values) > 0;
	}
}
