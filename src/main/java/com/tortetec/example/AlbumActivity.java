/*
 * Three buttons: filereturn closes this screen, button_local opens LocalFileActivity for files on
 * the phone, and button_remote opens RemoteFileActivity for files on the camera. Nothing else is
 * shown or kept.
 */
package com.tortetec.example;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvovia.example.R;

/**
 * Album chooser: the phone's files or the camera's.
 */
public class AlbumActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which otherwise return null
		// for the buttons.
		setContentView(R.layout.activity_album);

		findViewById(R.id.filereturn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlbumActivity.this.finish();
			}
		});
		findViewById(R.id.button_local).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AlbumActivity.this, LocalFileActivity.class));
			}
		});
		findViewById(R.id.button_remote).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AlbumActivity.this, RemoteFileActivity.class));
			}
		});
	}
}
