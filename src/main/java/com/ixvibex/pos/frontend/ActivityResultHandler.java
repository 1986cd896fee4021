/*
 * Callback contract for passing activity results to a handler object.
 */
package com.ixvibex.pos.frontend;

import android.content.Intent;

/*
 * Handler for onActivityResult callbacks.
 */

public interface ActivityResultHandler {
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
