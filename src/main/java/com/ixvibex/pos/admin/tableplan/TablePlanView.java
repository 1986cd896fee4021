/*
 * Shows each adapter item as a DragView on this FrameLayout, sized and placed by multiplying the
 * item's fractional coordinates by the view's current width and height. loadData is the only
 * rebuild path: it runs from a posted runnable, from setAdapter and on every adapter change,
 * removes all children, then checkAndRearrangeTable fixes sizes and auto-places unpositioned items
 * before addNewCards builds the cards. In edit mode, card edits are turned back into fractions,
 * written into the TablePlanItem and reported through OnChangeTableListener.
 */
package com.ixvibex.pos.admin.tableplan;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.ixvibex.pos.R;

import java.util.ArrayList;
import java.util.List;

public class TablePlanView extends FrameLayout{
	
	private static final String TAG = "TablePlanView";
	private BaseAdapter mAdapter;
	/**
	 * Cards in adapter order; each card's view id is its adapter position.
	 */
	private List<DragView> mCards = new ArrayList<DragView>();
	private DataSetObserver mDataSetObserver;
	private GridOverlayView mOverlayView;
	/**
	 * Cleared on every rebuild and restored from selectedTableId when a rebuilt item's id matches.
	 */
	private DragView selectedCard;
	private boolean isEditMode;
	private OnChangeTableListener mOnChangeTableListener;
	private OnItemClickListener mOnItemClickListener;
	private OnItemLongClickListener mOnItemLongClickListener;

	/**
	 * Item id, not adapter position, of the selected table; unlike selectedCard it survives
	 * rebuilds.
	 */
	private int selectedTableId = -1;
	
	public TablePlanView(Context context) {
		super(context);
		init();
	}

	public TablePlanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TablePlanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TablePlanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	private void init() {
		mDataSetObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				loadData();
			}

