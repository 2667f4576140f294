/*
 * Drives the audio player's control panel. It listens to StarrySky player events and button taps
 * to keep the play/pause icon, the tip text and the seek bar in step with playback. It mirrors
 * playback state into the activity-scoped MusicViewModel so the cover fragments can spin or stop
 * the disc and follow track changes. A TimerTaskManager task runs while playing and stops on
 * pause, stop, completion and view teardown; on each tick it polls position, buffer and duration
 * and keeps the farthest position reached. That farthest position, in whole seconds, is sent
 * through the presenter on completion and when the view is destroyed, then reset to zero.
 */
package com.veldanix.youth.ui.music.play.control;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.OnPlayerEventListener;
import com.lzx.starrysky.provider.SongInfo;
import com.lzx.starrysky.utils.TimerTaskManager;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.youth.R;
import com.veldanix.youth.ui.music.MusicPlayUtils;
import com.veldanix.youth.ui.music.play.MusicViewModel;
import com.veldanix.youth.utils.UmengUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 音频播放器的界面
 */
public class PlayerControlFragment extends BaseFragment implements PlayControlContract.View{

    /**
     * Created in onAttach and given its progress task in onViewCreated; starUpdateProgress and
     * stopUpdateProgress start and stop it.
     */
    private TimerTaskManager mTimerTaskManager;

    private ImageView ivMenu;

    private SeekBar mSeekBar;
    private TextView tvProgressTime;
    private TextView tvTotalTime;
    private TextView tvTip;
    private ImageView ivPre;
    private ImageView ivPlayOrPause;
    private ImageView ivNext;

    /**
     * Comes from the activity's ViewModelProvider, so it is the same instance the cover fragments
     * in that activity observe.
     */
    private MusicViewModel musicViewModel;

    //已播放到的最大位置
    private long mCurrentPosition;

    /**
     * Assigned only through setPresenter, which the PlayControlPresenter constructor calls at the
     * end of onViewCreated; it is null before that.
     */
    private PlayControlContract.Presenter mPresenter;

    public static PlayerControlFragment newInstance() {
        return new PlayerControlFragment();
    }
    /**
     * 播放事件监听
     */
    private OnPlayerEventListener mOnPlayerEventListener = new OnPlayerEventListener() {

        @Override
        public void onMusicSwitch(SongInfo songInfo) {
            tvTip.setVisibility(View.INVISIBLE);
            updatePlayerState(false);
            // postValue delivers the song to observers later, on the main thread; if several
            // values are posted before delivery, observers see only the last one.
            musicViewModel.play.postValue(songInfo);
            // The switched-to song's listening time starts again from zero.
            mCurrentPosition = 0L;
        }

        @Override
        public void onPlayerStart() {
            tvTip.setVisibility(View.INVISIBLE);
            updatePlayerState(true);
            // Polling runs only between a start and the next pause, stop or completion, so the
            // seek bar and labels are refreshed only while playing.
            starUpdateProgress();

            // The now-playing song is posted on every start, not only on a switch, so observers
            // also learn the song when playback resumes.
            musicViewModel.play.postValue(StarrySky.with().getNowPlayingSongInfo());
            musicViewModel.diskStateCahnge.postValue(true);
        }

        @Override
        public void onPlayerPause() {
            updatePlayerState(false);
            stopUpdateProgress();

            musicViewModel.diskStateCahnge.postValue(false);
        }

        @Override
        public void onPlayerStop() {
            tvTip.setVisibility(View.INVISIBLE);
            updatePlayerState(false);
            stopUpdateProgress();

            musicViewModel.diskStateCahnge.postValue(false);
        }

        @Override
        public void onPlayCompletion(SongInfo songInfo) {
            tvTip.setVisibility(View.INVISIBLE);
            updatePlayerState(false);
            stopUpdateProgress();

            musicViewModel.diskStateCahnge.postValue(false);

            //保存记录
            saveRecord(songInfo);
        }

        @Override
        public void onBuffering() {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText("缓冲中...");
            // Buffering shows the paused icon but leaves the progress timer running, so the seek
            // bar keeps showing how far the buffer has loaded.
            updatePlayerState(false);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText("播放出现了问题，请检查网络情况");
            updatePlayerState(false);

            musicViewModel.diskStateCahnge.postValue(false);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created before the view exists so that onViewCreated can attach the progress task to it.
        mTimerTaskManager = new TimerTaskManager();

        musicViewModel = ViewModelProviders.of(getActivity()).get(MusicViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_control, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivMenu = view.findViewById(R.id.btn_menu);

        mSeekBar = view.findViewById(R.id.music_seekBar);
        tvProgressTime = view.findViewById(R.id.tv_progress_time);
        tvTotalTime = view.findViewById(R.id.tv_total_time);
        tvTip = view.findViewById(R.id.tv_buffer);

        ivPre = view.findViewById(R.id.music_iv_last);
        ivPlayOrPause = view.findViewById(R.id.music_iv_play);
        ivNext = view.findViewById(R.id.music_iv_next);

        // Registered only after every view has been looked up, because each callback writes to
        // tvTip, ivPlayOrPause or the disc state; onDestroyView removes it again.
        StarrySky.with().addPlayerEventListener(mOnPlayerEventListener);
        //隐藏状态提示
        tvTip.setVisibility(View.INVISIBLE);

        //滑动进度条得到的结果
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens once, when the finger lifts, not on every onProgressChanged
                // step during the drag.
                StarrySky.with().seekTo(seekBar.getProgress());
            }
        });

