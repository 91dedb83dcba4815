/*
 * Plays the path given in the intent's url extra with the Vitamio player, showing it in a toast
 * and the log first. Player info events drive the screen. When buffering starts it pauses playback
 * and shows a spinner and two rate labels. Download-rate events fill one label and buffering
 * updates fill the other with a percentage. When buffering ends it restarts playback and hides
 * them again.
 */
package com.tortetec.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovia.example.R;
import com.lidroid.xutils.util.LogUtils;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VedioViewTest extends Activity implements MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {
    /**
     * Static, so all instances share it and the most recent onCreate's extra wins.
     */
    private static String videoPath;
    private VideoView mVideoView;
    private TextView downloadRateView, loadRateView;
    private ProgressBar pb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the native libraries are not ready, onCreate returns before any layout is set,
        // leaving every view field null.
        if (!LibsChecker.checkVitamioLibs(this))
            return;
        setContentView(R.layout.myplayer);
        mVideoView = (VideoView) findViewById(R.id.buffer);
        pb = (ProgressBar) findViewById(R.id.probar);

        downloadRateView = (TextView) findViewById(R.id.download_rate);
        loadRateView = (TextView) findViewById(R.id.load_rate);

        videoPath = this.getIntent().getExtras().getString("url");
        Toast.makeText(VedioViewTest.this, videoPath, Toast.LENGTH_LONG).show();
        LogUtils.e(videoPath);

        mVideoView.setVideoPath(videoPath);
        mVideoView.setMediaController(new MediaController(this));

        mVideoView.setVideoQuality(-16);
        mVideoView.setBufferSize(2048);
        mVideoView.setVideoChroma(5);
        mVideoView.requestFocus();

        mVideoView.setOnInfoListener(this);

        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setPlaybackSpeed(1.0f);
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Shows the raw percent from the player, for example 45 becomes "45%".
        loadRateView.setText(new StringBuilder().append(percent).append("%"));
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {

            case 701://中断MediaPlayer开始缓存数据
                // Pauses only when already playing, so a buffering start before playback begins
                // leaves the spinner and labels hidden.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    pb.setVisibility(View.VISIBLE);
                    downloadRateView.setText("");
                    loadRateView.setText("");
                    downloadRateView.setVisibility(View.VISIBLE);
                    loadRateView.setVisibility(View.VISIBLE);

                }
                break;


            case 901://下载速率更新
                downloadRateView.setText(extra + "kb/s" + "  ");
                break;


            case 702://缓存完成可以播放
                // Starts playback whatever the state was before buffering began.
                mVideoView.start();
                pb.setVisibility(View.GONE);
                downloadRateView.setVisibility(View.GONE);
                loadRateView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        // Reports every info code, recognized or not, as handled.
        return true;
    }

}
