/*
 * Drives the video section through Robolectric screens, against the JSON store that Host's test
 * server answers from. The first test narrows the album list by level, opens an album's episodes
 * and plays one in the landscape player. The second test adds 31 albums to the store so the list
 * has to load a second page, makes that page fail once and then retries it. The last two tests
 * open an album that has no episode list and call the list task directly, once for one level and
 * once for all levels.
 */
package com.veldanix.youth.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.model.entity.video.ViewVideoPage;
import com.veldanix.youth.network.taskimp.video.GeVideosTaskImp;
import com.veldanix.youth.ui.common.LevelPickActivity;
import com.veldanix.youth.ui.video.video.FullLandscapeVideoActivity;
import com.veldanix.youth.ui.video.videos.VideoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 14: videos by level, an album's episodes, one played in landscape. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the store Host sets up; tests that
        // change the store do so after this call.
        Host.setUp();
    }

    @Test
    public void pickLevelAlbumAndWatchVideo() {
        Host.login();
        Activity pick = openVideos();
        List<String> texts = Host.texts(pick.getWindow().getDecorView());
        // Before any filter is applied, the header counts two albums and shows both titles.
        assertTrue(texts.toString(), texts.contains("视频") && texts.contains("全部（2个）")
                && texts.contains("Cartoon English") && texts.contains("Science Kids"));

        pick.findViewById(R.id.btn_level_select).performClick();
        // The level picker opens as a PopupWindow, so the test finds it through the application
        // shadow rather than the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView levels = popup.getContentView().findViewById(R.id.listView);
        // Row 1 of the picker is Level 2, and its count in brackets shows it holds one album.
        assertEquals("Level 2（1）", ((TextView) levels.getAdapter().getView(1, null, levels)).getText().toString());
        // The view is passed as null; the item listener gets only position 1 and id 1.
        levels.performItemClick(null, 1, 1);
        // Gives the filtered reload time to finish before the screen is read again.
        Host.run(1000);
        texts = Host.texts(pick.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Level 2（1个）") && texts.contains("Science Kids")
                && !texts.contains("Cartoon English"));

        // After the filter only Science Kids is left, so it sits at adapter position 0.
        albums(pick).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity list = Host.next(pick);
        assertTrue(list instanceof VideoListActivity);
        texts = Host.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Science Kids（2集）") && texts.contains("Animals at Home")
                && texts.contains("Colours of the Rainbow"));

        ListView episodes = list.findViewById(R.id.listView);
        // Picks the second episode; position 1 has to agree with the audition index 1 checked
        // below.
        episodes.performItemClick(episodes.getChildAt(1), 1, 1);
        Intent intent = shadowOf(list).peekNextStartedActivity();
        // The expected URL is read from the store's fourth album record, so this check follows the
        // seed data instead of a literal.
        assertEquals(Host.server().store().getAsJsonArray("albums").get(3).getAsJsonObject()
                .getAsJsonArray("auditions").get(1).getAsJsonObject().get("url").getAsString(), intent.getStringExtra("audioPath"));
        Activity video = Host.next(list);
        assertTrue(video instanceof FullLandscapeVideoActivity);
        video.findViewById(R.id.start).performClick();
        Host.run(1000);
        assertTrue(Host.texts(video.getWindow().getDecorView()).contains("00:02"));  // the video's length: it plays
    }

    @Test
    public void videoPagesLoadMoreAndRetryTheSamePage() {
        JsonArray albums = Host.server().store().getAsJsonArray("albums");
        JsonObject model = albums.get(2).getAsJsonObject();
        // Each copy is a deep copy of album 2 with its own id (5000 to 5030) and title (Video 0 to
        // Video 30); added to the two albums already shown, that gives the 33 in the header.
        for (int i = 0; i < 31; i++) {
            JsonObject copy = model.deepCopy();
            copy.addProperty("id", 5000 + i);
            copy.addProperty("title", "Video " + i);
            albums.add(copy);
        }
        Host.login();
        Activity pick = openVideos();
        RecyclerView list = albums(pick);
        assertEquals("全部（33个）", ((TextView) pick.findViewById(R.id.cb_level)).getText().toString());
        // The first page holds 30 albums plus one footer row.
        assertEquals(30 + 1, list.getAdapter().getItemCount());

        JsonObject broken = new JsonObject();  // an album the server cannot answer for: load more fails
        broken.addProperty("albumType", 4);
        albums.add(broken);
        // Scrolling to the footer at position 30 starts the load-more request, which fails because
        // of the broken record.
        list.scrollToPosition(30);
        Host.run(1000);
        assertTrue(Host.texts(list).contains("加载失败，点击重试"));

        // The broken record comes out before the footer is tapped, so the retry asks for the same
        // page and gets it.
        albums.remove(broken);
        list.findViewHolderForAdapterPosition(30).itemView.performClick();
        Host.run(1000);
        // Position 33 is the new footer; reaching it asks for one more page, which comes back
        // empty.
        list.scrollToPosition(33);
        Host.run(500);
        // 33 albums plus the footer shows that the retried page was added only once.
        assertEquals(33 + 1, list.getAdapter().getItemCount());
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("Video 30") && Host.texts(list).contains("没有更多数据了"));
    }

    /** An album that comes without its audition list opens as an empty list. */
    @Test
    public void albumWithoutAuditionsOpensEmpty() {
        // The JSON has no audition field, so Gson leaves the episode list unset.
        Album album = new Gson().fromJson("{\"id\":812,\"title\":\"Science Kids\"}", Album.class);
        Activity list = Robolectric.buildActivity(VideoListActivity.class, new Intent().putExtra("album", album)).setup().get();
        assertEquals("Science Kids（0集）", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getCount());
    }

    /** The list task asked for level 12's videos and then for every level's gets them all the second time. */
    @Test
    public void videoListOfOneLevelThenOfAll() {
        Host.login();
        GeVideosTaskImp task = new GeVideosTaskImp(30);
        // -1 means the call has not answered yet; each call writes its count into its own slot.
        int[] counts = {-1, -1};
        for (int k = 0; k < 2; k++) {
            // The anonymous listener needs a value that does not change, so k is copied into call.
            int call = k;
            // The first call asks for page 1 of level 12; the second passes -1.
            task.get(1, call == 0 ? 12 : -1, true, new OnResultListener<ViewVideoPage>() {
                @Override
                public void onSuccess(ViewVideoPage page) {
                    counts[call] = page.getItems().size();
                }

                @Override
                public void onFailure(NetworkError networkError) {
                    throw new AssertionError(networkError.getMessage());
                }
            });
            // The test waits for this call's answer before the next call, so the two requests on
            // the same task never overlap.
            assertTrue(Host.runUntil(() -> counts[call] >= 0));
        }
        // Level 12 has one video, and all levels together have two.
        assertArrayEquals(new int[]{1, 2}, counts);
    }

    private static Activity openVideos() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelPickActivity.class);
        // The extra opens the level picker in its video mode.
        intent.putExtra("from", LevelPickActivity.COME_FROM_VIDEO);
        Activity pick = Robolectric.buildActivity(LevelPickActivity.class, intent).setup().get();
        // Gives the first album load time to finish, so callers can read the list straight away.
        Host.run(1500);
        return pick;
    }

    private static RecyclerView albums(Activity pick) {
        return pick.findViewById(R.id.recyclerView);
    }
}
