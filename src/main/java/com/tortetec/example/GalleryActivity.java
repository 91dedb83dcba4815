/*
 * Shows one image full-screen from the paths passed in the launching intent's extras. When the url
 * passes the http word check, a cached copy named by the "name" extra is shown from the thumbnail
 * folder, or a download task is started to fill the view. Otherwise the file is decoded directly,
 * and swipes step through the photo folder's listing, using the "position" extra as the current
 * index.
 */
package com.tortetec.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvovia.example.R;
import com.tortetec.album.GestureListener;
import com.tortetec.album.ImageDownloaderTask;
import com.tortetec.util.Util;

import java.io.File;

public class GalleryActivity extends Activity {
	
	private static final String TAG = "GalleryActivity";

	/**
	 * Index into the photo folder listing; the gesture handlers change it in place, so each swipe
	 * moves on from the last image shown.
	 */
	int position;
	String imagePath,name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		
		//get extra bundles
		Bundle bundle = getIntent().getExtras();
		
		//get thumbnail infomation
		name = bundle.getString("name");
		
		//get image complete path
		imagePath = bundle.getString("url");
		
		//get position of thumbnail
		position = bundle.getInt("position");
		
		final ImageView imageView = (ImageView)findViewById(R.id.imageView1);	
		
		if(Util.isContainExactWord(imagePath, "http")){
			
			File f = new File(Util.local_thumbnail_path + "/" + name);
			if(!f.exists()) {
	            
	            // The view is filled by the task, not here.
	            new ImageDownloaderTask(imageView).execute(imagePath,name);
	            
	        }else{
	        	
	            Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
	            imageView.setImageBitmap(myBitmap);
	            
	        }
			
		}else{
			
			final File folder = new File(Util.local_photo_path);
			final String list[] = folder.list();
			// The first image comes from the url extra itself; only swipes read from the folder
			// listing.
			Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
            imageView.setImageBitmap(myBitmap);
            
            imageView.setLongClickable(true);
            imageView.setOnTouchListener(new GestureListener(this){
            	
            	@Override
        		public boolean left() {
            		// Stops at the last index: with 5 files and position 4, a left swipe shows a
            		// toast instead of reading past the end.
            		if(position < list.length - 1){
            			position++;
            			Bitmap myBitmap = BitmapFactory.decodeFile(folder.toString() + "/" +list[position]);
            	        imageView.setImageBitmap(myBitmap);
            		}else{
            	        Toast.makeText(GalleryActivity.this, GalleryActivity.this.getResources().getString(R.string.LidThe_last_picture), Toast.LENGTH_SHORT).show();
            		}
        	        // The return value comes from GestureListener's own handler, whichever branch
        	        // ran.
        	        return super.left();
            	}
        		@Override
        		public boolean right() {
        			// Mirrors left: at position 0 the first-picture toast is shown instead of
        			// stepping below zero.
        			if(position > 0){
        				 position--;
        				 Bitmap myBitmap = BitmapFactory.decodeFile(folder.toString() + "/" +list[position]);
        		         imageView.setImageBitmap(myBitmap);
        			}else{
        				Toast.makeText(GalleryActivity.this, GalleryActivity.this.getResources().getString(R.string.LidThe_first_picture), Toast.LENGTH_SHORT).show();
        			}
        	        return super.right();
        		}
        			
            });
			
				
		}
		
	}

}
