/*
 * Manages rooms and their tables for the point of sale: rooms are listed on one side, and the
 * selected room's tables are shown either as a grid or as a drag-and-drop floor plan with a
 * background image, shapes and positions. A room click sets currentRoomId and mCurrentRoom.
 * loadRoomTables then binds the adapters for the active mode, and loadRoomTablesData reads the
 * room's rows from the tavolo table into mTableItems, which both adapters and the plan's selection
 * index share. Edits go straight to the database through RoomList or Static, usually followed by a
 * table reload and a room list rebuild. Rooms and tables are not deleted while a bill in conti
 * points at an affected table.
 */
package com.ixvibex.pos.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.tableplan.RoomListAdapter;
import com.ixvibex.pos.admin.tableplan.RoomTablesAdapter;
import com.ixvibex.pos.admin.tableplan.TableItem;
import com.ixvibex.pos.admin.tableplan.TablePlanItem;
import com.ixvibex.pos.admin.tableplan.TablePlanView;
import com.ixvibex.pos.admin.tableplan.TablePlansAdapter;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.ui.colors.ColorPickerDialog;
import com.ixvibex.pos.ui.colors.Colors;
import com.ixvibex.pos.ui.components.RoomCategoriesDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.ArrayList;
import java.util.List;

public class PianoTavoli extends Activity {
	
	private Context ctx;
	/**
	 * Replaced by a fresh RoomList on every updateRoomList call, which runs after room edits and
	 * after every table reload.
	 */
	RoomList roomList = null;
	/**
	 * Database id of the selected room; 0 until one is picked and -1 after the selected room is
	 * deleted.
	 */
	int currentRoomId = 0;
	private String mSearchPath = null;
	
	ListView roomListView;
	GridView roomTablesGrid;
	RoomTablesAdapter roomTablesAdapter;
	TextView voidIndicator;
	private EditText roomEditText;
	// plan mode
	private TablePlanView mTablePlanView;
	private TablePlansAdapter mTablePlansAdapter;
	/**
	 * Tables of the selected room in _id order. The plan view's selected card position is used as
	 * an index into this list, which matches because the plan adapter is filled from it in the
	 * same order. Null until the first load.
	 */
	private List<TableItem> mTableItems;
	private ViewGroup vgTablePlanTool;
	private ImageButton ibConfigShape;

