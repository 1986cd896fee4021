/*
 * A dialog that cannot be cancelled by back or outside taps, used to pick categories. A
 * CursorLoader reads CategoriesProvider into one list, filtered by the search text, and tapping a
 * row adds that category to a second list of selections, each with a remove button. Confirm passes
 * the selected list to the listener and dismisses; Close only dismisses. Between onResume and
 * onPause, a ContentObserver forces a reload whenever the provider's data changes. setParameters
 * must be called before onActivityCreated, since the selected-list adapter wraps the list instance
 * it finds then.
 */
package com.ixvibex.pos.ui.components;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.CategoriesListAdapter;
import com.ixvibex.pos.frontend.CategoriesProvider;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.models.Category;

import java.util.ArrayList;

public class CategoriesDialog extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener {
	
	private static final String LOADER_BUNDLE_SELECTION = "selection";
	private static final String LOADER_BUNDLE_SELECTION_ARGS = "selectionArgs";
	private OnSelectCategoriesListener onSelectCategoriesListener;
	/**
	 * After setParameters this is the caller's own list, changed in place by selecting and
	 * removing, even when the dialog is closed without confirming.
	 */
	private ArrayList<Category> selectedCategories = new ArrayList<Category>();
	/**
	 * A value of zero or less means no limit, since selectCategory checks the limit only when it
	 * is positive.
	 */
	private int categoriesLimit = 1;
	private ListView categoriesListView;
	private ListView selectedCategoriesListView;
	private CategoriesListAdapter categoriesListAdapter;
	private SelectedCategoriesListAdapter selectedCategoriesListAdapter;
	/**
	 * Kept so the observer can force a reload; each search replaces it with the restarted loader.
	 */
	private Loader loader;
	private CategoriesDataObserver categoriesDataObserver;
	
	public interface OnSelectCategoriesListener {
        void onSelect(ArrayList<Category> categories);
    }
	
	public CategoriesDialog(){
	}

	public void setParameters(ArrayList<Category> selectedCategories, int categoriesLimit) {
		this.selectedCategories = selectedCategories;
		this.categoriesLimit = categoriesLimit;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Drops the title bar; this is done before the dialog's content is shown.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		View view = inflater.inflate(R.layout.categories_dialog, container, false);
		categoriesListView = (ListView) view.findViewById(R.id.categories_listview);
		selectedCategoriesListView = (ListView) view.findViewById(R.id.categories_selected_listview);
		Button closeButton = (Button) view.findViewById(R.id.categories_dialog_close);
		Button okButton = (Button) view.findViewById(R.id.categories_dialog_confirm);
		SearchView searchView = (SearchView) view.findViewById(R.id.categories_searchView);

		FontUtils.setCustomFont(view.getRootView());
		
		categoriesListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				// Relies on the categories adapter placing the row's Category in the row view's
				// tag.
				Category category = (Category) view.getTag();
				selectCategory(category);
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onSelectCategoriesListener != null) {
					// The listener receives the live list, not a copy.
					onSelectCategoriesListener.onSelect(selectedCategories);
				}
				
				dismiss();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		searchView.setOnQueryTextListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setCancelable(false);

		// Starts with no cursor; rows appear once onLoadFinished delivers one.
		categoriesListAdapter = new CategoriesListAdapter(getActivity(), null);
		categoriesListView.setAdapter(categoriesListAdapter);
		
		selectedCategoriesListAdapter = new SelectedCategoriesListAdapter(getActivity(), R.layout.generic_removable_list_item, selectedCategories);
		selectedCategoriesListView.setAdapter(selectedCategoriesListAdapter);
		
