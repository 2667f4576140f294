/*
 * Turns one album into the StarrySky playlist and shows it as the audio player page. The launch
 * helpers put a type, an album and an audio into the intent; load reads them back and either uses
 * the album directly or fetches it first, by audio id or at random. show then builds the playlist
 * through play, adds the cover and control fragments once and pushes the playing index to
 * MusicViewModel. The static sPlayingAlbum lets the mini window reopen the album, and a weak
 * static instance lets quickFinish close the page from elsewhere.
 */
package com.veldanix.youth.ui.music.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.provider.SongInfo;
import com.veldanix.meten_base.BaseActivity;
import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.TwoCouple;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.network.taskimp.album.GetAlbumByAudioTaskImp;
import com.veldanix.youth.network.taskimp.album.RandomListenerTask;
import com.veldanix.youth.ui.music.MusicPlayUtils;
import com.veldanix.youth.ui.music.play.control.PlayerControlFragment;
import com.veldanix.youth.ui.music.play.cover.MusicCoverFragment;
import com.veldanix.youth.ui.music.play.dialog.MusicBottomDialog;
import com.veldanix.youth.ui.music.small.MusicWindowManager;
import com.veldanix.youth.utils.UmengUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放页：一个专辑就是一个播放列表。
 * Entered from random listening (RandomListenerTask picks an audio and its album), from a hot
 * audio (GetAlbumByAudioTaskImp finds its album) or from an album row (album and audio given),
 * and from the floating mini player (the album now playing). Leaving while audio is loaded shows
 * the mini player (MusicWindowManager).
 */
public class PlayMusicActivity extends BaseActivity {

    /**
     * These values travel in the intent extra "type"; load falls back to TYPE_RANDOM when the
     * extra is missing.
     */
    private static final int TYPE_RANDOM = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_ALBUM = 3;

    /**
     * 进入来源页面(统计用)，由启动者在quickStart之后设置
     */
    public static int pageFrom = -1;

    /**
     * Held weakly so this static field does not keep a destroyed page in memory; onDestroy clears
     * it only when it still points to that page.
     */
    private static WeakReference<PlayMusicActivity> sInstance;
    /**
     * 正在播放的专辑，小窗口回到播放页时使用
     */
    private static Album sPlayingAlbum;

    private MusicViewModel mViewModel;
    private MultiStateHelper multiStateHelper;
    private TextView tvTitle;
    private TextView tvSongName;
    private BaseTask mTask;

    /**
     * 随便听听
     */
    public static void quickListenerStart(Context context) {
        start(context, TYPE_RANDOM, null, null);
    }

    /**
     * 播放一个音频(先找到它所在的专辑)
     */
    public static void quickStart(Context context, Audio audio) {
        start(context, TYPE_AUDIO, null, audio);
    }

    /**
     * 播放专辑中的某个音频
     */
    public static void quickStart(Context context, Album album, Audio audio) {
        start(context, TYPE_ALBUM, album, audio);
    }

    /**
     * 回到正在播放的专辑(小窗口点击)；没有时什么也不做
     */
    public static void quickStartPlaying(Context context) {
        // With no album remembered the call does nothing; with one, the audio is null, so play
        // keeps the current track if that album is still loaded.
        if (sPlayingAlbum != null) {
            start(context, TYPE_ALBUM, sPlayingAlbum, null);
        }
    }