	private RoomList.Room mCurrentRoom;
	private static final int MODE_DRAG_DROP = 0;
	private static final int MODE_GRID = 1; // grid
	/**
	 * Overwritten in onCreate by the stored preference, which falls back to MODE_GRID, before
	 * updateModeUI first reads it.
	 */
	private int mMode = MODE_DRAG_DROP;
	/**
	 * Created with the activity on the UI thread, so runnables posted to it run there too.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set by the global layout listener in bindView. While it is true in plan mode, table reloads
	 * are left to that listener, which reloads once the keyboard hides.
	 */
	private boolean isShowingKeyboard;
	private ViewGroup mVgEditRoom;
	private ImageButton ivTableMode;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_config);
		ctx = this;
		FontUtils.setCustomFont(findViewById(R.id.table_config_main));
				
		bindView();

		// The plan view and room editor stay hidden until a room is selected; updateRoomList has
		// to run after bindView because it uses roomListView.
		mTablePlanView.setEditMode(true);
		mTablePlanView.setVisibility(View.GONE);
		mVgEditRoom.setVisibility(View.GONE);
		updateRoomList();

		((ImageButton)findViewById(R.id.save_room_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editRoom(currentRoomId);
			}
		});
		((ImageButton)findViewById(R.id.delete_room_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteRoom(currentRoomId);
			}
		});
		((Button) findViewById(R.id.edit_room_color)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				chooseRoomColor(mCurrentRoom);
			}
		});
		// The starting mode comes from the local configuration preference, defaulting to the grid;
		// updateModeUI then shows the matching views and toggle icon.
		mMode = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS,
				PosPreferences.PREF_TABLE_DEFAULT_VIEW, MODE_GRID);
		updateModeUI();
	}

	private void bindView() {
		findViewById(R.id.new_room).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newRoom();
			}
		});

		findViewById(R.id.config_add_table_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The table tools do nothing until a room is selected.
				if (mCurrentRoom == null) return;
				newRoomTable(null);
			}
		});
		findViewById(R.id.config_remove_table_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurrentRoom == null) return;
				// -1 when no card is selected, otherwise an index into mTableItems.
				int idx = mTablePlanView.getSelectedCardPosition();
				if (idx >= 0) {
					deleteRoomTable(mTableItems.get(idx).getId());
					mTablePlansAdapter.notifyDataSetChanged();
				}
			}
		});
		findViewById(R.id.config_manage_categories_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCategoriesDialog();
			}
		});
		// Kept so its icon can follow the shape of the selected table, see onChangeShapeButton.
		ibConfigShape = ((ImageButton) findViewById(R.id.config_shape_table_button));
		ibConfigShape.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurrentRoom == null) return;
				mTablePlanView.changeShapeCurrentCard();
			}
		});
		findViewById(R.id.config_name_table_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurrentRoom == null) return;
				int idx = mTablePlanView.getSelectedCardPosition();
				if (idx >= 0)
					promptTableName(mTableItems.get(idx).getId(), mTableItems.get(idx).getName());
			}
		});
		findViewById(R.id.config_duplicate_table_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurrentRoom == null) return;
				int idx = mTablePlanView.getSelectedCardPosition();
				if (idx >= 0) {
					// Duplicates the selected table: newRoomTable copies its size, rotation and
					// shape and shifts the copy slightly.
					newRoomTable(mTableItems.get(idx));
				}
			}
		});
		findViewById(R.id.config_bg_image_table_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurrentRoom == null) return;
				chooseRoomBgImage();
			}
		});
		findViewById(R.id.config_bg_image_table_button).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press asks before clearing the stored image; confirming writes a null
				// image path and restores the plan's default background.
				if (mCurrentRoom == null) return false;
				// delete background image confirm
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
				alertBuilder.setTitle(getString(R.string.cancellazione))
						.setMessage(getString(R.string.delete_room_bg_image_confirm))
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								deleteRoomBgImg();
								mTablePlanView.setDefaultBackground();
							}
						})
						.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = alertBuilder.create();
				alert.show();
				return false;
			}
		});

		mVgEditRoom = (ViewGroup) findViewById(R.id.vg_edit_room);
		roomListView = (ListView) findViewById(R.id.room_list);
		roomTablesGrid = (GridView) findViewById(R.id.roomTablesView);
		voidIndicator = (TextView) findViewById(R.id.table_config_void);
		mTablePlanView = (TablePlanView) findViewById(R.id.table_plan_view);
		vgTablePlanTool = (ViewGroup) findViewById(R.id.vg_config_table_plan_tool);
		((TextView) findViewById(R.id.table_config_header)).setText(getString(R.string.rooms).substring(0, 1).toUpperCase() + getString(R.string.rooms).substring(1)
				+ " / " + getString(R.string.tables).substring(0, 1).toUpperCase() + getString(R.string.tables).substring(1));

		roomEditText = (EditText) findViewById(R.id.edit_room_name);
		ivTableMode = (ImageButton) findViewById(R.id.iv_table_config_mode);
		ivTableMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleMode();
			}
		});

		// Detects the soft keyboard by comparing the root view height with the content height. For
		// example, a 1920 px root with 1100 px of content at density 2 leaves an 820 px gap, which
		// is more than 200 dp = 400 px, so the keyboard counts as shown.
		final View activityRootView = findViewById(android.R.id.content);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
				if (heightDiff > Utils.dpToPx(activityRootView.getContext(), 200)) { // if more than 200 dp, its probably a keyboard...
					isShowingKeyboard = true;
				} else {
					// On the change from shown to hidden, plan mode reloads the tables that
					// newRoomTable and promptTableName did not reload while the keyboard was up.
					if (isShowingKeyboard) {
						isShowingKeyboard = false;
						if (mMode == MODE_DRAG_DROP) {
							loadRoomTablesData(currentRoomId);
						}
					}
				}
			}
		});
	}

	private void updateModeUI() {
		if (mMode == MODE_GRID) {
			roomTablesGrid.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the plan view laid out with its size while the grid
			// is shown.
			mTablePlanView.setVisibility(View.INVISIBLE);
			vgTablePlanTool.setVisibility(View.GONE);
			ivTableMode.setImageResource(R.drawable.floor_plan);
		} else {
			roomTablesGrid.setVisibility(View.GONE);
			mTablePlanView.setVisibility(View.VISIBLE);
			vgTablePlanTool.setVisibility(View.VISIBLE);
			ivTableMode.setImageResource(R.drawable.sel_grid);
		}
	}

	private void toggleMode() {
		if (mMode == MODE_GRID)
			mMode = MODE_DRAG_DROP;
		else
			mMode = MODE_GRID;
		updateModeUI();
		// Rebinds the current room for the new mode; with no room selected, only the views switch.
		if (mCurrentRoom != null)
			loadRoomTables(mCurrentRoom);
	}

	private void showRoomName(String roomName) {
		roomEditText.setText(roomName);
	}

	private void editRoom(int currentRoomId) {
		// Saves the typed name for the given room, then rebuilds the room list so the new name
		// shows.
		String room_descr = roomEditText.getEditableText().toString();
		Utils.hideKeyboard(roomEditText);
		roomList.updateRoom(currentRoomId, room_descr);
		updateRoomList();
		roomEditText.clearFocus();
	}

	private void chooseRoomColor(final RoomList.Room room) {
		// The room's stored colour index preselects the picker, and the chosen index is saved at
		// once through setRoomColorIndicator.
		int colorIndex = room.color;

		ColorPickerDialog dialog = new ColorPickerDialog(ctx);
		dialog.setSelectedColor(colorIndex);
		dialog.setOnColorSelectedListener(new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int colorIndex) {
				setRoomColorIndicator(room.id, colorIndex);
			}
		});
		dialog.show();
	}

	private void setRoomColorIndicator(final int roomid, final int colorIndex) {
		roomList.updateRoomColor(roomid, colorIndex);
		updateRoomList();
	}

	private void chooseRoomBgImage() {
		// From Android 10 (Q) the system document picker is used and its URI is turned into a path
		// in onActivityResult. Older versions use MediaSDActivity, reopened at the last folder it
		// reported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			Utils.selectFileImage(null, this, IMAGE_REQUEST);
		} else {
			Intent imageIntent = new Intent(ctx, MediaSDActivity.class);
			imageIntent.putExtra("action", MediaSDActivity.SEARCH_IMG);  // Choose
			if (mSearchPath != null)
				imageIntent.putExtra("searchPath", mSearchPath);
			startActivityForResult(imageIntent, IMAGE_REQUEST);
		}
	}

	private void loadBgImgRoom(String imgUrl) {
		// A non-empty path is loaded asynchronously and set as the plan background when the bitmap
		// arrives; a null bitmap leaves the current background. An empty or null path restores the
		// default background.
		if (!TextUtils.isEmpty(imgUrl)) {
			Log.d("TAG", "loadBgImgRoom: " + imgUrl);
			Utils.loadBitmapAsync(imgUrl, mTablePlanView, new Utils.LoadImgBitmap.OnCompleteListener() {
				@Override
				public void onComplete(Bitmap d) {
					if (d != null) {
						BitmapDrawable bd = new BitmapDrawable(getResources(), d);
						mTablePlanView.setBackground(bd);
					}
				}
			});
		} else {
			mTablePlanView.setDefaultBackground();
		}
	}

	private void updateRoomBgImg(String imgUrl) {
		// An empty path leaves the room's stored image as it was.
		if (!TextUtils.isEmpty(imgUrl))
			roomList.updateRoomBgImg(mCurrentRoom.id, imgUrl);
	}

	private void deleteRoomBgImg() {
		// Requires a selected room, and stores null as its image path.
		roomList.updateRoomBgImg(mCurrentRoom.id, null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// preselect first room
		if ((roomList.size() > 0) && (mCurrentRoom == null)) {
			currentRoomId = roomList.getId(0);
			mCurrentRoom = roomList.getList().get(0);
			loadRoomTables(mCurrentRoom);
		}
	}

	private void newRoom() {
		final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		dialog.setContentView(R.layout.newroom);
		FontUtils.setCustomFont(dialog.findViewById(R.id.new_room_root));
		dialog.setCancelable(true);
		final EditText descr = (EditText) dialog.findViewById(R.id.new_room_desc);
		final EditText ntables = (EditText) dialog.findViewById(R.id.new_room_tables);
		dialog.findViewById(R.id.new_room_button_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Utils.hideKeyboard(view);
						String roomName = descr.getText().toString();
						// An empty name closes the dialog without creating anything.
						if (roomName.length() == 0) {
							dialog.dismiss();
							return;
						}
						// search room name
						final int row_id = roomList.searchByName(roomName);
						// A name already in the list (row_id other than -1) leaves the dialog open
						// and creates nothing.
						if (row_id == -1) {
							// Grid mode creates the room at once, while plan mode defers creation
							// until the keyboard is gone. In both cases the notification is queued
							// and the dialog dismissed without waiting for the deferred creation.
							if (mMode == MODE_GRID) {
								createNewRoom(descr.getText().toString(), Integer.parseInt(ntables.getText().toString()));
							} else {
								// create the room once the keyboard is hidden
								waitForKeyboard(new Runnable() {
									@Override
									public void run() {
										createNewRoom(descr.getText().toString(), Integer.parseInt(ntables.getText().toString()));
									}
								});
							}
							// SSO
							PosApplication.getInstance().queueNotifications(Notification.NOTIFY_ROOM_CHANGE);
							dialog.dismiss();
						}
					}
				});
		
		dialog.findViewById(R.id.new_room_button_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void waitForKeyboard(final Runnable pRunnable) {
		// Checks every 100 ms until the layout listener reports the keyboard hidden, then runs
		// pRunnable once on the UI thread. It keeps rescheduling itself for as long as the
		// keyboard stays up.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isShowingKeyboard) {
					if (pRunnable != null)
						pRunnable.run();
				} else {
					waitForKeyboard(pRunnable);
				}
			}
		}, 100L);
	}

	private void createNewRoom(String name, int ntables) {
		// The last entry of the rebuilt list is taken as the new room. performItemClick then runs
		// the room list's click listener, which loads the room's tables and checks its row.
		roomList.insertNewRoom(name, ntables);
		updateRoomList();
		// preselect last room
		int index = roomList.size() - 1;
		mCurrentRoom = roomList.getList().get(index);
		currentRoomId = mCurrentRoom.id;
		roomListView.smoothScrollToPosition(roomList.size() - 1);			
		roomListView.performItemClick(
				roomListView.getAdapter().getView(index, null, null),
				index, roomListView.getAdapter().getItemId(index));
	}
	
	private void newRoomTable(final TableItem pTableItem) {
		final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		dialog.setContentView(R.layout.newtable);
		FontUtils.setCustomFont(dialog.findViewById(R.id.new_table_root));
		dialog.setCancelable(true);
		final EditText descr = (EditText) dialog.findViewById(R.id.new_table_desc);
		final EditText nseats = (EditText) dialog.findViewById(R.id.new_table_seats);
		nseats.setTypeface(FontUtils.light);
		// Proposes the next number as the name, so with four tables loaded it suggests 5;
		// mTableItems must already be loaded.
		descr.setText("" + (mTableItems.size() + 1));
		descr.setTypeface(FontUtils.light);
		dialog.findViewById(R.id.new_table_button_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The dialog is dismissed first, so an empty name just discards it, and
						// non-numeric seats fall back to 0.
						dialog.dismiss();
						if (TextUtils.isEmpty(descr.getText())) return;
						int seats = 0;
						try {
							seats = Integer.parseInt(nseats.getText().toString());
						} catch (NumberFormatException ex) {
						}
						long row_id;
						if (pTableItem != null) {
							// The copy keeps size, rotation and shape and is offset by 10 divided
							// by the view width and height. With a 1000 px wide view, posX 0.30
							// becomes 0.31.
							int vw = mTablePlanView.getWidth();
							int vh = mTablePlanView.getHeight();
							row_id = roomList.insertNewRoomTable(descr
									.getText().toString(), seats, currentRoomId,
									pTableItem.getPosX() + (10.f / vw),
									pTableItem.getPosY() + (10.f / vh),
									pTableItem.getWidth(),
									pTableItem.getHeight(),
									pTableItem.getRotation(),
									pTableItem.getShape());
						} else {
							row_id = roomList.insertNewRoomTable(descr
									.getText().toString(), seats, currentRoomId);
						}
						// Grid mode scrolls to the end; plan mode selects the new card when the
						// insert returned a row id, -1 meaning none.
						if (mMode == MODE_GRID) {
							roomTablesGrid.smoothScrollToPosition(roomTablesAdapter.getCount());
						} else {
							if (row_id != -1)
								mTablePlanView.setSelectedTableId((int) row_id);
						}
						// In plan mode with the keyboard up, the reload is left to the layout
						// listener.
						if ((mMode != MODE_DRAG_DROP) || (!isShowingKeyboard))
							loadRoomTablesData(currentRoomId);
						voidIndicator.setVisibility(View.GONE);
					}
				});
		dialog.findViewById(R.id.new_table_button_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
	
	private void updateRoomList() {
		// Reads the rooms again and sets a fresh adapter and listeners. The click handler selects
		// the room, loads its tables and marks the row as checked.
		roomList = new RoomList();

		RoomListAdapter adapter = new RoomListAdapter(this, roomList.getList());
		roomListView.setAdapter(adapter);
		roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				currentRoomId = roomList.getId(pos);
				mCurrentRoom = roomList.getList().get(pos);
				loadRoomTables(mCurrentRoom);
				roomListView.setItemChecked(pos, true);
			}
		
		});
		adapter.setOnEventListener(new RoomListAdapter.OnEventListener() {
			@Override
			public void onChooseRoomColor(RoomList.Room room) {
				chooseRoomColor(room);
			}
		});
	}
	
	private void loadRoomTables(final RoomList.Room pRoom) {
		
		// The grid adapter is created once and reused across rooms, but its listener is set again
		// on every call.
		if (roomTablesAdapter == null) {
			roomTablesAdapter = new RoomTablesAdapter(this);
		}
		roomTablesAdapter.setOnEventListener(new RoomTablesAdapter.OnEventListener() {
			@Override
			public void onDeleteRoomTable(int tableId) {
				deleteRoomTable(tableId);
			}
			@Override
			public void onPromptTableSeats(int tableId, int tableSeats) {
				promptTableSeats(tableId, tableSeats);
			}

			@Override
			public void onPromptTableName(int tableId, String tableName) {
				promptTableName(tableId, tableName);
			}
		});
		if (mMode == MODE_GRID) {
			roomTablesGrid.setAdapter(roomTablesAdapter);
			roomTablesGrid.setVisibility(View.VISIBLE);
		} else {
			// The plan adapter is created once and refilled by loadRoomTablesData.
			if (mTablePlansAdapter == null)
				mTablePlansAdapter = new TablePlansAdapter(this, R.layout.table_plan_item, android.R.id.text1);

			mTablePlanView.setVisibility(View.VISIBLE);
			mTablePlanView.setAdapter(mTablePlansAdapter);
			// Every change the plan view reports is written to the database immediately, and the
			// shape button then follows the changed table.
			mTablePlanView.setOnChangeTableListener(new TablePlanView.OnChangeTableListener() {
				@Override
				public void onChangeTable(TablePlanItem tableItem, int position) {
					saveRoomTable((TableItem) tableItem);
					onChangeShapeButton((TableItem) tableItem);
				}
			});
			mTablePlanView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					onChangeShapeButton(mTableItems.get(position));
				}
			});
			// Before the first layout the view's width is 0, so the background load is posted to
			// run after layout; the loader is given the view.
			if (mTablePlanView.getWidth() == 0) {
				mTablePlanView.post(new Runnable() {
					@Override
					public void run() {
						loadBgImgRoom(pRoom.imgUrl);
					}
				});
			} else {
				loadBgImgRoom(pRoom.imgUrl);
			}
		}
		// Runs in both modes, and loadRoomTablesData fills mTableItems before updateVoidIndicator
		// reads it.
		loadRoomTablesData(pRoom.id);
		updateVoidIndicator();
		showRoomName(pRoom.descrizione);
		showRoomColor(pRoom.color);
	}
	
	private void showRoomColor(int colorIndex) {
		Button button = (Button) findViewById(R.id.edit_room_color);
		int[] buttonColors = new Colors(ctx).getColorArray();

		// An index of 0 or less means no colour and shows light grey; a positive index picks from
		// the Colors palette.
		if (colorIndex > 0)
			((GradientDrawable)button.getBackground()).setColor(buttonColors[colorIndex]);
		else
			((GradientDrawable)button.getBackground()).setColor(getResources().getColor(R.color.lightest_grey));
	}

	private void onChangeShapeButton(TableItem tableItem) {
		// Shape 0 shows the circle icon; any other value shows the rectangle icon.
		if (tableItem.getShape() == 0)
			ibConfigShape.setImageResource(R.drawable.ic_change_shape_circle);
		else
			ibConfigShape.setImageResource(R.drawable.ic_change_shape_rect);
	}

	private void loadRoomTablesData(int roomId) {
		// load all tables in this room
		if (mTableItems != null) {
			mTableItems.clear();
		}
		mTableItems = new ArrayList<>();
		// An empty column array selects all columns, and rows come in _id order, which sets the
		// order of the cards.
		Cursor c = Static.dataBase.query("tavolo", new String[] {}, "table_room="
				+ roomId, null, null, null, "_id");
		while (c.moveToNext()) {
			TableItem tableItem = new TableItem();
			tableItem.setId(c.getInt(c.getColumnIndex("_id")));
			String descr = c.getString(c.getColumnIndex("table_descr"));
			// A table with an empty description is named by its id, so id 12 shows as 12.
			if (descr.length() == 0)
				descr = "" + tableItem.getId();
			tableItem.setName(descr);
			tableItem.setSeats(c.getInt(c.getColumnIndex("table_seats")));
			tableItem.setPosX(c.getFloat(c.getColumnIndex("table_pos_x")));
			tableItem.setPosY(c.getFloat(c.getColumnIndex("table_pos_y")));
			tableItem.setWidth(c.getFloat(c.getColumnIndex("table_width")));
			tableItem.setHeight(c.getFloat(c.getColumnIndex("table_height")));
			tableItem.setRotation(c.getFloat(c.getColumnIndex("table_rotation")));
			tableItem.setShape(c.getInt(c.getColumnIndex("table_shape")));
			mTableItems.add(tableItem);
		}
		c.close();
		// Only the adapter of the active mode is refreshed, and the plan adapter is refilled by
		// copying the items.
		if (mMode == MODE_GRID) {
			roomTablesAdapter.updateRoom(mTableItems);
		} else {
			if (mTablePlansAdapter != null) {
				mTablePlansAdapter.clear();
				mTablePlansAdapter.addAll(mTableItems);
			}
		}
		// Also rebuilds the room list, so each table reload refreshes the rooms, and shows the
		// room editor.
		updateRoomList();

		mVgEditRoom.setVisibility(View.VISIBLE);
	}
	
	private void emptyRoomTables() {
		// Unbinds the tables of the active mode and hides the editor once a room is removed.
		if (mMode == MODE_GRID) {
			roomTablesGrid.setAdapter(null);
		} else {
			mTablePlanView.setAdapter(null);
			mTablePlanView.setVisibility(View.GONE);
		}
		mVgEditRoom.setVisibility(View.GONE);
	}

	private void deleteRoom(final int room_id) {
		// Refused while any table of the room has a row in conti.
		if(hasRoomABill(room_id)){
			Utils.genericAlert(ctx, ctx.getString(R.string.error), ctx.getString(R.string.error_delete_room_open_bills));
			return;
		}
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
		 alertBuilder.setTitle(getString(R.string.cancellazione))
		 			.setMessage(getString(R.string.remove_room_confirm))
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();

							// The three deletes run in one transaction, so the tables, the room
							// and its device links go together. endTransaction in finally rolls
							// back if a delete throws before setTransactionSuccessful.
							try {
								Static.dataBase.beginTransaction();
								Static.dataBase.delete("tavolo", "table_room="+room_id, null);
								Static.dataBase.delete("room", "_id="+room_id, null);
								Static.dataBase.delete("device_room", "device_room_room_id="+room_id, null);
								Static.dataBase.setTransactionSuccessful();
								// SSO
								PosApplication.getInstance().queueNotifications(Notification.NOTIFY_ROOM_CHANGE);
							} finally {
								Static.dataBase.endTransaction();
							}

							// Afterwards no room is shown: tables are unbound, the list is
							// rebuilt, the name is cleared and the selection is reset to -1 and
							// null.
							emptyRoomTables();
							updateRoomList();
							// reset view
							roomEditText.setText("");
							currentRoomId = -1;
							mCurrentRoom = null;
						}
					})
					.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = alertBuilder.create();
			alert.show();
	 }

	private void saveRoomTable(final TableItem tableItem) {
		// Writes only geometry and shape; name and seats are saved by their own prompts.
		ContentValues nuovo = new ContentValues();

		nuovo.put("table_pos_x", tableItem.getPosX());
		nuovo.put("table_pos_y", tableItem.getPosY());
		nuovo.put("table_width", tableItem.getWidth());
		nuovo.put("table_height", tableItem.getHeight());
		nuovo.put("table_rotation", tableItem.getRotation());
		nuovo.put("table_shape", tableItem.getShape());
		Static.updateDB("tavolo", nuovo, "_id="+tableItem.getId());
	}

	private boolean hasRoomABill(int room_id){
		Cursor tables = Static.dataBase.query("tavolo", new String[] {}, "table_room="
				+ room_id, null, null, null, "_id");
		
		boolean hasRoomABill = false;
		// Every table is checked with no early exit, and one table with a bill is enough to return
		// true.
		while (tables.moveToNext()) {
			int tavolo_id = tables.getInt(tables.getColumnIndex("_id"));
			if(this.hasTableABill(tavolo_id)){
				hasRoomABill = true;
			}
		}
		tables.close();
		return hasRoomABill;
	}
	
	private void promptTableSeats(final int table_id, int seats) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.table);
		alert.setMessage(R.string.seats);

		final EditText input = new EditText(this);
		input.setSingleLine();
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setText("" + seats);
		input.setTypeface(FontUtils.regular);
		// Set cursor at the end of edittext
		input.setSelection(input.getText().length());
		alert.setView(input);

		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Non-numeric input leaves the seats unchanged, and the tables reload either way.
				try {
					int nseats = Integer.parseInt(input.getText().toString());
					ContentValues table_data = new ContentValues();
					table_data.put("table_seats", nseats);
					Static.updateDB("tavolo", table_data, "_id=" + table_id);
				} catch (NumberFormatException ex) {
				}
				loadRoomTablesData(currentRoomId);
			}
		});

		alert.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		alert.show();
	}

	private void promptTableName(final int table_id, String tableName) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.table);
		alert.setMessage(R.string.description);

		final EditText input = new EditText(this);
		input.setSingleLine();
		input.setText(tableName);
		input.setTypeface(FontUtils.regular);
		// Set cursor at the end of edittext
		input.setSelection(input.getText().length());
		alert.setView(input);

		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String table_descr = input.getText().toString();
				// An empty description is ignored and the old name is kept.
				if (TextUtils.isEmpty(table_descr)) return;
				ContentValues table_data = new ContentValues();
				table_data.put("table_descr", table_descr);
				Static.updateDB("tavolo", table_data, "_id=" + table_id);
				if ((mMode != MODE_DRAG_DROP) || (!isShowingKeyboard))
					loadRoomTablesData(currentRoomId);
			}

		});

		alert.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		alert.show();
	}

	private void deleteRoomTable(final int table_id) {
		// A table with any row in conti is not deleted. Otherwise the deletion waits for
		// confirmation, then queues the room-change notification and reloads.
		if(hasTableABill(table_id)){
			Utils.genericAlert(ctx, ctx.getString(R.string.error), ctx.getString(R.string.error_delete_table_open_bills));
		}
		else{
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
			alertBuilder.setTitle(getString(R.string.cancellazione))
					.setMessage(getString(R.string.remove_table_confirm))
					.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Static.deleteDBEntry("tavolo", "_id=" + table_id);
							// SSO
							PosApplication.getInstance().queueNotifications(Notification.NOTIFY_ROOM_CHANGE);
							loadRoomTablesData(currentRoomId);
							updateVoidIndicator();
						}
					})
					.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = alertBuilder.create();
			alert.show();

		}		
	}

	private void updateVoidIndicator() {
		// Requires mTableItems to be loaded; shows the empty-room message when the room has no
		// tables.
		if (mTableItems.size() == 0)
			voidIndicator.setVisibility(View.VISIBLE);
		else
			voidIndicator.setVisibility(View.GONE);
	}

	private boolean hasTableABill(int table_id){
		// Any row in conti for this table counts as a bill, and only the row count is used.
		String tableBillsCountQuery = "SELECT _id FROM conti WHERE conto_table_id = "+table_id;
		Cursor c = Static.dataBase.rawQuery(tableBillsCountQuery, null);
		boolean hasTableABill = c.getCount()>0;
		c.close();
		return hasTableABill;
	}

	private void openCategoriesDialog(){
		RoomCategoriesDialog rcDialog = new RoomCategoriesDialog();
		// Needs a selected room, since it reads mCurrentRoom.id.
		rcDialog.setParameters(mCurrentRoom.id);
		rcDialog.show(getFragmentManager(), null);
	}

	/**
	 * Request code shared by both image pickers in chooseRoomBgImage.
	 */
	public static final int IMAGE_REQUEST = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("TAG", "onActivityResult: " + data);

		// A cancelled pick changes nothing. The chosen path is shown first, then stored for the
		// current room.
		if (requestCode == IMAGE_REQUEST) {
			if (resultCode == RESULT_OK) {
				String imgPath;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					imgPath = Utils.getPathFromDocumentUri(data.getData(), ctx);
				} else {
					// MediaSDActivity returns the image name, used as the path, and the folder it
					// browsed, which the next pick reopens.
					String imageName = data.getStringExtra("imageName");
					mSearchPath = data.getStringExtra("searchPath");
					imgPath = imageName;
				}
				loadBgImgRoom(imgPath);
				updateRoomBgImg(imgPath);
			}
		}
	}
}
