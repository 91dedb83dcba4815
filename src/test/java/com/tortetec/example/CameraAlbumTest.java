/*
 * Tests the album chooser, the camera album and the network player under Robolectric. The camera
 * album test first records a movie so a known file path exists, finds its row, and then plays,
 * downloads and deletes it through Phone.choose options 0, 1 and 2. The player test calls the
 * activity's info and buffering callbacks directly and reads the views they update.
 */
package com.tortetec.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.example.R;
import com.sz.miotone.MiotoneModel;
import com.tortetec.album.ListItem;
import com.tortetec.test.Phone;
import com.tortetec.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import camera.CameraStandIn;
import io.vov.vitamio.widget.VideoView;

@RunWith(RobolectricTestRunner.class)
public class CameraAlbumTest {

	@Test
	public void chooserReachesBothAlbums() {
		AlbumActivity chooser = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		// Each button must start its album activity; the chooser itself stays open until the
		// return button is clicked.
		chooser.findViewById(R.id.button_local).performClick();
		Phone.waitForStarted(chooser, LocalFileActivity.class);
		chooser.findViewById(R.id.button_remote).performClick();
		Phone.waitForStarted(chooser, RemoteFileActivity.class);
		chooser.findViewById(R.id.filereturn).performClick();
		assertTrue(chooser.isFinishing());
	}


	@Test
	public void cameraFilesArePlayedDownloadedAndDeleted() throws Exception {
		CameraStandIn camera = Phone.camera();
		MiotoneModel.changeMode(MiotoneModel.MODE_MOVIE);
		List<String> files = camera.files();
		MiotoneModel.recordStart();
		MiotoneModel.recordStop();
		List<String> added = camera.files();
		added.removeAll(files);
		// The new recording is the one path that was not there before the start/stop cycle.
		String fpath = added.get(0);

		RemoteFileActivity album = Robolectric.buildActivity(RemoteFileActivity.class).setup().get();
		ListView list = (ListView) album.findViewById(R.id.custom_list);
		// The list is full only once the loading panel is gone, so rows are searched after this
		// wait.
		Phone.waitFor("the camera's movies", () -> album.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ListItem) list.getAdapter().getItem(i)).getFpath().equals(fpath)) {
				position = i;
			}
		}
		ListItem item = (ListItem) list.getAdapter().getItem(position);
		String url = "http://" + Util.getDeciceIP() + fpath.substring(2);
		assertEquals(url, item.getUrl());

		Phone.choose(list, position, 0);
		// Option 0 on a camera row starts VedioViewTest with the movie's HTTP link.
		assertEquals(url, Phone.waitForStarted(album, VedioViewTest.class).getStringExtra("url"));

		Phone.choose(list, position, 1);
		File copy = new File(Util.local_movie_path, item.getName());
		// Option 1 downloads into the phone's movie folder; the wait ends when the copy has the
		// same length as the camera's file.
		Phone.waitFor("the download", () -> copy.length() == new File(camera.card(), fpath.substring(2)).length());

		int rows = list.getAdapter().getCount();
		Phone.choose(list, position, 2);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deletion must remove the file on the camera and also drop exactly one row from the list.
		Phone.waitFor("the delete", () -> !camera.files().contains(fpath) && list.getAdapter().getCount() == rows - 1);
	}

	@Test
	public void networkPlayerShowsBufferingFiguresWhileStalled() {
		String url = "http://" + Util.getDeciceIP() + "/DCIM/MOVIE/A.MP4";
		VedioViewTest player = Robolectric.buildActivity(VedioViewTest.class, new Intent().putExtra("url", url))
				.setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.buffer);
		assertEquals(url, video.getVideoPath());
		TextView rate = (TextView) player.findViewById(R.id.download_rate);

		// After info code 701 the video must be paused and the progress bar shown.
		player.onInfo(null, 701, 0);
		assertFalse(video.isPlaying());
		assertEquals(View.VISIBLE, player.findViewById(R.id.probar).getVisibility());
		player.onInfo(null, 901, 120);
		// Info code 901 shows its extra value as the rate, followed by "kb/s" and two spaces.
		assertEquals("120kb/s  ", rate.getText().toString());
		player.onBufferingUpdate(null, 45);
		assertEquals("45%", ((TextView) player.findViewById(R.id.load_rate)).getText().toString());
		// Info code 702 resumes playback and hides both the rate text and the progress bar.
		player.onInfo(null, 702, 0);
		assertTrue(video.isPlaying());
		assertEquals(View.GONE, rate.getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.probar).getVisibility());
	}
}
