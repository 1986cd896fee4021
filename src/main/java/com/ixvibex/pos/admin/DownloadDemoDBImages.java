package com.ixvibex.pos.admin;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Brings the images of the demo archive onto the device: each assets/demo/images/CODE.png goes
 * into the demo_images folder of the memory root and becomes the image of the product with that
 * code. The callback gets the folder, or null when nothing could be installed.
 */
public class DownloadDemoDBImages extends AsyncTask<Void, Void, String> {

	static final String DEMO_IMAGES = "demo/images";

	public interface OnCompleteListener {
		void OnComplete(String result);
	}

	private final Context context;
	private OnCompleteListener callback;
	private ProgressDialog progress;

	public DownloadDemoDBImages(Context context) {
		this.context = context;
	}

	public void setCallback(OnCompleteListener callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		progress = ProgressDialog.show(context, context.getString(R.string.wait), context.getString(R.string.download_images), true);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			File folder = new File(Utils.getMemoryRootPath(), "demo_images");
			folder.mkdirs();
			String[] images = context.getAssets().list(DEMO_IMAGES);
			if (images == null || images.length == 0)
				return null;
			for (String image : images) {
				File out = new File(folder, image);
				InputStream in = context.getAssets().open(DEMO_IMAGES + "/" + image);
				OutputStream os = new FileOutputStream(out);
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0)
					os.write(buffer, 0, n);
				os.close();
				in.close();
				// the file name is the product code
				String code = image.substring(0, image.lastIndexOf('.'));
				ContentValues cv = new ContentValues();
				cv.put("product_img_url", out.getAbsolutePath());
				Static.dataBase.update("product", cv, "product_code=?", new String[]{code});
			}
			DBUtils.setInstallParameter("version_install_extra2", 1);
			return folder.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (progress != null)
			progress.dismiss();
		if (callback != null)
			callback.OnComplete(result);
	}
}
