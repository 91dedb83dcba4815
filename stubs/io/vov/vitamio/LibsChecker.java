// Stand-in for Vitamio's LibsChecker (a native player library not served for the JVM): the
// stand-in player needs no native libraries, so they are always ready.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	/**
	 * Always true here; Vitamio returns false until its native libraries are ready.
	 */
	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
