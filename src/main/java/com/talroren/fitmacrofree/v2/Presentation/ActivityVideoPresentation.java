/*
 * Plays one video full screen, taken as a URI from the "videoPath" extra of the launching intent.
 * onCreate wires the views and listeners, then passes the path to playFileRes, which either sets
 * the URI on the VideoView or, for a missing or empty path, stops playback and finishes the
 * activity. Once the player is prepared, playback starts looping and the progress bar is hidden. A
 * tap toggles pause and play, and the close button or a completion callback ends the activity.
 * onNewIntent repeats the same path lookup so a reused instance switches to the newly sent video.
 */
package com.talroren.fitmacrofree.v2.Presentation;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.talroren.fitmacrofree.R;

public class ActivityVideoPresentation extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    private VideoView mVV;
    private Button btnClose;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent() return the new extras instead of those
        // that first created the activity.
        setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        String videoPath = null;
        if (bundle != null) {
            videoPath = bundle.getString("videoPath");
        }
        this.playFileRes(videoPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and fullscreen window settings come before setContentView, since window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_presentation);

        boolean ret;
        Bundle bundle = getIntent().getExtras();
        String videoPath = null;
        if (bundle != null) {
            videoPath = bundle.getString("videoPath");
        }
        btnClose = (Button)findViewById(R.id.btnClose);
        mVV = (VideoView) findViewById(R.id.videoView);
        mVV.setOnCompletionListener(this);

        final ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // setVideoURI only starts preparing asynchronously, so playback begins here, and the
        // spinner stays visible until the video is ready.
        mVV.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // start playback
                mVV.start();
                progressBar.setVisibility(View.GONE);
                mp.setLooping(true);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mVV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                VideoView videoView = (VideoView) view;
                // Every event other than a release still returns true so the view keeps receiving
                // the gesture; only ACTION_UP toggles, giving one pause or resume per tap.
                if (motionEvent.getActionMasked() != MotionEvent.ACTION_UP) {
                    return true;
                }
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                return true;
            }
        });



        ret = this.playFileRes(videoPath);
        if (!ret) {
        }
    }

    private boolean playFileRes(String videoPath) {
        // Null and "" are handled alike: stopPlaying finishes the activity, so the caller gets
        // false with nothing to play.
        if ((videoPath == null) || ("".equals(videoPath))) {
            stopPlaying();
            return false;
        }

        mVV.setVideoURI(Uri.parse(videoPath));
        return true;
    }

    public void stopPlaying() {
        mVV.stopPlayback();
        finish();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
