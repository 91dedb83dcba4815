/*
 * The photo and movie buttons and onResume each call initAllList. It shows the loading panel, asks
 * the camera for its file list on the worker thread, and builds ListItem entries of one kind only,
 * each with an http url derived from its card path. showList hands them to a fresh
 * AlbumListAdapter, and tapping a row opens a dialog whose three choices play, download or delete
 * that entry. List loads, downloads and deletes share one single-thread executor, so they run one
 * after another in the order queued.
 */
package com.tortetec.example;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.belvovia.example.R;
import com.sz.miotone.MiotoneModel;
import com.tortetec.album.AlbumListAdapter;
import com.tortetec.album.ListItem;
import com.tortetec.util.ParseResult;
import com.tortetec.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the camera's photos or movies (cmd 3015) and offers online play, download into the phone's
 * folders and delete on the camera for each entry.
 */
public class RemoteFileActivity extends BaseActivity {
    private ProgressDialog pausedialog;
    private AlbumListAdapter mCustomListAdapter;
    /**
     * Which kind is listed; kept so onResume reloads the same kind when the user comes back. It
     * starts false, so movies show first.
     */
    private boolean isPhoto = false;
    private Button button_photo, button_movie;
    private View loadingPanel;
    /**
     * Shared single worker, so a list reload queued behind a long download waits for it.
     */
    private final ExecutorService service = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Util.checkLocalFolder();
        loadingPanel = findViewById(R.id.loadingPanel);

        button_photo = (Button) findViewById(R.id.button_photo);
        button_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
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
        // onResume also runs after onCreate, so the first list load happens here.
        initAllList(isPhoto);
    }

    /** The camera's file at the same path under its http server. */
    static String fileUrl(String fpath) {
        return "http://" + Util.getDeciceIP() + fpath.substring(fpath.indexOf(':') + 1).replace('\\', '/');
    }

    private void initAllList(final boolean isPhoto) {
        loadingPanel.setVisibility(View.VISIBLE);
        // Full opacity marks the chosen kind, and 100 out of 255 dims the other.
        button_photo.getBackground().setAlpha(isPhoto ? 255 : 100);
        button_movie.getBackground().setAlpha(isPhoto ? 100 : 255);
        service.execute(new Runnable() {
            public void run() {
                ParseResult files = MiotoneModel.getFileList();
                final ArrayList<ListItem> listData = new ArrayList<ListItem>();
                // A null file list leaves listData empty, so an empty list replaces the old one.
                if (files != null) {
                    for (Map<String, String> file : files.getFileList()) {
                        String name = file.get("NAME");
                        if (name == null || file.get("FPATH") == null
                                || Util.isContainExactWord(name, "JPG") != isPhoto) {
                            continue;
                        }
                        ListItem item = new ListItem();
                        item.setName(name);
                        item.setFpath(file.get("FPATH"));
                        item.setTime(file.get("TIME"));
                        item.setUrl(fileUrl(file.get("FPATH")));
                        // The EMR tag comes from the path, not the name; download() uses it to
                        // pick the EMR folder, and it is never null for items built here.
                        item.setIsEMR(Util.isContainExactWord(file.get("FPATH"), "EMR") ? "EMR" : "");
                        listData.add(item);
                    }
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Posted to the UI thread because showList touches views.
                        showList(listData);
                    }
                });
            }
        });
    }

    private void showList(ArrayList<ListItem> listData) {
        loadingPanel.setVisibility(View.GONE);
        final ListView listView = (ListView) findViewById(R.id.custom_list);
        // A new adapter on each load, so a removal by position applies to the list currently
        // shown.
        mCustomListAdapter = new AlbumListAdapter(this, listData);
        listView.setAdapter(mCustomListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                final ListItem item = (ListItem) listView.getItemAtPosition(position);
                CharSequence[] items = { getResources().getString(R.string.LidPlay_Online_Stream),
                        getResources().getString(R.string.LidDownload),
                        getResources().getString(R.string.LidDelete) };
                ArrayAdapter adapter_option = new ArrayAdapter(RemoteFileActivity.this, R.layout.myspinner, items);
                new AlertDialog.Builder(RemoteFileActivity.this)
                        .setTitle(getResources().getString(R.string.LidOptions))
                        .setAdapter(adapter_option, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which follows the order of items: 0 plays, 1 downloads and 2
                                // deletes.
                                if (which == 0) {
                                    play(item, position);
                                } else if (which == 1) {
                                    download(item);
                                } else if (which == 2) {
                                    delete(item, position);
                                }
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
    }

    private void play(ListItem item, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("url", item.getUrl());
        Intent intent;
        // Photos open GalleryActivity with the url, name and list position; all other files open
        // VedioViewTest with the url only.
        if (Util.isContainExactWord(item.getName(), "JPG")) {
            intent = new Intent(this, GalleryActivity.class);
            bundle.putString("name", item.getName());
            bundle.putInt("position", position);
        } else {
            intent = new Intent(this, VedioViewTest.class);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** Copies the file into the phone's photo, movie or EMR folder, off the UI thread. */
    private void download(final ListItem item) {
        // JPG names go to the photo folder, EMR-tagged movies to the EMR folder, and other movies
        // to the movie folder; the copy keeps its camera name.
        final String folder = Util.isContainExactWord(item.getName(), "JPG") ? Util.local_photo_path
                : item.getIsEMR().equals("EMR") ? Util.local_movie_emr_path : Util.local_movie_path;
        setLoading(true);
        service.execute(new Runnable() {
            public void run() {
                boolean done = false;
                try {
                    InputStream in = new URL(item.getUrl()).openStream();
                    OutputStream out = new FileOutputStream(new File(folder, item.getName()));
                    byte[] buf = new byte[8192];
                    int n;
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    // done is set only after both streams close, so any exception, including a
                    // failed close, reports an error.
                    done = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int message = done ? R.string.LidDone : R.string.LidError;
                // Called from the worker; setLoading posts the dismissal to the UI thread ahead of
                // the toast posted next.
                setLoading(false);
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(RemoteFileActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void delete(final ListItem item, final int position) {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.LidDelete_File))
                .setMessage(getResources().getString(R.string.LidDo_you_really__Delete_File))
                .setIcon(R.drawable.delete2)
                .setPositiveButton(getResources().getString(R.string.LidYes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        service.execute(new Runnable() {
                            public void run() {
                                // The row is removed only when the camera's reply is non-null;
                                // otherwise the entry stays and no message is shown.
                                if (MiotoneModel.delFileFromUrl(item.getFpath()) != null) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            // Uses the position captured at tap time, and
                                            // removeItem needs notifyDataSetChanged before the
                                            // list redraws.
                                            mCustomListAdapter.removeItem(position);
                                            mCustomListAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(getResources().getString(R.string.LidCancel), null)
                .show();
    }

    private void setLoading(final boolean isLoading) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (isLoading) {
                    // Kept so the later setLoading(false) can dismiss this dialog; it is
                    // indeterminate and shows no progress value.
                    pausedialog = ProgressDialog.show(RemoteFileActivity.this,
                            getResources().getString(R.string.LidProcessing),
                            getResources().getString(R.string.LidPleasewait), true);
                } else if (pausedialog != null) {
                    pausedialog.dismiss();
                }
            }
        });
    }
}
