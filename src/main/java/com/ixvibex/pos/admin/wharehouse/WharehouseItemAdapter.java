/*
 * Adapter that feeds warehouse items into a list; subclasses load the items in repopulate,
 * optionally limited by a filter item. Items can be excluded from the visible list and later
 * restored by id, and changing the filter forgets the excluded set and reloads. Each row shows the
 * item's top, bottom and right texts and hides the lines that have nothing to show. Drop-down rows
 * show the top text only.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

import java.util.ArrayList;

public abstract class WharehouseItemAdapter<Type extends WharehouseItem, FilterType extends WharehouseItem> extends ArrayAdapter<Type> {

	private FilterType filterItem = null;
	/**
	 * Items taken out by exclude, kept so restore can add them back.
	 */
	private ArrayList<Type> removedItems = null;
	private WharehouseManager wharehouseManager = null;
	
	public WharehouseItemAdapter(Context context)
	{
		super(context, R.layout.wharehouse_listview_row);
	
		this.filterItem = null;
		this.removedItems = new ArrayList<Type>();
	}
	
	/**
	 * Stores the manager before reloading, so repopulate implementations can reach it through
	 * getWharehouseManager.
	 */
	protected final void repopulate(WharehouseManager vm)
	{
		this.wharehouseManager = vm;
		this.repopulate();
	}

	protected abstract void repopulate();
	
	protected abstract ArrayList<Type> getWharehouseList();
	
	protected final void setFilterItem(FilterType item)
	{
		this.filterItem = item;
	}
	
	protected final FilterType getFilterItem()
	{
		return this.filterItem;
	}
	
	/**
	 * Clearing the excluded set means restore can no longer bring back items excluded under the
	 * old filter.
	 */
	public final void changeFilterItem(FilterType item)
	{
		setFilterItem(item);
		this.removedItems.clear();
		this.repopulate();
	}
	
	protected final WharehouseManager getWharehouseManager()
	{
		return this.wharehouseManager;
	}
	
	/**
	 * Esclude temporaneamente un elemento dalla lista senza eliminarlo,
	 * in modo che possa essere ripristinato
	 * 
	 */
	public void exclude(Type item)
	{
		this.remove(item);
		this.removedItems.add(item);
	}
	
	/**
	 * Ri-accoda un elemento precedentemente escluso dalla lista
	 * 
	 */
	public void restore(long id)
	{
		// Linear search of the excluded items: the first item with a matching id is appended at
		// the end of the list rather than at its old position, and is dropped from the excluded
		// set; an unknown id does nothing.
		for (int index = 0; index  < this.removedItems.size(); ++index)
		{
			WharehouseItem item = this.removedItems.get(index);
			if (item.id == id)
			{
				@SuppressWarnings("unchecked")
				Type type = (Type)item;
				this.add(type);
				this.removedItems.remove(index);
				break;
			}
		}
	}

	@Override
	public boolean hasStableIds()
	{
		// Row ids are the items' database ids, as returned by getItemId.
		return true;
	}
	
	@Override
	public long getItemId(int position)
	{
		// Negative positions and an empty adapter give -1, the same value an unsaved item carries.
		if (position < 0)
			return -1;
		
		if (this.getCount() == 0)
			return -1;
	
		WharehouseItem item = this.getItem(position);
		return item.id;
	}
	
	/**
	 * Views of the row currently being bound, looked up again on every getView call.
	 */
	private TextView topTextView = null;
	private TextView bottomTextView = null;
	private TextView rightTextView = null;
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = this.getContext();
        
        WharehouseItem item = this.getItem(position);

        // Reuses the recycled row when one is given, otherwise inflates a new row without a
        // parent.
        if (convertView == null)
        {
        	LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.wharehouse_listview_row, null);
        }
        
        this.topTextView = (TextView) convertView.findViewById(R.id.wharehouse_listview_row_texttop);
        // Filter rows get the light font on the top line, ordinary items the regular one.
        if (item instanceof StockFilterItem)
        	this.topTextView.setTypeface(FontUtils.light);
        else
			this.topTextView.setTypeface(FontUtils.regular);
        
        this.bottomTextView = (TextView) convertView.findViewById(R.id.wharehouse_listview_row_textbottom);
        this.bottomTextView.setTypeface(FontUtils.light);
        
        this.rightTextView = (TextView) convertView.findViewById(R.id.wharehouse_listview_row_textright);
        this.rightTextView.setTypeface(FontUtils.light);
        
        String top = item.getTopText(context);
		String bottom = item.getBottomText(context);
		String right = item.getRightText(context);
		item.getImage(context);
		item.getIndicator(context);
		
		this.topTextView.setText(top);
		// The bottom text is hidden when null or empty, but the right text only when null, so an
		// empty right text still keeps its space.
		if ((null == bottom) || (0 == bottom.length()))
			this.bottomTextView.setVisibility(View.GONE);
		else
		{
			this.bottomTextView.setText(bottom);
			this.bottomTextView.setVisibility(View.VISIBLE);
		}
		
		if (null == right)
			this.rightTextView.setVisibility(View.GONE);
		else
		{
			this.rightTextView.setText(right);
			this.rightTextView.setVisibility(View.VISIBLE);
		}
		
		// TYPE_DISTINTA rows whose productItem.sizes is 1 hide the right text, even when one was
		// set just above.
		if (item.getType() == WharehouseType.TYPE_DISTINTA) {
			DistintaItem distintaItem = (DistintaItem) item;
			if (distintaItem != null && distintaItem.productItem != null && distintaItem.productItem.sizes == 1) {
				this.rightTextView.setVisibility(View.GONE);
			}
		}

        return convertView;
    }
	
	@Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        
        Context context = this.getContext();
        
        WharehouseItem item = this.getItem(position);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Drop-down rows are inflated fresh each time, ignoring convertView, and are sized in
		// pixels from R.dimen.medium_text with 10px padding on every side.
		TextView view = (TextView) inflater.inflate(android.R.layout.simple_spinner_dropdown_item, null, false);
		view.setText(item.getTopText(context));
		view.setTypeface(FontUtils.regular);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.medium_text));
		view.setPadding(10, 10, 10, 10);
		
        return view;
    }
}
