/*
 * Drives ExerciseListActivity under Robolectric against the server store that Host exposes,
 * checking the pending tab (type 0) and the completed tab (type 1). Every test logs in first, then
 * calls open(), which waits for the pending page's first load; the tests read the shown texts of a
 * tab's fragment view, found through its "type" argument. The second test edits the store's
 * "exercises" array before opening, so those edits shape the first load, and later posts an
 * ExerciseStateEvent to make the pending list reload.
 */
package com.veldanix.youth.exerciselist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.event.ExerciseStateEvent;
import com.veldanix.youth.ui.exercise.exercise.ExerciseActivity;
import com.veldanix.youth.ui.exercise.list.ExerciseListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 8: the exercise lists, pending and completed, in two tabs. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseListTest {

    @Before
    public void setUp() {
        // Host.setUp runs before Host.login, so each test begins from the same store with a
        // signed-in user.
        Host.setUp();
        Host.login();
    }

    private static ExerciseListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseListActivity.class);
        ExerciseListActivity activity = Robolectric.buildActivity(ExerciseListActivity.class, intent).setup().get();
        // The null check on page 0 comes first because the fragment may not have a view yet; the
        // wait also requires some text and no "加载中...", so callers read a loaded page rather than
        // the loading state.
        Host.runUntil(() -> page(activity, 0) != null && Host.texts(page(activity, 0)).size() > 0
                && !Host.texts(page(activity, 0)).contains("加载中..."));
        return activity;
    }

    /** The view of the list fragment of this tab (0 pending, 1 completed), once it has one. */
    private static View page(ExerciseListActivity activity, int type) {
        // Fragments without arguments are skipped, and the -1 default means a fragment with no
        // "type" never matches; the result is null until the matching fragment has created its
        // view.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type", -1) == type) return f.getView();
        }
        return null;
    }

    private static TextView tab(Activity activity, String title) {
        // The tab is found by its title inside layout_tabs only, so the same words elsewhere on
        // screen are not picked up.
        return (TextView) Host.withText(activity.findViewById(R.id.layout_tabs), title);
    }

    private static int selected() {
        // A tab's text in theme_color is what the tests take as the selected tab.
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.theme_color);
    }

    private static JsonObject exercise(int id) {
        // The returned object is the live entry in the store, not a copy, so edits to it change
        // what the server returns; an unknown id fails the test at once.
        for (JsonElement e : Host.server().store().getAsJsonArray("exercises")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("exercise " + id);
    }

    @Test
    public void pendingAndCompletedTabsListTheirExercisesAndOpenOne() {
        ExerciseListActivity activity = open();
        List<String> pending = Host.texts(page(activity, 0));
        assertTrue(pending.toString(), pending.containsAll(java.util.Arrays.asList(
                "Unit 2 Colours 练习", "开始时间：2020-10-17", "Unit 2 My Family 练习")));
        assertFalse(pending.contains("Unit 1 Hello! 练习"));
        assertEquals(selected(), tab(activity, "未完成").getCurrentTextColor());

        tab(activity, "已完成").performClick();
        // The completed fragment may only get its view after the tab click, so the wait checks for
        // it before reading its texts.
        Host.runUntil(() -> page(activity, 1) != null && Host.texts(page(activity, 1)).contains("Unit 1 Animals 练习"));
        List<String> completed = Host.texts(page(activity, 1));
        assertTrue(completed.toString(), completed.containsAll(java.util.Arrays.asList(
                "Unit 1 Hello! 练习", "Unit 1 Animals 练习")));
        assertFalse(completed.contains("Unit 2 Colours 练习"));
        assertEquals(selected(), tab(activity, "已完成").getCurrentTextColor());
        assertFalse(selected() == tab(activity, "未完成").getCurrentTextColor());

        View row = Host.withText(page(activity, 1), "Unit 1 Hello! 练习");
        // The title text is not itself clickable; climbing parents reaches the row that holds the
        // click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The click must have started ExerciseActivity carrying the tapped exercise, whose id the
        // test expects to be 601.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(601, ((Exercise) started.getParcelableExtra("exercise")).getId());
    }

    @Test
    public void pendingListLoadsMoreToTheEnd_reloadsOnAnExerciseChange_completedCanBeEmpty() {
        // 35 more pending exercises: 37, a page of 30 and one of 7
        JsonArray exercises = Host.server().store().getAsJsonArray("exercises");
        for (int id = 1000; id < 1035; id++) {
            // deepCopy keeps the 35 new entries (ids 1000 to 1034) from sharing one object with
            // exercise 603 or with each other.
            JsonObject copy = exercise(603).deepCopy();
            copy.addProperty("id", id);
            exercises.add(copy);
        }
        for (int id : new int[]{601, 602}) {
            exercise(id).addProperty("exerciesStatus", 4); // waiting for marking: in neither list
        }
        ExerciseListActivity activity = open();
        RecyclerView recycler = page(activity, 0).findViewById(R.id.recyclerView);
        // The 37 pending entries are the 35 copies plus the two pending fixtures besides 601 and
        // 602; the first page holds 30, plus one footer row, so 31.
        assertEquals(31, recycler.getAdapter().getItemCount()); // 30 and the footer
        recycler.scrollToPosition(30);
        // Scrolling onto the footer at position 30 loads the second page of 7: 37 rows plus the
        // footer gives 38.
        Host.runUntil(() -> recycler.getAdapter().getItemCount() == 38);
        recycler.scrollToPosition(37);
        Host.run(300);
        // Scrolling to the end again with nothing left shows the no-more-data footer and adds no
        // rows, so the count stays 38.
        assertTrue(Host.texts(page(activity, 0)).contains("没有更多数据了"));
        assertEquals(38, recycler.getAdapter().getItemCount());

        // an exercise done elsewhere: the list starts again from its first page
        exercises.remove(exercise(1000));
        // After removing 1000 the store holds 36 pending; the reload starts from page one again,
        // so 30 rows and the footer, 31, rather than keeping all 37.
        EventBus.getDefault().post(new ExerciseStateEvent(1000, 16));
        Host.runUntil(() -> recycler.getAdapter().getItemCount() == 31);
        assertEquals(31, recycler.getAdapter().getItemCount());

        tab(activity, "已完成").performClick();
        // With 601 and 602 moved to status 4 the completed tab is expected to show its empty
        // message rather than rows.
        Host.runUntil(() -> page(activity, 1) != null && Host.texts(page(activity, 1)).contains("没有已完成的作业"));
        assertNotNull(Host.withText(page(activity, 1), "没有已完成的作业"));
    }
}
