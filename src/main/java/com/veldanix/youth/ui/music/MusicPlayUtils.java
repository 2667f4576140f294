/*
 * Wraps StarrySky playback and the floating music window for the rest of the app. Entering an
 * exercise, picture-book reading or full-landscape video activity stops playback and hides the
 * window, recording in isMusicPlaying whether music was running; leaving one of them resumes
 * playback and reshows the window only if that flag is set. The remaining static helpers stop or
 * clear playback, move through the play list with clamping or wrap-around, and turn song ids into
 * ints.
 */
package com.veldanix.youth.ui.music;

import android.app.Activity;

import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.provider.SongInfo;
import com.veldanix.youth.App;
import com.veldanix.youth.ui.exercise.exercise.ExerciseActivity;
import com.veldanix.youth.ui.login.LoginActivity;
import com.veldanix.youth.ui.main.MainActivity;
import com.veldanix.youth.ui.music.small.MusicWindowManager;
import com.veldanix.youth.ui.picturebook.reading.PictureBookReadingActivity;
import com.veldanix.youth.ui.video.video.FullLandscapeVideoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频帮助类
 */

public class MusicPlayUtils {

    /**
     * Set on entry to one of the specific activities and read when leaving one; leaving does not
     * clear it, so it keeps the last recorded value.
     */
    public static boolean isMusicPlaying = false;

    /**
     * 判断是否需要关闭音频控制
     *
     * @param activity 页面
     * @return boolean true：需要停止音频否则反之
     */
    private static boolean isSpecificActivity(Activity activity) {
        return activity instanceof ExerciseActivity
                || activity instanceof PictureBookReadingActivity
                || activity instanceof FullLandscapeVideoActivity;
    }

    /**
     * 判断进入页面是否需要停止音频播放
     *
     * @param activity 要进入的页面
     */
    public static void checkActivityEntry(Activity activity) {
        // Login is skipped before any other check.
        if (activity instanceof LoginActivity) return;
        if (isSpecificActivity(activity)) {
            if (StarrySky.with().isPlaying()){
                isMusicPlaying = true;
            } else {
                isMusicPlaying = false;
            }
            // Playback is stopped only after its state is recorded, so isMusicPlaying reflects the
            // state just before entry.
            StarrySky.with().stopMusic();

            if (MusicWindowManager.getInstance().isWindowShowing()) {
                MusicWindowManager.getInstance().hide(activity);
            }
        }
    }

    /**
     * 跳转其他页面
     *
     * @param activity 正在离开当前页面
     */
    public static void checkActivityLeave(Activity activity) {
        // Resumes only when entry found music running; the window is reshown with the application
        // context, and only when isCanShowWindow allows it.
        if (isSpecificActivity(activity) && isMusicPlaying) {
                StarrySky.with().playMusic();
            if (isCanShowWindow()) {
                MusicWindowManager.getInstance().show(activity.getApplicationContext());
            }
        }
    }

    public static void smallWindowClosed(Activity activity){
        // Only MainActivity hides the window here; other activities leave it as is.
        if (activity instanceof MainActivity){
            MusicWindowManager.getInstance().hide(activity.getApplicationContext());
        }
    }

    /**
     * 结束音频播放（关闭小窗口）
     */
    public static void exit() {
        // Unlike stopAll, this also empties the play list and hides the window through the
        // app-wide context.
        StarrySky.with().stopMusic();
        StarrySky.with().updatePlayList(new ArrayList<>());
        MusicWindowManager.getInstance().hide(App.getContext());
    }

    public static void stopAll(){
        StarrySky.with().stopMusic();
    }

    public static boolean isPlaying() {
        return StarrySky.with().isPlaying();
    }

    public static boolean isCanShowWindow() {
        return !StarrySky.with().isIdea();
    }

    /**
     * 指定播放位置
     *
     * @param index 索引
     */
    public static void playIndex(int index) {
        // Clamps index into the list: with 3 songs, 5 becomes 2 and -1 becomes 0; with a null or
        // empty list size stays 0, so index first becomes -1 and then 0.
        int size = 0;
        if (StarrySky.with().getPlayList() != null) {
            size = StarrySky.with().getPlayList().size();
        }
        if (index >= size){
            index = size - 1;
        }
        if (index < 0){
            index = 0;
        }
        StarrySky.with().playMusicByIndex(index);
    }

    /**
     * 播放下一条
     */
    public static int playNext() {
        // A negative current index counts as 0, so with no current song and 3 songs the next one
        // played is index 1.
        int index = StarrySky.with().getNowPlayingIndex();
        if (index < 0) {
            index = 0;
        }
        List<SongInfo> list = StarrySky.with().getPlayList();
        if (list != null && !list.isEmpty()) {
            int size = StarrySky.with().getPlayList().size();
            if (index < 0 && index >= size) {
                StarrySky.with().playMusicByIndex(0);
            } else {
                // Steps forward and wraps: with 3 songs, current 2 gives 3, which is out of range,
                // so index 0 plays; the returned value is the index requested.
                index++;
                if (index < size) {
                    StarrySky.with().playMusicByIndex(index);
                } else {
                    index = 0;
                    StarrySky.with().playMusicByIndex(index);
                }
            }
        } else {
            // With a null or empty list index 0 is requested anyway and 0 is returned.
            index = 0;
            StarrySky.with().playMusicByIndex(index);
        }
        return index;
    }

    /**
     * 播放上一条
     */
    public static int playPreview() {
        int index = StarrySky.with().getNowPlayingIndex();
        List<SongInfo> list = StarrySky.with().getPlayList();
        if (list != null && !list.isEmpty()) {
            int size = StarrySky.with().getPlayList().size();
            if (index <= 0 && index >= size) {
                StarrySky.with().seekTo(0);
            } else {
                // Steps back: current 2 plays index 1; from index 0 it becomes -1, so the current
                // song is sought to its start and -1 is returned.
                index--;
                if (index >= 0) {
                    StarrySky.with().playMusicByIndex(index);
                } else {
                    StarrySky.with().seekTo(0);
                }
            }
        } else {
            // With no list the current song restarts at position 0 and the unchanged current index
            // is returned.
            StarrySky.with().seekTo(0);
        }
        return index;
    }

    public static int getCurrentSongInfoId() {
        String songId = StarrySky.with().getNowPlayingSongId();
        int id = -1;
        try {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric id, so such
            // ids give -1.
            id = Integer.valueOf(songId);
        }catch (NumberFormatException ne){
            //ignore
        }
        return id;
    }

    public static int getSongInfoId(SongInfo info) {
        // Same parsing as getCurrentSongInfoId, with a null SongInfo also giving -1.
        if (info == null) return -1;
        String songId = info.getSongId();
        int id = -1;
        try {
            id = Integer.valueOf(songId);
        }catch (NumberFormatException ne){
            //ignore
        }
        return id;
    }
}
