/*
 * Robolectric tests of the album list and album details screens against the StubServer from
 * Host.setUp, ending in the player. Each test starts logged in with vsync paused. tearDown stops
 * playback through MusicPlayUtils.exit and restores the default time zone that a test may change.
 * launch and PlayMusicTest.settle run the looper until the loading text is gone, so the asserts
 * see the server's answer. The tests cover the path from the 我的 tab to a playing audio, the empty
 * and error states with their retry buttons, and a screen destroyed before its request returns.
 */
package com.veldanix.youth.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.mine.MineTabTest;
import com.veldanix.youth.ui.music.MusicPlayUtils;
import com.veldanix.youth.ui.music.details.AlbumDetailsActivity;
import com.veldanix.youth.ui.music.list.AlbumListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.TimeZone;

import stubserver.StubServer;

/** Job 15: my albums (from 我的) → an album's audio → the player. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private StubServer server;
    /**
     * Read when the instance is built; JUnit 4 builds one instance per test, so each test restores
     * the zone it started with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        server = Host.setUp();
        Host.login();
        // Vsync only when the test moves the clock: otherwise the turning cover lets each idle run the audio on.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Stops the audio a test started, so that playback does not carry into the next test.
        MusicPlayUtils.exit();
        TimeZone.setDefault(zone);
    }

    private static Activity launch(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Waits until the loading text is gone, so a caller sees the loaded list or the error
        // state.
        PlayMusicTest.settle(activity);
        return activity;
    }

    /** Clicks the row (the parent view) that shows {@code text}. */
    private static void clickRow(Activity activity, String text) {
        ((View) Host.withText(activity.getWindow().getDecorView(), text).getParent()).performClick();
    }

    @Test
    public void albumListOpensDetailsAndPlaysTheChosenAudio() {
        // A 2 s duration must still read 00:02 under a half-hour offset, which holds only if the
        // duration is formatted without the local zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));  // +05:30 moves no duration
        Activity main = MineTabTest.mineTab();
        clickRow(main, "我的专辑");  // the row on 我的
        // Host.next turns the started intent into the next activity; settle then waits for that
        // activity's own request.
        Activity list = Host.next(main);
        PlayMusicTest.settle(list);
        View screen = list.getWindow().getDecorView();
        assertNotNull(Host.withText(screen, "Phonics Songs"));
        assertNotNull(Host.withText(screen, "Story Time"));

        clickRow(list, "Story Time");
        Activity details = Host.next(list);
        PlayMusicTest.settle(details);
        View page = details.getWindow().getDecorView();
        assertNotNull(Host.withText(page, "The Lion and the Mouse"));
        assertNotNull(Host.withText(page, "Colours Everywhere"));
        assertNotNull(Host.withText(page, "00:02"));  // duration in seconds from the server

        ((View) Host.withText(page, "Colours Everywhere").getParent().getParent()).performClick();
        // The click went to the audio item's row, two levels above its title text.
        Activity player = Host.next(details);
        assertNotNull(Host.withText(player.getWindow().getDecorView(), "Story Time"));
        assertNotNull(Host.withText(player.getWindow().getDecorView(), "Colours Everywhere"));
        // Playback must already be running when the player opens, with no further looper time.
        assertTrue(MusicPlayUtils.isPlaying());
    }

    /** No album for the student's levels shows the empty state; an unknown album the server's error with retry. */
    @Test
    public void albumEmptyAndErrorStates() {
        JsonObject user = server.store().getAsJsonArray("users").get(0).getAsJsonObject();
        // The levels are removed but kept, so the same array can be put back after the empty state
        // is checked.
        JsonArray levels = user.remove("levels").getAsJsonArray();
        Activity list = launch(AlbumListActivity.class, new Intent());
        assertNotNull(Host.withText(list.getWindow().getDecorView(), "没有专辑"));
        // Restoring the levels and then tapping 刷新 must reload the list in the same activity.
        user.add("levels", levels);
        Host.withText(list.getWindow().getDecorView(), "刷新").performClick();
        PlayMusicTest.settle(list);
        assertNotNull(Host.withText(list.getWindow().getDecorView(), "Phonics Songs"));

        // No stored album has id 9999, so the page shows the server's not-found message.
        Activity details = launch(AlbumDetailsActivity.class, new Intent().putExtra("albumId", 9999));
        View page = details.getWindow().getDecorView();
        assertNotNull(Host.withText(page, "找不到该专辑"));
        JsonObject album = server.store().getAsJsonArray("albums").get(1).getAsJsonObject();
        album.addProperty("id", 9999);
        Host.withText(page, "重试").performClick();
        PlayMusicTest.settle(details);
        assertEquals("Story Time", album.get("title").getAsString());
        assertNotNull(Host.withText(page, "Story Time"));
    }

    /** An album left while it loads takes no late answer. */
    @Test
    public void albumLeftWhileLoading() {
        Activity details;
        synchronized (server) {  // the server answers once the screen is gone
            details = Robolectric.buildActivity(AlbumDetailsActivity.class, new Intent().putExtra("albumId", 802))
                    .setup().pause().stop().destroy().get();
        }
        // Gives the late answer time to arrive; the title staying empty shows that the destroyed
        // screen ignored it.
        Host.run(1000);
        assertEquals("", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
    }
}
