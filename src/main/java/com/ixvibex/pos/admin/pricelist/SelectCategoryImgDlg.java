/*
 * Lets the user pick a category image from the PNG files in the catimgs folder under the SD path.
 * showDlg shows the dialog, then scans the folder on a pool thread; when the scan ends, a grid
 * adapter is built over the found items and loads each thumbnail the first time it is displayed.
 * Tapping a cell stores that file's path relative to the SD path and cancels the dialog, so the
 * caller reads getSelectedImagePath after it closes; leaving with the exit button keeps it null.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class SelectCategoryImgDlg extends Dialog {

	Context ctx;
	
	/**
	 * Filled by the background scan and read by the grid adapter; grid positions index this list.
	 */
	ArrayList<Item> bitmapItems = new ArrayList<Item>();
	private GridView imgGrid;
	String selectedImagePath = null;
	
	public SelectCategoryImgDlg(Context context) {
		super(context,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		ctx = context;
		setContentView(R.layout.simple_gallery);
		setCancelable(true);

		imgGrid = (GridView) findViewById(R.id.gallery_grid);
		imgGrid.setDrawSelectorOnTop(true);
		imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				selectCategoryImg(pos, v);
			}
		});
		ImageButton btnClose = (ImageButton) findViewById(R.id.gallery_exit);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Records the path of the tapped item; pos follows the order of bitmapItems, which the adapter
	 * keeps.
	 */
	protected void selectCategoryImg(int pos, View v) {
		selectedImagePath = bitmapItems.get(pos).imgUrl;
		cancel();
	}
	
	private class Item {
		String imgUrl;
		
		public Item(String url) {
			imgUrl = url;
		}
		
	}

	public void showDlg(){
		this.show();
		(new UpdateImgGrid()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
	}
	
	class UpdateImgGrid extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			String dir = Utils.getSDPath()+"catimgs";

			File path = new File(dir);
			// A missing folder is created and the scan ends with no items, so the grid stays
			// empty.
			if (!path.exists()) {
				path.mkdirs();
				return null;
			}
				
			// Only regular files ending in lowercase ".png" are listed. For example, if getSDPath
			// returns "/x/", then "/x/catimgs/a.png" is stored as "catimgs/a.png".
			for (File file : path.listFiles()) {
				if (file.isFile() && file.getName().endsWith(".png")) {
					// stored relative to the SD path
					bitmapItems.add(new Item(file.getPath().replace(Utils.getSDPath(), "")));
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ImgAdapter adapter = new ImgAdapter(ctx, R.layout.simple_gallery_item,
					bitmapItems);
			imgGrid.setAdapter(adapter);
		}

	}
	
	private class ImgAdapter extends ArrayAdapter<Item> {

		LayoutInflater vi;
		private int itemLayout;
		private ArrayList<Item> list;
		private Bitmap[] bitmaps = null;

		public ImgAdapter(Context ctx, int layoutResourceId, ArrayList<Item> data) {
			super(ctx, layoutResourceId, data);
			vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemLayout = layoutResourceId;
			list = data;
			// The cache is sized once from the list, which is already complete because the adapter
			// is built in onPostExecute.
			bitmaps = new Bitmap[list.size()];
			for (int i = 0; i < bitmaps.length; i++)
				bitmaps[i] = null;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			View v = row;
			ViewHolder vh = null;

			if (v == null) {
				v = vi.inflate(itemLayout, null);
				vh = new ViewHolder();
				vh.icon = (ImageView) v.findViewById(R.id.grid_image);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			ImageView icon = vh.icon;

			// measure(0, 0) measures the cell without constraints, giving its natural width as the
			// target width for rescaling.
			v.measure(0, 0);
			int imgView_w = v.getMeasuredWidth();
			
			if (icon != null) {
				// bitmaps are loaded lazily and cached per position
				if (bitmaps[position] == null)
					bitmaps[position] = Utils.loadAndRescaleBitmapFile(
							list.get(position).imgUrl, imgView_w);
				// When loading returns null, the placeholder is shown, scaled to fit. The slot
				// stays null, so the load is tried again the next time the cell is shown.
				if (bitmaps[position] != null){
						icon.setImageBitmap(bitmaps[position]);
				}else {
					icon.setImageResource(R.drawable.placeholder);
					icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			}
			
			return v;
		}

		class ViewHolder {
			ImageView icon;
			TextView name;
			String imgUrl;
		}
	}

	public String getSelectedImagePath() {
		return selectedImagePath;
	}
}
