/*
 * Drives the lesson screens through Robolectric against the stub server's JSON store. It checks
 * both what the screens show and what the server records. Each test starts from Host.setUp and a
 * login. launch builds an activity and waits for a chosen text, and moment and likedBy read the
 * store directly, so checks see the server's state rather than the UI's. The tests walk the list
 * into a lesson and its moment, open moments by push-message id (including the error cases), and
 * grow the store to check paging and the empty list.
 */
package com.veldanix.youth.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.ui.lesson.details.LessonDetailsActivity;
import com.veldanix.youth.ui.lesson.details.f.BrowsePicturesFragment;
import com.veldanix.youth.ui.lesson.list.LessonListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 7: the lesson list, a lesson's details with its class moment, and the moment from a message. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {

    @Before
    public void setUp() {
        Host.setUp();
        Host.login();
    }

    /**
     * Collects every text under the window's decor view, so a check covers all labels the activity
     * shows.
     */
    private static List<String> texts(Activity activity) {
        return Host.texts(activity.getWindow().getDecorView());
    }

    /**
     * setup only starts the activity; the content arrives later by request, so the helper waits
     * for a text that appears only once loading has ended, or failed in the case of the retry
     * label.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent intent, String shows) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.runUntil(() -> texts(activity).contains(shows));
        return activity;
    }

    private static Intent list() {
        return new Intent(RuntimeEnvironment.getApplication(), LessonListActivity.class);
    }

    /**
     * Linear search of the store's moments by id. An unknown id fails the test with an
     * AssertionError instead of returning null, so callers can chain getAsJsonArray without a null
     * check.
     */
    private static JsonObject moment(int id) {
        for (JsonElement e : Host.server().store().getAsJsonArray("moments")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("moment " + id);
    }

    /**
     * Reads the liked-by array live from the store, so after each click it shows what the server
     * recorded rather than a copy.
     */
    private static JsonArray likedBy(int momentId) {
        return moment(momentId).getAsJsonArray("likedBy");
    }

    /** Clicks the view showing this text, or the nearest parent that takes clicks (a list row). */
    private static void click(Activity activity, String text) {
        View view = Host.withText(activity.getWindow().getDecorView(), text);
        // The failure message lists every text on screen, which shows what was there instead when
        // the label is missing.
        assertNotNull(text + " in " + texts(activity), view);
        // Climbs from the label to the first ancestor with a click listener, which for list
        // entries is the row. If no ancestor has one, the climb reaches a parent that is not a
        // View and the cast fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.run(300);
    }

    /**
     * The click goes to the layout wrapping the check box, not to the box itself, and waits for
     * the like request to return before callers read the box.
     */
    private static void clickPrise(Activity details) {
        details.findViewById(R.id.layout_prise).performClick();
        Host.run(500);
    }

    @Test
    public void lessonListOpensALessonWithItsMomentToLikeListenToAndBrowse() {
        LessonListActivity list = launch(LessonListActivity.class, list(), "Unit 1 Animals");
        // indexOf returns -1 for a missing title, so each compared title must be on screen for the
        // order checks to mean anything.
        List<String> texts = texts(list);
        // newest first
        assertTrue(texts.indexOf("Unit 2 Colours") < texts.indexOf("Unit 1 Animals"));
        assertTrue(texts.indexOf("Unit 1 Animals") < texts.indexOf("Unit 2 My Family"));

        click(list, "Unit 1 Animals");
        // Host.next yields the activity the list started from the row click.
        Activity details = Host.next(list);
        assertTrue(details instanceof LessonDetailsActivity);
        // The teacher-voice label shows only after the moment has loaded.
        Host.runUntil(() -> texts(details).contains("老师的语音"));
        assertTrue(texts(details).toString(), texts(details).containsAll(java.util.Arrays.asList(
                "Unit 1 Animals", "Jack 李强", "班级：Unit 1 Animals", "时间：2020-10-10",
                "Animals day: cat, dog and bird. Great singing today!")));

        // like, then unlike: the server counts the user in and out, the box follows
        CheckBox prise = details.findViewById(R.id.cb_prise);
        assertFalse(prise.isChecked());
        clickPrise(details);
        assertTrue(prise.isChecked());
        // Liking moment 403 adds user 1001 to its likedBy array; the unlike below empties it
        // again, and the box state follows each server answer.
        assertEquals(JsonParser.parseString("[1001]"), likedBy(403));
        clickPrise(details);
        assertFalse(prise.isChecked());
        assertEquals(JsonParser.parseString("[]"), likedBy(403));

        // the teacher's voice plays with its animation
        details.findViewById(R.id.layout_voice).performClick();
        Host.run(300);
        // The voice icon's drawable must be an AnimationDrawable; a running animation is how the
        // test sees that playback started.
        assertTrue(((AnimationDrawable) ((ImageView) details.findViewById(R.id.iv_voice)).getDrawable()).isRunning());

        // a picture opens full screen, 关闭 goes back to the moment
        GridView pictures = details.findViewById(R.id.gv_pictures);
        assertEquals(3, pictures.getAdapter().getCount());
        // Position 1 of the three pictures is the second one.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        Host.run(500);
        // The full-screen browser is a fragment placed in android.R.id.content over the moment.
        BrowsePicturesFragment browse = (BrowsePicturesFragment) ((FragmentActivity) details)
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(browse);
        // The expected picture is index 1 of the third stored moment's pictures, so the shown
        // lesson's moment must be the third entry in the store.
        assertEquals(Host.server().store().getAsJsonArray("moments").get(2).getAsJsonObject()
                .getAsJsonArray("pictures").get(1).getAsString(), browse.getArguments().getString("picture"));
        click(details, "关闭");
        assertTrue(texts(details).contains("老师的语音"));
    }

    @Test
    public void fromAMessageTheMomentBringsItsLesson_andWhatCannotBeFoundSaysSo() {
        // The push-message intent carries only moment id 402; the activity loads the moment and,
        // from it, the lesson.
        Intent fromMsg = LessonDetailsActivity.getIntenFromPushMsg(RuntimeEnvironment.getApplication(), 402);
        LessonDetailsActivity details = launch(LessonDetailsActivity.class, fromMsg, "点赞");
        assertTrue(texts(details).toString(), texts(details).containsAll(java.util.Arrays.asList(
                "Unit 2 My Family", "班级：Unit 2 My Family",
                "We talked about our families. Please practise 'father, mother, sister' at home.")));
        // Moment 402 has no teacher voice, so its label is absent.
        assertFalse(texts(details).contains("老师的语音"));
        clickPrise(details);
        assertEquals(JsonParser.parseString("[1001]"), likedBy(402));
        // opened again, the moment comes from the server as liked by this user
        LessonDetailsActivity again = launch(LessonDetailsActivity.class, fromMsg, "点赞");
        CheckBox prise = again.findViewById(R.id.cb_prise);
        assertTrue(prise.isChecked());
        // an unlike the server refuses leaves the box as it was and says why
        Host.server().store().getAsJsonArray("moments").remove(moment(402));
        clickPrise(again);
        assertTrue(prise.isChecked());
        assertEquals("找不到该条动态", ShadowToast.getTextOfLatestToast());

        // Id 999 matches no moment, so the page shows the not-found text next to a retry button.
        assertTrue(texts(launch(LessonDetailsActivity.class,
                LessonDetailsActivity.getIntenFromPushMsg(RuntimeEnvironment.getApplication(), 999), "重试"))
                .contains("找不到该条动态"));
        // An empty attendLessons array leaves the moment with no lesson to show.
        moment(404).add("attendLessons", new JsonArray());
        assertTrue(texts(launch(LessonDetailsActivity.class,
                LessonDetailsActivity.getIntenFromPushMsg(RuntimeEnvironment.getApplication(), 404), "重试"))
                .contains("不清楚来自于哪个课程"));
        // Type 1 with an id opens by lesson id instead of moment id; 999 matches no lesson.
        Intent fromLesson = new Intent(RuntimeEnvironment.getApplication(), LessonDetailsActivity.class)
                .putExtra("type", 1).putExtra("id", 999);
        assertTrue(texts(launch(LessonDetailsActivity.class, fromLesson, "重试")).contains("找不到该课程"));
    }

    @Test
    public void lessonListLoadsMorePagesToTheEnd_andSaysWhenThereIsNone() {
        // 21 older lessons with one moment: 25 lessons, a page of 20 and one of 5
        JsonObject store = Host.server().store();
        JsonArray attended = new JsonArray();
        // Ids 900 to 920 give 21 copies of the first stored lesson, each with its own name and
        // start time.
        for (int id = 900; id <= 920; id++) {
            JsonObject lesson = store.getAsJsonArray("lessons").get(0).getAsJsonObject().deepCopy();
            lesson.addProperty("id", id);
            lesson.addProperty("name", "Old " + id);
            // The minute is id minus 900 plus 10, so 900 gives 10:10 and 920 gives 10:30. The
            // value is always two digits, and these older times sort after the existing lessons in
            // a fixed order.
            lesson.addProperty("attendStartTime", "2019-01-01 10:" + (id - 900 + 10) + ":00");
            store.getAsJsonArray("lessons").add(lesson);
            JsonObject ref = new JsonObject();
            ref.addProperty("id", id);
            attended.add(ref);
        }
        // Moment 499 copies moment 401 but lists all 21 new lessons as attended, which brings them
        // into the list.
        JsonObject moment = moment(401).deepCopy();
        moment.addProperty("id", 499);
        moment.add("attendLessons", attended);
        store.getAsJsonArray("moments").add(moment);

        LessonListActivity list = launch(LessonListActivity.class, list(), "Unit 1 Animals");
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        assertEquals(21, recycler.getAdapter().getItemCount()); // 20 and the footer
        // Scrolling to the footer at position 20 fetches the second page: 25 rows plus the footer
        // make 26.
        recycler.scrollToPosition(20);
        Host.runUntil(() -> recycler.getAdapter().getItemCount() == 26);
        // Reaching the end again finds nothing more, so the end-of-data text shows and the count
        // stays 26.
        recycler.scrollToPosition(25);
        Host.run(300);
        assertTrue(texts(list).toString(), texts(list).contains("没有更多数据了"));
        assertEquals(26, recycler.getAdapter().getItemCount());

        // Replacing moments with an empty array leaves no lessons, so a fresh list shows its empty
        // text with a refresh button.
        store.add("moments", new JsonArray());
        LessonListActivity empty = launch(LessonListActivity.class, list(), "暂无课程哦!");
        assertTrue(texts(empty).toString(), texts(empty).contains("刷新"));
    }
}
