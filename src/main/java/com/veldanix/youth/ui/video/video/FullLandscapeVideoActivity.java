/*
 * Plays a single video full screen with GSYVideoPlayer. quickStart puts an Audio's banner and url
 * into intent extras; onCreate reads them back, loads the banner into a thumbnail ImageView with
 * Glide, and configures the player through GSYVideoOptionBuilder. onPause and onResume forward to
 * GSYVideoManager, and onDestroy releases the current player and then all videos. Every override
 * in the callback object only calls the base implementation.
 */
package com.veldanix.youth.ui.video.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.veldanix.meten_base.BaseActivity;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Audio;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class FullLandscapeVideoActivity extends BaseActivity {
    private StandardGSYVideoPlayer mVideoPlayer;

    /**
     * The extras are named audioCover and audioPath, and onCreate must read exactly these keys.
     */
    public static void quickStart(Context context, Audio audio){
        Intent intent = new Intent();
        intent.putExtra("audioCover", audio.getBanner());
        intent.putExtra("audioPath", audio.getUrl());
        intent.setClass(context, FullLandscapeVideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_landscape_video);

        String audioCover = getIntent().getStringExtra("audioCover");
        String audioPath = getIntent().getStringExtra("audioPath");


        mVideoPlayer = findViewById(R.id.videoPlayer);

        // The thumbnail is created in code rather than in the layout, and FIT_XY stretches the
        // banner to fill the thumbnail area.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(imageView).load(audioCover).into(imageView);
        // Touch gestures are enabled, the fullscreen animation is off, the stream is cached while
        // playing, and automatic rotation is turned off.
        new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(audioPath)
                .setIsTouchWiget(true)
                .setShowFullAnimation(false)
                .setCacheWithPlay(true)
                .setVideoAllCallBack(mGsySampleCallBack)
                .setRotateViewAuto(false)
                .setAutoFullWithSize(true).build(mVideoPlayer);


        //设置返回键
        mVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player's back button behaves like the system back key.
                onBackPressed();
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // GSYVideoManager is a static manager, so pausing and resuming it here ties the shared
        // player to this activity's lifecycle.
        GSYVideoManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The current player is released only when it exists, while releaseAllVideos runs in
        // either case.
        if (mVideoPlayer.getCurrentPlayer() != null) {
            mVideoPlayer.getCurrentPlayer().release();
            mVideoPlayer.release();
        }
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * As a field initializer this runs when the activity is constructed, before onCreate, so the
     * builder never receives null.
     */
    private GSYSampleCallBack mGsySampleCallBack = new GSYSampleCallBack() {
        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
        }

        @Override
        public void onClickStartIcon(String url, Object... objects) {
            super.onClickStartIcon(url, objects);
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            super.onClickStop(url, objects);
        }

        @Override
        public void onClickStartError(String url, Object... objects) {
            super.onClickStartError(url, objects);
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
        }

        @Override
        public void onPlayError(String url, Object... objects) {
            super.onPlayError(url, objects);
        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            super.onEnterFullscreen(url, objects);

        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            super.onQuitFullscreen(url, objects);

        }
    };



}
