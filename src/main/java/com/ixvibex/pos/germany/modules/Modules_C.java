/*
 * Gives the German app's modules by passing the context to the Modules constructor; it adds no
 * behaviour of its own.
 */
package com.ixvibex.pos.germany.modules;

import android.content.Context;

import com.ixvibex.pos.modules.Modules;

public class Modules_C extends Modules {

	public Modules_C(Context context) {
		super(context);
	}
}
