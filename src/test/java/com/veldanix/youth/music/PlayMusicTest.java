package com.veldanix.youth.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzx.starrysky.StarrySky;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.ui.exercise.exercise.ExerciseActivity;
import com.veldanix.youth.ui.main.MainActivity;
import com.veldanix.youth.ui.music.MusicPlayUtils;
import com.veldanix.youth.ui.music.play.PlayMusicActivity;
import com.veldanix.youth.ui.music.small.MusicWindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

/** Job 12: the player, its controls and playlist, the listening record and the mini player. */
@RunWith(RobolectricTestRunner.class)
public class PlayMusicTest {
    private StubServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = Host.setUp();
        Host.login();
        // Vsync only when the test moves the clock: otherwise the turning cover lets each idle run the audio on.
        ShadowChoreographer.setPaused(true);
        // Kept as a controller so open and leave can pause and resume it as Android would.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isShowStartPage", false)).setup();
        Host.run(300);
    }

    @After
    public void tearDown() {
        MusicPlayUtils.exit();
    }

    /** Opens what {@code from} started last, with {@code from} paused as Android would. */
    private static <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> from, Class<T> type) {
        // Takes the next started intent off Robolectric's queue, so each start is opened once.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Main is paused before the next screen is built, in the order the system uses.
        from.pause();
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        settle(next.get());
        return next;
    }

    /** Runs the looper until the screen has its answer from the server. */
    static void settle(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // runUntil returns false if 加载中... never goes, which fails the test here.
        assertTrue(Host.runUntil(() -> Host.withText(screen, "加载中...") == null));
        // A little more time for views bound after the loading text is removed.
        Host.run(100);
    }

    /** Leaves {@code top} (back) and brings {@code under} to the front again. */
    private static void leave(ActivityController<? extends Activity> top, ActivityController<? extends Activity> under) {
        // The top screen is destroyed before the one under it resumes, the order Android uses for
        // back.
        top.pause().stop().destroy();
        under.resume();
        Host.run(500);
    }

    private ActivityController<PlayMusicActivity> playHot(int audioId) {
        Audio audio = new Audio();
        audio.setId(audioId);
        // quickStart only starts the intent; open builds the activity from it.
        PlayMusicActivity.quickStart(main.get(), audio);
        return open(main, PlayMusicActivity.class);
    }

    private static View screen(ActivityController<? extends Activity> c) {
        return c.get().getWindow().getDecorView();
    }

    private static String songName() {
        return StarrySky.with().getNowPlayingSongInfo().getSongName();
    }

    /**
     * Returns the album whose auditions hold the id, or null if none does.
     */
    private JsonObject albumWith(int audioId) {
        for (JsonElement e : server.store().getAsJsonArray("albums")) {
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("auditions")) {
                if (a.getAsJsonObject().get("id").getAsInt() == audioId) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray records() {
        return server.store().getAsJsonArray("listeningRecords");
    }

    @Test
    public void randomListeningPlaysAnAlbumAndLeavesTheMiniPlayer() {
        PlayMusicActivity.quickListenerStart(main.get());
        ActivityController<PlayMusicActivity> player = open(main, PlayMusicActivity.class);
        View screen = screen(player);
        assertTrue(MusicPlayUtils.isPlaying());
        int songId = MusicPlayUtils.getCurrentSongInfoId();
        JsonObject album = albumWith(songId);
        assertNotNull(Host.withText(screen, album.get("title").getAsString()));
        assertNotNull(Host.withText(screen, songName()));
        // The playlist is the whole album, not the one song.
        assertEquals(album.getAsJsonArray("auditions").size(), StarrySky.with().getPlayList().size());

        screen.findViewById(R.id.music_iv_play).performClick();
        assertFalse(MusicPlayUtils.isPlaying());
        screen.findViewById(R.id.music_iv_play).performClick();
        assertTrue(MusicPlayUtils.isPlaying());
        Host.run(1300);  // the first song heard past its first second
        screen.findViewById(R.id.music_iv_next).performClick();
        Host.run(500);
        assertNotNull(Host.withText(screen, songName()));
        int nextId = MusicPlayUtils.getCurrentSongInfoId();
        assertFalse(nextId == songId);

        leave(player, main);
        // Leaving the player writes the record; the latest one is for the song playing at that
        // time.
        assertTrue(Host.runUntil(() -> records().size() == 1));
        JsonObject record = records().get(records().size() - 1).getAsJsonObject();
        assertEquals(nextId, record.get("auditionId").getAsInt());
        assertEquals(1001, record.get("studentId").getAsInt());
        assertEquals(0, record.get("playDuration").getAsInt());  // its own half second, not the first song's
        assertTrue(MusicPlayUtils.isPlaying());
        assertNotNull(main.get().findViewById(R.id.iv_close));  // the mini player on the screen below
    }

    /** Next wraps past the last song, previous on the first restarts it; the playlist sheet switches songs. */
    @Test
    public void controlsWrapAndPlaylistSwitches() {
        ActivityController<PlayMusicActivity> player = playHot(903);  // last of "Phonics Songs"
        View screen = screen(player);
        assertEquals("Family Song", songName());
        screen.findViewById(R.id.music_iv_next).performClick();
        Host.run(300);
        // Next on the last song wraps to the first.
        assertEquals("ABC Song", songName());
        assertNotNull(Host.withText(screen, "ABC Song"));
        ViewPager covers = screen.findViewById(R.id.viewPager);
        // The cover pager follows the song to its first page.
        assertEquals(0, covers.getCurrentItem());
        Host.run(1000);  // the bar learns the duration on its first tick
        SeekBar seek = screen.findViewById(R.id.music_seekBar);
        seek.setProgress(1500);
        // setProgress does not call onStopTrackingTouch, where the seek happens, so the test calls
        // it directly.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        Host.run(50);
        assertTrue(StarrySky.with().getPlayingPosition() >= 1500);
        // At 1.5 s, previous on the first song restarts it, hence the same name and a position
        // under one second.
        screen.findViewById(R.id.music_iv_last).performClick();
        Host.run(300);
        assertEquals("ABC Song", songName());
        assertTrue(StarrySky.with().getPlayingPosition() < 1000);

        screen.findViewById(R.id.btn_menu).performClick();
        Host.run(300);
        View sheet = player.get().getSupportFragmentManager().findFragmentByTag("music_list").getView();
        // The sheet's title counts the album's three songs.
        assertNotNull(Host.withText(sheet, "播放列表（3）"));
        assertFalse(Host.withText(sheet, "1. ABC Song").isEnabled());  // the song now playing
        Host.run(2100);  // ABC Song ends, Hello Song follows: its row takes the mark and no tap
        ((View) Host.withText(sheet, "2. Hello Song").getParent()).performClick();
        // Tapping the playing row neither switches the song nor closes the sheet.
        assertTrue(sheet.isShown());
        ((View) Host.withText(sheet, "3. Family Song").getParent()).performClick();
        // A tap on another row switches the song, moves the covers to page 2 and closes the sheet.
        Host.run(300);
        assertEquals("Family Song", songName());
        assertEquals(2, covers.getCurrentItem());
        assertTrue(MusicPlayUtils.isPlaying());
        assertNull(player.get().getSupportFragmentManager().findFragmentByTag("music_list"));
    }

    /** A finished song is recorded, and a left one with the furthest second reached (not where it was left). */
    @Test
    public void listeningRecordsKeepFurthestSeconds() {
        ActivityController<PlayMusicActivity> player = playHot(901);
        Host.run(2100);  // ABC Song (2 s) ends, Hello Song follows
        assertEquals("Hello Song", songName());
        Host.run(1500);
        // Hello Song has passed one second; seeking back to 0 must not lower its record.
        SeekBar seek = screen(player).findViewById(R.id.music_seekBar);
        seek.setProgress(0);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        Host.run(1100);  // one more tick, now at 00:00
        leave(player, main);
        assertTrue(Host.runUntil(() -> records().size() == 2));
        assertEquals(901, records().get(0).getAsJsonObject().get("auditionId").getAsInt());
        // Both records hold one second.
        assertEquals(1, records().get(0).getAsJsonObject().get("playDuration").getAsInt());
        assertEquals(902, records().get(1).getAsJsonObject().get("auditionId").getAsInt());
        assertEquals(1, records().get(1).getAsJsonObject().get("playDuration").getAsInt());
    }

    /** The mini player: off during an exercise and back after it, reopens the player without a restart, goes when the list ends or on close. */
    @Test
    public void miniPlayerFollowsTheActivities() {
        ActivityController<PlayMusicActivity> player = playHot(902);
        leave(player, main);
        // Leaving the player keeps the audio playing and shows the mini player on main.
        assertTrue(MusicPlayUtils.isPlaying());
        assertNotNull(main.get().findViewById(R.id.iv_close));

        // The exercise pauses the audio and hides the window; leaving it brings both back.
        ExerciseActivity.quickStartFromWrong(main.get(), 1, false);
        ActivityController<ExerciseActivity> exercise = open(main, ExerciseActivity.class);
        assertFalse(MusicPlayUtils.isPlaying());
        assertFalse(MusicWindowManager.getInstance().isWindowShowing());
        leave(exercise, main);
        assertTrue(MusicPlayUtils.isPlaying());
        assertNotNull(main.get().findViewById(R.id.iv_close));

        Host.run(700);
        // This is the position before reopening; the reopened player must not start the song from
        // zero.
        long position = StarrySky.with().getPlayingPosition();
        main.get().findViewById(R.id.iv_cover).performClick();
        player = open(main, PlayMusicActivity.class);
        // The mini player is gone while the full player is in front.
        assertNull(main.get().findViewById(R.id.iv_close));
        assertNotNull(Host.texts(screen(player)).toString(), Host.withText(screen(player), "Hello Song"));
        assertTrue(StarrySky.with().getPlayingPosition() >= position);  // not started again
        leave(player, main);
        assertNotNull(main.get().findViewById(R.id.iv_close));
        Host.run(3000);  // Hello Song, then Family Song, ends the list
        assertFalse(MusicPlayUtils.isPlaying());
        assertNull(main.get().findViewById(R.id.iv_close));

        leave(playHot(901), main);
        // Close stops the audio and keeps the window from showing again.
        main.get().findViewById(R.id.iv_close).performClick();
        Host.run(500);
        assertFalse(MusicPlayUtils.isPlaying());
        assertFalse(MusicPlayUtils.isCanShowWindow());
        assertNull(main.get().findViewById(R.id.iv_close));
    }

    /** An audio no audio album holds, and random listening with no audio at all, show the error; retry reloads. */
    @Test
    public void playerErrorStates() {
        ActivityController<PlayMusicActivity> player = playHot(921);  // in a video album
        assertNotNull(Host.withText(screen(player), "找不到该专辑"));
        assertFalse(MusicPlayUtils.isPlaying());
        leave(player, main);

        JsonObject user = server.store().getAsJsonArray("users").get(0).getAsJsonObject();
        // With no levels, random listening finds no audio and shows the error.
        JsonArray levels = user.remove("levels").getAsJsonArray();
        PlayMusicActivity.quickListenerStart(main.get());
        player = open(main, PlayMusicActivity.class);
        View screen = screen(player);
        assertNotNull(Host.withText(screen, "获取数据失败!服务端没有给出一个具体的音频"));
        // Levels are put back before the retry so the reload can play.
        user.add("levels", levels);
        Host.withText(screen, "重试").performClick();
        settle(player.get());
        assertTrue(MusicPlayUtils.isPlaying());
        assertNotNull(Host.withText(screen, songName()));
    }
}
