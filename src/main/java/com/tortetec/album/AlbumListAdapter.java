/*
 * Binds a list of ListItem entries to rows inflated from list_row_layout, one row per entry, in
 * list order. For each row, getView fills in the name and the EMR text, then picks where the
 * thumbnail comes from. A non-empty url starts an ImageDownloaderTask for that row's image view. A
 * name containing the word JPG but no url decodes the phone's own copy from local_photo_path. Any
 * other entry keeps the placeholder. The list is held, not copied, so removeItem also changes the
 * caller's list.
 */
package com.tortetec.album;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.example.R;
import com.tortetec.util.Util;

import java.util.ArrayList;

/**
 * Rows of list_row_layout: the file's name, its EMR tag and a thumbnail (a phone photo itself, a
 * camera file's thumbnail from the camera, else the placeholder).
 */
public class AlbumListAdapter extends BaseAdapter {

	/**
	 * inSampleSize 8 decodes a phone photo at one eighth of its width and height, so a 4000x3000
	 * photo becomes 500x375 pixels.
	 */
	private static final int THUMB_SAMPLE = 8;

	private final ArrayList<ListItem> listData;
	private final LayoutInflater layoutInflater;

	public AlbumListAdapter(Context context, ArrayList<ListItem> listData) {
		this.listData = listData;
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Does not notify the list view, so the caller must call notifyDataSetChanged afterwards, as
	 * RemoteFileActivity does.
	 */
	public void removeItem(int position) {
		listData.remove(position);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_row_layout, parent, false);
		}
		ListItem item = listData.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.tv_isEMR)).setText(item.getIsEMR());
		ImageView thumb = (ImageView) convertView.findViewById(R.id.thumbImage);
		// The placeholder is set first because a reused convertView still shows the previous row's
		// picture until the new one is ready.
		thumb.setImageResource(R.drawable.placeholder);
		if (item.getUrl() != null && !item.getUrl().isEmpty()) {
			new ImageDownloaderTask(thumb).execute(item.getUrl(), item.getName());
		} else if (Util.isContainExactWord(item.getName(), "JPG")) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = THUMB_SAMPLE;
			thumb.setImageBitmap(BitmapFactory.decodeFile(Util.local_photo_path + "/" + item.getName(), options));
		}
		return convertView;
	}
}
