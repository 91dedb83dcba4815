/*
 * Lists the photos or movies saved on local storage and lets the user play, share or delete each
 * one. The two buttons set isPhoto and call initAllList, and onResume calls it too, so the list is
 * rebuilt from disk each time the screen returns. initAllList reads the chosen folder, adds the
 * EMR folder's movies in movie mode, and tags each ListItem with where it came from. It then
 * installs a fresh AlbumListAdapter and item-click handler. The tag and the file name together
 * decide which folder path the play, share and delete actions build.
 */
package com.tortetec.example;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.belvovia.example.R;
import com.tortetec.album.AlbumListAdapter;
import com.tortetec.album.ListItem;
import com.tortetec.util.Util;
import com.tortetec.util.WifiAPUtil;
import com.tortetec.util.parseXmlFromUrl;

import java.io.File;
import java.util.ArrayList;

public class LocalFileActivity extends BaseActivity {
    private static final String  TAG            = "ListActivity";
    private ProgressDialog pausedialog;

    private AlbumListAdapter mCustomListAdapter;
    /**
     * Starts false, so the first onResume shows movies. It keeps the last tab chosen and is reused
     * when the screen resumes.
     */
    private boolean              isPhoto            = false;

    boolean isDevConnected = true;
    private WifiAPUtil mWifiAPUtil;

    /**
     * Built once per activity instance from the device IP that Util reports at that moment.
     */
    private final String url ="http://" + Util.getDeciceIP() + "/?custom=1&cmd=3016";

    parseXmlFromUrl mParse = new parseXmlFromUrl();
    Button button_photo, button_movie;

	private String device_mac;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // Runs before the first initAllList, which reads the folders named in Util.
        Util.checkLocalFolder();
        
		mWifiAPUtil = new WifiAPUtil(LocalFileActivity.this);

