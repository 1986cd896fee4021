/*
 * Shows a dialog where the user picks a wallpaper from a grid of asset thumbnails followed by
 * solid colour swatches, or opens a file chooser for a custom picture. The constructor shows the
 * dialog and then starts a background task that fills predefImgs. When that task finishes, it
 * installs the grid adapter and a click handler that reports the 1-based grid position to the
 * registered listener. Static helpers load a numbered asset wallpaper at full size, rescale a
 * picked file and save it as a PNG in an app-private directory, and read that saved file back.
 */
package com.ixvibex.pos.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.MediaSDActivity;
import com.ixvibex.pos.admin.wharehouse.Availability;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.verticals.VerticalsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class WallpaperSelectionDlg extends Dialog {

	Context context;
	/**
	 * These swatches come after the thumbnails in the grid, so a swatch's index here is its grid
	 * position minus the number of thumbnails.
	 */
	public static String[] solidColors = {
		"#6b7398",
		"#e6cbea",
		"#ccf2e3",
		"#FF7F50" };
	
	private ArrayList<Bitmap> predefImgs = new ArrayList<>();
	/**
	 * Starts at the shared wallpaper folder; the constructor replaces it with the folder
	 * VerticalsManager gives unless the license status is 99.
	 */
	private String imgPath = WP_PATH;
	
	private static final String CUSTOM_WALLPAPER = "wp.png";
	private static final String RETAIL_PATH = "wallpapers/rtw";
	private static final String FB_PATH = "wallpapers/fbw";
	public static final String WP_PATH = "wallpapers";
	
	public WallpaperSelectionDlg(final Context ctx) {
		
		super(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);		
		context = ctx;
		
		if (VerticalsManager.getInstance().getLicenseStatus() != 99)
				imgPath = VerticalsManager.getInstance().getWallpaperPath(imgPath);
		
		setContentView(R.layout.wallpaper_select);
		setCancelable(true);
		FontUtils.setCustomFont(findViewById(R.id.wallpaper_select_root));
		imageGrid = (GridView)findViewById(R.id.image_grid);
		ImageButton fileSelectBtn = (ImageButton)findViewById(R.id.wallpaper_file_select);
		fileSelectBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// From API 29 the chooser opens through Utils and the dialog stays open; on older
				// versions MediaSDActivity is started and the dialog is dismissed. Both use
				// request code 2, so the result reaches the host activity's onActivityResult, and
				// ctx must be an Activity or the cast fails.
				if (Build.VERSION.SDK_INT >= 29) {
					Utils.selectFileImage(Utils.getMemoryRootPath(), (Activity) ctx, 2);
				}
				else {
					Intent chooseFile = new Intent(ctx, MediaSDActivity.class);
					chooseFile.putExtra("action", 2);
					chooseFile.putExtra("searchPath", Utils.getMemoryRootPath());
					((Activity)ctx).startActivityForResult(chooseFile, 2);
					dismiss();
				}
			}
		});
		// The dialog is shown before loading starts so the loader animation is visible while
		// thumbnails decode.
		show();
		loadThumbnails();
	}
	
	GridView imageGrid;
	AnimationDrawable frameAnimation;
	ImageView loader;
	
	private void loadThumbnails() {
		
		new AsyncTask<String, Void, Void>() {
			
			@Override
			protected void onPreExecute() {
				// Runs on the UI thread; the loader view's background must be an AnimationDrawable
				// for this cast to succeed.
				loader = (ImageView)findViewById(R.id.image_loader);
				frameAnimation = (AnimationDrawable) loader.getBackground();
				frameAnimation.start();
			}
			
			Availability av;
			@Override
			protected Void doInBackground(String... arg0) {

				try {
					// When the license status is not 99, every asset in the folder is used.
					// Otherwise only names containing .png or .jpg are kept, names containing
					// "fbw" (retail) or "rtw" (other types) are skipped, and names containing
					// "demo" are skipped. An IOException ends the listing but keeps the thumbnails
					// already added.
					for (String file: context.getAssets().list(imgPath)) {
						if((VerticalsManager.getInstance().getLicenseStatus() != 99) || 
								(((file.contains(".png") || file.contains(".jpg")) && //only png or jpg
								(Configs.applicationType.equals(Configs.APPLICATION_TYPE_RETAIL) ?
										!file.contains("fbw") :	!file.contains("rtw")) &&
								!file.contains("demo")))) { 
							
							Bitmap thub = scaleImageFromAssets(imgPath+"/"+file, 200); 
							predefImgs.add(thub);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}			
				return null;
			}
			
		    protected void onPostExecute(Void result) {
		    	// The adapter is attached only after doInBackground returns, so the grid never
		    	// reads predefImgs while it is still being filled.
		    	frameAnimation.stop();
				loader.setAnimation(null);
				loader.setVisibility(View.GONE);
		    	imageGrid.setAdapter(new ImageAdapter(context, android.R.layout.activity_list_item));
		    	imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// For example, with 5 thumbnails, tapping the first colour swatch
						// (position 5) reports 6. The dialog is dismissed even when no listener is
						// set.
						int imageNumber = position+1;
						if (wpSelectionListener != null)
							wpSelectionListener.onImageSelected(imageNumber);
						dismiss();
					}
				});
		    }
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
	}
	
	public void setOnImageSelectedListener(OnImageSelectedListener l) {
		wpSelectionListener = l;
	}
	
	private OnImageSelectedListener wpSelectionListener;
	
	/**
	 * Rescales the picked file toward 800 px width and overwrites the saved custom wallpaper.
	 * Returns false when the file cannot be loaded or the write fails.
	 */
	public static boolean savePictureWallpaper(Context ctx, String imgUrl) {
		Bitmap thub = loadAndRescaleBitmap(imgUrl, 800);
		if (thub == null)
			return false;
		return storeImage(ctx, thub);
	}
	
	/**
	 * Decodes twice. The first pass reads only the bounds, then the stream is rewound with reset,
	 * and the second pass decodes with a sampling factor. For example, a 1000 px wide asset with a
	 * width of 200 gets inSampleSize 5. If the reset fails, the method returns null. If the width
	 * is unknown (0), inSampleSize keeps its default.
	 */
	protected Bitmap scaleImageFromAssets(String imgFileName, int destinationWidth) {
		Bitmap bitmap = null;
		AssetManager assets = context.getAssets();
		InputStream is = null;
		try {
			// Open asset into inputstream
			is = assets.open(imgFileName);
			// Decode bounds
			if (is != null) {
				BitmapFactory.Options dbo = new BitmapFactory.Options();
				dbo.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeStream(is, null, dbo);				
				// Decode bitmap with inSampleSize set
				try {
					is.reset();
				} catch (IOException e) {
					return null;
				}
				dbo.inPreferredConfig = Bitmap.Config.ARGB_8888;
				dbo.inJustDecodeBounds = false;
				if (dbo.outWidth > 0) {
					if(dbo.outWidth > destinationWidth)
						dbo.inSampleSize =  dbo.outWidth / destinationWidth;
					else
						dbo.inSampleSize =  destinationWidth / dbo.outWidth;
				}
				bitmap = BitmapFactory.decodeStream(is, null, dbo);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Picks the asset from the license status. With status 99 the path is a prefix plus the number
	 * plus ".png", for example retail with 3 gives "wallpapers/rtw3.png". With status 2 or 0,
	 * fileNumber is a 1-based index into the listing of the VerticalsManager folder. Otherwise a
	 * demo license selects demo.png. If no case matches, the default path is kept.
	 */
	public static Bitmap loadImageFromAssets(Context ctx, int fileNumber) {
		
		AssetManager assets = ctx.getAssets();
		
		String filePath = "wallpapers/fb1.png";
		Bitmap bitmap = null;
		
		if (VerticalsManager.getInstance().getLicenseStatus() == 99)
			filePath = (Configs.applicationType.equals(Configs.APPLICATION_TYPE_RETAIL) ? RETAIL_PATH : FB_PATH) + fileNumber + ".png";
		else if(VerticalsManager.getInstance().getLicenseStatus() == 2 || VerticalsManager.getInstance().getLicenseStatus() == 0) {
			String wallpaperPath = VerticalsManager.getInstance().getWallpaperPath(WP_PATH);
			try {
				String[] files = ctx.getAssets().list(wallpaperPath);
				if(files != null && files[fileNumber-1] != null)
					filePath = wallpaperPath + "/" + files[fileNumber-1];
				else if (files != null) {
					filePath = files[0];
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(VerticalsManager.getInstance().hasDemoLicense())
			filePath = "wallpapers/demo.png";

		InputStream is = null;
		try {
			// Open asset into inputstream
			is = assets.open(filePath);
			// Decode full bitmap
			if (is != null) {
				// Unlike the thumbnails, this decodes at full size with no sampling.
				BitmapFactory.Options dbo = new BitmapFactory.Options();
				dbo.inPreferredConfig = Bitmap.Config.ARGB_8888;
				dbo.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(is, null, dbo);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Always writes the same file in the private "imageDir" directory, replacing any earlier
	 * custom wallpaper; loadCustomWallpaper reads the same location back.
	 */
	static boolean storeImage(Context ctx, Bitmap imageData) {

		//get path to the app's private image directory
		File sdDir = ctx.getDir("imageDir", Context.MODE_PRIVATE);
		File sdFile = new File(sdDir, CUSTOM_WALLPAPER);

		//try to write file to local folder
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(sdFile);
			// PNG is lossless, so the quality value of 90 has no effect on the output.
			imageData.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
			fileOutputStream.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null for a null or empty name, the literal text "null", a missing file, or an
	 * OutOfMemoryError while decoding.
	 */
	public static Bitmap loadAndRescaleBitmap(String imgFileName, int destinationWidth) {

		Bitmap bitmap = null;

		if (imgFileName == null || imgFileName.length() == 0 || imgFileName.equalsIgnoreCase("null"))
			return null;

		File iconFile = new File(imgFileName);
		if (iconFile.exists()) {
			try {		
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true; //just get bmp size info first!
				BitmapFactory.decodeFile(imgFileName, options);

				// Calculate inSampleSize
				options.inJustDecodeBounds = false;
				// Uses the same rule as scaleImageFromAssets. For example, a 3200 px wide photo
				// with a width of 800 gets inSampleSize 4.
				if (options.outWidth > 0) { //sanity check against zero division
					if(options.outWidth > destinationWidth)
						options.inSampleSize =  options.outWidth / destinationWidth;
					else
						options.inSampleSize =  destinationWidth / options.outWidth;
				}
				bitmap = BitmapFactory.decodeFile(imgFileName, options);
			} catch (OutOfMemoryError e) {
				bitmap = null;
			}
		}
		return bitmap;
	}
	
	/**
	 * Returns null when no custom wallpaper has been stored yet, because opening the missing file
	 * throws FileNotFoundException.
	 */
	public static Bitmap loadCustomWallpaper(Context ctx) {
		
		Bitmap bitmap = null;
		
		try {			  
			File sdDir = ctx.getDir("imageDir", Context.MODE_PRIVATE);
			File sdFile = new File(sdDir, CUSTOM_WALLPAPER);
			bitmap = BitmapFactory.decodeStream(new FileInputStream(sdFile));
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}


	/**
	 * Ignores ArrayAdapter's own item list and draws straight from predefImgs and solidColors. For
	 * example, 6 thumbnails plus 4 colours give 10 cells. getItem and getItemId return
	 * placeholders.
	 */
	class ImageAdapter extends ArrayAdapter<Bitmap> {
		
		LayoutInflater inflater; 
		
		public ImageAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			inflater =  getLayoutInflater();
		}

		@Override
		public Bitmap getItem(int arg0) {
			return null;
		}

		@Override
		public int getCount() {
			return predefImgs.size() + solidColors.length;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup p) {
			View v = convertView;
			if(v==null)
			{   
				v=inflater.inflate(R.layout.image_grid_item, null);
			}                        

			int width = 200;
			int height = 150;

			// Every cell gets a fixed 200 by 150 px size, whatever the size of the recycled or
			// inflated view.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, height);
			v.setLayoutParams(layoutParams);

			ImageView img = (ImageView)v.findViewById(R.id.image_grid_item);

			if (index < predefImgs.size()) {
				// A recycled view may previously have shown either kind of cell, so each branch
				// clears what the other one sets.
				img.setBackgroundResource(0);
				img.setImageDrawable(new BitmapDrawable(context.getResources(), predefImgs.get(index)));
			} else {
				img.setImageDrawable(null);
				img.setBackgroundColor(Color.parseColor(solidColors[index - predefImgs.size()]));
			}
			return v;
		}

	}

	/**
	 * imageNumber is 1-based over the whole grid; values above the thumbnail count refer to the
	 * colour swatches.
	 */
	public interface OnImageSelectedListener {
		void onImageSelected(int imageNumber);
	}
}
