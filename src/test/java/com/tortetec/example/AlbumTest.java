/*
 * Tests the phone-side album, photo viewer and local player under Robolectric. setUp creates the
 * album folders and empties them, so each test starts from the files it writes itself. Photos are
 * real small JPEGs, while movies are empty files, because only their names and paths are checked.
 * List rows are driven through Phone.choose with a row index and an option index: 0 opens the
 * item, 2 asks for deletion.
 */
package com.tortetec.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.belvovia.example.R;
import com.sz.miotone.MiotoneModel;
import com.tortetec.album.ListItem;
import com.tortetec.test.Phone;
import com.tortetec.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	/** Empty phone folders: their paths outlive a test, so files of earlier tests are removed. */
	@Before
	public void setUp() throws Exception {
		Phone.camera();
		Util.checkLocalFolder();
		for (String folder : new String[] { Util.local_photo_path, Util.local_movie_path, Util.local_movie_emr_path,
				Util.local_thumbnail_path }) {
			// Only plain files are removed; the EMR folder inside the movie folder stays, so the
			// movie listing can still read it.
			for (File f : new File(folder).listFiles(File::isFile)) {
				f.delete();
			}
		}
	}

	private static File photo(String folder, String name) throws Exception {
		File f = new File(folder, name);
		FileOutputStream out = new FileOutputStream(f);
		// A 16 by 9 bitmap saved as JPEG gives the viewer a decodable image with little cost.
		Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}


	@Test
	public void phoneAlbumListsPlaysAndDeletes() throws Exception {
		File picture = photo(Util.local_photo_path, "2026_1212_050000_001.JPG");
		File movie = new File(Util.local_movie_path, "2026_1212_050100_001.MP4");
		File emr = new File(Util.local_movie_emr_path, "2026_1212_050200_001.MP4");
		assertTrue(movie.createNewFile() && emr.createNewFile());

		LocalFileActivity album = Robolectric.buildActivity(LocalFileActivity.class).setup().get();
		ListView list = (ListView) album.findViewById(R.id.custom_list);
		// The movie view shows two rows, the ordinary movie and the one from the EMR folder; the
		// EMR folder itself never becomes a row.
		assertEquals(2, list.getAdapter().getCount());
		ListItem second = (ListItem) list.getAdapter().getItem(1);
		assertEquals(emr.getName(), second.getName());
		// The row that came from the EMR folder is marked "EMR" so it can be told apart from
		// ordinary movies.
		assertEquals("EMR", second.getIsEMR());
		// Option 0 on a movie row must start Local_player with the file's full path in the "url"
		// extra.
		Phone.choose(list, 1, 0);
		Intent play = Phone.waitForStarted(album, Local_player.class);
		assertEquals(emr.getPath(), play.getStringExtra("url"));

		album.findViewById(R.id.button_photo).performClick();
		assertEquals(1, list.getAdapter().getCount());
		Phone.choose(list, 0, 0);
		Intent view = Phone.waitForStarted(album, GalleryActivity.class);
		assertEquals(picture.getPath(), view.getStringExtra("url"));

		// Option 2 opens a confirmation dialog; the file is deleted only after its positive button
		// is clicked.
		Phone.choose(list, 0, 2);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper's queued work lets the delete and the list refresh finish before
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(picture.exists());
		assertEquals(0, list.getAdapter().getCount());
	}

	private static void fling(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		// The move events sit at one third and two thirds of the way, so 50 to 400 passes through
		// about 166.7 and 283.3, 10 ms apart, at a fixed height of 100.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (2 * fromX + toX) / 3, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + 2 * toX) / 3, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void photoViewerSwipesThroughTheFolderAndStopsAtItsEnds() throws Exception {
		photo(Util.local_photo_path, "A.JPG");
		photo(Util.local_photo_path, "B.JPG");
		// The intent opens names[0] at position 0, so the test treats it as the first picture of
		// the folder.
		String[] names = new File(Util.local_photo_path).list();
		Intent intent = new Intent().putExtra("name", names[0]).putExtra("position", 0)
				.putExtra("url", Util.local_photo_path + "/" + names[0]);
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		ImageView image = (ImageView) gallery.findViewById(R.id.imageView1);

		// A rightward swipe from position 0 cannot go back, so the viewer must show the "first
		// picture" toast.
		fling(image, 50, 400);
		assertEquals(gallery.getString(R.string.LidThe_first_picture), ShadowToast.getTextOfLatestToast());
		fling(image, 400, 50);
		// The toast is cleared after one leftward swipe moves to the second photo, so the next
		// toast can only come from the second leftward swipe.
		ShadowToast.reset();
		fling(image, 400, 50);
		assertEquals(gallery.getString(R.string.LidThe_last_picture), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cameraPhotoShowsItsThumbnailAndKeepsIt() throws Exception {
		Phone.camera();
		assertEquals("success", MiotoneModel.changeMode(MiotoneModel.MODE_PHOTO));
		Map taken = MiotoneModel.takePhoto();
		MiotoneModel.changeMode(MiotoneModel.MODE_MOVIE);
		String name = (String) taken.get("NAME");
		Intent intent = new Intent().putExtra("name", name).putExtra("position", 0)
				.putExtra("url", "http://" + Util.getDeciceIP() + "/DCIM/PHOTO/" + name);
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		ImageView image = (ImageView) gallery.findViewById(R.id.imageView1);
		// Done only when the thumbnail file has been saved and the image view no longer shows the
		// placeholder drawable.
		Phone.waitFor("the thumbnail", () -> new File(Util.local_thumbnail_path, name).exists()
				&& shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.placeholder);
	}

	@Test
	public void localPlayerPlaysTheChosenMovie() {
		String path = Util.local_movie_path + "/2026_1212_050100_001.MP4";
		Local_player player = Robolectric.buildActivity(Local_player.class, new Intent().putExtra("url", path))
				.setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.video);
		// The movie file need not exist; only the path given to the VideoView and its started
		// state are checked.
		assertEquals(path, shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}
}