        //暂停或播放
        ivPlayOrPause.setOnClickListener(v -> {
            // The icon and disc state are updated at once rather than waiting for the matching
            // player event, which sets them again when it arrives.
            if (StarrySky.with().isPlaying()) {
                StarrySky.with().pauseMusic();
                updatePlayerState(false);

                musicViewModel.diskStateCahnge.postValue(false);
            } else {
                StarrySky.with().playMusic();
                updatePlayerState(true);

                musicViewModel.diskStateCahnge.postValue(true);

                starUpdateProgress();
            }
            UmengUtils.btnListeningPauseOrPlay(getActivity(), MusicPlayUtils.getCurrentSongInfoId());
        });
        //下一首
        ivNext.setOnClickListener(v-> {
            // playNext returns the index it moved to; posting it lets the cover pager follow, and
            // this fragment's own diskChange observer skips it if it equals the now-playing index.
            int playIndex = MusicPlayUtils.playNext();
            //通知切换到的歌曲索引
            musicViewModel.diskChange.postValue(playIndex);
            UmengUtils.btnListeningNext(getActivity(), MusicPlayUtils.getCurrentSongInfoId());
        });
        //上一首
        ivPre.setOnClickListener(v -> {
            int playIndex = MusicPlayUtils.playPreview();
            //通知切换到的歌曲索引
            musicViewModel.diskChange.postValue(playIndex);
            UmengUtils.btnListeningPrev(getActivity(), MusicPlayUtils.getCurrentSongInfoId());
        });

        mTimerTaskManager.setUpdateProgressTask(() -> {
            //获取当前播放器的位置
            long currentPosition = StarrySky.with().getPlayingPosition();
            //获取当前缓冲的位置
            long bufferedPosition = StarrySky.with().getBufferedPosition();
            //获取播放器总时长
            long duration = StarrySky.with().getDuration();
            // Progress, max and secondary progress are all in milliseconds cast to int, so the
            // seek bar value can be passed straight to seekTo. Max is set first, so the progress
            // is not clamped against the previous song's max.
            mSeekBar.setMax((int) duration);
            mSeekBar.setProgress((int) currentPosition);
            mSeekBar.setSecondaryProgress((int) bufferedPosition);
            //设置当前歌曲播放时间
            tvProgressTime.setText(formatMusicTime(currentPosition));
            //设置当前歌曲总时长
            tvTotalTime.setText(formatMusicTime(duration));

            // Keeps the farthest position reached rather than the current one, so seeking back
            // does not shrink the recorded time: after reaching 90000 ms and seeking to 10000 ms,
            // the value stays 90000 until saveRecord or a song switch resets it.
            mCurrentPosition = Math.max(mCurrentPosition, currentPosition);
        });