			@Override
			public void onInvalidated() {
				super.onInvalidated();
			}
		};
		
		// Tapping empty plan area clears the highlight; card taps go to listeners set on each
		// card.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(selectedCard != null){
					selectedCard.setSelected(false);
					selectedCard = null;
				}
			}
		});
		// loadData does nothing while width or height is zero, as during construction, so the
		// first load is queued on the UI thread.
		post(new Runnable() {
			
			@Override
			public void run() {
				loadData();
			}
		});
	}
	
	
	/**
	 * The overlay is only created here, on inflation from XML; checkAndRearrangeTable and edit
	 * mode both rely on it.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mOverlayView = new GridOverlayView(getContext());
		mOverlayView.setSnapGridInterval(getDP(DragView.SNAP_GRID_INTERVAL_IN_DP));
		mOverlayView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mOverlayView.setVisibility(View.INVISIBLE);
	}
	
	public void setDefaultBackground(){
		setBackgroundResource(R.drawable.bg_table_plan);
	}

	/**
	 * loadData may return early here if the view is not yet sized, leaving the posted load or a
	 * later change to build the cards.
	 */
	public void setAdapter(BaseAdapter pAdapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		resetData();
		mAdapter = pAdapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
			loadData();
		}
	}
	
	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	private void loadData(){
		if(mAdapter != null && getWidth() != 0 && getHeight() != 0){
			resetData();
			checkAndRearrangeTable();
			addNewCards();
		}
	}

	private void addNewCards() {
		if(isEditMode){
			addView(mOverlayView);
		}
		for(int i = 0; i < mAdapter.getCount(); ++i){
			final TablePlanItem tablePlanItem = (TablePlanItem) mAdapter.getItem(i);
			final DragView dragView = new DragView(getContext());
			mCards.add(dragView);
			addView(dragView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			dragView.setId(i);
			dragView.setEditMode(isEditMode);
			dragView.addContentView(mAdapter.getView(i, null, TablePlanView.this));
			// Fractions become pixels, e.g. width 0.25 on a 1160 px plan gives a 290 px card.
			dragView.setSize((int)(tablePlanItem.getWidth() * getWidth()), (int)(tablePlanItem.getHeight() * getHeight()));
			dragView.setTranslationX(tablePlanItem.getPosX() * getWidth());
			dragView.setTranslationY(tablePlanItem.getPosY() * getHeight());
			dragView.setRotation(tablePlanItem.getRotation());
			dragView.setShape(tablePlanItem.getShape());
			// A background colour of -1 keeps the card's default shape colour.
			if(tablePlanItem.getBackgroundColor() != -1) {
				dragView.setShapeColor(tablePlanItem.getBackgroundColor());
			}
			final int pos = i;
			// isEditMode and the listeners are read only while building, so setEditMode or a later
			// listener applies from the next loadData.
			if(mOnChangeTableListener != null && isEditMode){
				dragView.setOnChangeViewListener(new DragView.OnChangeViewListener() {

					@Override
					public void onChangeView() {
						if(mOnChangeTableListener != null){
							// Inverse of the mapping above; the item is updated in place before
							// the listener sees it.
							tablePlanItem.setPosX(toPercentCoordX(dragView.getTranslationX()));
							tablePlanItem.setPosY(toPercentCoordY(dragView.getTranslationY()));
							tablePlanItem.setWidth(toPercentCoordX(dragView.getBackgroundView().getWidth()));
							tablePlanItem.setHeight(toPercentCoordY(dragView.getBackgroundView().getHeight()));
							tablePlanItem.setRotation(dragView.getRotation());
							tablePlanItem.setShape(dragView.getShape());
							mOnChangeTableListener.onChangeTable(tablePlanItem, pos);
						}
					}

					@Override
					public void onChangeEditing(boolean isModifying) {
						mOverlayView.setVisibility(isModifying ? View.VISIBLE : View.INVISIBLE);
					}
				});
			}

			if(tablePlanItem.getId() == selectedTableId) {
				dragView.setSelected(true);
				selectedCard = dragView;
			}

			View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(mOnItemLongClickListener != null) {
						mOnItemLongClickListener.onItemLongClick(null, v, pos, 0);
					}
					// Returning false leaves the long press unconsumed, so Android may still
					// deliver a click when the finger lifts.
					return false;
				}
			};

			View.OnClickListener clickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(selectedCard != null){
						selectedCard.setSelected(false);
					}
					selectedCard = dragView;
					selectedCard.setSelected(true);

					selectedTableId = tablePlanItem.getId();

					if(mOnItemClickListener != null){
						mOnItemClickListener.onItemClick(null, v, pos, 0);
					}
				}
			};

			// In edit mode the whole DragView takes taps; otherwise only its background view does.
			if(isEditMode){
				dragView.setOnClickListener(clickListener);
				dragView.setOnLongClickListener(longClickListener);
			} else {
				dragView.getBackgroundView().setOnClickListener(clickListener);
				dragView.getBackgroundView().setOnLongClickListener(longClickListener);
			}
		}
	}

	private void checkAndRearrangeTable() {
		if(getWidth() != 0 && getHeight() != 0){
			// The snap grid is one fifty-eighth of the width: 1160 px at densityDpi 320 gives 20
			// px, or 10 dp, so the minimum card side is 40 dp (80 px).
			float pattern = 1.0f * getWidth() / 58;
			// Static fields, so every DragView instance shares these values.
			DragView.SNAP_GRID_INTERVAL_IN_DP = convertPixelsToDp(pattern);
			DragView.MIN_FRAME_SIZE_IN_DP = DragView.SNAP_GRID_INTERVAL_IN_DP * 4;

			mOverlayView.setSnapGridInterval(getDP(DragView.SNAP_GRID_INTERVAL_IN_DP));
			int placedCount = 0;
			int columns = 0;

			for(int i = 0; i < mAdapter.getCount(); ++i){
				TablePlanItem tablePlanItem = (TablePlanItem) mAdapter.getItem(i);
				boolean notifyChange = true;
				boolean posHasChanged = false;
				// Cards below the minimum on either axis are enlarged to it and count as changed.
				if(tablePlanItem.getWidth() * getWidth() < getDP(DragView.MIN_FRAME_SIZE_IN_DP)){
					tablePlanItem.setWidth(toPercentCoordX(getDP(DragView.MIN_FRAME_SIZE_IN_DP)));
					posHasChanged = true;
				}
				if(tablePlanItem.getHeight() * getHeight() < getDP(DragView.MIN_FRAME_SIZE_IN_DP)){
					tablePlanItem.setHeight(toPercentCoordY(getDP(DragView.MIN_FRAME_SIZE_IN_DP)));
					posHasChanged = true;
				}
				float startX = toPercentCoordX(getDP(DragView.SNAP_GRID_INTERVAL_IN_DP - 12.5f));
				float startY = toPercentCoordY(getDP(DragView.SNAP_GRID_INTERVAL_IN_DP - 12.5f));
				if(tablePlanItem.getPosX() == 0f && tablePlanItem.getPosY() == 0f){
					// tables without a position are laid out in rows; the column count is fixed by the first row that overflows
					tablePlanItem.setPosX(startX);
					tablePlanItem.setPosY(startY);
					placedCount++;
					float itemWidth = tablePlanItem.getWidth() * getWidth();
					float itemHeight = tablePlanItem.getHeight() * getHeight();
					int index = placedCount - 1;
					// Until the first row overflows, columns stays 0 and items go left to right at
					// index times their own width.
					if(columns == 0){
						float posX = toPercentCoordX(index * itemWidth) + startX;
						// Overflow means the right edge would pass one interval short of the
						// border; with 200 px items on a 1160 px plan, ignoring startX, index 5
						// would end at 1200 px, so it starts row two and columns becomes 5.
						if(toPercentCoordX(itemWidth) + posX > 1f - toPercentCoordX(getDP(DragView.SNAP_GRID_INTERVAL_IN_DP))){
							tablePlanItem.setPosX(startX);
							tablePlanItem.setPosY(toPercentCoordY(itemHeight + getDP(DragView.SNAP_GRID_INTERVAL_IN_DP)) + startY);
							columns = index;
						} else {
							tablePlanItem.setPosX(posX);
							tablePlanItem.setPosY(startY);
						}
					} else {
						// Index 6 with five columns lands at column 1, row 1; rows are one item
						// height plus one interval apart.
						tablePlanItem.setPosX(toPercentCoordX(index % columns * itemWidth) + startX);
						tablePlanItem.setPosY(toPercentCoordY(index / columns * (itemHeight + getDP(DragView.SNAP_GRID_INTERVAL_IN_DP))) + startY);
					}
				} else {
					// Already positioned items are reported only if their size was enlarged.
					notifyChange = posHasChanged;
				}
				if(mOnChangeTableListener != null && notifyChange){
					mOnChangeTableListener.onChangeTable(tablePlanItem, i);
				}
			}
		}

	}

	private float toPercentCoordX(float pixel){
		// Needs a nonzero width; 290 px on 1160 px gives 0.25.
		return pixel * 1f / getWidth();
	}

	private float toPercentCoordY(float pixel){
		return pixel * 1f / (getHeight());
	}

	private float convertPixelsToDp(float px){
		// densityDpi divided by 160 is the scale factor, so 20 px at 320 dpi is 10 dp.
		return px/((float)getResources().getDisplayMetrics().densityDpi/ DisplayMetrics.DENSITY_DEFAULT);
	}

	float getDP(float dimen){
		return TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dimen, getResources().getDisplayMetrics()
		);
	}

	private void resetData(){
		removeAllViews();
		mCards.clear();
		selectedCard = null;
	}

	public void changeShapeCurrentCard() {
		if(isEditMode && selectedCard != null){
			selectedCard.changeShape();
		}
	}

	/**
	 * Returns the card's view id, its adapter position, or -1 with nothing selected.
	 */
	public int getSelectedCardPosition(){
		if(selectedCard != null){
			return selectedCard.getId();
		}
		return -1;
	}

	public void setSelectedTableId(int pSelectedTableId){
		this.selectedTableId = pSelectedTableId;
	}

	/**
	 * Does not rebuild; the new mode applies from the next loadData.
	 */
	public void setEditMode(boolean pEditMode){
		this.isEditMode = pEditMode;
	}

	public void setOnChangeTableListener(OnChangeTableListener pOnChangeTableListener){
		this.mOnChangeTableListener = pOnChangeTableListener;
	}

	public void setOnItemClickListener(OnItemClickListener pOnItemClickListener){
		this.mOnItemClickListener = pOnItemClickListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener pOnItemLongClickListener){
		this.mOnItemLongClickListener = pOnItemLongClickListener;
	}

	public interface OnChangeTableListener {
		void onChangeTable(TablePlanItem tablePlanItem, int position);
	}
}
