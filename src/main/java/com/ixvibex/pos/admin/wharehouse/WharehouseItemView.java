/*
 * Defines the base for a detail panel that shows one warehouse item with a title, a button bar and
 * an edit view supplied by a subclass. The editMode flag and the bar's ViewSwitcher change
 * together only in switchMode, so the bar always matches the mode. The modify button enters edit
 * mode at once; cancel, save and trash open an ActionDialog through the owning fragment. The
 * protected abandon, callSave, callLoad and callRemove each end an action, and subclasses provide
 * the loading, saving, deleting and lookup of the item.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

public abstract class WharehouseItemView<Type extends WharehouseItem> extends WharehouseGraphicView implements View.OnClickListener {
	private TextView title;
	private ViewSwitcher barSwitcher;
	private FrameLayout contentFrame;
	private Type item;
	private ImageButton modifyButton;
	private ImageButton cancelButton;
	private ImageButton saveButton;
	private ImageButton trashButton;
	private WharehouseFragment<?> fragment;
	private boolean editMode;
	private String databaseName;
	private DialogFragment switchDialogFragment;
	
	public WharehouseItemView(final Context context, final String databaseName) {
		super(context, databaseName);
		item = null;
		editMode = false;
		// The real name is stored only in loadComponents, after the views are bound, so
		// getDatabaseName returns null until then.
		this.databaseName = null;
		switchDialogFragment = null;
		loadComponents(context, databaseName);
	}	
	

	private void loadComponents(Context context, final String databaseName) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.wharehouse_detailsview, this, true);
		
		title = (TextView)findViewById(R.id.wharehouse_detailsview_title);
		title.setTypeface(FontUtils.bold);
		
		barSwitcher = (ViewSwitcher)findViewById(R.id.wharehouse_detailsview_barflipper);
		contentFrame = (FrameLayout)findViewById(R.id.wharehouse_detailsview_contentframe);
		
		modifyButton = (ImageButton)findViewById(R.id.wharehouse_detailsview_modifybutton);
		modifyButton.setOnClickListener(this);
		cancelButton = (ImageButton)findViewById(R.id.wharehouse_detailsview_cancelbutton);
		cancelButton.setOnClickListener(this);
		saveButton = (ImageButton)findViewById(R.id.wharehouse_detailsview_savebutton);
		saveButton.setOnClickListener(this);
		trashButton = (ImageButton)findViewById(R.id.wharehouse_detailsview_trashbutton);
		trashButton.setOnClickListener(this);
		
		// Trash starts hidden (GONE) and save starts hidden (INVISIBLE); the save button's
		// visibility also serves as the modified flag read by isModified.
		showTrash(false);
		editMode = false;
		this.databaseName = databaseName;
		
		setModified(false);
	}
	
	protected String getDatabaseName() {
		return databaseName;
	}
	
	/**
	 * Called on every attach to a window; a null result leaves the content frame empty.
	 */
	protected abstract View buildEditView(Context context, final String databaseName);

	
	@Override
	protected void onAttachedToWindow() {
		View editView = buildEditView(getContext(), databaseName);
		if(editView != null)
			contentFrame.addView(editView);
		super.onAttachedToWindow();
	}
	
	protected void setFragment(WharehouseFragment<?> fragment) {
		this.fragment = fragment;
	}


	/**
	 * Leaves edit mode first, so a half-edited item is never shown against a new one. A null item
	 * keeps the old title and tells the fragment, if one is set, that nothing is selected.
	 */
	public void setItem(Type item) {
		if(editMode)
			switchMode();
		this.item = item;
		if(item != null) {
			title.setText(item.getTopText(getContext()));
			loadItem();
		}
		else {
			if(fragment != null)
				fragment.setNullSelection();
		}
	}
	
	public Type getItem() {
		return item;
	}
	
	protected abstract void saveItem();
	protected abstract void loadItem();
	protected abstract void deleteItem();
	protected abstract Type findSameItem();


	protected abstract void setEditMode(boolean set);
	
	protected void setModified(boolean modified) {
		if(modified) {
			saveButton.setVisibility(View.VISIBLE);
		}
		else {
			saveButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Modified state is not stored separately; it is read back from whether setModified last
	 * showed the save button.
	 */
	protected boolean isModified() {
		return saveButton.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * A ViewSwitcher holds two bars and showNext alternates between them, so flipping editMode
	 * anywhere else would leave the bar showing the wrong buttons.
	 */
	private void switchMode() {
		editMode = !editMode;
		barSwitcher.showNext();
		setEditMode(editMode);
	}
	
	protected void abandon() {
		if(!editMode)
			return;
		switchMode();
	}
	
	/**
	 * switchMode toggles rather than sets, so these two are meant for calls made while in edit
	 * mode, where they return to view mode.
	 */
	protected void callSave() {
		saveItem();
		switchMode();
	}
	
	protected void callLoad() {
		loadItem();
		switchMode();
	}
	
	/**
	 * Going through setItem(null) also leaves edit mode and clears the fragment's selection.
	 */
	protected void callRemove() {
		deleteItem();
		setItem(null);
	}
	
	@Override
	public void onClick(final View v) {
		
		if(v == modifyButton) {
			// The item is reloaded before the switch so the edit view starts from its stored
			// values.
			loadItem();
			switchMode();
			return;
		}
		
		ActionDialog dialog = null;
		
		if(v == cancelButton)
			dialog = new ActionDialog(this, DialogActionType.ABANDON);
		else if(v == saveButton)
			dialog = new ActionDialog(this, DialogActionType.SAVE);
		else if(v == trashButton)
			dialog = new ActionDialog(this, DialogActionType.REMOVE);
		
		showDialog(dialog);
		
	}
	
	public final void showTrash(boolean set) {
		if(set)
			trashButton.setVisibility(View.VISIBLE);
		else
			trashButton.setVisibility(View.GONE);
	}
	
	/**
	 * Does nothing until setFragment has been called.
	 */
	protected final void showDialog(DialogFragment fragment) {
		if(this.fragment == null)
			return;
		this.fragment.showDialog(fragment);
	}
	
	public final void setSwitchDialog(DialogFragment dialog) {
		switchDialogFragment = dialog;
	}

	@Override
	public void refresh() {
		// With no manager the item is cleared, and setItem already leaves edit mode, so the next
		// check only matters when a manager exists. The content frame stays hidden while the
		// manager reports it is busy.
		WharehouseManager wm = getWharehouseManager();
		if(wm == null) {
			setItem(null);
		}
		if(editMode) 
			switchMode();
		
		if(wm != null)
			setItem(findSameItem());
		if(wm != null && wm.isBusy())
			contentFrame.setVisibility(View.INVISIBLE);
		else
			contentFrame.setVisibility(View.VISIBLE);
	}
}