        //判断是否在播放音频
        if (StarrySky.with().isPlaying()) {
            //刷新此时的播放时间，总播放时间，还有歌曲的状态
            starUpdateProgress();
            // A view created while music is already playing receives no start event, so the icon,
            // disc state and polling are restored here.
            updatePlayerState(true);

            musicViewModel.diskStateCahnge.postValue(true);
        } else {
            updatePlayerState(false);
            musicViewModel.diskStateCahnge.postValue(false);
        }

        // Bound to the view, so a recreated view does not add a second observer.
        musicViewModel.diskChange.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                // An index that equals the now-playing one returns early so the current song is
                // not restarted; any other index is played through MusicPlayUtils.
                if (StarrySky.with().getNowPlayingIndex() == index) {
                    return;
                }

                MusicPlayUtils.playIndex(index);
            }
        });

        //初始化presenter
        new PlayControlPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener and timer are released first so that no player callback or timer tick
        // touches views that are being destroyed.
        StarrySky.with().removePlayerEventListener(mOnPlayerEventListener);
        stopUpdateProgress();

        //保存记录
        saveRecord(StarrySky.with().getNowPlayingSongInfo());
        // The record is saved before the presenter drops its view reference.
        mPresenter.onDestroy();
    }

    /**
     * Converts the farthest position to whole seconds by integer division, so 95400 ms becomes 95,
     * and sends it with the song id. The counter is zeroed even when songInfo is null, so the next
     * song starts from zero. When the presenter is not yet set, the method returns early and the
     * counter is kept.
     */
    private void saveRecord(SongInfo songInfo) {
        if (mPresenter == null) {
            //presenter未初始化时不记录播放信息
            return;
        }
        //记录播放时长（秒）
        if (songInfo != null) {
            mPresenter.saveListenerRecord(songInfo.getSongId(), (int) (mCurrentPosition/1000));
        }

        //清零
        mCurrentPosition = 0L;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 刷新此时的播放时间，总播放时间，还有播放状态
     */
    private void starUpdateProgress() {
        mTimerTaskManager.startToUpdateProgress();
    }

    /**
     * 关闭刷新， 主要在暂停以后
     */
    private void stopUpdateProgress() {
        mTimerTaskManager.stopToUpdateProgress();
    }

    /**
     * 更新播放状态
     *
     * @param isPlay true播放中
     */
    private void updatePlayerState(boolean isPlay) {
        if (isPlay) {
            ivPlayOrPause.setImageResource(R.drawable.ic_music_playing);
        } else {
            ivPlayOrPause.setImageResource(R.drawable.ic_music_pause);
        }
    }

    /**
     * Formats milliseconds as minutes and seconds, so 125000 becomes 02:05.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");

    {
        // A duration, not a time of day: UTC keeps the zone's offset out of the minutes.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * 格式化歌曲时间
     */
    public String formatMusicTime(long time) {
        // Negative times print as 00:00 instead of producing a negative clock value.
        if (time < 0) {
            return simpleDateFormat.format(0);
        }
        return simpleDateFormat.format(time);
    }

    @Override
    public void saveRecordSucceed() {
    }

    @Override
    public void saveRecordFailure() {
        showProgressDialog("播放记录同步失败！");
    }

    @Override
    public void setPresenter(PlayControlContract.Presenter presenter) {
        // Called from the presenter's constructor, and this is the only place where mPresenter is
        // assigned.
        mPresenter = presenter;
    }
}