		// Null args mean the first load has no filter and returns every category.
		loader = getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new observer is registered on each resume and unregistered in onPause.
		categoriesDataObserver = new CategoriesDataObserver(new Handler());
		getActivity().getContentResolver().registerContentObserver(CategoriesProvider.CONTENT_URI, true, categoriesDataObserver);
	}

	@Override
	public void onPause() {
		if (categoriesDataObserver != null) {
			getActivity().getContentResolver().unregisterContentObserver(categoriesDataObserver);
			categoriesDataObserver = null;
		}
		super.onPause();
	}

	public void setOnSelectCategoryListener(OnSelectCategoriesListener onSelectCategoryListener) {
		this.onSelectCategoriesListener = onSelectCategoryListener;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle args) {
		String[] projection = new String[] { "*" };

		String selection = null;
		String[] selectionArgs = null;
		
		if (args != null) {
			selection = args.getString(LOADER_BUNDLE_SELECTION);
			selectionArgs = args.getStringArray(LOADER_BUNDLE_SELECTION_ARGS);
		}
		
		// Names are sorted without regard to case.
		String order = "category_name COLLATE NOCASE";
		return new CursorLoader(getActivity(), CategoriesProvider.CONTENT_URI, projection, selection, selectionArgs, order);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		categoriesListAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
		// Passing null drops the adapter's reference to the old cursor before the loader releases
		// it.
		categoriesListAdapter.swapCursor(null);
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		// Filtering already happens on every text change, so a submit adds nothing and is left to
		// the SearchView.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String s) {
		// Each keystroke restarts the loader with a substring match; "dr" becomes "%dr%", which
		// matches "Drinks" because SQLite LIKE ignores ASCII case. An empty query gives "%%",
		// which matches every non-null name, and a % or _ typed by the user acts as a wildcard.
		String selection = "category_name LIKE ?";
		String[] selectionArgs = new String[]{"%" + s + "%"};

		Bundle args = new Bundle();
		args.putString(LOADER_BUNDLE_SELECTION, selection);
		args.putStringArray(LOADER_BUNDLE_SELECTION_ARGS, selectionArgs);

		loader = getLoaderManager().restartLoader(0, args, this);

		return false;
	}
	
	void selectCategory(Category category) {
		// The limit is checked before duplicates, so with a limit of 1 and one category already
		// picked, any tap shows the toast, even on the picked one. New picks go to the top of the
		// list, and duplicates are detected with Category.equals.
		if(categoriesLimit > 0 && selectedCategories.size() >= categoriesLimit) {
			Toast.makeText(getActivity(), 
					getString(R.string.selected_categories_limit_reached), 
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(!selectedCategories.contains(category)) {
			selectedCategories.add(0, category);
			selectedCategoriesListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * List.remove(Object) removes the first entry equal to the category; if none matches, the list
	 * is unchanged.
	 */
	void unselectCategory(Category category) {
		selectedCategories.remove(category);		
		selectedCategoriesListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Wraps the dialog's own selected list, so notifyDataSetChanged after a change to that list
	 * redraws the rows.
	 */
	private class SelectedCategoriesListAdapter extends ArrayAdapter<Category> {
		private Context context;
		private int resource;
		private ArrayList<Category> categories = new ArrayList<Category>();
		
		SelectedCategoriesListAdapter(Context context, int resource, ArrayList<Category> categories) {
			super(context, resource, categories);

			this.context = context;
			this.resource = resource;
			this.categories = categories;
		}

		class CategoryHolder {
			TextView description_textview;
			ImageButton remove_button;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			CategoryHolder holder = null;

			// A new row is inflated only when there is none to reuse, and its view lookups are
			// cached in a holder kept in the tag.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(resource, parent, false);

				holder = new CategoryHolder();
				holder.description_textview = (TextView) row.findViewById(R.id.text_textview);
				holder.remove_button = (ImageButton) row.findViewById(R.id.remove_button);

				row.setTag(holder);
			}
			else {
				holder = (CategoryHolder) row.getTag();
			}

			Category category = categories.get(position);
			String description = category.getName();
			holder.description_textview.setText(description);
			holder.description_textview.setTypeface(FontUtils.light);
			// The tag is reset on every bind, so a recycled row's remove button always removes the
			// category it currently shows.
			holder.remove_button.setTag(category);
			holder.remove_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					unselectCategory((Category)view.getTag());
				}
			});

			return row;
		}
	}

	/**
	 * Created with a Handler in onResume, so change callbacks run on that thread's looper; both
	 * onChange variants end in forceLoad.
	 */
	private class CategoriesDataObserver extends ContentObserver {
		CategoriesDataObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			this.onChange(selfChange, null);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			// Reloads with the current loader's arguments, so an active search filter is kept.
			loader.forceLoad();
		}
	}
}
