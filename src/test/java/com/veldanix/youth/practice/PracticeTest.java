package com.veldanix.youth.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.ui.common.LevelPickActivity;
import com.veldanix.youth.ui.exercise.list.ExerciseListActivity;
import com.veldanix.youth.ui.exercise.wc.WrongQuestionsActivity;
import com.veldanix.youth.ui.main.MainActivity;
import com.veldanix.youth.ui.music.MusicPlayUtils;
import com.veldanix.youth.ui.music.play.PlayMusicActivity;
import com.veldanix.youth.ui.practice.PracticeAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

/** Job 11: the 练习 tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Kept so that tests can change the server's store before the page loads.
        server = Host.setUp();
        Host.login();
        // Vsync only when the test moves the clock: otherwise a turning cover lets each idle run the audio on.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Stop playback started by a hot-audio tile so that it does not run into the next test.
        MusicPlayUtils.exit();
    }

    /** MainActivity as the app opens it after login, on its 练习 tab. */
    private static Activity practiceTab() {
        Intent intent = new Intent().putExtra("isShowStartPage", false);
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Robolectric's TabHost shadow keeps the indicators out of the TabWidget: select as its click would.
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        Host.run(500);
        return main;
    }

    private static Intent clicked(Activity main, View root, int id) {
        root.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so each click's intent is read right after
        // that click.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Job 11: banners and hot audio from the server, and every button opens its job. */
    @Test
    public void practiceTabShowsBannersHotAudioAndOpensJobs() {
        Activity main = practiceTab();
        View root = main.getWindow().getDecorView();
        // On failure the message lists every text on screen.
        assertTrue(Host.texts(root).toString(), Host.runUntil(() -> Host.withText(root, "ABC Song") != null));
        assertNotNull(Host.withText(root, "热门音频"));
        RecyclerView list = root.findViewById(R.id.recyclerView);
        PracticeAdapter adapter = (PracticeAdapter) list.getAdapter();
        assertEquals(6, adapter.getItemCount());  // header, the server's 4 hot audios, footer
        // Header and footer span both columns.
        assertEquals(2, adapter.getSpanSize(0));
        assertEquals(1, adapter.getSpanSize(1));  // two tiles a row
        assertEquals(2, adapter.getSpanSize(5));
        // The banner's first child is its ViewPager.
        ViewPager banners = (ViewPager) ((ViewGroup) root.findViewById(R.id.xBanner)).getChildAt(0);
        // The server's store holds 2 banners.
        assertEquals(2, banners.getAdapter().getCount());

        assertEquals(ExerciseListActivity.class.getName(), clicked(main, root, R.id.btn_exercise_list).getComponent().getClassName());
        Intent book = clicked(main, root, R.id.btn_picture_book);
        Intent video = clicked(main, root, R.id.btn_video);
        assertEquals(LevelPickActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(LevelPickActivity.class.getName(), video.getComponent().getClassName());
        // Both buttons open LevelPickActivity. Only the "from" extra tells them apart.
        assertFalse(book.getIntExtra("from", 0) == video.getIntExtra("from", 0));
        assertEquals(WrongQuestionsActivity.class.getName(), clicked(main, root, R.id.layout_wrong).getComponent().getClassName());
        assertEquals(PlayMusicActivity.class.getName(), clicked(main, root, R.id.btn_listener).getComponent().getClassName());

        ((View) Host.withText(root, "Hello Song").getParent()).performClick();  // the tile
        Activity player = Host.next(main);
        assertTrue(Host.runUntil(() -> Host.withText(player.getWindow().getDecorView(), "Hello Song") != null));
        assertTrue(MusicPlayUtils.isPlaying());
    }

    /** A failed load shows the error and retry reloads; no hot audio gives one empty row and no "热门音频" title. */
    @Test
    public void practiceErrorRetryAndEmptyHotAudio() {
        JsonObject user = server.store().getAsJsonArray("users").get(0).getAsJsonObject();
        // With no levels the page gets no hot audio.
        user.add("levels", new JsonArray());
        JsonArray banners = server.store().getAsJsonArray("banners");
        // A string in place of the array makes the banner reply fail. The original array is kept
        // to restore before the retry.
        server.store().add("banners", new JsonPrimitive("broken"));

        Activity main = practiceTab();
        View root = main.getWindow().getDecorView();
        assertTrue(Host.texts(root).toString(), Host.runUntil(() -> Host.withText(root, "重试") != null));

        server.store().add("banners", banners);
        Host.withText(root, "重试").performClick();
        assertTrue(Host.runUntil(() -> Host.withText(root, "随便听听") != null));
        // Let the list settle after its text appears.
        Host.run(200);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        PracticeAdapter adapter = (PracticeAdapter) list.getAdapter();
        // The three items are the header, one empty row and the footer.
        assertEquals(3, adapter.getItemCount());
        assertEquals(PracticeAdapter.TYPE_EMPTY, adapter.getItemViewType(1));
        assertEquals(2, adapter.getSpanSize(1));
        assertNull(Host.withText(root, "热门音频"));
        assertNotNull(Host.withText(root, "暂无内容"));
    }

    /** A server with no banners (no data in the reply) still gives the page its hot audio. */
    @Test
    public void noBannersStillShowsTheHotAudio() {
        // Removing the banners entirely means no data, not a broken reply, so no retry appears.
        server.store().remove("banners");
        Activity main = practiceTab();
        View root = main.getWindow().getDecorView();
        assertTrue(Host.texts(root).toString(), Host.runUntil(() -> Host.withText(root, "ABC Song") != null));
        assertNull(Host.withText(root, "重试"));
    }
}