    private static void start(Context context, int type, Album album, Audio audio) {
        Intent intent = new Intent();
        intent.setClass(context, PlayMusicActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("album", album);
        intent.putExtra("audio", audio);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 关闭播放页(退出登录、退出应用时)
     */
    public static void quickFinish(Activity activity) {
        // The weak reference may already be cleared, and a page that is already finishing is not
        // finished again.
        PlayMusicActivity playMusicActivity = sInstance == null ? null : sInstance.get();
        if (playMusicActivity != null && !playMusicActivity.isFinishing()) {
            playMusicActivity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music);
        // Set before anything else so quickFinish can reach this page during loading.
        sInstance = new WeakReference<>(this);
        // 播放页自己就是完整的播放器，不要小窗口
        MusicWindowManager.getInstance().hide(this);

        setBackToolbar();
        tvTitle = findViewById(R.id.tv_title);
        tvSongName = findViewById(R.id.tv_song_name);
        MultiStateView multiStateView = findViewById(R.id.multiStateView);
        multiStateHelper = new MultiStateHelper(multiStateView);

        mViewModel = ViewModelProviders.of(this).get(MusicViewModel.class);
        // 切歌后更新歌名，并让封面翻到正在播放的那一页
        mViewModel.play.observe(this, songInfo -> {
            if (songInfo != null) {
                tvSongName.setText(songInfo.getSongName());
            }
            int index = StarrySky.with().getNowPlayingIndex();
            if (index >= 0) {
                mViewModel.diskChange.setValue(index);
            }
        });

        load();
        UmengUtils.pageListening(this, pageFrom);
    }

    private void load() {
        // Album and audio may be null depending on the launcher; the type decides which of them is
        // used.
        int type = getIntent().getIntExtra("type", TYPE_RANDOM);
        Album album = getIntent().getParcelableExtra("album");
        Audio audio = getIntent().getParcelableExtra("audio");
        // The progress state stays until show or a failure callback replaces it.
        multiStateHelper.showProgress();
        if (type == TYPE_ALBUM) {
            show(album, audio);
        } else if (type == TYPE_AUDIO) {
            GetAlbumByAudioTaskImp task = new GetAlbumByAudioTaskImp();
            // Kept so onDestroy can cancel the request if the page closes before the response
            // arrives.
            mTask = task;
            task.get(audio.getId(), new OnResultListener<Album>() {
                @Override
                public void onSuccess(Album response) {
                    show(response, audio);
                }

                @Override
                public void onFailure(NetworkError error) {
                    // The retry action calls load again, which re-reads the same intent extras and
                    // sends a new request.
                    multiStateHelper.showErrorState(error.getMessage(), v -> load());
                }
            });
        } else {
            RandomListenerTask task = new RandomListenerTask();
            mTask = task;
            task.random(new OnResultListener<TwoCouple<Audio, Album>>() {
                @Override
                public void onSuccess(TwoCouple<Audio, Album> response) {
                    // The random result carries the audio in valueA and its album in valueB, hence
                    // the swapped order.
                    show(response.valueB, response.valueA);
                }

                @Override
                public void onFailure(NetworkError error) {
                    multiStateHelper.showErrorState(error.getMessage(), v -> load());
                }
            });
        }
    }

    /**
     * 显示专辑并播放其中的audio(为空时播放第一个，若该专辑已在播放则接着播放当前的)
     */
    private void show(Album album, Audio audio) {
        // A missing album or one with no auditions shows the empty state, whose retry reloads;
        // nothing is played then.
        if (album == null || album.getAuditions() == null || album.getAuditions().isEmpty()) {
            multiStateHelper.showEmpty("找不到你想要的音频资源", v -> load());
            return;
        }
        multiStateHelper.showContent();
        tvTitle.setText(album.getTitle());
        // play must run before sPlayingAlbum is updated, because it compares the new album with
        // the one stored by the previous call.
        int index = play(album, audio);
        sPlayingAlbum = album;

        // Fragments are added only on the first successful show, so a retry or a repeated show
        // does not stack new copies.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_cover) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_cover, MusicCoverFragment.newInstance(album))
                    .replace(R.id.layout_control, PlayerControlFragment.newInstance())
                    .commitNow();
            // A result that arrives after onStart has already called bindMenu, so the menu button
            // in the newly committed control bar is bound here; commitNow makes its view exist at
            // this point.
            bindMenu();
        }
        SongInfo now = StarrySky.with().getNowPlayingSongInfo();
        if (now != null) {
            tvSongName.setText(now.getSongName());
        }
        // The cover fragment uses this index to turn to the playing track; for a continued album
        // it is the current index.
        mViewModel.diskChange.setValue(index);
    }

    @Override
    protected void onStart() {
        // super runs first so the fragments added in onCreate reach their started state before
        // their views are searched.
        super.onStart();
        // 在onCreate中加入的控制栏到这里才有视图
        bindMenu();
    }

    /**
     * 播放列表按钮在控制栏(PlayerControlFragment)里
     */
    private void bindMenu() {
        View btnMenu = findViewById(R.id.btn_menu);
        // Null while the control fragment has no view yet, e.g. before the album has loaded.
        if (btnMenu != null) {
            btnMenu.setOnClickListener(v ->
                    MusicBottomDialog.newInstane().show(getSupportFragmentManager(), "music_list"));
        }
    }

    /**
     * 把专辑设为播放列表并播放
     *
     * @return 播放的索引
     */
    private int play(Album album, Audio audio) {
        List<Audio> audios = album.getAuditions();
        List<SongInfo> songInfos = new ArrayList<>();
        int index = -1;
        // Every audition becomes a SongInfo in the same order, so list positions match StarrySky
        // indexes; if the requested id occurs more than once, the last match wins.
        for (int i = 0; i < audios.size(); i++) {
            Audio item = audios.get(i);
            SongInfo info = new SongInfo();
            info.setSongId(String.valueOf(item.getId()));
            info.setSongName(item.getTitle());
            info.setSongUrl(item.getUrl());
            info.setSongCover(item.getBanner());
            songInfos.add(info);
            if (audio != null && audio.getId() == item.getId()) {
                index = i;
            }
        }
        // 同一个专辑正在播放(或暂停)时，不指定音频或指定的就是当前音频：不重新开始
        int nowIndex = StarrySky.with().getNowPlayingIndex();
        // Counts as the same album only if its id matches the stored album, audio is still loaded
        // (isCanShowWindow) and the current index fits inside the new list.
        boolean samePlaying = sPlayingAlbum != null && sPlayingAlbum.getId() == album.getId()
                && MusicPlayUtils.isCanShowWindow() && nowIndex >= 0 && nowIndex < songInfos.size();
        // Example: the same album is loaded at index 2; with audio null or pointing to index 2, 2
        // is returned and nothing restarts; if audio points to index 4, the list is replayed from
        // 4.
        if (samePlaying && (index < 0 || index == nowIndex)) {
            return nowIndex;
        }
        // An audio not found in the album (or none given) starts from the first track.
        if (index < 0) {
            index = 0;
        }
        StarrySky.with().playMusic(songInfos, index);
        return index;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight so its callbacks do not touch a destroyed page.
        if (mTask != null) {
            mTask.cancel();
        }
        // A newer page may already have replaced the reference; only this page's own entry is
        // cleared.
        if (sInstance != null && sInstance.get() == this) {
            sInstance = null;
        }
        // 离开播放页时还有音频(播放或暂停)，显示小窗口
        if (MusicPlayUtils.isCanShowWindow()) {
            // The application context is passed because this activity is going away.
            MusicWindowManager.getInstance().show(getApplicationContext());
        }
    }
}
