/*
 * ListView inflatable from XML layouts that adds a public lastSelected position, starting at 0,
 * which the class itself never reads or changes.
 */
package com.ixvibex.pos.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FrequentCategoryList extends ListView {
	
	public FrequentCategoryList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int lastSelected = 0;

}
