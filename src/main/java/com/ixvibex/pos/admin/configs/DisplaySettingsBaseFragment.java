/*
 * Base for the display settings fragments: a subclass inflates rootView, and onCreateView here
 * then captures the activity as context, runs the subclass init and applies the custom font.
 * Shared fields rootView, context, adapter and thumbnails tie these steps together. loadVideoList
 * shows every file in the Movies folder of external storage, stores the chosen file name in
 * PosPreferences and pushes it to the graphic display. As the SyncVideoTask listener it clears
 * that selection and notifies the remote display when the task finishes. It also sizes a ListView
 * to fit all its rows and builds the display-unavailable dialog.
 */
package com.ixvibex.pos.admin.configs;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ixvibex.pos.R;
import com.ixvibex.pos.hw.display.Adb;
import com.ixvibex.pos.hw.display.GraphicDisplay;
import com.ixvibex.pos.hw.display.SyncVideoTask;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;
import com.ixvibex.sync.PosrMessage;

import java.io.File;
import java.util.ArrayList;

public abstract class DisplaySettingsBaseFragment extends Fragment implements SyncVideoTask.SyncVideoTaskListener {

	/**
	 * Must be set by the subclass before its onCreateView calls this class's onCreateView.
	 */
	View rootView;
	protected OperatorList.Operator operator;
	Context context;
	
	/**
	 * Assigned only in loadVideoList, so the list must be loaded before SynkVideoTaskDone can
	 * refresh it.
	 */
	BaseAdapter adapter;
	ArrayList<Thumb> thumbnails;

	class Thumb {
		File file;

		Thumb(File file) {
			this.file = file;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Captured before init runs, because init and the adapters built from it use context.
		context = getActivity();
		
		init();
		FontUtils.setCustomFont(rootView.getRootView());
		return rootView;
	}

	void buildThumbArray(){
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Movies";
		File directory = new File(path);		
		// listFiles returns null when the folder does not exist or cannot be read, which leaves an
		// empty list. Every entry, including subfolders, becomes a row, in the order listFiles
		// returns them.
		File files[] = directory.listFiles();
		
		thumbnails = new ArrayList<Thumb>();

		if ((files != null) && (files.length > 0)) {
			for (File file : files) {
				thumbnails.add(new Thumb(file));
			}
		}
	}

	protected void loadVideoList() {
		ListView lv = (ListView) rootView.findViewById(R.id.remote_display_video_list);

		final ScrollView sv = (ScrollView) rootView.findViewById(R.id.display_options_set);
		
		lv.setOnTouchListener(new View.OnTouchListener() {                 

			@Override
			public boolean onTouch(View v, MotionEvent event) {   
				// Stops the enclosing ScrollView from taking touch events, so the nested list can
				// scroll on its own. Returning false lets the list handle the touch as usual.
				sv.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		final ListView listView = lv;
		buildThumbArray();

		listView.setAdapter(adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return thumbnails.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				// Compared against each row's file name to decide which row is highlighted as
				// selected.
				String selectedVideo = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_REMOTE_VIDEO_FILE);
				
				LinearLayout ll = (LinearLayout) inflater.inflate(
						R.layout.remote_display_video_list_row, null);
				
				ImageView iv = (ImageView) ll.findViewById(R.id.videoThumb);
				TextView tv = (TextView) ll.findViewById(R.id.videoName);
				FrameLayout back = (FrameLayout) ll.findViewById(R.id.videoBack);
				
				Thumb thumbInList = thumbnails.get(position);
				
				if(thumbInList.file.getName().equals(selectedVideo)) {
					back.setBackgroundColor(context.getResources().getColor(R.color.red_selected));
				} else {
					back.setBackgroundColor(context.getResources().getColor(R.color.medium_grey));
				}
				
				if(thumbInList.file != null) {
					// The thumbnail is loaded through a content URI whose FileProvider authority
					// is the package name plus ".provider". Glide scales it to 200 by 200 pixels.
					Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", thumbInList.file);
					Glide.with(iv).load(uri).override(200, 200).into(iv);
				}
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


				// The same click listener is reinstalled on every getView call, so its behavior
				// does not depend on which row was drawn last.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {

						Thumb thumbInList = thumbnails.get(pos);
						Log.d("", "selected " + thumbInList.file.getAbsolutePath());

						String selectedFile = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_REMOTE_VIDEO_FILE);
						// Clicking a video that is not selected selects it. Clicking the selected
						// one clears the stored name to empty, and the display is given a null
						// file. Either way the list is redrawn so the highlight follows.
						if (!selectedFile.equals(thumbInList.file.getName())) {
							PosPreferences.Pref.setString(
									PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_REMOTE_VIDEO_FILE, thumbInList.file.getName());
				            adapter.notifyDataSetChanged();
							
							if(GraphicDisplay.connect()) {
								GraphicDisplay.setVideoFile(context, thumbInList.file.getAbsolutePath());						
							} else {
								showDisplayNotAvailable();
							}
						} else {
							PosPreferences.Pref.setString(
									PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_REMOTE_VIDEO_FILE, "");
				            adapter.notifyDataSetChanged();
				            
							if(GraphicDisplay.connect()) {
								GraphicDisplay.setVideoFile(context, null);
							} else {
								showDisplayNotAvailable();
							}
				       }
					}
				});
				
