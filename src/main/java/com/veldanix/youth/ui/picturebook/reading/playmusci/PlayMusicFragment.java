/*
 * Plays the narration audio of each picture-book page from a local file and drives the play,
 * speed, seek and progress controls for it. Pages arrive through the activity-scoped
 * PageChangeViewModel: a page with an empty audio path counts as a cover page, whose controls are
 * disabled and which asks for the next page after three seconds, while any other page resets the
 * player and prepares it from the file. Once prepared, the player starts, the seek bar and both
 * donut views take the duration in milliseconds, and a repeating task copies the current position
 * into them until pause, seek or completion. A completion that follows a successful preparation
 * notifies the host's OnReadCompleteListener. One MediaPlayer serves every page from onAttach to
 * onDetach, across any recreation of the view.
 */
package com.veldanix.youth.ui.picturebook.reading.playmusci;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.utils.TimerTaskManager2;
import com.veldanix.meten_widget.progress.DonutProgress;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.reading.BookPage;
import com.veldanix.youth.ui.picturebook.reading.OnReadCompleteListener;
import com.veldanix.youth.ui.picturebook.reading.PageChangeViewModel;
import com.veldanix.youth.utils.UmengUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class PlayMusicFragment extends BaseFragment {
    /**
     * Milliseconds a cover page stays up before the next page is requested; it is both the
     * duration and the tick interval of the countdown, so no tick fires before onFinish.
     */
    public static final int COVER_PAGE__SHOW_TIME = 3000;
    private ImageView ivPlayOrPause;
    private TextView tvTip;
    private DonutProgress mDonutProgress;
    private DonutProgress mCollapsedDonutProgress;
    private TextView tvProgressTime;
    private TextView tvTotalTime;
    private CheckedTextView ctSpeed;
    private SeekBar mSeekBar;
    private CountDownTimer mCountDownTimer;
    /**
     * Captured in onPause so onResume restarts playback only if it was running when the fragment
     * paused.
     */
    private boolean isPlayingBeforPause = false;
    /**
     * False from each reset until the player reports it is prepared; it stops a completion that
     * fires without a prepared track from reporting the page as read.
     */
    private boolean isPrepareComplete = false;
    private boolean isCoverPage = false;//true when the current page has no audio
    private TimerTaskManager2 mTimerTaskManager;
    private MediaPlayer mediaPlayer;
    private OnReadCompleteListener mOnReadCompleteListener;
    private int pictureId;
    private View mLayoutPanel;
    private ObjectAnimator mAnimationPanelHide;
    private ObjectAnimator mAnimationPaneShow;
    private BookPage mBookPage;
    private PageChangeViewModel pageChangeViewModel;
    /**
     * Renders millisecond counts as minutes and seconds for the seek labels.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");

    {
        // A duration, not a time of day: UTC keeps the zone's offset out of the minutes.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public PlayMusicFragment() {
        // Required empty public constructor
    }

    /**
     * The id travels in the arguments bundle so it survives fragment recreation; onAttach reads it
     * back, with -1 when it is absent.
     */
    public static PlayMusicFragment newInstance(int pictureId) {
        PlayMusicFragment fragment = new PlayMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pictureId", pictureId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity gets read-complete callbacks only if it implements the interface;
        // otherwise completions are not reported.
        if (context instanceof OnReadCompleteListener) {
            mOnReadCompleteListener = (OnReadCompleteListener) context;
        }
        if (getArguments() != null) {
            pictureId = getArguments().getInt("pictureId", -1);
        }
        mTimerTaskManager = new TimerTaskManager2();

        // The player is created here, before any view exists, and released in onDetach, so it
        // outlives view recreation.
        mediaPlayer = new MediaPlayer();
        pageChangeViewModel = ViewModelProviders.of(getActivity()).get(PageChangeViewModel.class);
        // LiveData delivers to this observer only while the fragment is started, which comes after
        // onViewCreated has installed the player listeners and the progress task.
        pageChangeViewModel.BookPage.observe(this, bookPage -> {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            mBookPage = bookPage;
            // Progress updates halt before the player is reset, so the task does not read a
            // position from a player that is switching pages.
            mTimerTaskManager.stopToUpdateProgress();
            // An empty or null audio path marks a cover page; playing audio from the previous page
            // is stopped, but the player is not reset.
            if (TextUtils.isEmpty(mBookPage.getAudioUrl())) {
                isCoverPage = true;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } else {
                isPrepareComplete = false;
                isCoverPage = false;
                // Reset returns the player to idle so a new data source can be set whichever state
                // the previous page left it in.
                mediaPlayer.reset();
                File audioFile = new File(mBookPage.getAudioUrl());
                // A missing file leaves the player idle and returns before updateViewState, so the
                // controls keep the previous page's state.
                if (!audioFile.exists()) {
                    return;
                }
                // The player keeps its own copy of the descriptor, so the stream is closed here.
                try (FileInputStream fileInputStream = new FileInputStream(audioFile)) {
                    mediaPlayer.setDataSource(fileInputStream.getFD());
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                }
            }
            // The observer can fire while there is no view; onViewCreated calls updateViewState
            // itself for that case.
            if (getView() != null)
                updateViewState();

        });
    }

    /**
     * Returns false below Android M, where playback parameters cannot be set, and leaves the speed
     * unchanged.
     */
    private boolean setSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            } else {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                // The pause keeps a player that was not playing before the call from being left in
                // playback by the speed change.
                mediaPlayer.pause();
            }
            // When playback is running, the icon and the periodic progress task are brought back
            // in line with it.
            if (mediaPlayer.isPlaying()) {
                updatePlayerState(true);
                mTimerTaskManager.startToUpdateProgress();
            }
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_play_music, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivPlayOrPause = view.findViewById(R.id.music_iv_play);
        mDonutProgress = view.findViewById(R.id.progress);
        mCollapsedDonutProgress = view.findViewById(R.id.progress_2);
        mSeekBar = view.findViewById(R.id.music_seekBar);
        tvProgressTime = view.findViewById(R.id.tv_progress);
        tvTotalTime = view.findViewById(R.id.tv_total);
        ctSpeed = view.findViewById(R.id.cb_speed);
        mLayoutPanel = view.findViewById(R.id.layout_panel);
        tvTip = view.findViewById(R.id.tv_tip);
        tvTip.setVisibility(View.GONE);

        // Starts from the reset control state that fits the current page kind before any listener
        // is attached.
        updateViewState();

        view.findViewById(R.id.btn_play_pause).setOnClickListener(v -> {
            // A cover page has no audio: the player still holds the previous page's.
            if (isCoverPage) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mTimerTaskManager.stopToUpdateProgress();
            } else {
                mediaPlayer.start();
                mTimerTaskManager.startToUpdateProgress();
            }
            updatePlayerState(mediaPlayer.isPlaying());
        });

        // The task polls the player's position in milliseconds; TimerTaskManager2 runs it between
        // startToUpdateProgress and stopToUpdateProgress.
        mTimerTaskManager.setUpdateProgressTask(() -> updateProgress(mediaPlayer.getCurrentPosition()));

        //     进行播放录音的准备工作
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText("播放准备中...");

        // Listeners go on the shared player once per view; they capture this view's widgets.
        initMediaPlayer();

        //设置倍速
        ctSpeed.setOnClickListener(v -> {
            // Checked means half speed; each tap flips the state and applies 0.5 or 1.0, then
            // records the tap with the page's id.
            if (ctSpeed.isChecked()) {
                ctSpeed.setChecked(false);
                setSpeed(1.0f);
            } else {
                ctSpeed.setChecked(true);
                setSpeed(.5f);
            }
            UmengUtils.btnReadingSpeed(getActivity(), pictureId);
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds, so dragging to 75000 shows 01:15 while the player
                // is still at its old position.
                tvProgressTime.setText(formatMusicTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling pauses during a drag so the timer does not pull the thumb back to the
                // playing position.
                mTimerTaskManager.stopToUpdateProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTimerTaskManager.startToUpdateProgress();
                // The seek uses the thumb's millisecond position once the finger lifts, and
                // polling resumes from there.
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        });

        view.findViewById(R.id.btn_hide).setOnClickListener(v -> {
            // Moves the panel down by its own measured height over 300 ms, and the show button
            // moves it back to zero; both need the panel already laid out.
            mAnimationPanelHide = ObjectAnimator.ofFloat(mLayoutPanel, "translationY", 0, mLayoutPanel.getMeasuredHeight())
                    .setDuration(300);
            mAnimationPanelHide.start();
        });
        view.findViewById(R.id.btn_show).setOnClickListener(v -> {
            mAnimationPaneShow = ObjectAnimator.ofFloat(mLayoutPanel, "translationY", mLayoutPanel.getMeasuredHeight(), 0)
                    .setDuration(300);
            mAnimationPaneShow.start();
        });
    }

    /**
     * Puts every control back to a zero, stopped, normal-speed state; max 0 keeps the seek bar
     * empty until the prepared listener sets the duration.
     */
    private void updateViewState() {
        updatePlayerState(false);
        tvTotalTime.setText(formatMusicTime(0));
        tvProgressTime.setText(formatMusicTime(0));
        mSeekBar.setProgress(0);
        mSeekBar.setMax(0);
        ctSpeed.setChecked(false);
        mDonutProgress.setProgress(0);
        // Cover pages get disabled controls and grey artwork, then a countdown replaces any
        // earlier one so only one next-page request is pending.
        if (isCoverPage) {
            mDonutProgress.setEnabled(false);
            mSeekBar.setEnabled(false);
            tvProgressTime.setEnabled(false);
            tvTotalTime.setEnabled(false);
            ctSpeed.setEnabled(false);

            ivPlayOrPause.setImageResource(R.drawable.ic_picture_book_enable_false);
            tvTip.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.seekbar_thumb_enable_false);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            mSeekBar.setThumb(drawable);
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            mCountDownTimer = new CountDownTimer(COVER_PAGE__SHOW_TIME, COVER_PAGE__SHOW_TIME) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Posts to PageNext on the activity's model; the observer that turns pages
                    // lives outside this fragment.
                    ViewModelProviders.of(getActivity())
                            .get(PageChangeViewModel.class)
                            .PageNext
                            .postValue(true);
                }
            };
            mCountDownTimer.start();

        } else {
            // Audio pages re-enable every control and restore the normal thumb; the icon shows the
            // stopped state until playback starts.
            mDonutProgress.setEnabled(true);
            mSeekBar.setEnabled(true);
            tvProgressTime.setEnabled(true);
            tvTotalTime.setEnabled(true);
            ctSpeed.setEnabled(true);
            ivPlayOrPause.setImageResource(R.drawable.ic_music_pause);

            Drawable drawable = getResources().getDrawable(R.drawable.seekbar_thumb_2);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mSeekBar.setThumb(drawable);
        }
    }

    /**
     * 更改UI状态（播放状态或停止状态）
     */
    private void updatePlayerState(boolean isPlaying) {
        // The argument is the playing state to show, so true selects the playing artwork.
        if (isPlaying) {
            ivPlayOrPause.setImageResource(R.drawable.ic_music_playing);
        } else {
            ivPlayOrPause.setImageResource(R.drawable.ic_music_pause);
        }
    }

    /**
     * 更新播放进度
     */
    private void updateProgress(int progress) {
        // The same millisecond value feeds the seek bar, the time label and both donut views,
        // whose maximums are all the duration.
        mSeekBar.setProgress(progress);
        tvProgressTime.setText(formatMusicTime(progress));
        mDonutProgress.setProgress(progress);
        mCollapsedDonutProgress.setProgress(progress);
    }

    private void initMediaPlayer() {
        // Below 100 percent the tip shows the buffered share, such as 40 for 40 percent; at 100 it
        // hides but keeps its space.
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (percent < 100) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText("缓冲" + percent + "%");
            } else {
                tvTip.setVisibility(View.INVISIBLE);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
        });

        // Completion snaps every progress view to the seek bar maximum, which equals the duration
        // after preparation.
        mediaPlayer.setOnCompletionListener(mp -> {
            updateProgress(mSeekBar.getMax());
            updatePlayerState(false);
            mTimerTaskManager.stopToUpdateProgress();
            if (isPrepareComplete && mOnReadCompleteListener != null)
                mOnReadCompleteListener.readComplete();
        });
        // Only the listed error codes show the problem tip; any error sets the stopped icon.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED || what == MediaPlayer.MEDIA_ERROR_MALFORMED || what == MediaPlayer.MEDIA_ERROR_IO || what == MediaPlayer.MEDIA_ERROR_TIMED_OUT || what == MediaPlayer.MEDIA_ERROR_UNKNOWN || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText("出现了点问题...");
            }
            updatePlayerState(false);

            // Returning false tells MediaPlayer the error is not handled, so it goes on to call
            // the completion listener, where isPrepareComplete decides whether the page counts as
            // read.
            return false;
        });
        // Buffering start and end toggle the tip and icon; other info codes leave them as they
        // are.
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.setText("缓冲中...");
                    updatePlayerState(false);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    tvTip.setVisibility(View.INVISIBLE);
                    updatePlayerState(true);
                    break;
                case MediaPlayer.MEDIA_INFO_AUDIO_NOT_PLAYING:
                    updatePlayerState(false);
                    break;
            }
            return false;
        });
        // Preparation starts playback at once, so each audio page plays without a tap.
        mediaPlayer.setOnPreparedListener(mp -> {
            mediaPlayer.start();
            tvTip.setVisibility(View.INVISIBLE);
            updatePlayerState(true);
            // Duration is in milliseconds, the unit that every progress view and formatMusicTime
            // share.
            int duration = mediaPlayer.getDuration();
            mSeekBar.setMax(duration);
            tvTotalTime.setText(formatMusicTime(duration));
            mDonutProgress.setMax(duration);
            mCollapsedDonutProgress.setMax(duration);

            // Set before polling starts so any completion from here on reports the page as read.
            isPrepareComplete = true;

            mTimerTaskManager.startToUpdateProgress();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cover pages skip this block; stopping also means the player must be reset and prepared
        // again before it can play.
        if (!isCoverPage) {
            mTimerTaskManager.stopToUpdateProgress();
            mTimerTaskManager.removeUpdateProgressTask();
            mediaPlayer.stop();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only for an audio page that was playing at onPause.
        if (!isCoverPage && isPlayingBeforPause) {
            mediaPlayer.start();
            mTimerTaskManager.startToUpdateProgress();
            updatePlayerState(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isCoverPage) {
            // The state is read before the pause, which would otherwise always record false.
            isPlayingBeforPause = mediaPlayer.isPlaying();
            mediaPlayer.pause();
            mTimerTaskManager.stopToUpdateProgress();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Release frees the native player; the field still points at it afterwards, so nothing may
        // use the player after this.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mOnReadCompleteListener = null;
        if (mAnimationPanelHide != null) {
            mAnimationPanelHide.cancel();
        }
        if (mAnimationPaneShow != null) {
            mAnimationPaneShow.cancel();
        }
    }

    /**
     * The value is treated as milliseconds since the epoch in UTC and shown as minutes and
     * seconds, so 75000 gives "01:15". Minutes wrap after an hour, and negative values show as zero.
     */
    public String formatMusicTime(long timeInMillSecond) {
        // Negative input shows as zero time: -500 formats like 0.
        if (timeInMillSecond < 0) {
            return simpleDateFormat.format(0);
        }
        return simpleDateFormat.format(timeInMillSecond);


    }
}
