/*
 * Abstract base for table-grid activities, holding a static instance and grid view.
 */
package com.ixvibex.pos.order;

import android.widget.GridView;

public abstract class TableActivity extends ActivityWithTableGrid
{
	static TableActivity instance;
	protected GridView gridView;
}