				// Replaces the listener set in loadVideoList and keeps the same effect through the
				// list's direct parent.
				listView.setOnTouchListener(new View.OnTouchListener() {                 

					@Override
					public boolean onTouch(View v, MotionEvent event) { 
							v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});

				tv.setText(thumbInList.file.getName());
				tv.setTypeface(FontUtils.light);
				return ll;
			}
		});
	}

	/**** Sets the height of the ListView so that all its items fit ****/
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Without an adapter there are no rows to measure, so the height is left unchanged.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			return;

		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// The previous row view is passed back as convertView, and each row is measured at the
			// list's width with unspecified height.
			view = listAdapter.getView(i, view, listView);
			if (i == 0)
				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Sums the row heights plus one divider between each pair of rows: three rows of 60 pixels
		// with a 2-pixel divider give 180 + 2 × 2 = 184.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();

	}

	public void setOperator(OperatorList.Operator op) {
	    this.operator = op;	    
	}

	protected abstract void init();

	/**
	 * Clears the selected video and redraws the list on the calling thread. The message to the
	 * remote display and the ADB shutdown run on a new thread, so network work stays off this one.
	 */
	@Override
	public void SynkVideoTaskDone() {
		PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_REMOTE_VIDEO_FILE, "");
		adapter.notifyDataSetChanged();

		new Thread(new Runnable() {

			@Override
			public void run() {
				PosrMessage m = new PosrMessage(null, 3, 0, null, 0, 0, 0, null);
				try {
					// A send failure is ignored, so the ADB server is stopped whether or not the
					// message was delivered.
					m.send(Configs.remoteDisplayAddress);
				} catch (Exception e) {}

				// Close ADB server
				Adb.stopServer();
			}
		}).start();
	}
	
	/**
	 * Builds a non-cancelable error dialog whose OK button has an empty handler.
	 */
	protected void showDisplayNotAvailable() {
		CustomAlertDialog dialog;
		dialog = new CustomAlertDialog(getActivity());
		dialog.setTitle(R.string.error);
		dialog.setMessage(R.string.remote_display_not_available);
		dialog.setIcon(R.drawable.ic_action_help);
		dialog.setCancelable(false);
		dialog.setPositiveButton(this.getString(R.string.ok),
				new CustomAlertDialog.OnPositiveButtonPressedListener() {

					@Override
					public void onPositiveButtonPressed() {
						
					}
				});
	}
}
