/*
 * Plays one video file in a VideoView with standard playback controls, taking its path from the
 * url extra. isNetFileAvailable is a separate static check of whether a URL's stream can be
 * opened.
 */
package com.tortetec.example;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belvovia.example.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Local_player extends Activity {
	VideoView videoView;
	MediaController mediaController;
	private static String videoPath,videoPathcopy;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_player);
		// The starting intent must carry a url extra, as LocalFileActivity supplies; without
		// extras getExtras returns null and this line throws.
		Bundle b =  getIntent().getExtras();
		videoPath = b.getString("url");	
		Uri uri = Uri.parse(videoPath); 
		videoView = (VideoView) findViewById(R.id.video);
		
		mediaController = new MediaController(this);

		// The controller and the view are linked both ways so the controls can drive playback.
		videoView.setMediaController(mediaController);
		mediaController.setMediaPlayer(videoView);
		
		videoView.setVideoURI(uri);
		videoView.requestFocus();
		videoView.start();
		 
     }

    public static boolean isNetFileAvailable(String strUrl) {
        int counts = 0;
        boolean isAvailable = false;
        InputStream stream = null;
        try {
            URL url = new URL(strUrl);
            URLConnection urlConn = url.openConnection();
            stream = urlConn.getInputStream();
        }
        catch (IOException e){
            return isAvailable;
        }
        finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        // The stream is closed in finally but its reference stays non-null, so this reports only
        // whether opening succeeded. Any IOException has already returned false.
        if (stream != null) {
            isAvailable = true;
        }
        return isAvailable;
    }
}
