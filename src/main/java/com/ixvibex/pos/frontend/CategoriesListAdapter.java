/*
 * Binds category rows from a cursor into single-text list items, showing the category name and
 * tagging each view with a Category object so that code holding the view can read the category
 * back.
 */
package com.ixvibex.pos.frontend;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.services.category.CategoryService;

public class CategoriesListAdapter extends CursorAdapter {
	CategoryService  categoryService = CategoryService.INSTANCE;
	public CategoriesListAdapter(Context context, Cursor c) {
		super(context, c, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		//noinspection ConstantConditions
		return LayoutInflater.from(context).inflate(
				R.layout.generic_list_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView nameTextView = (TextView) view
				.findViewById(R.id.text_textview);

		// Nothing is bound when the cursor is not on a row, so the view keeps its previous
		// content.
		if (cursor.isBeforeFirst() || cursor.isAfterLast()){
			return;
		}
		// servicesInit runs on every bind, before the lookup below.
		categoryService.servicesInit();

		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		Category category;

		// Row id 0 is not looked up; instead a Category is built from the cursor's own
		// category_name.
		if(id==0) //to fit for no category
		{
			String name = cursor.getString(cursor.getColumnIndex("category_name"));
			category = new Category();
			category.setId(id);
			category.setName(name);
		}
		else
			category = categoryService.GetCategory(id);

		nameTextView.setText(category.getName());
		nameTextView.setTypeface(FontUtils.light);
		view.setTag(category);
	}
}
