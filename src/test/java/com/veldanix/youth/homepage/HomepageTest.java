/*
 * Tests the 课程 tab of MainActivity and the learning map it opens, against the server store that
 * Host exposes. openHomepage logs in, starts MainActivity without its start page, forces the first
 * tab and waits until either the map link or a retry button shows. The tests read the window's
 * texts, click the nearest clickable ancestor of a text, check the Intent each click started, and
 * edit the store's "exercises", "users" and "moments" arrays before pulling the refresh layout to
 * see the page reload what changed.
 */
package com.veldanix.youth.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.ui.AllContentActivity;
import com.veldanix.youth.ui.exercise.exercise.ExerciseActivity;
import com.veldanix.youth.ui.exercise.list.ExerciseListActivity;
import com.veldanix.youth.ui.lesson.details.LessonDetailsActivity;
import com.veldanix.youth.ui.lesson.list.LessonListActivity;
import com.veldanix.youth.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** Jobs 5 and 6: the 课程 tab (HomepageFragment and its three sections) and the learning map. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {

    @Before
    public void setUp() {
        // No login here: openHomepage logs in itself, after a test has had the chance to edit the
        // store.
        Host.setUp();
    }

    /** Logs in and opens MainActivity as MainActivity.quickStart does, on its first tab. */
    private static MainActivity openHomepage() {
        Host.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // With isShowStartPage false MainActivity goes straight to its tabs.
        intent.putExtra("isShowStartPage", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Android's TabHost shows the first tab when it is added; Robolectric's shadow does not.
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        // Waiting for either text lets a test whose load fails still get the activity back.
        Host.runUntil(() -> texts(main).contains("查看学习地图 >") || texts(main).contains("重试"));
        return main;
    }

    private static List<String> texts(Activity activity) {
        return Host.texts(activity.getWindow().getDecorView());
    }

    private static void click(Activity activity, String text) {
        View view = Host.withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + texts(activity), view);
        // The found text may sit inside a clickable row; climbing parents reaches the view with
        // the listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // 300 ms gives the click's work time to run before the caller checks results.
        Host.run(300);
    }

    private static Intent started(Activity activity, Class<?> type) {
        // getNextStartedActivity hands back and removes the oldest started Intent, so successive
        // calls check the clicks in the order they were made.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The entry is returned live from the store, so changes to it are what the server sends on the
     * next load.
     */
    private static JsonObject find(String collection, int id) {
        for (JsonElement e : Host.server().store().getAsJsonArray(collection)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new AssertionError(collection + " " + id);
    }

    /**
     * A finger pulls the page down from its top. SwipeRefreshLayout calls its listener when its
     * spinner's view animation ends, which Robolectric does not draw: that call is made here.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // One touch stream: down at y 10, moves every 30 px up to y 390 at matching millisecond
        // offsets, then up at y 400 after 500 ms, all on the horizontal centre.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 400; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
        // Only a gesture the layout accepted as a pull leaves it refreshing, so this proves the
        // touch path before the listener is called by hand.
        assertTrue(layout.isRefreshing());
        // mListener is SwipeRefreshLayout's private listener field, read by reflection because no
        // getter exposes it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void homepageTabShowsLevelsPendingExercisesAndRecentLessonsAndOpensEach() {
        MainActivity main = openHomepage();
        List<String> texts = texts(main);
        // levels from LearnSchedule: attended lessons of each level, the current level labelled
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "我的课程：Level 1", "已上课时：2/24", "我的课程：Level 2", "当前级别", "已上课时：1/24",
                // the first two pending exercises and their count
                "待完成练习（2）", "Unit 2 Colours 练习", "Unit 2 My Family 练习",
                // the two latest lessons with a class moment, newest first
                "最近课程", "Unit 2 Colours", "未出勤", "Unit 1 Animals", "已出勤")));
        // Recent lessons run newest first, so Colours comes before Animals.
        assertTrue(texts.indexOf("Unit 2 Colours") < texts.indexOf("Unit 1 Animals"));
        assertFalse(texts.contains("Unit 1 Hello! 练习"));

        main.findViewById(R.id.btn_go_do).performClick();
        Exercise exercise = started(main, ExerciseActivity.class).getParcelableExtra("exercise");
        // The go-do button opens exercise 603, the first pending one.
        assertEquals(603, exercise.getId());
        ((View) main.findViewById(R.id.tv_title_num).getParent()).findViewById(R.id.btn_more).performClick();
        started(main, ExerciseListActivity.class);
        click(main, "Unit 1 Animals");
        // The lesson row passes its id, 303 for Unit 1 Animals, as the "id" extra.
        assertEquals(303, started(main, LessonDetailsActivity.class).getIntExtra("id", -1));
        // the lessons' "更多 >" sits next to their title
        ((View) Host.withText(main.getWindow().getDecorView(), "最近课程").getParent())
                .findViewById(R.id.btn_more).performClick();
        started(main, LessonListActivity.class);
    }

    @Test
    public void levelCardOpensTheLearningMapOfThatLevel() {
        MainActivity main = openHomepage();
        click(main, "我的课程：Level 2");
        Activity map = Host.next(main);
        assertTrue(map instanceof AllContentActivity);
        Host.runUntil(() -> texts(map).contains("我的课程：Level 1"));
        assertTrue(texts(map).toString(), texts(map).containsAll(java.util.Arrays.asList(
                "学习地图", "我的课程：Level 1", "已上课时：2/24", "我的课程：Level 2", "已上课时：1/24")));
        View screen = map.getWindow().getDecorView();
        // Selection is read on the text's grandparent, the level card: the tapped Level 2 card is
        // selected and Level 1's is not.
        assertTrue(((View) Host.withText(screen, "我的课程：Level 2").getParent().getParent()).isSelected());
        assertFalse(((View) Host.withText(screen, "我的课程：Level 1").getParent().getParent()).isSelected());
    }

    @Test
    public void pullToRefreshShowsWhatChangedOnTheServer() throws Exception {
        MainActivity main = openHomepage();
        // Status 16 takes 603 out of the pending list, and dropping levels entry 1 leaves one
        // level card.
        find("exercises", 603).addProperty("exerciesStatus", 16);
        find("users", 1001).getAsJsonArray("levels").remove(1);  // one level fewer: one page
        pull(main.findViewById(R.id.refreshLayout));
        Host.runUntil(() -> texts(main).contains("待完成练习（1）"));
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.contains("待完成练习（1）"));
        assertTrue(texts.contains("我的课程：Level 1"));
        assertFalse(texts.contains("我的课程：Level 2"));
        assertFalse(texts.contains("Unit 2 Colours 练习"));
        assertTrue(texts.contains("Unit 2 My Family 练习"));
        // After the reload the spinner has been turned off.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    @Test
    public void emptySectionsAndAFailedLoadWithRetry() throws Exception {
        // nothing pending and no lesson with a moment: each section says so, the levels stay
        JsonObject store = Host.server().store();
        for (JsonElement e : store.getAsJsonArray("exercises")) {
            // Status 16 on every exercise empties the pending section, and an empty "moments"
            // array leaves no recent lesson to list.
            e.getAsJsonObject().addProperty("exerciesStatus", 16);
        }
        store.add("moments", new JsonArray());
        MainActivity main = openHomepage();
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "我的课程：Level 1", "待完成练习", "暂无待完成的练习哦!", "暂无最近课程哦!")));

        // one of the three requests fails: the whole page shows the server's message and a retry
        JsonArray users = store.getAsJsonArray("users");
        JsonElement user = find("users", 1001);
        // Removing the signed-in user makes one request fail; the removed element is kept so it
        // can be put back.
        users.remove(user);
        pull(main.findViewById(R.id.refreshLayout));
        Host.runUntil(() -> texts(main).contains("重试"));
        assertTrue(texts(main).toString(), texts(main).contains("找不到该学生"));
        assertFalse(texts(main).contains("我的课程：Level 1"));
        // With the user restored, retry reloads the whole page and the error message is gone.
        users.add(user);
        click(main, "重试");
        Host.runUntil(() -> texts(main).contains("我的课程：Level 1"));
        assertTrue(texts(main).toString(), texts(main).contains("暂无最近课程哦!"));
        assertNull(Host.withText(main.getWindow().getDecorView(), "找不到该学生"));
    }
}
