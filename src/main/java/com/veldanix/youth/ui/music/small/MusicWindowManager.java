/*
 * Keeps a single mini player view attached to whichever activity is in the foreground while
 * isShowing is true. show and hide set that flag; onActivityResumed attaches a fresh view to the
 * resumed activity's content frame and onActivityPaused removes it, so at most one view exists,
 * held in mWindowView with its cover and play button. While attached it listens to StarrySky
 * events to refresh the cover and play icon and removes itself once audio can no longer be shown.
 * PlayMusicActivity never hosts the view.
 */
package com.veldanix.youth.ui.music.small;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.OnPlayerEventListener;
import com.lzx.starrysky.provider.SongInfo;
import com.veldanix.youth.R;
import com.veldanix.youth.ui.music.MusicPlayUtils;
import com.veldanix.youth.ui.music.play.PlayMusicActivity;
import com.veldanix.youth.widget.PlayImageView;

/**
 * 音频小窗口：离开播放页后仍有音频时，浮在页面右下角(封面、播放/暂停、关闭)，点封面回到播放页。
 * The window is a view added to the content of the resumed activity, not a system overlay: it
 * follows the activities through ActivityLifecycleCallbacks, which also run
 * MusicPlayUtils.checkActivityEntry (on create) and checkActivityLeave (on destroy).
 */
