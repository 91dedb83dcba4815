// Stand-in for the camera SDK's VideoInterface (libVLC based): the size callback a live-view
// screen implements.
package org.videolan.libvlc;

public interface VideoInterface {

	void setSize(int width, int height);
}
