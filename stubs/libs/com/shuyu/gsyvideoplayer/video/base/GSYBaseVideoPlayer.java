// Plain stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project from the
// app's calls (widget/video/*, FullLandscapeVideoActivity, Audio/VideoExerciseFragment).
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.util.Locale;

/**
 * A video view: inflates getLayoutId(), finds its standard children by id (see stubs/res/values/
 * gsy_ids.xml), and steps through normal, preparing, playing, pause, complete and error with the
 * shared MediaPlayer of GSYVideoManager, calling the UI hooks and the VideoAllCallBack at each.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {

    /**
     * No buffering state is defined in this stub, unlike the library, which also has
     * CURRENT_STATE_PLAYING_BUFFERING_START (3) between playing and pause, so a player here stays
     * in playing while the stream buffers.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final long PROGRESS_PERIOD = 500;
    private static final long DISMISS_CONTROL_DELAY = 2500;
    private static final int VOLUME_DRAG_THRESHOLD = 40;

    protected int mCurrentState = -1;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mIsTouchWiget = true;
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle = "";
    protected VideoAllCallBack mVideoAllCallBack;

    protected View mStartButton;
    protected View mThumbImageView;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected View mLoadingProgressBar;
    protected ProgressBar mBottomProgressBar;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Surface mSurface;
    private boolean mTouchingProgressBar;
    private boolean mPausedByLifecycle;
    private boolean mPauseWhenPrepared;
    private float mDownX;
    private float mDownY;
    private boolean mChangeVolume;
    private int mGestureDownVolume;

    /** The full-screen copy of this view while it shows, and for the copy its original. */
    private GSYBaseVideoPlayer mFullPlayer;
    private GSYBaseVideoPlayer mSmallPlayer;
    private boolean mHidActionBar;
    private boolean mHidStatusBar;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                updateProgress();
                mHandler.postDelayed(this, PROGRESS_PERIOD);
            }
        }
    };

    private final Runnable mDismissControlTask = () -> {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            hideAllWidget();
        }
    };

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    /** Inflates the layout and finds the standard children; subclasses find theirs after super. */
    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mBackButton = findViewById(R.id.back);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mProgressBar = findViewById(R.id.progress);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mLoadingProgressBar = findViewById(R.id.loading);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);

        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnClickListener(this);
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(this);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
            int res = mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes();
            if (res != 0) {
                mFullscreenButton.setImageResource(res);
            }
        }
        if (mProgressBar != null) {
            mProgressBar.setMax(100);
            mProgressBar.setOnSeekBarChangeListener(this);
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnClickListener(this);
            mTextureViewContainer.setOnTouchListener(this);
            TextureView textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(this);
            mTextureViewContainer.addView(textureView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    // ---- options (GSYVideoOptionBuilder.build) -----------------------------------------------

    public void setUp(String url) {
        mUrl = url;
        mOriginUrl = url;
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        if (mThumbImageViewLayout != null && view != null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    // ---- what the app calls -------------------------------------------------------------------

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** The full-screen copy while it shows, else this view. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    /** Frees the shared MediaPlayer when this view has it. */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        if (GSYVideoManager.instance().getListener() == this) {
            GSYVideoManager.instance().releaseMediaPlayer();
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
    }

    /** Icon of the full-screen button in the full-screen copy; 0 keeps the layout's. */
    public int getShrinkImageRes() {
        return 0;
    }

    /** Icon of the full-screen button in the normal view; 0 keeps the layout's. */
    public int getEnlargeImageRes() {
        return 0;
    }

    // ---- states -------------------------------------------------------------------------------

    protected void setStateAndUi(int state) {
        Debuger.printfLog(getClass().getSimpleName() + " state " + mCurrentState + " -> " + state);
        mCurrentState = state;
        mHandler.removeCallbacks(mProgressTask);
        mHandler.removeCallbacks(mDismissControlTask);
        if (state == CURRENT_STATE_PLAYING) {
            mHandler.post(mProgressTask);
            mHandler.postDelayed(mDismissControlTask, DISMISS_CONTROL_DELAY);
        } else if (state == CURRENT_STATE_NORMAL) {
            setProgressAndTime(0, 0, 0, 0);
        }
        resolveUIState(state);
    }

    /** Shows the views of a state (StandardGSYVideoPlayer). */
    protected abstract void resolveUIState(int state);

    protected abstract void updateStartImage();

    protected abstract void hideAllWidget();

    protected abstract void showVolumeDialog(float deltaY, int volumePercent);

    protected abstract void dismissVolumeDialog();

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** progress and secProgress 0..100, times in milliseconds. */
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (mProgressBar != null && !mTouchingProgressBar) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(Math.max(secProgress, progress));
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(currentTime));
        }
        if (mTotalTimeTextView != null && totalTime > 0) {
            mTotalTimeTextView.setText(stringForTime(totalTime));
        }
    }

    private void updateProgress() {
        GSYVideoManager manager = GSYVideoManager.instance();
        int position = (int) manager.getCurrentPosition();
        int duration = (int) manager.getDuration();
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        setProgressAndTime(progress, manager.getBufferedPercentage(), position, duration);
    }

    private static String stringForTime(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // ---- playback -----------------------------------------------------------------------------

    protected void startPlayLogic() {
        mPausedByLifecycle = false;
        mPauseWhenPrepared = false;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        GSYVideoManager.instance().prepare(mUrl, this);
        if (mSurface != null) {
            GSYVideoManager.instance().setDisplay(mSurface);
        }
    }

    private void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
                }
                startPlayLogic();
                break;
            case CURRENT_STATE_ERROR:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
                }
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
                GSYVideoManager.instance().pause();
                setStateAndUi(CURRENT_STATE_PAUSE);
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
                break;
            case CURRENT_STATE_PAUSE:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
                GSYVideoManager.instance().start();
                setStateAndUi(CURRENT_STATE_PLAYING);
                break;
            default:
                break;
        }
    }

    /** The shared MediaPlayer is ready (GSYVideoManager). */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        if (mPauseWhenPrepared) {
            mPauseWhenPrepared = false;
            mPausedByLifecycle = true;
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            GSYVideoManager.instance().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    /** The media played to its end (GSYVideoManager). */
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        int duration = (int) GSYVideoManager.instance().getDuration();
        setProgressAndTime(100, 100, duration, duration);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    /** The media cannot be played (GSYVideoManager). */
    public void onError(int what, int extra) {
        Debuger.printfLog("play error " + what + "/" + extra + " " + mUrl);
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    /** GSYVideoManager.onPause. */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            GSYVideoManager.instance().pause();
            mPausedByLifecycle = true;
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseWhenPrepared = true;
        }
    }

    /** GSYVideoManager.onResume. */
    public void onVideoResume() {
        mPauseWhenPrepared = false;
        if (mPausedByLifecycle && mCurrentState == CURRENT_STATE_PAUSE) {
            mPausedByLifecycle = false;
            GSYVideoManager.instance().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** The shared MediaPlayer was released or taken by another view. */
    public void onVideoReset() {
        mPausedByLifecycle = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    // ---- picture ------------------------------------------------------------------------------

    /** A new frame was drawn on the surface. */
    public void onSurfaceUpdated(Surface surface) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (GSYVideoManager.instance().getListener() == this) {
            GSYVideoManager.instance().setDisplay(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (GSYVideoManager.instance().getListener() == this) {
            GSYVideoManager.instance().setDisplay(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        onSurfaceUpdated(mSurface);
    }

    // ---- input --------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mThumbImageViewLayout && mCurrentState == CURRENT_STATE_NORMAL) {
            clickStartIcon();
        } else if (v == mFullscreenButton || (v == mBackButton && mIfCurrentIsFullscreen)) {
            if (mIfCurrentIsFullscreen) {
                clearFullscreenLayout();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (v == mTextureViewContainer || v == mThumbImageViewLayout) {
            // a tap on the picture shows the controls, or hides them while they show
            if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE
                    && mCurrentState == CURRENT_STATE_PLAYING) {
                hideAllWidget();
            } else {
                resolveUIState(mCurrentState);
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    mHandler.removeCallbacks(mDismissControlTask);
                    mHandler.postDelayed(mDismissControlTask, DISMISS_CONTROL_DELAY);
                }
            }
        }
    }

    /** A vertical drag on the picture changes the music volume (when isTouchWiget). */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a vertical drag that changes the music volume is handled in this stub, whereas the
        // library's player also seeks on horizontal drags and changes the screen brightness on
        // vertical drags on the left side.
        if (!mIsTouchWiget) {
            return false;
        }
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mChangeVolume = false;
                mGestureDownVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mDownY;
                float deltaX = event.getX() - mDownX;
                if (!mChangeVolume && Math.abs(deltaY) > VOLUME_DRAG_THRESHOLD
                        && Math.abs(deltaY) > Math.abs(deltaX)) {
                    mChangeVolume = true;
                }
                if (mChangeVolume) {
                    int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int delta = (int) (-deltaY * 3 * max / Math.max(1, getHeight()));
                    int volume = Math.max(0, Math.min(max, mGestureDownVolume + delta));
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    showVolumeDialog(-deltaY, max > 0 ? volume * 100 / max : 0);
                }
                return mChangeVolume;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mChangeVolume) {
                    dismissVolumeDialog();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mCurrentTimeTextView != null
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            long duration = GSYVideoManager.instance().getDuration();
            mCurrentTimeTextView.setText(stringForTime((int) (progress * duration / 100)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            GSYVideoManager.instance().seekTo(seekBar.getProgress() * GSYVideoManager.instance().getDuration() / 100);
        }
    }

    // ---- full screen --------------------------------------------------------------------------

    /**
     * Shows a copy of this view (same class, made with the (Context, Boolean) constructor) over the
     * whole activity; the copy takes over the playback. actionBar / statusBar: hide them meanwhile.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = scanForActivity(context);
        if (activity == null || mFullPlayer != null) {
            return mFullPlayer;
        }
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        full.mSmallPlayer = this;
        mFullPlayer = full;
        full.setUp(mUrl);
        full.mIsTouchWiget = mIsTouchWiget;
        full.mVideoAllCallBack = mVideoAllCallBack;
        if (mThumbImageView != null && mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeView(mThumbImageView);
            full.setThumbImageView(mThumbImageView);
        }
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing()) {
                bar.hide();
                full.mHidActionBar = true;
            }
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.mHidStatusBar = true;
        }
        FrameLayout frame = new FrameLayout(activity);
        frame.setBackgroundColor(Color.BLACK);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(frame,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        resolveFullVideoShow(activity, full, frame);
        handOver(this, full);
        GSYVideoManager.instance().setFullPlayer(full);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    /** Puts the full-screen copy into its frame. */
    protected void resolveFullVideoShow(Context context, GSYBaseVideoPlayer gsyVideoPlayer, FrameLayout frameLayout) {
        frameLayout.addView(gsyVideoPlayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Closes this full-screen copy and gives the playback back to the original view. */
    public void clearFullscreenLayout() {
        GSYBaseVideoPlayer small = mSmallPlayer;
        if (small == null) {
            return;
        }
        Activity activity = scanForActivity(getContext());
        ViewGroup frame = (ViewGroup) getParent();
        if (frame != null && frame.getParent() instanceof ViewGroup) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
        if (activity != null && mHidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mHidActionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.show();
            }
        }
        if (mThumbImageView != null && mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeView(mThumbImageView);
            small.setThumbImageView(mThumbImageView);
        }
        mHandler.removeCallbacksAndMessages(null);
        small.mFullPlayer = null;
        mSmallPlayer = null;
        GSYVideoManager.instance().setFullPlayer(null);
        handOver(this, small);
        if (small.mVideoAllCallBack != null) {
            small.mVideoAllCallBack.onQuitFullscreen(small.mOriginUrl, small.mTitle, small);
        }
    }

    private static void handOver(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mPausedByLifecycle = from.mPausedByLifecycle;
        to.mPauseWhenPrepared = from.mPauseWhenPrepared;
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.getListener() == from) {
            manager.setListener(to);
            manager.setDisplay(to.mSurface);
        }
        to.setStateAndUi(from.mCurrentState);
        if (from.mCurrentState == CURRENT_STATE_PAUSE || from.mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            to.updateProgress();
        }
    }

    private static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