public class MusicWindowManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Slide-in and slide-out duration, in milliseconds.
     */
    private static final long ANIMATION_DURATION = 300;

    /**
     * Created on the first getInstance call and reused for the process lifetime.
     */
    private static MusicWindowManager sInstance;

    /**
     * 小窗口是否应当显示
     */
    private boolean isShowing = false;
    /**
     * 已注册监听的Application(换了Application时重新注册)
     */
    private Application mRegistered;
    /**
     * 当前在前台的页面
     */
    private Activity mResumedActivity;
    /**
     * 当前挂在mResumedActivity上的小窗口
     */
    private View mWindowView;
    /**
     * Set together in attach and cleared together in detachListener, so updatePlayState can use
     * ivCover whenever ivPlay is non-null.
     */
    private PlayImageView ivCover;
    private ImageView ivPlay;

    /**
     * Registered in attach and removed in detachListener, so these callbacks only arrive while a
     * view is attached.
     */
    private final OnPlayerEventListener mPlayerEventListener = new OnPlayerEventListener() {
        @Override
        public void onMusicSwitch(SongInfo songInfo) {
            loadCover(songInfo);
        }

        @Override
        public void onPlayerStart() {
            updatePlayState();
        }

        @Override
        public void onPlayerPause() {
            updatePlayState();
        }

        @Override
        public void onPlayerStop() {
            // Hides the window unless MusicPlayUtils still reports audio that can be shown.
            hideWhenStopped();
        }

        @Override
        public void onPlayCompletion(SongInfo songInfo) {
            // 列表里还有下一首时随后就接着播放，之后再看音频是否停了
            if (mWindowView != null) mWindowView.post(() -> hideWhenStopped());
        }

        @Override
        public void onBuffering() {
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // On an error the icon is refreshed from the player's isPlaying state.
            updatePlayState();
        }
    };

    public static MusicWindowManager getInstance() {
        if (sInstance == null) {
            sInstance = new MusicWindowManager();
        }
        return sInstance;
    }

    private MusicWindowManager() {
    }

    /**
     * 注册页面生命周期监听(每个Application只注册一次)
     */
    private void register(Context context) {
        Context app = context.getApplicationContext();
        // Comparing with the last registered Application keeps repeated show and hide calls from
        // registering the callbacks twice.
        if (app instanceof Application && app != mRegistered) {
            ((Application) app).registerActivityLifecycleCallbacks(this);
            mRegistered = (Application) app;
        }
    }

    public boolean isWindowShowing() {
        return isShowing;
    }

    /**
     * 显示小窗口(在当前前台页面上；没有前台页面时在下一个页面显示)
     */
    public void show(Context context) {
        register(context);
        // The flag is set even with no foreground activity; the next onActivityResumed then
        // attaches the view.
        isShowing = true;
        if (mResumedActivity != null) {
            attach(mResumedActivity, true);
        }
    }

    /**
     * 隐藏小窗口
     */
    public void hide(Context context) {
        register(context);
        isShowing = false;
        View view = mWindowView;
        // With no view attached (e.g. between a pause and the next resume) only the flag changes.
        if (view == null) return;
        detachListener();
        // Cleared before the animation so a new attach can add another view while this one slides
        // out; the old view is removed when the animation ends.
        mWindowView = null;
        startAnimator(view, false, new MusicAnimatorListener() {
            @Override
            public void onAnimationEnd() {
                removeFromParent(view);
            }

            @Override
            public void onAnimationStart() {
                // Disabled so taps during the slide-out do nothing.
                view.setEnabled(false);
            }
        });
    }

    private boolean canHost(Activity activity) {
        // The player page is already a full player, and an activity that is finishing would drop
        // the view at once.
        return !(activity instanceof PlayMusicActivity) && !activity.isFinishing();
    }

    private void attach(Activity activity, boolean animate) {
        // mWindowView non-null means a view is already attached; a second one is never added.
        if (mWindowView != null || !canHost(activity)) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_music_window, content, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        int margin = activity.getResources().getDimensionPixelOffset(R.dimen.dp16);
        // Bottom margin is five times the others: if dp16 resolves to 48 px, the margins are 48,
        // 48, 48 and 240 px.
        params.setMargins(margin, margin, margin, margin * 5);
        content.addView(view, params);
        mWindowView = view;
        ivCover = view.findViewById(R.id.iv_cover);
        ivPlay = view.findViewById(R.id.iv_play);
        // Opens the player page on the remembered album; quickStartPlaying does nothing when there
        // is none.
        ivCover.setOnClickListener(v -> PlayMusicActivity.quickStartPlaying(v.getContext()));
        ivPlay.setOnClickListener(v -> {
            if (StarrySky.with().isPlaying()) {
                StarrySky.with().pauseMusic();
            } else {
                StarrySky.with().playMusic();
            }
            // The icon is updated right away instead of waiting for the player's start or pause
            // event.
            updatePlayState();
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> MusicPlayUtils.exit());
        loadCover(StarrySky.with().getNowPlayingSongInfo());
        updatePlayState();
        // The listener is added after the current cover and state are loaded, so later changes
        // arrive only through events.
        StarrySky.with().addPlayerEventListener(mPlayerEventListener);
        // show passes true and onActivityResumed passes false, so only an explicit show slides the
        // window in.
        if (animate) {
            startAnimator(view, true, new MusicAnimatorListener() {
                @Override
                public void onAnimationEnd() {
                    view.setEnabled(true);
                }

                @Override
                public void onAnimationStart() {
                    view.setEnabled(false);
                }
            });
        }
    }

    /**
     * 页面离开前台：立即拿掉小窗口(不做动画)
     */
    private void detach() {
        // The activity is leaving, so the view is removed at once without an animation.
        if (mWindowView == null) return;
        detachListener();
        removeFromParent(mWindowView);
        mWindowView = null;
    }

    private void detachListener() {
        StarrySky.with().removePlayerEventListener(mPlayerEventListener);
        // The cover's music animation is stopped before its reference is dropped.
        if (ivCover != null) ivCover.stopMusic();
        ivCover = null;
        ivPlay = null;
    }

    private static void removeFromParent(View view) {
        // The parent check makes removing a view that is already detached a no-op.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 小窗口从右边滑入/滑出
     */
    private void startAnimator(View view, boolean show, MusicAnimatorListener listener) {
        // Half the screen width: on a 1080 px wide screen the view starts or ends 540 px to the
        // right.
        float offset = view.getResources().getDisplayMetrics().widthPixels / 2f;
        // The start position is set explicitly: show slides from offset to 0, hide from 0 to
        // offset.
        view.setTranslationX(show ? offset : 0f);
        view.animate()
                .translationX(show ? 0f : offset)
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        listener.onAnimationStart();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        listener.onAnimationEnd();
                    }
                })
                .start();
    }

    private void loadCover(SongInfo songInfo) {
        // No attached view means nothing to load; a null song or cover URL shows the fallback
        // drawable.
        if (ivCover == null) return;
        String cover = songInfo == null ? null : songInfo.getSongCover();
        Glide.with(ivCover)
                .load(cover)
                .placeholder(R.drawable.pic_music_cover)
                .error(R.drawable.pic_music_cover)
                .fallback(R.drawable.pic_music_cover)
                .circleCrop()
                .into(ivCover);
    }

    /**
     * 音频停了(停止或列表播完)就收起小窗口
     */
    private void hideWhenStopped() {
        if (mWindowView == null) return;
        // Audio still loaded (e.g. the next track followed on) only refreshes the play state.
        if (MusicPlayUtils.isCanShowWindow()) {
            updatePlayState();
        } else {
            // The view's own context is used for hide because no other context is at hand here.
            hide(mWindowView.getContext());
        }
    }

    private void updatePlayState() {
        if (ivPlay == null) return;
        boolean playing = StarrySky.with().isPlaying();
        // Playing shows ic_music_playing and calls the cover's play(); paused or stopped shows
        // ic_music_pause and calls pause().
        ivPlay.setImageResource(playing ? R.drawable.ic_music_playing : R.drawable.ic_music_pause);
        if (playing) {
            ivCover.play();
        } else {
            ivCover.pause();
        }
    }

    //--------------------页面生命周期--------------------//

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 进入作业、绘本阅读、全屏视频时停止音频并隐藏小窗口
        MusicPlayUtils.checkActivityEntry(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Remembered so a later show can attach immediately.
        mResumedActivity = activity;
        if (isShowing) {
            attach(activity, false);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the activity recorded as resumed detaches, so a late pause from another activity
        // leaves the current view alone.
        if (mResumedActivity == activity) {
            detach();
            mResumedActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // 离开这些页面时恢复之前的音频和小窗口
        MusicPlayUtils.checkActivityLeave(activity);
    }
}
