// Stand-in for Vitamio's MediaController (a player control bar): an empty view the VideoView holds.
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

	public MediaController(Context context) {
		super(context);
	}
}
