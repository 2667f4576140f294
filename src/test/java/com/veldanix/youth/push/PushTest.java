/*
 * Tests turning JPush broadcasts into the app's notifications and the screens their taps open.
 * push() first cancels every notification, so its result holds only what this broadcast left. It
 * then sends the action with JPush's title, message and JSON extra, and runs the looper 100 ms.
 * target() reads the intent inside a notification's PendingIntent. In the extra, messageTypeCode
 * picks what a tap opens (1001 an exercise, 1002 a lesson) and businessId picks which one; an
 * extra that is missing or has no known type gives a notification that opens nothing.
 */
package com.veldanix.youth.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.veldanix.youth.Host;
import com.veldanix.youth.ui.exercise.exercise.ExerciseActivity;
import com.veldanix.youth.ui.exercise.exercise.type.word.WordCardExerciseFragment;
import com.veldanix.youth.ui.lesson.details.LessonDetailsActivity;
import com.veldanix.youth.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 17: a JPush custom message becomes a notification whose tap opens what it is about. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The Robolectric application, which receives the broadcasts and starts the activities.
     */
    private Application app;
    /**
     * Its shadow lists every notification posted.
     */
    private NotificationManager manager;

    @Before
    public void setUp() {
        Host.setUp();
        Host.login();
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Sends the JPush broadcast and returns the notifications it left (none kept from before). */
    private List<Notification> push(String action, String extra) {
        manager.cancelAll();
        Intent intent = new Intent(action);
        intent.putExtra(JPushInterface.EXTRA_TITLE, "新消息");
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, "有一条新消息");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        // Gives the broadcast receiver time to run and post its notification.
        Host.run(100);
        return shadowOf(manager).getAllNotifications();
    }

    private static Intent target(Notification n) {
        // Null for a notification without a content intent, as with the plain notifications below.
        return n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void exercisePushNotifiesAndTapOpensExercise() {
        List<Notification> shown = push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"messageTypeCode\":1001,\"businessId\":603}");
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("study", n.getChannelId());
        assertEquals("新消息", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("有一条新消息", n.extras.getString(Notification.EXTRA_TEXT));

        // Building the activity from the notification's intent stands in for tapping it.
        ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class, target(n)).setup().get();
        // The exercise screen puts its question fragment under the tag "f".
        Host.runUntil(() -> exercise.getSupportFragmentManager().findFragmentByTag("f") != null);
        assertTrue(exercise.getSupportFragmentManager().findFragmentByTag("f") instanceof WordCardExerciseFragment);
        // The text comes from exercise 603 on the server.
        assertTrue(Host.texts(exercise.getWindow().getDecorView()).contains("red"));

        // tapping a notification that the push service showed itself opens the app
        assertTrue(push(JPushInterface.ACTION_NOTIFICATION_OPENED, null).isEmpty());
        // The next activity the app started.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void pushTypesAndMalformedExtras() {
        // a moment reminder opens that moment's lesson
        Intent lesson = target(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"messageTypeCode\":1002,\"businessId\":401}").get(0));
        assertEquals(LessonDetailsActivity.class.getName(), lesson.getComponent().getClassName());
        // The lesson id comes from businessId.
        assertEquals(401, lesson.getIntExtra("id", -1));

        // a second exercise reminder: the first notification still opens its own exercise
        Notification first = push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"messageTypeCode\":1001,\"businessId\":603}").get(0);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"messageTypeCode\":1003,\"businessId\":604}");
        // A second exercise notification neither cancels nor replaces the first one's
        // PendingIntent.
        assertFalse(shadowOf(first.contentIntent).isCanceled());
        assertEquals(603, target(first).getIntExtra("business", -1));

        // no extra, or an extra without a known type: a plain notification that opens nothing
        for (String extra : new String[]{null, "{}"}) {
            List<Notification> shown = push(JPushInterface.ACTION_MESSAGE_RECEIVED, extra);
            // The extra serves as the assertion message, so a failure names the case.
            assertEquals(extra, 1, shown.size());
            assertEquals("study", shown.get(0).getChannelId());
            assertNull(extra, target(shown.get(0)));
        }

        // a notification the push service shows itself needs nothing more
        assertTrue(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null).isEmpty());
        // Nothing was started for it either.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
