/*
 * Accepts only file names ending in ".zip", case-sensitively, so "backup.ZIP" is rejected.
 */
package com.ixvibex.pos.germany.admin;

import com.ixvibex.pos.admin.MediaSDActivity;

public class MediaSDActivity_C extends MediaSDActivity {

	@Override
	protected boolean checkFileExtension(String filename) {
		return filename.endsWith(".zip");
	}
}
