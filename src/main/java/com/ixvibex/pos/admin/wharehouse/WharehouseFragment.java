/*
 * Base fragment for warehouse screens: it places a subclass-built list view beside a detail view.
 * A ViewSwitcher shows the selected item in the detail view and an idle text until something is
 * chosen. The hosting activity must implement onWharehouseFragmentChangeListener; onAttach keeps
 * it, and later screen changes go through it, with a confirmation first when the detail view holds
 * unsaved edits. Optional buttons in the layout start stock printing, reset, export and import
 * file picking. updateStock and the reset reload the list when their background task finishes.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.MediaSDActivity;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.export.ExportUtils;

public abstract class WharehouseFragment<Type extends WharehouseItem> extends Fragment implements WharehouseListView.WharehouseListViewListener<Type> {
	
	private String databaseName = null;
	protected Context context;
	/**
	 * Request code given to both file-picker paths of the import button.
	 */
	public static final int TXT_REQUEST = 101;

	public interface onWharehouseFragmentChangeListener
	{
		public void onChangeWharehouseFragment();
		public void onChangeWharehouseFragment(Magazzino.StatoMagazzino status, long id);
	}
	
	private onWharehouseFragmentChangeListener listener = null;
	/**
	 * Id to select in the list once it is built, where -1 means none; setId may run before
	 * onCreateView, which passes the id on.
	 */
	private long pendingSelectionId = -1;
	private WharehouseListView<Type, ?> listView;
	private ViewSwitcher switcher = null;
	private String title = null;
	private String emptyListText = null;
	private FrameLayout detailsFrame = null;
	private WharehouseItemView<Type> itemView;
	private FrameLayout listFrame = null;
	private TextView emptyTextView = null;

	public void setId(long id)
	{
		pendingSelectionId = id;
	}

	public WharehouseFragment()
	{
		super();
	}
	/**
	 * Runs the stock import from the named file on the thread pool and reloads the list when
	 * StockImport reports completion; listView must exist by then, so onCreateView has to have
	 * run.
	 */
	public void updateStock(Context mCtx, String filename) {
		StockImport stockImport = new StockImport(mCtx,filename);
		stockImport.setOnCompleteListener(new StockImport.OnCompleteListener() {
			public void onComplete() {
				listView.update();
			}
		});
		stockImport.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public WharehouseFragment(String databaseName)
	{
		super();
		this.databaseName = databaseName;
	}
	
	public void setDatabaseName(String databaseName)
	{
		this.databaseName = databaseName;
	}
	
	protected String getDatabaseName()
	{
		return this.databaseName;
	}
	
	protected abstract WharehouseListView<Type, ?> buildListView(Context context);
	protected abstract WharehouseItemView<Type> buildItemView(Context context);
	
	protected abstract String getListTitle();
	protected abstract String getListEmptyText();
	protected abstract Drawable getListLeftDrawable();
	protected abstract Drawable getListRightDrawable();
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		try
		{
    		// The cast fails with a clearer message when the host does not implement the listener;
    		// the activity is also kept as context for the dialogs and tasks the buttons start.
    		this.listener = (onWharehouseFragmentChangeListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement onWharehouseFragmentChangeListener");
		}
		this.context = activity;
	}

    @Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.wharehouse_fragment, container, false);
        FontUtils.setCustomFont(view);

    	// The subclass hooks are called here, on each view creation, before the list view is
    	// built.
    	this.title = this.getListTitle();
    	this.emptyListText = this.getListEmptyText();
    	
    	this.listFrame = (FrameLayout) view.findViewById(R.id.list_frame);
    	this.listView = this.buildListView(this.getActivity());
    	// buildListView may return null; the list frame then stays empty and no list selections
    	// reach this fragment.
    	if (this.listView != null)
    	{
    		this.listView.showSearchField(true);
    		this.listView.setTitle(this.title, this.emptyListText);
    		this.listView.setLeftButtonDrawable(this.getListLeftDrawable());
    		this.listView.setRightButtonDrawable(this.getListRightDrawable());
    		this.listView.setListener(this);
    		// Hands over the pending selection stored by setId.
    		this.listView.setId(this.pendingSelectionId);
    		
    		this.listFrame.addView(this.listView);
    	}
    	
    	this.detailsFrame = (FrameLayout) view.findViewById(R.id.details_frame);
    	this.itemView = this.buildItemView(this.getActivity());
    	// The detail view is optional as well; without it onListItemSelected returns early.
    	if (this.itemView != null)
    	{
    		this.itemView.setFragment(this);
    		
    		this.detailsFrame.addView(this.itemView);
    	}
    	
		this.emptyTextView = (TextView) view.findViewById(R.id.stockdetails_idle);
		
    	this.switcher = (ViewSwitcher) view.findViewById(R.id.details_switcher);

		Button printbutton = (Button) view.findViewById(R.id.wharehouse_print_stock);
		// Each action button is looked up by id and wired only when the layout contains it.
		if(printbutton != null) {
			printbutton.setText(getString(R.string.print) + " " + getString(R.string.stock));
			printbutton.setOnClickListener(v -> {
				StockPrint printTask = new StockPrint(context);
				printTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			});
		}

		Button resetbutton = (Button) view.findViewById(R.id.wharehouse_reset_stock);
		if(resetbutton != null) {
			resetbutton.setText(getString(R.string.delete) + " " + getString(R.string.stock));
			// Reset asks first in a non-cancelable dialog; only the positive button runs
			// StockReset, and the negative button's listener does nothing.
			resetbutton.setOnClickListener(v -> {
				CustomAlertDialog dialog = new CustomAlertDialog(context);
				dialog.setTitle(R.string.cancellazione);
				dialog.setMessage(R.string.conferma_reset_stock);
				dialog.setIcon(R.drawable.warning_white);
				dialog.setCancelable(false);
				dialog.setNegativeButton(getString(R.string.annulla), new CustomAlertDialog.OnNegativeButtonPressedListener() {
					public void onNegativeButtonPressed() {

					}
				});
				dialog.setPositiveButton(getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
					public void onPositiveButtonPressed() {
						StockReset stockReset = new StockReset(context);
						stockReset.setOnCompleteListener(new StockReset.OnCompleteListener() {
							public void onComplete() {
								listView.update();
							}
						});
						stockReset.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				});
			});
		}

		Button exportbutton = (Button) view.findViewById(R.id.wharehouse_export_stock);
		if(exportbutton != null) {
			// Export starts by asking ExportUtils to pick a target directory from this activity.
			exportbutton.setOnClickListener(v -> {
				ExportUtils.selectExportDirectory(context, getActivity(), 9);
			});
		}

		Button importbutton = (Button) view.findViewById(R.id.wharehouse_import_stock);
		if(importbutton != null) {
			importbutton.setOnClickListener(v -> {
				// From Android Q the file is picked through the system chooser with request code
				// TXT_REQUEST as well; older versions use MediaSDActivity.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					Utils.selectFileXLS(null, getActivity(), TXT_REQUEST);
				} else {
					Intent mediaSDChooser = new Intent(context, MediaSDActivity.class);
					mediaSDChooser.putExtra("action", MediaSDActivity.SEARCH_TXT);
					getActivity().startActivityForResult(mediaSDChooser, TXT_REQUEST);
				}
			});
		}

		return view;
	}
	
	/**
	 * Switches to the switcher's other child, the idle text, only when the detail frame is
	 * showing, so calling it twice does not toggle back.
	 */
	protected final void setNullSelection()
	{
		if (this.switcher != null)
			if (this.detailsFrame == this.switcher.getCurrentView())
				this.switcher.showNext();
	}

	protected final int showDialog(DialogFragment dialog)
    {
    	// The dialog goes on the back stack under the tag "dialog"; the returned value is the id
    	// of the committed transaction given by show.
    	FragmentTransaction ft = getFragmentManager().beginTransaction();
    	
		// Create and show the dialog.
        ft.addToBackStack(null);

        return dialog.show(ft, "dialog");
    }

	@Override
	public void onListItemSelected(View listView, Type item) 
	{
		// Only selections from this fragment's own list are handled; the item is loaded into the
		// detail view first, then the switcher moves off the idle text only if it is showing, so
		// repeated selections stay on the details.
		if (listView == this.listView)
		{
			if (null == this.itemView)
				return;
			
			this.itemView.setItem(item);
			if (this.emptyTextView == this.switcher.getCurrentView())
				this.switcher.showNext();
		}
	}
	
	protected final void changeFragment(Magazzino.StatoMagazzino status, long id)
	{
		// Passes the status and id straight to the host activity, with no check for unsaved edits.
		this.listener.onChangeWharehouseFragment(status, id);
	}
	
	protected final void changeFragment()
	{
		// With unsaved edits the user is asked first: Yes notifies the host and No cancels the
		// dialog and stays here; without edits the host is notified at once.
		if (this.itemView != null && this.itemView.isModified())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.abbandonare_le_modifiche)
				.setCancelable(false)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    	listener.onChangeWharehouseFragment();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                         dialog.cancel();
                    }
                });
			AlertDialog alert = builder.create();
			alert.show();
		}
		else {
			this.listener.onChangeWharehouseFragment();
		}
	}

	public final boolean isModified()
	{
		// Reports no edits when no detail view was built.
		if (null == this.itemView)
			return false;
		return this.itemView.isModified();
	}
}
