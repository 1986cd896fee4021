/*
 * Contract for a named, described chart that turns Sales.StatData into an Intent launched from a
 * Context.
 */
package com.ixvibex.pos.stats;

import android.content.Context;
import android.content.Intent;

public interface Ichart {

	public static final String NAME = "name";
	public static final String DESC = "desc";

	public abstract String getDesc();

	public abstract String getName();

	public abstract Intent execute(
			Context context,
			Sales.StatData data);

}
