/*
 * Robolectric tests for the third tab of MainActivity, run against the stub server that Host.setUp
 * prepares, with the account that Host.login signs in. mineTab builds MainActivity, runs the
 * looper, switches the TabHost to index 2 and runs the looper again so the tab's requests get
 * their answers; AlbumTest uses it as its way in. The first test checks the names, classes and
 * counts the tab shows and where each row leads. The second test edits the server store, leaves
 * the tab and comes back, then checks that the texts were read again.
 */
package com.veldanix.youth.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.ui.AllContentActivity;
import com.veldanix.youth.ui.exercise.wc.WrongQuestionsActivity;
import com.veldanix.youth.ui.main.MainActivity;
import com.veldanix.youth.ui.mine.person.PersonDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 20: the 我的 tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts logged in; the expected texts below come
        // from the data in Host.server().
        Host.setUp();
        Host.login();
    }

    /** MainActivity as MainActivity.quickStart opens it, on the 我的 tab. */
    public static Activity mineTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("isShowStartPage", false);
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets the main screen settle before the tab switch; the 1000 ms after the switch lets the
        // tab's requests answer before callers read any text.
        Host.run(500);
        // What a tap on the tab does (Robolectric's TabHost gives its indicators no click listener).
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        Host.run(1000);
        return main;
    }

    /**
     * The cast requires id to name a TextView in the activity's current view tree.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsTheStudentAndLeadsOn() {
        Activity main = mineTab();
        assertEquals("张小明", text(main, R.id.tv_c_name));
        assertEquals("Tom", text(main, R.id.tv_e_name));
        // The classes come as one text, one class per line.
        assertEquals("Saturday Level 1 Class\nSaturday Level 2 Class", text(main, R.id.tv_class_name));
        assertEquals("4条未读", text(main, R.id.tv_msg_num));
        assertEquals("共2道错题", text(main, R.id.tv_wrong_num));

        // getNextStartedActivity takes the most recent started intent off the queue, so each click
        // is checked before the next click.
        main.findViewById(R.id.layout_message).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AllContentActivity.class.getName(), intent.getComponent().getClassName());
        // The message row and the question row both open AllContentActivity and are told apart
        // only by the type extra, 1 here and 2 below; the default of -1 makes a missing extra
        // fail.
        assertEquals(1, intent.getIntExtra("type", -1));
        main.findViewById(R.id.layout_wrong).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WrongQuestionsActivity.class.getName(), intent.getComponent().getClassName());
        main.findViewById(R.id.layout_question).performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));

        main.findViewById(R.id.layout_profile).performClick();
        // Host.next follows the started intent into a real activity, so its shown texts can be
        // searched.
        Activity profile = Host.next(main);
        assertTrue(profile instanceof PersonDetailsActivity);
        assertTrue(Host.texts(profile.getWindow().getDecorView()).contains("张小明"));
    }

    /** The counts and classes are read again when the tab is shown again; none gives the empty texts. */
    @Test
    public void tabFollowsChangesMadeElsewhere() {
        Activity main = mineTab();
        // With every message read the unread count is zero, and the tab then shows an empty text
        // rather than a count.
        for (JsonElement m : Host.server().store().getAsJsonArray("messages")) {
            m.getAsJsonObject().addProperty("read", true);
        }
        Host.server().store().add("classes", new JsonArray());
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Leaving for tab 0 first is needed, because setting index 2 again while it is current
        // would not change tabs.
        tabs.setCurrentTab(0);
        Host.run(500);
        tabs.setCurrentTab(2);
        Host.run(1000);
        assertEquals("", text(main, R.id.tv_msg_num));
        assertEquals("暂无班级", text(main, R.id.tv_class_name));
    }
}
