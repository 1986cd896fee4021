/*
 * Shows the tables of every room either as a column grid or as a floor plan with positioned
 * tables, and lets the user filter, sort and switch rooms. loadRooms fetches the rooms into the
 * shared rooms array. filterRooms turns that array into FloorPlan lists, one Table entry per open
 * bill or one per free table, keeping only entries that match selCrit, and hands them to the
 * adapter of the current mode. The header buttons change selCrit or re-sort each room's table list
 * in place before filtering again, and the room tab bar changes currentRoom. Subclasses implement
 * init(), which the constructor calls after both adapters exist and before the grid's click
 * listeners are copied onto them.
 */
package com.ixvibex.pos.order;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.RoomList;
import com.ixvibex.pos.admin.tableplan.TablePlanItem;
import com.ixvibex.pos.admin.tableplan.TablePlanView;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSBillCount;
import com.ixvibex.pos.httpd.rest.data.WSRoom;
import com.ixvibex.pos.httpd.rest.data.WSRoomConfig;
import com.ixvibex.pos.httpd.rest.data.WSRoomTable;
import com.ixvibex.pos.order.tableplan.FloorPlan;
import com.ixvibex.pos.order.tableplan.Table;
import com.ixvibex.pos.order.tableplan.TablePlanOrderAdapter;
import com.ixvibex.pos.order.tableplan.TavoloAdapter;
import com.ixvibex.pos.ui.colors.Colors;
import com.ixvibex.pos.ui.components.NumberSelector;
import com.ixvibex.pos.ui.components.TabBar;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Operator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class TableGrid extends LinearLayout {

	/**
	 * Display modes stored in mMode. Drag-drop uses the floor plan view and grid uses the
	 * GridView.
	 */
	public static final int MODE_DRAG_DROP = 0;
	public static final int MODE_GRID = 1;

	public abstract void init();

	/**
	 * The constructor replaces this value with the saved preference, which falls back to
	 * MODE_GRID.
	 */
	protected int mMode = MODE_DRAG_DROP;

	/**
	 * One of the SEL_CRIT_* values. filterTable reads it to decide which table entries are kept.
	 */
	int selCrit = SEL_CRIT_ALL;

	public static final int SEL_CRIT_BUSY = 0;
	public static final int SEL_CRIT_FREE = 1;
	public static final int SEL_CRIT_TOGO = 2;
	public static final int SEL_CRIT_DONE = 3;
	public static final int SEL_CRIT_ALL = 4;
	public static final int SEL_CRIT_PRECONTO = 5;
	public static final int SEL_CRIT_IN_CHIUSURA = 6;

	/**
	 * Sort direction by table id, flipped by toggleOrdCrit.
	 */
	int ordCrit = ORD_CRIT_TABLE_UP;

	public static final int ORD_CRIT_TABLE_UP = 0;
	public static final int ORD_CRIT_TABLE_DOWN = 1;
	/**
	 * Time sort state. toggleOrderTablesByTime only moves it between OFF, DOWN and UP, and each
	 * filter button resets it to OFF.
	 */
	int timeOrder = ORD_CRIT_TIME_OFF;
	public static final int ORD_CRIT_TIME_OFF = 0;
	public static final int ORD_CRIT_TIME_UP = 1;
	public static final int ORD_CRIT_TIME_DOWN = 2;
	public static final int ORD_CRIT_TIME_LEFT = 4;
	public static final int ORD_CRIT_TIME_RIGHT = 5;

	/**
	 * Index into rooms. It picks the room whose background is loaded and the room the adapters
	 * show.
	 */
	public int currentRoom = 0;

	private final NumberSelector gridColumnsSelector;
	private int numColumns = 5;
	private View roomColorIndicator;

	/**
	 * Even a zero delay makes postDelayed queue the work behind any messages already pending on
	 * the UI thread.
	 */
	private static final long SHOW_DELAY_MS = 0;
	protected Context ctx;
	protected GridView gridView;

	protected TablePlanView mTablePlanView;

	protected TavoloAdapter tableAdapter;
	protected TablePlanOrderAdapter mTablePlanOrderAdapter;

	protected RadioGroup ivMode;


	protected Operator operator;
	protected boolean hideText;

	/**
	 * Starts empty so the length checks work before the first load. Each successful getTables
	 * response replaces the whole array.
	 */
	public WSRoom[] rooms = new WSRoom[0];
	/**
	 * One config per loaded room. Its size is compared with the local room table when this device
	 * is not the server.
	 */
	public ArrayList<WSRoomConfig> sale;

	Button busyBtn;
	protected Button togoBtn;
	protected Button doneBtn;
	protected View header;
	protected Button timeBtn;

	protected Button precontoBtn;
	protected Button freeBtn;
	Button allBtn;
	protected Button tableBtn;
	protected Button inChiusuraBtn;

	public Button reloadBtn;

	/**
	 * Palette indexed by a room's color value, for tab colors and the room indicator tint.
	 */
	int[] colors;

	/**
	 * True until a load succeeds. While it is true, a failed load shows the reload button.
	 */
	boolean forceReloading = true;



	/**
	 * Result of the last filterRooms call, reused when the display mode is toggled without
	 * fetching again.
	 */
	private ArrayList<FloorPlan> currentFloorPlans;

	/**
	 * Builds the layout, wires every header button, restores the column count and display mode,
	 * then starts the first room load.
	 */
	public TableGrid(Context context) {
		super(context);
		ctx = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated layout directly to this LinearLayout.
		LinearLayout inf = (LinearLayout) inflater.inflate(R.layout.table_grid_rch, this);
		final View root = inf.findViewById(R.id.table_grid_root);
		FontUtils.setCustomFont(root);

		gridView = inf.findViewById(R.id.table_grid);
		mTablePlanView = inf.findViewById(R.id.table_plan_order);
		header = inf.findViewById(R.id.header);

		busyBtn = (Button) inf.findViewById(R.id.main_busy);
		togoBtn = (Button) inf.findViewById(R.id.main_togo);
		doneBtn = (Button) inf.findViewById(R.id.main_done);
		precontoBtn= (Button) inf.findViewById(R.id.main_preconto);
		freeBtn= (Button) inf.findViewById(R.id.main_free);
		tableBtn = (Button) inf.findViewById(R.id.main_table);
		timeBtn = (Button) inf.findViewById(R.id.main_time);
		inChiusuraBtn = (Button) inf.findViewById(R.id.main_in_chiusura);
		allBtn = (Button) inf.findViewById(R.id.main_all);
		allBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Choosing a filter drops any time sort, so the next press of the time button
				// starts again from descending.
				timeOrder = 0;
				setSelCrit(SEL_CRIT_ALL, allBtn);
			}
		});
		// Marks the "all" filter as active, matching the initial selCrit.
		setSelected(allBtn, true);

		busyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				timeOrder = 0;
				setSelCrit(SEL_CRIT_BUSY, busyBtn);
			}
		});

		freeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				timeOrder = 0;
				setSelCrit(SEL_CRIT_FREE, freeBtn);
			}
		});

		togoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				timeOrder = 0;
				setSelCrit(SEL_CRIT_TOGO, togoBtn);
			}
		});

		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				timeOrder = 0;
				setSelCrit(SEL_CRIT_DONE, doneBtn);
			}
		});

		precontoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				timeOrder = 0;
				setSelCrit(SEL_CRIT_PRECONTO, precontoBtn);
			}
		});

		tableBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				timeOrder = 0;
				toggleOrdCrit();
			}
		});

		inChiusuraBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				timeOrder = 0;
				setSelCrit(SEL_CRIT_IN_CHIUSURA, inChiusuraBtn);
			}
		});

		timeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleOrderTablesByTime();
			}
		});

		colors = (new Colors(ctx)).getColorArray();
		reloadBtn = (Button) findViewById(R.id.room_load);
		reloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reloadRooms();
			}
		});

		// The column count is read from the application config table, and the selector below
		// writes it back there.
		numColumns = DBUtils.getConfigsParameterAsInt("config_application", "config_application_table_columns");

		gridView.setNumColumns(numColumns);

		mMode = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS, PosPreferences.PREF_TABLE_DEFAULT_VIEW, MODE_GRID);

		tableAdapter = new TavoloAdapter(ctx);
		mTablePlanOrderAdapter = new TablePlanOrderAdapter(ctx);

		// init must run here. The next lines copy the grid's click listeners, so any listener init
		// sets on gridView also reaches the grid adapter and the floor plan.
		init();
		tableAdapter.setOnItemClickListener(gridView.getOnItemClickListener());

		mTablePlanView.setOnItemClickListener(gridView.getOnItemClickListener());
		mTablePlanView.setOnItemLongClickListener(gridView.getOnItemLongClickListener());


		// A table moved or resized on the plan is saved straight away to the database and to the
		// cached room data.
		mTablePlanView.setOnChangeTableListener(new TablePlanView.OnChangeTableListener() {
			@Override
			public void onChangeTable(TablePlanItem tableItem, int tableItemIndex) {
				saveRoomTable(tableItem, tableItemIndex);
			}
		});

		roomColorIndicator = findViewById(R.id.room_color_indicator);

		gridColumnsSelector = findViewById(R.id.tablegrid_columns_selector);
		gridColumnsSelector.setInitialValue(numColumns);
		gridColumnsSelector.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
			@Override
			public void onComplete(final int value) {
				// The new count is applied in a posted runnable, saved to config, and then used to
				// re-lay out the grid.
				gridView.post(new Runnable() {
					@Override
					public void run() {
						numColumns = value;
						DBUtils.setConfigsParameter("config_application", "config_application_table_columns", numColumns);
						gridView.setNumColumns(numColumns);
					}
				});
			}
		});

		// The request is asynchronous, so its callbacks run after the rest of the constructor has
		// finished.
		loadRooms();

		ivMode = findViewById(R.id.iv_table_mode);
		// The radio button is checked before the listener is attached, so restoring the saved mode
		// does not trigger toggleMode.
		if (mMode == MODE_GRID) {
			ivMode.check(R.id.grid);
		} else {
			ivMode.check(R.id.map);
		}
		// Any change flips the mode, because the group holds two choices, grid and map.
		ivMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				toggleMode();
			}
		});

		updateModeUI();
	}

	/**
	 * Shows only the view for the current mode, along with the controls that apply to it. Sorting
	 * and column controls exist only in grid mode.
	 */
	private void updateModeUI() {
		if(mMode == MODE_GRID){
			gridView.setVisibility(VISIBLE);
			mTablePlanView.setVisibility(INVISIBLE);
			tableBtn.setVisibility(VISIBLE);
			timeBtn.setVisibility(VISIBLE);
			gridColumnsSelector.setVisibility(VISIBLE);
		}else {
			gridView.setVisibility(GONE);
			mTablePlanView.setVisibility(VISIBLE);
			tableBtn.setVisibility(GONE);
			timeBtn.setVisibility(GONE);
			gridColumnsSelector.setVisibility(GONE);

			// The bounds check skips the background load before any rooms have arrived.
			if(rooms.length > 0 && currentRoom < rooms.length)
				handleLoadBgImgRoom(rooms[currentRoom].imgUrl, rooms[currentRoom].imgFileMd5);
		}
	}

	/**
	 * Affects only the view of the active mode. The other view keeps the visibility updateModeUI
	 * gave it.
	 */
	private void setVisibleTablesView(boolean visible){
		int visibility = visible ? VISIBLE : GONE;
		if(mMode == MODE_GRID){
			gridView.setVisibility(visibility);
		}else {
			mTablePlanView.setVisibility(visibility);
		}
	}


	/**
	 * Writes the edited table's geometry to the local "tavolo" row with the same id, then copies
	 * it into the matching cached WSRoomTable so later filterRooms calls keep the new position.
	 */
	private void saveRoomTable(TablePlanItem tableItem, int tableItemIndex) {
		ContentValues cv = new ContentValues();
		cv.put("table_pos_x", tableItem.getPosX());
		cv.put("table_pos_y", tableItem.getPosY());
		cv.put("table_width", tableItem.getWidth());
		cv.put("table_height", tableItem.getHeight());
		cv.put("table_rotation", tableItem.getRotation());
		cv.put("table_shape", tableItem.getShape());
		Static.updateDB("tavolo", cv,"_id=" + tableItem.getId());

		// The plan index counts filtered entries, so the room table is located by its id.
		int roomTableIndex = -1;
		// If two entries share an id, the last one wins. If none matches, only the database row is
		// updated.
		for (int k = 0; k < rooms[currentRoom].tables.size(); k++)
			if (rooms[currentRoom].tables.get(k).id == tableItem.getId()) roomTableIndex = k;
		if (roomTableIndex < 0) return;
		tableItemIndex = roomTableIndex;

		if(rooms[currentRoom].tables.size() <= tableItemIndex) { //must be free table
			WSRoomTable wsRoomTable = rooms[currentRoom].tables.get(rooms[currentRoom].tables.size() - 1);
			wsRoomTable.posX = tableItem.getPosX();
			wsRoomTable.posY = tableItem.getPosY();
			wsRoomTable.width = tableItem.getWidth();
			wsRoomTable.height = tableItem.getHeight();
			wsRoomTable.rotation = tableItem.getRotation();
			wsRoomTable.shape = tableItem.getShape();
		} else {
			WSRoomTable wsRoomTable = rooms[currentRoom].tables.get(tableItemIndex);
			wsRoomTable.posX = tableItem.getPosX();
			wsRoomTable.posY = tableItem.getPosY();
			wsRoomTable.width = tableItem.getWidth();
			wsRoomTable.height = tableItem.getHeight();
			wsRoomTable.rotation = tableItem.getRotation();
			wsRoomTable.shape = tableItem.getShape();
		}
	}


	/**
	 * Sets the adapter for the active mode on first use, then replaces its data with the given
	 * floor plans.
	 */
	private void updateAdapter(ArrayList<FloorPlan> floorPlans) {
		if(mMode == MODE_GRID){
			if (gridView.getAdapter() == null) gridView.setAdapter(tableAdapter);
			tableAdapter.setCurrentRoom(currentRoom);
			tableAdapter.refresh(floorPlans);
		}else{
			if (mTablePlanView.getAdapter() == null) mTablePlanView.setAdapter(mTablePlanOrderAdapter);
			mTablePlanOrderAdapter.setCurrentRoom(currentRoom);
			mTablePlanOrderAdapter.refresh(floorPlans);
		}
	}

	/**
	 * Same as the overload, but keeps the adapter's current data. Used when only currentRoom has
	 * changed.
	 */
	private void updateAdapter() {
		if(mMode == MODE_GRID){
			if (gridView.getAdapter() == null) gridView.setAdapter(tableAdapter);
			tableAdapter.setCurrentRoom(currentRoom);
			tableAdapter.notifyDataSetChanged();
		}else{
			if (mTablePlanView.getAdapter() == null) mTablePlanView.setAdapter(mTablePlanOrderAdapter);
			mTablePlanOrderAdapter.setCurrentRoom(currentRoom);
			mTablePlanOrderAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Switching modes reuses the last filtered plans, so no server request is made.
	 */
	private void toggleMode() {
		if(mMode == MODE_GRID){
			mMode = MODE_DRAG_DROP;
		}else {
			mMode = MODE_GRID;
		}

		updateModeUI();

		updateAdapter(this.currentFloorPlans);
	}

	/**
	 * Resolves the URL of a room's background image and loads it once the plan view has a size. An
	 * empty path restores the default background.
	 */
	private void handleLoadBgImgRoom(String imgFilePath, String imgFileMd5) {
		Activity activity = Utils.getActivity(mTablePlanView);
		// Glide cannot start a load for a destroyed activity. Below API 17 isDestroyed does not
		// exist, so that check is skipped there.
		if (activity != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
			if (!TextUtils.isEmpty(imgFilePath)) {
				try {
					// A client device asks the server for the image through its image endpoint.
					// For example, path "a b.png" becomes "?path=a+b.png&md5=..." appended to the
					// image path. Without an md5, no image is requested.
					if(!ServerAccountsAPIClient.I_AmTheServer()){
						if(TextUtils.isEmpty(imgFileMd5)) return;
						ServerAccountsAPIClient client = new ServerAccountsAPIClient(getContext());
						imgFilePath = client.getImagePath() + "?path=" +
								URLEncoder.encode(imgFilePath, "UTF-8")
								+ "&md5="+ URLEncoder.encode(imgFileMd5, "UTF-8");
					}

					// A width of zero means the view is not laid out yet, so the load is posted to
					// run after layout.
					if(mTablePlanView.getWidth() == 0){
						final String finalImgFilePath = imgFilePath;
						mTablePlanView.post(new Runnable() {
							@Override
							public void run() {
								loadBgImgRoom(finalImgFilePath);
							}
						});
					}else{
						loadBgImgRoom(imgFilePath);
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				mTablePlanView.setDefaultBackground();
			}
		}
	}

	/**
	 * Loads the image as a bitmap and sets it as the plan background. The load is tied to the
	 * view's lifecycle through Glide.with(view).
	 */
	private void loadBgImgRoom(String imgFilePath){
		if(!TextUtils.isEmpty(imgFilePath)) {
			Glide.with(mTablePlanView)
					.asBitmap()
					.load(imgFilePath)
					.into(new CustomTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), resource);
							// setBackground exists only from API 16, so on older devices the image
							// is fetched but not shown.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								mTablePlanView.setBackground(bgDrawable);
							}
						}

						// Nothing is done on clear, so the last background stays in place.
						@Override
						public void onLoadCleared(Drawable placeholder) {
						}
					});
		}else{
			mTablePlanView.setDefaultBackground();
		}
	}

	/**
	 * Both adapters receive the operator, so switching modes keeps the same one.
	 */
	public void setOperator(Operator pOperator) {
		operator = pOperator;
		tableAdapter.setOperator(pOperator);
		mTablePlanOrderAdapter.setOperator(operator);
	}

	public void setHideText(boolean pHideText) {
		hideText = pHideText;
		tableAdapter.setHideText(pHideText);
		mTablePlanOrderAdapter.setHideText(pHideText);
	}

	/**
	 * Returns room descriptions in rooms order, parallel to getRoomIds and getRoomColors, for the
	 * tab bar.
	 */
	String[] getRoomLabels() {
		String[] labels = new String[rooms.length];
		for (int i=0; i< rooms.length; i++)
			labels[i] = rooms[i].descr;
		return labels;
	}

	Integer[] getRoomIds() {
		Integer[] ids = new Integer[rooms.length];
		for (int i=0; i< rooms.length; i++)
			ids[i] = rooms[i].id;
		return ids;
	}

	/**
	 * Maps each room's color index through the palette, so rooms[i].color must be a valid index
	 * into colors.
	 */
	Integer[] getRoomColors() {
		Integer[] c = new Integer[rooms.length];
		for (int i=0; i< rooms.length; i++)
			c[i] = colors[rooms[i].color];
		return c;
	}

	/**
	 * Builds the room tab bar, tints the room indicator, and refreshes the adapter on the UI
	 * thread.
	 */
	private void placeRoomsAndTables() {
		TabBar bar = (TabBar) findViewById(R.id.sale_toolbar);
		//noinspection ConstantConditions
		final GradientDrawable shapeDrawable = (GradientDrawable) roomColorIndicator.getBackground();

		ViewGroup group = (ViewGroup) findViewById(R.id.sale_toolbar_section);

		if (bar != null) {

			// With zero or one room there is nothing to switch between, so the bar and its section
			// are hidden.
			if (rooms.length <= 1) {
				bar.setVisibility(View.GONE);
				group.setVisibility(View.GONE);
			} else {
				group.setVisibility(View.VISIBLE);
				bar.setVisibility(View.VISIBLE);
				bar.clearButtons();
				bar.addButtons(getRoomLabels(), getRoomIds(), getRoomColors(), FontUtils.bold);
				// A tab press changes the room, loads its background in plan mode, tints the
				// indicator, and re-sorts by time when that sort is active. Otherwise it only
				// notifies the adapter.
				bar.setOnTabChangeListener(new TabBar.OnTabChangeListener() {
					@Override
					public void onClick(int id) {
						currentRoom = id;

						if(mMode == MODE_DRAG_DROP){
							handleLoadBgImgRoom(rooms[currentRoom].imgUrl, rooms[currentRoom].imgFileMd5);
						}

						// mutate keeps the tint from spreading to other drawables that share the
						// same state. A color value of 0 applies filter color 0, which is
						// transparent, so with SRC_ATOP it leaves the background unchanged.
						if (rooms[id].color > 0)
							shapeDrawable.mutate().setColorFilter(colors[rooms[id].color], PorterDuff.Mode.SRC_ATOP);
						else
							shapeDrawable.mutate().setColorFilter(0, PorterDuff.Mode.SRC_ATOP);

						if(timeOrder != ORD_CRIT_TIME_OFF){
							orderTablesByTime();
						}else {
							updateAdapter();
						}

					}
				});
				bar.setPushedButtonIndex(currentRoom);  // mark the current room as pushed
				// Badges are fetched only when the tab bar is shown.
				updateRoomCounters();
			}
		}
		if (rooms[0].color > 0)
			shapeDrawable.mutate().setColorFilter(colors[rooms[0].color], PorterDuff.Mode.SRC_ATOP);
		else
			shapeDrawable.mutate().setColorFilter(0, PorterDuff.Mode.SRC_ATOP);

		((Activity)ctx).runOnUiThread(new Runnable() {
			public void run() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						updateAdapter();
						if(rooms.length == 0){
							setVisibleTablesView(false);
						}else{
							setVisibleTablesView(true);
						}
					}
				}, TableGrid.this.SHOW_DELAY_MS);
			}
		});
	}

	/**
	 * Requests open bill counts from the server and shows them as tab badges. A non-zero result
	 * code shows the server message, and transport errors are ignored.
	 */
	public void updateRoomCounters() {
		ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(ctx);
		apiClient.getBillCount(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse httpResponse, ApiResult result) {
				if (result.getCode() == 0) {

					WSBillCount[] counts = (WSBillCount[]) result.getResponseData();

					showOpenedBillsCount(counts);
				} else {
					String descr = result.getResponse();
					Utils.genericAlert(ctx, descr);
				}
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse httpResponse) {}
		}, true);
	}

	/**
	 * Badge i comes from counts[i], so the counts must follow the same order as the tabs, which is
	 * the order of rooms.
	 */
	private void showOpenedBillsCount(WSBillCount[] counts) {
		TabBar bar = (TabBar) findViewById(R.id.sale_toolbar);
		for (int i=0; i<counts.length; i++)
			bar.setBadge(i, counts[i].count);
	}

	/**
	 * Clears the filter buttons only. The table and time sort buttons are not included.
	 */
	void setAllUnselected() {
		setSelected(busyBtn, false);
		setSelected(togoBtn, false);
		setSelected(doneBtn, false);
		setSelected(precontoBtn, false);
		setSelected(freeBtn, false);
		setSelected(allBtn, false);
		setSelected(inChiusuraBtn, false);
	}

	void setSelected(Button b, boolean selected) {
		b.setSelected(selected);
	}

	/**
	 * Highlights the chosen filter button and filters again using the current table order.
	 */
	void setSelCrit(int crit, Button selB) {
		setAllUnselected();
		setSelected(selB, true);
		selCrit = crit;
		filterRooms();
	}

	/**
	 * Builds one FloorPlan per room in rooms order, so updatedRooms.get(j) is always room j's
	 * plan. A room with no matching tables still gets an empty plan.
	 */
	public void filterRooms() {
		ArrayList<FloorPlan> updatedRooms = new ArrayList<FloorPlan>();

		for (int j = 0; j < rooms.length; j++) {
			WSRoom curr_room = rooms[j];

			int idRoom = rooms[j].id;
			String descrRoom = rooms[j].descr;
			int color = rooms[j].color;
			String imgUrl = rooms[j].imgUrl;

            updatedRooms.add(new FloorPlan(idRoom, descrRoom, color, imgUrl));

			for (int i = 0; i < curr_room.tables.size(); i++) {
                // A free table gives one entry with no bill. A table with n bills gives n entries
                // that share its id, name and geometry, each holding one bill. For example, table
                // 7 with two bills shows twice under the busy filter and not at all under the free
                // filter.
                if (curr_room.tables.get(i).listaConti.size() == 0) {
                    // the table is free
                    Table tavolo = new Table();
                    tavolo.setId(curr_room.tables.get(i).id);
                    tavolo.setTableName(curr_room.tables.get(i).descr);
                    tavolo.setSplitted(curr_room.tables.get(i).tableSplit);

                    tavolo.setPosX(curr_room.tables.get(i).posX);
					tavolo.setPosY(curr_room.tables.get(i).posY);
					tavolo.setWidth(curr_room.tables.get(i).width);
					tavolo.setHeight(curr_room.tables.get(i).height);
					tavolo.setRotation(curr_room.tables.get(i).rotation);
					tavolo.setShape(curr_room.tables.get(i).shape);

                    FloorPlan floorPlan = updatedRooms.get(j);
                    filterTable(floorPlan, tavolo);

                } else {
                    for (int z = 0; z < curr_room.tables.get(i).listaConti.size(); z++) {
                        Table tavolo = new Table();
                        tavolo.setId(curr_room.tables.get(i).id);
                        tavolo.setTableName(curr_room.tables.get(i).descr);
                        tavolo.setSplitted(curr_room.tables.get(i).tableSplit);
                        tavolo.setConto(curr_room.tables.get(i).listaConti.get(z));

						tavolo.setPosX(curr_room.tables.get(i).posX);
						tavolo.setPosY(curr_room.tables.get(i).posY);
						tavolo.setWidth(curr_room.tables.get(i).width);
						tavolo.setHeight(curr_room.tables.get(i).height);
						tavolo.setRotation(curr_room.tables.get(i).rotation);
						tavolo.setShape(curr_room.tables.get(i).shape);

                        FloorPlan floorPlan = updatedRooms.get(j);
                        filterTable(floorPlan, tavolo);
                    }
                }
            }
        }

		currentFloorPlans = updatedRooms;
		updateAdapter(updatedRooms);
    }

    /**
     * Adds the entry to the plan only if it matches selCrit. Takeaway and done split busy entries
     * on the bill's togo flag. Any other selCrit value adds nothing.
     */
    private void filterTable(FloorPlan floorPlan, Table tavolo) {
		switch (selCrit) {
			case SEL_CRIT_ALL:
				floorPlan.getTavoli().add(tavolo);
				break;
			case SEL_CRIT_BUSY:
				if (tavolo.getConto() != null)
					floorPlan.getTavoli().add(tavolo);
				break;
			case SEL_CRIT_FREE:
				if (tavolo.getConto() == null)
					floorPlan.getTavoli().add(tavolo);
				break;
			case SEL_CRIT_TOGO:
				if ((tavolo.getConto() != null) && tavolo.getConto().togo)
					floorPlan.getTavoli().add(tavolo);
				break;
			case SEL_CRIT_DONE:
				if ((tavolo.getConto() != null) && !tavolo.getConto().togo)
					floorPlan.getTavoli().add(tavolo);
				break;
			case SEL_CRIT_PRECONTO:
				if ((tavolo.getConto() != null) && tavolo.getConto().preconto)
					floorPlan.getTavoli().add(tavolo);
				break;
			case SEL_CRIT_IN_CHIUSURA:
				if ((tavolo.getConto() != null) && tavolo.getConto().inChiusura)
					floorPlan.getTavoli().add(tavolo);
				break;
		}
	}

	/**
	 * The first press switches from the default ascending order to descending. The chosen order is
	 * then used to sort each room's table list in place, after which filtering runs again.
	 */
	void toggleOrdCrit() {
		if (ordCrit == ORD_CRIT_TABLE_UP)
			ordCrit = ORD_CRIT_TABLE_DOWN;
		else
			ordCrit = ORD_CRIT_TABLE_UP;

		setAllUnselected();
		// compares tables by id, ascending or descending according to ordCrit
		class CustomOrderComparator implements Comparator<WSRoomTable> {

			public int compare(WSRoomTable t0, WSRoomTable t1) {
                // Example: ids 3, 1, 2 become 1, 2, 3 in UP order and 3, 2, 1 in DOWN order.
                if (ordCrit == ORD_CRIT_TABLE_UP)
                	return t0.id - t1.id;
                else
                	return t1.id - t0.id;
            }
        }

        for (int i = 0; i < rooms.length; i++)
			Collections.sort(rooms[i].tables, new CustomOrderComparator());

		filterRooms();
	}

	/**
	 * Sorts every room's tables in place by getMaxComandaPhaseTime and then filters again. UP
	 * gives ascending order, and any other timeOrder gives descending order.
	 */
	void orderTablesByTime() {

		// custom comparator for order by time
		class CustomTimeComparator implements Comparator<WSRoomTable> {

			public int compare(WSRoomTable tavolo1, WSRoomTable tavolo2) {
                // Equal times compare as 0, so Collections.sort, which is stable, keeps their
                // current relative order.
                if (tavolo1.getMaxComandaPhaseTime() == tavolo2.getMaxComandaPhaseTime())
                	return 0;

				if (timeOrder == ORD_CRIT_TIME_UP) {
                    if (tavolo1.getMaxComandaPhaseTime() > tavolo2.getMaxComandaPhaseTime())
						return 1;
					else
						return -1;
                }
				else {
                    if (tavolo1.getMaxComandaPhaseTime() > tavolo2.getMaxComandaPhaseTime())
						return -1;
					else
						return 1;
                }
            }
        }

        for (int i = 0; i < rooms.length; i++)
			Collections.sort(rooms[i].tables, new CustomTimeComparator());
		filterRooms();
	}

	/**
	 * Cycles OFF to DOWN, UP to DOWN, and DOWN to UP. It also switches the filter to busy tables,
	 * since free tables have no bill times to sort by.
	 */
	void toggleOrderTablesByTime() {
		if (timeOrder == ORD_CRIT_TIME_OFF)
			timeOrder = ORD_CRIT_TIME_DOWN;  // set descending order
		else if (timeOrder == ORD_CRIT_TIME_UP)
			timeOrder = ORD_CRIT_TIME_DOWN;  // descending order
		else
			timeOrder = ORD_CRIT_TIME_UP;  // set ascending order
		selCrit = SEL_CRIT_BUSY;
		orderTablesByTime();
	}

	public void updateTavoloFromServer() {
		loadRooms();
	}

	/**
	 * Setting the flag makes a failed reload show the reload button again and hide the tables.
	 */
	public void reloadRooms() {
		forceReloading = true;
		loadRooms(true);
	}

	public void loadRooms() {
		loadRooms(true);
	}
	/**
	 * The progress dialog is shown here and dismissed when the request completes.
	 */
	public void loadRooms(final boolean showProgress) {
		if( showProgress)
			showProgressDialog();

		// At the start of a normal load the reload button is hidden. During a forced reload it is
		// left for the success callback to hide.
		if(!forceReloading)
			reloadBtn.setVisibility(View.GONE);


		ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(ctx);
		apiClient.getTables(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse httpResponse, ApiResult result) {
				// With a non-zero code the cached rooms stay unchanged and only an alert is shown.
				if (result.getCode() != 0) {
					final String descr = result.getResponse();
					((Activity)ctx).runOnUiThread(new Runnable() {
						public void run() {
							if (showProgress)
								dismissProgressDialog();
							Utils.genericAlert(ctx, descr);
						}
					});
					return;
				}
				rooms = (WSRoom[]) result.getResponseData();

				sale = new ArrayList<>();
				for (int i=0; i< rooms.length; i++)
					sale.add(new WSRoomConfig(rooms[i].id, rooms[i].descr, rooms[i].tables.size(), rooms[i].color));

				//se siamo in modalita locale la tabella room potrebbe cambiare di size
				ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(ctx);
				// A client device keeps its own copy of rooms and tables. If the room count
				// differs from the server's, the local tables are rebuilt from the data just
				// received.
				if(!apiClient.I_AmTheServer()) {
					RoomList roomListFromDB = new RoomList();
					int numDBLocalTable = roomListFromDB.size();
					if(sale.size() != numDBLocalTable) {
						// get it from cloud
						insertLocalTables();
					}
				}
				((Activity)ctx).runOnUiThread(new Runnable() {
								  public void run() {
									  new Handler().postDelayed(new Runnable() {
										  @Override
										  public void run() {
											  if(forceReloading) {
												  reloadBtn.setVisibility(View.GONE);
												  forceReloading = false;
											  }
											 // Filtering runs on every successful load, so
											 // loadRooms(false) still refreshes the table data and
											 // only skips the tab bar and background.
											 filterRooms();
												if(showProgress) {
													dismissProgressDialog();
													if (rooms.length == 0) {
														setVisibleTablesView(false);
													} else {
														setVisibleTablesView(true);
														if(mMode == MODE_DRAG_DROP)
															handleLoadBgImgRoom(rooms[currentRoom].imgUrl, rooms[currentRoom].imgFileMd5);

														placeRoomsAndTables();
													}
												}
										  }
									  }, TableGrid.this.SHOW_DELAY_MS);
								  }
							  }
				);
			}
		}, new AccountsAPIClient.OnErrorListener() {
			// On a transport error the cached rooms stay unchanged. After a visible or forced
			// load, the tables are hidden and the reload button is offered.
			@Override
			public void onError(AccountsAPIClient.HTTPResponse httpResponse) {

				((Activity)ctx).runOnUiThread(new Runnable() {
								  public void run() {
									  new Handler().postDelayed(new Runnable() {
										  @Override
										  public void run() {
											  if(showProgress)
												  dismissProgressDialog();
											  if(showProgress || forceReloading) {
												  reloadBtn.setVisibility(View.VISIBLE);
												  setVisibleTablesView(false);
											  }
										  }
									  }, TableGrid.this.SHOW_DELAY_MS);
								  }
							  }
				);

			}
		}, false);
	}

	/**
	 * On a background thread, replaces every row of the local "room" and "tavolo" tables with the
	 * cached rooms inside a single transaction.
	 */
	private void insertLocalTables(){
		new Thread() {
			@Override
			public void run() {
				ContentValues values = new ContentValues();

				try {
					Static.dataBase.beginTransaction();
					// Both tables are cleared first, so ids from the server can be inserted again
					// without conflicts.
					Static.dataBase.delete("room", null, null);
					Static.dataBase.delete("tavolo", null, null);

					for (int i = 0; i < rooms.length; i++) {
						values.put("_id", rooms[i].id);
						values.put("room_color", rooms[i].color);
						values.put("room_descr", rooms[i].descr);
						Static.dataBase.insertOrThrow("room", null, values);
						// The same ContentValues is reused, so clearing it keeps room columns out
						// of table rows and the reverse.
						values.clear();

						for (int j = 0; j < rooms[i].tables.size(); j++) {
							values.put("_id", rooms[i].tables.get(j).id);
							values.put("table_descr", rooms[i].tables.get(j).descr);
							values.put("table_room", rooms[i].id);
							values.put("table_seats", rooms[i].tables.get(j).tableSeats);
							Static.dataBase.insertOrThrow("tavolo", null, values);
							values.clear();
						}
					}
					Static.dataBase.setTransactionSuccessful();
				} finally {
					// If an insert throws, the transaction ends without being marked successful,
					// so the deletes are rolled back and the old rows remain.
					Static.dataBase.endTransaction();
				}
			}
		}.start();
	}
	/**
	 * Shows the dialog only when ctx is a PosGestioneConti. Any other context throws
	 * ClassCastException, which is swallowed.
	 */
	private void showProgressDialog(){
		try {
			PosGestioneConti caller = (PosGestioneConti) ctx;
			caller.showProgressDialog();
		} catch (Exception e) {
			//non facciamo nulla nel caso in cui l'activity corrente non sia quella dove abbiamo iniziato la richiesta
		}

	}
	private void dismissProgressDialog(){
		try {
			PosGestioneConti caller = (PosGestioneConti) ctx;
			caller.dismissProgressDialog();
		} catch (Exception e) {
			//non facciamo nulla nel caso in cui l'activity corrente non sia quella dove abbiamo iniziato la richiesta
		}

	}

	/**
	 * Loads every operator's id and name from the local "operator_" table when it is created, and
	 * looks them up by id.
	 */
	public static class Utenti {

		ArrayList<Utente> users = new ArrayList<Utente>();

		public Utenti()
		{
			// The query runs in the constructor, so Static.dataBase must already be open.
			Cursor cursor = Static.dataBase.query("operator_", new String[] {
					"_id",
					"operator_name",
			}, null, null, null, null, null);

			while (cursor.moveToNext())
				users.add(new Utente(cursor.getInt(0), cursor.getString(1)));

			cursor.close();
		}

		/**
		 * Linear search by id that returns null when no operator matches.
		 */
		public Utente getUserById(int id)
		{
			for (int i=0; i<users.size(); i++)
				if (users.get(i).id == id)
					return users.get(i);
			return null;
		}

		/**
		 * An inner non-static class, so each Utente is tied to the Utenti instance that created
		 * it.
		 */
		public class Utente {
			public int id;
			public String nome;

			public Utente(int id, String nome)
			{
				this.id = id;
				this.nome = nome;
			}
		}
	}
}
