/*
 * Info popup showing the device IP address, the backoffice sync state as a tinted indicator, and
 * the app version name with non-fiscal and demo markers. All of it is filled once, when
 * setRootViewId runs from the constructor, so a shown popup keeps the values read at construction.
 * show relies on preShow, mWindow and mWindowManager from PopupWindows. It measures the content
 * and places it just right of the anchor, with its bottom edge level with the anchor's bottom.
 */
package com.ixvibex.pos.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.components.quickaction.PopupWindows;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class InfoPopupDialog extends PopupWindows {
	private View mRootView;
	/**
	 * 0 until the first show, which stores the measured width; later shows reuse it.
	 */
	private int rootWidth=0;

	private LayoutInflater mInflater;
	private int mAnimStyle;
	
	public static final int ANIM_GROW_FROM_LEFT = 1;
	public static final int ANIM_GROW_FROM_RIGHT = 2;
	public static final int ANIM_GROW_FROM_CENTER = 3;
	public static final int ANIM_REFLECT = 4;
	public static final int ANIM_AUTO = 5;
	Context context;
	/**
	 * Constructor.
	 *
	 * @param context Context
	 */
	public InfoPopupDialog(Context context) {
		super(context);
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		mAnimStyle = ANIM_AUTO;
		setRootViewId(R.layout.sys_info_dialog);
	}
	

	
	/**
	 * Set root view.
	 * 
	 * @param id Layout resource id
	 */
	public void setRootViewId(int id) {
		mRootView 	= (ViewGroup) mInflater.inflate(id, null);
		// Wrap-content params so the measure in show yields the content's natural size.
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		setContentView(mRootView);
		
		//show IP address
		String ip_address = Utils.getIPAddress(true);
		TextView tv = (TextView) mRootView.findViewById(R.id.info_ip_address);
		tv.setText(ip_address);
		
		//status bo
		getBackofficeStatus();
		
		//version
		getVersionCodes();
		
		// Applied last, after every text is set, over the whole inflated tree.
		FontUtils.setCustomFont(mRootView);
	}
	
	/**
	 * Fills info_version from the installed package's versionName; if the lookup fails, the text
	 * keeps its layout value. Non-fiscal builds get " NF " appended, and demo mode, from
	 * Configs.demo or a demo preference of 1, adds " DEMO " after it.
	 */
	private void getVersionCodes() {
		
		TextView version = (TextView) mRootView.findViewById(R.id.info_version);
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pInfo == null)
			return;
		String versionNumber = pInfo.versionName;
		if(!Platform.isFiscalVersion()) {
			//aggiunge la stringa ai codici versione della non fiscal
			versionNumber += " NF ";
		}
		if(Configs.demo || PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_DEMO_MODE)==1)
			versionNumber += " DEMO ";

		version.setText(versionNumber);
	}

	/**
	 * Tints the bo_status background by status: green for sync_ok, red for sync_ko, grey for
	 * sync_disabled, yellow for sync_warning. A null or unknown status leaves the background
	 * untouched.
	 */
	private void getBackofficeStatus() {
		String status = PosMainPage.getInstance().getBackofficeStatus();
		if(status == null)
			return;
		View bo_status = mRootView.findViewById(R.id.bo_status);
		switch (status) {
			case "sync_ok":
				// mutate gives this view its own drawable state, so the tint does not spread to
				// other views sharing the same background resource.
				bo_status.getBackground().mutate().setColorFilter(context.getResources().getColor(R.color.md_green_A400), PorterDuff.Mode.SRC_ATOP);
				break;
			case "sync_ko":
				bo_status.getBackground().mutate().setColorFilter(context.getResources().getColor(R.color.md_red_400), PorterDuff.Mode.SRC_ATOP);
				break;
			case "sync_disabled":
				bo_status.getBackground().mutate().setColorFilter(context.getResources().getColor(R.color.medium_grey), PorterDuff.Mode.SRC_ATOP);
				break;
			case "sync_warning":
				bo_status.getBackground().mutate().setColorFilter(context.getResources().getColor(R.color.md_yellow_500), PorterDuff.Mode.SRC_ATOP);

			default:
				break;
		}
	}
	
	/**
	 * Set animation style.
	 *  
	 * @param mAnimStyle animation style, default is set to ANIM_AUTO
	 */
	public void setAnimStyle(int mAnimStyle) {
		this.mAnimStyle = mAnimStyle; 
	}
	
// ottengo un oggetto Rect con in proprieta' left e top la posizione sullo schermo dell'oggetto (View) dato in input.
	public static Rect locateView(View v)
	{
	    int loc[] = new int[2];
	    Rect location = null;
	    if(v == null) return null;
	    try {
	    	v.getLocationOnScreen(loc);
	    }
        catch (NullPointerException npe) {
	        return location;
	    }
	    location = new Rect();
	    location.left = loc[0];
	    location.top = loc[1];
	    location.right = location.left + v.getWidth();
	    location.bottom = location.top + v.getHeight();
	    return location;
	}
	
	public void show(View anchor) {
		preShow();
		int sdk = Build.VERSION.SDK_INT;
		Display display = mWindowManager.getDefaultDisplay();
		int screenWidth  = 0;
		int screenHeight = 0;
		// Display.getSize exists from API 13; older devices use getWidth and getHeight.
		if (sdk >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		} else {
			screenWidth  = display.getWidth();
			screenHeight = display.getHeight();
		}
		// if rootWidth == 0 obtain it from the measured root view, else, keep current value
		mRootView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.UNSPECIFIED)); 
		// Width may grow up to the screen width; height is measured unbounded, so rootHeight is
		// the full content height.
		int rootHeight=mRootView.getMeasuredHeight();
		if (rootWidth == 0) {
			rootWidth=mRootView.getMeasuredWidth();	
		}
		// calcola la posizione dove posizionare il div
		
		Rect location = locateView(anchor);
		// Places the popup 20 px right of the anchor's left edge and raises it by its own height
		// so its bottom meets the anchor's bottom; for an anchor bottom at 700 and a root height
		// of 250, yPos is 450.
		int xPos = location.left + 20;
		int yPos = location.bottom - rootHeight;
		
		mWindow.setAnimationStyle(R.style.Animations2_PopUpMenu_Left);
		mWindow.setWidth(rootWidth);
		
		mWindow.setOutsideTouchable(false);
		
		// With NO_GRAVITY, xPos and yPos are taken from the window's top-left corner.
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}
}