        button_photo = (Button) findViewById(R.id.button_photo);
        button_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Each tab stores its choice in the field so onResume redraws the same tab, then
            	// rebuilds the list at once.
            	isPhoto = true;
        		initAllList(isPhoto);
            }
        });

        button_movie = (Button) findViewById(R.id.button_movie);
        button_movie.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		isPhoto = false;
        		initAllList(isPhoto);
        	}
        });
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here picks up files added or removed while another activity was in front.
        initAllList(isPhoto);
    }

    private void initAllList(boolean isPhoto) {
    	
    	// Only movie mode needs EMRpath; in photo mode it stays null and is not read.
    	String SDpath=null;
    	String EMRpath=null;
    	if(isPhoto){
    		SDpath= Util.local_photo_path;
    	}else{
    		SDpath= Util.local_movie_path;
    		EMRpath= Util.local_movie_emr_path;
    	}
        File folder = new File(SDpath);
        // File.list returns null when the path is not a readable directory, so a missing folder
        // gives an empty list instead of a crash.
        String flielist[] = folder.list();
        ArrayList<ListItem> listData = new ArrayList<ListItem>();

        if(flielist != null) {
            for (int i = 0; i < flielist.length; i++) {
                ListItem listItem = new ListItem();
                // An entry named EMR is skipped in both modes; in movie mode the files under the
                // EMR movie path are added by the next block instead.
                if (!flielist[i].equals("EMR")) {
                    // Only the name is filled in; the empty tag marks a file from the main folder,
                    // and the actions below rebuild the full path from the name.
                    listItem.setUrl("");
                    listItem.setName(flielist[i]);
                    listItem.setFpath("");
                    listItem.setTime("");
                    listItem.setIsEMR("");
                    listData.add(listItem);
                }
            }
        }
        // Movie mode appends the EMR folder's files after the main ones, each tagged "EMR" so
        // later actions resolve them under local_movie_emr_path. For example, a.MP4 and b.MOV in
        // the main folder and c.MP4 in the EMR folder become positions 0, 1 and 2, with only c
        // tagged.
        if (!isPhoto) {
            folder = new File(EMRpath);
            flielist = folder.list();
            if (flielist != null) {
                for (int i = 0; i < flielist.length; i++) {
                    ListItem listItem = new ListItem();
                    listItem.setUrl("");
                    listItem.setName(flielist[i]);
                    listItem.setFpath("");
                    listItem.setTime("");
                    listItem.setIsEMR("EMR");
                    listData.add(listItem);
                }
            }
        }
        // A new adapter and listener replace the old ones on every call, so mCustomListAdapter
        // always matches the list on screen.
        final ListView listView = (ListView) findViewById(R.id.custom_list);
        mCustomListAdapter = new AlbumListAdapter(this, listData);
        listView.setAdapter(mCustomListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                // listItem and position are captured final so the option and confirmation
                // handlers, which run later, still act on the tapped row.
                final ListItem listItem = (ListItem) listView.getItemAtPosition(position);
                
                // The order of these three strings fixes the which values 0, 1 and 2 handled in
                // the switch below.
                CharSequence[] items = { getResources().getString(R.string.LidPlay), 
                		getResources().getString(R.string.LidSHARE) ,
                		getResources().getString(R.string.LidDelete)
};
                
        		ArrayAdapter adapter_option = new ArrayAdapter(
        				LocalFileActivity.this,
        				R.layout.myspinner, 
        				items);

                new AlertDialog.Builder(LocalFileActivity.this)
                .setTitle(getResources().getString(R.string.LidOptions))
                .setAdapter(adapter_option,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            	switch (which) {
								case 0:
									// Play: a name matched as JPG opens GalleryActivity with the
									// photo path and row position. MP4 or MOV names open
									// Local_player with a folder chosen by the tag; for example,
									// c.MP4 tagged EMR gives local_movie_emr_path + "/c.MP4".
									// Other names do nothing.
									if (Util.isContainExactWord(listItem.getName(), "JPG")) {
				                        Intent intent = new Intent(LocalFileActivity.this, GalleryActivity.class);
				                        Bundle bundle = new Bundle();
				                        bundle.putString("name", listItem.getName());
				                        bundle.putString("url", Util.local_photo_path+ "/" + listItem.getName());
				                        bundle.putInt("position", position);
				                        intent.putExtras(bundle);
				                        startActivity(intent);
				                        
				                    } else if (Util.isContainExactWord(listItem.getName(), "MP4") || Util.isContainExactWord(listItem.getName(), "MOV")){
				                    	if(listItem.getIsEMR().equals("EMR")){
				                    		Intent intent = new Intent(LocalFileActivity.this, Local_player.class);
											Bundle bundle = new Bundle();
											bundle.putString("url",
                                                    Util.local_movie_emr_path + "/" + listItem.getName());
											intent.putExtras(bundle);
											startActivity(intent);
				                    	}else if (listItem.getIsEMR().equals("")) {
				                    		Intent intent = new Intent(LocalFileActivity.this, Local_player.class);
											Bundle bundle = new Bundle();
											bundle.putString("url",
                                                    Util.local_movie_path + "/" + listItem.getName());
											intent.putExtras(bundle);
											startActivity(intent);
										}
				                    }									
									break;
								case 1:
									if (Util.isContainExactWord(listItem.getName(), "JPG")) {
										Intent shareIntent = new Intent(Intent.ACTION_SEND);
										shareIntent.setType("image/*");
										shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + Util.local_photo_path + "/" + listItem.getName()));
										startActivity(Intent.createChooser(shareIntent,"Share image"));
				                    } else {
				                    	if(listItem.getIsEMR().equals("EMR")){
				                    		if (Util.isContainExactWord(listItem.getName(), "MP4")) {
				                    			Intent shareIntent = new Intent(Intent.ACTION_SEND);
												shareIntent.setType("video/*");
												shareIntent.putExtra(Intent.EXTRA_STREAM,
														Uri.parse("file://" + Util.local_movie_emr_path + "/" + listItem.getName()));
												startActivity(Intent.createChooser(shareIntent,"Share video"));
											}else if (Util.isContainExactWord(listItem.getName(), "MOV")) {
				                    			Intent shareIntent = new Intent(Intent.ACTION_SEND);
												shareIntent.setType("video/*");
												shareIntent.putExtra(Intent.EXTRA_STREAM,
														Uri.parse("file://" + Util.local_movie_emr_path + "/" + listItem.getName()));
												startActivity(Intent.createChooser(shareIntent,"Share video"));
											}
				                    	} else if (listItem.getIsEMR().equals("")){
				                    		if (Util.isContainExactWord(listItem.getName(), "MP4")) {
				                    			Intent shareIntent = new Intent(Intent.ACTION_SEND);
												shareIntent.setType("video/*");
												shareIntent.putExtra(Intent.EXTRA_STREAM,
														Uri.parse("file://" + Util.local_movie_path + "/" + listItem.getName()));
												startActivity(Intent.createChooser(shareIntent,"Share video"));
											}else if (Util.isContainExactWord(listItem.getName(), "MOV")) {
				                    			Intent shareIntent = new Intent(Intent.ACTION_SEND);
												shareIntent.setType("video/*");
												shareIntent.putExtra(Intent.EXTRA_STREAM,
														Uri.parse("file://" + Util.local_movie_path + "/" + listItem.getName()));
												startActivity(Intent.createChooser(shareIntent,"Share video"));
											}
				                    	}
				                    	
									}
									break;
								case 2:
									// Delete asks for confirmation in a second dialog; only its
									// positive button removes anything.
									AlertDialog.Builder builderDetail = new AlertDialog.Builder(LocalFileActivity.this);
									builderDetail.setTitle(getResources().getString(R.string.LidDeleteFile));
									builderDetail.setIcon(R.drawable.delete2);
									builderDetail.setPositiveButton(getResources().getString(R.string.LidYes),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											
											// The JPG test comes first and uses the photo folder;
											// other names use the folder their tag names. The
											// result of delete is not checked.
											if (Util.isContainExactWord(listItem.getName(), "JPG")) {
												File file = new File(Util.local_photo_path+ "/" + listItem.getName());
												if (file.exists()) {
													file.delete();
												}
											} else if(listItem.getIsEMR().equals("EMR")){
												File file = new File(Util.local_movie_emr_path+ "/" + listItem.getName());
												if (file.exists()) {
													file.delete();
												}
											} else if(listItem.getIsEMR().equals("")){
												File file = new File(Util.local_movie_path+ "/" + listItem.getName());
												if (file.exists()) {
													file.delete();
												}												
											}
						                    
											// Removes the row at the captured position from the
											// adapter and redraws without rereading the folder.
											// This runs even when the file did not exist.
											runOnUiThread(new Runnable() {
	    										public void run() {
	    											mCustomListAdapter.removeItem(position);
	    											mCustomListAdapter.notifyDataSetChanged();

	    										}
											});									
										}

										
									});
									builderDetail.setNegativeButton(getResources().getString(R.string.LidCancel),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
										}
									});
									builderDetail.show();
									break;

								default:
									break;
								}

                                // Closes the options dialog once a choice is handled; the
                                // confirmation dialog opened by Delete stays on screen.
                                dialog.dismiss();
                            }
                        }).create().show();

            }
        });    
        
        // The current tab's button is drawn fully opaque (alpha 255) and the other is dimmed to
        // 100 of 255.
        if (isPhoto) {
        	button_photo.getBackground().setAlpha(255);
        	button_movie.getBackground().setAlpha(100);
        } else {
        	button_photo.getBackground().setAlpha(100);
        	button_movie.getBackground().setAlpha(255);
        }
        
    }


    /**
     * True shows an indeterminate ProgressDialog. False posts the dismiss to the UI thread, so it
     * can be called from a worker thread, but it needs an earlier call with true or pausedialog is
     * still null.
     */
    private void setLoading(boolean isLoading) {
    	if (isLoading) {
    		pausedialog = ProgressDialog.show(LocalFileActivity.this,
					getResources().getString(R.string.LidProcessing),
					getResources().getString(R.string.LidPleasewait),
					true);
    	} else {
    		runOnUiThread(new Runnable() {
    			public void run() {
    				pausedialog.dismiss();
    			}
    		});
    	}
    	
    }
}
