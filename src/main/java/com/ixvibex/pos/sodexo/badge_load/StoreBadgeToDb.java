/*
 * Replaces the stored badge associations by deleting every existing row and then inserting the
 * given records through BadgeAssociationsUtils, and reads all stored associations back as a map.
 */
package com.ixvibex.pos.sodexo.badge_load;

import com.ixvibex.pos.sodexo.badge_load.models.BadgeEmployee;
import com.ixvibex.pos.utils.data.BadgeAssociationsUtils;

import java.util.Collection;
import java.util.Map;

public class StoreBadgeToDb {

	private static final String TAG = "StoreBadgeToDb";
	
	public static void writeBadgeToDb(Collection<BadgeEmployee> nativeData) {
		BadgeAssociationsUtils.deleteAll();
		BadgeAssociationsUtils.insertActiveOnly(nativeData);
	}

	public static Map<String,BadgeEmployee> getAll() {
		return BadgeAssociationsUtils.getAll();
	}
}
