/*
 * Loads a thumbnail in the background, first from the phone's thumbnail folder under the file's
 * name and otherwise from MiotoneModel.getThumbnailImageFromURL with the url. A fetched bitmap is
 * saved as JPEG, so later rows read it from disk. On the UI thread the bitmap goes into the image
 * view if that view is still referenced.
 */
package com.tortetec.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sz.miotone.MiotoneModel;
import com.tortetec.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * execute(url, name): shows the camera's thumbnail of the file at url, kept as
 * local_thumbnail_path/name and fetched from the camera (cmd 4001) when not kept yet.
 */
public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

	private static final int JPEG_QUALITY = 90;

	/**
	 * A weak reference, so a pending task does not keep the image view alive; if the view has been
	 * collected, the result is dropped.
	 */
	private final WeakReference<ImageView> imageViewReference;

	public ImageDownloaderTask(ImageView imageView) {
		imageViewReference = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		File cached = new File(Util.local_thumbnail_path + "/" + params[1]);
		if (cached.exists()) {
			return BitmapFactory.decodeFile(cached.getAbsolutePath());
		}
		Bitmap bitmap = MiotoneModel.getThumbnailImageFromURL(params[0]);
		if (bitmap != null) {
			// mkdirs creates the thumbnail folder on first use. A failed write is only printed,
			// and the fetched bitmap is still returned and shown.
			cached.getParentFile().mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(cached);
				bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView imageView = imageViewReference.get();
		if (imageView != null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
