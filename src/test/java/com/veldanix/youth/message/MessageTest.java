/*
 * Opens the message list through AllContentActivity.quickMessage and checks what a tap on each
 * message type opens. It reads the server's message store to see which messages got marked read.
 * unread asks the server through the app's own count task, so counts reflect the server rather
 * than the list. The helpers are package-level statics that other tests in this package can call.
 */
package com.veldanix.youth.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.network.taskimp.user.GetUnReadMsgCountTaskImp;
import com.veldanix.youth.ui.AllContentActivity;
import com.veldanix.youth.ui.exercise.exercise.ExerciseActivity;
import com.veldanix.youth.ui.exercise.exercise.type.word.WordCardExerciseFragment;
import com.veldanix.youth.ui.lesson.details.LessonDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 16: the messages, what a tap opens by message type, and the unread count. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() {
        Host.setUp();
        Host.login();
    }

    static AllContentActivity openMessages() {
        // A bare Activity serves only as the starting point for quickMessage.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        AllContentActivity.quickMessage(mine);
        AllContentActivity messages = (AllContentActivity) Host.next(mine);
        // The list has loaded once this known exercise message shows.
        Host.runUntil(() -> Host.withText(root(messages), "新作业：Unit 2 Colours 练习，请按时完成。") != null);
        return messages;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the row that shows this text. */
    static void tap(Activity a, String text) {
        View label = Host.withText(root(a), text);
        assertNotNull(text, label);
        RecyclerView list = root(a).findViewById(R.id.recyclerView);
        // performClick returns true only when the row has a click listener, so a row without a
        // handler fails here.
        assertTrue(list.findContainingItemView(label).performClick());
        Host.run(300);
    }

    static int unread() {
        // A one-slot array carries the count out of the callback; onFailure throws, so a refused
        // request fails the calling test.
        final Integer[] count = {null};
        new GetUnReadMsgCountTaskImp().get(new OnResultListener<Integer>() {
            @Override
            public void onSuccess(Integer n) {
                count[0] = n;
            }

            @Override
            public void onFailure(NetworkError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        Host.runUntil(() -> count[0] != null);
        return count[0];
    }

    /**
     * Looks up the message's read flag in the store; an unknown id fails the test.
     */
    static boolean read(int messageId) {
        for (JsonElement e : Host.server().store().getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("messageId").getAsInt() == messageId) return m.get("read").getAsBoolean();
        }
        throw new AssertionError("no message " + messageId);
    }

    @Test
    public void exerciseMessageOpensItsExerciseAndIsRead() {
        // Four messages start unread; opening the exercise message marks 1201 read and leaves
        // three.
        assertEquals(4, unread());
        AllContentActivity messages = openMessages();
        assertTrue(Host.texts(root(messages)).contains("消息"));
        assertTrue(Host.texts(root(messages)).contains("作业提醒"));

        tap(messages, "新作业：Unit 2 Colours 练习，请按时完成。");
        ExerciseActivity exercise = (ExerciseActivity) Host.next(messages);
        // The exercise page places its exercise fragment under the tag "f" once the exercise has
        // loaded.
        Host.runUntil(() -> exercise.getSupportFragmentManager().findFragmentByTag("f") != null);
        assertTrue(exercise.getSupportFragmentManager().findFragmentByTag("f") instanceof WordCardExerciseFragment);
        assertTrue(Host.texts(root(exercise)).contains("red"));

        assertTrue(read(1201));
        assertEquals(3, unread());
    }

    @Test
    public void momentMessageOpensLessonOthersShowDetails() {
        // a notice of a type this app version does not know yet, newest first
        JsonObject notice = new JsonObject();
        notice.addProperty("messageId", 1299);
        notice.addProperty("userId", 1001);
        notice.addProperty("messageTypeCode", 1200);
        notice.addProperty("messageTypeName", "活动通知");
        notice.addProperty("content", "周末英语角活动报名开始啦。");
        notice.addProperty("businessId", 0);
        notice.addProperty("createTime", "2020-10-18 09:00:00");
        notice.addProperty("read", false);
        Host.server().store().getAsJsonArray("messages").add(notice);
        AllContentActivity messages = openMessages();

        // a moment reminder opens the lesson of that moment
        tap(messages, "王芳老师发布了 Unit 1 Hello! 的课堂动态。");
        LessonDetailsActivity lesson = (LessonDetailsActivity) Host.next(messages);
        Host.runUntil(() -> Host.withText(root(lesson), "Unit 1 Hello!") != null);
        assertNotNull(Host.withText(root(lesson), "Unit 1 Hello!"));
        assertTrue(read(1202));

        // a notice opens nothing: its whole text shows in the details dialog
        tap(messages, "周末英语角活动报名开始啦。");
        // A notice opens a dialog tagged "details" showing its whole text instead of starting an
        // activity.
        DialogFragment details = (DialogFragment) messages.getSupportFragmentManager().findFragmentByTag("details");
        assertNotNull(details);
        assertEquals("周末英语角活动报名开始啦。",
                ((TextView) details.requireView().findViewById(R.id.tv_message_content)).getText().toString());
        assertTrue(read(1299));
        assertNull(shadowOf(messages).getNextStartedActivity());
        // Five unread (four plus the notice) less 1202 and 1299 leaves three.
        assertEquals(3, unread());
    }
}
