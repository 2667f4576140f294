/*
 * Checks the common-questions screen of AllContentActivity and the feedback form reached from it,
 * against the server store Host exposes. openFeedback launches from a plain Activity through
 * AllContentActivity.quickQuestion, takes the started screen from Host.next, waits for a student
 * question and taps "我要反馈"; the tests then type into the form and read the store's "feedbacks"
 * array to see what was sent or refused.
 */
package com.veldanix.youth.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.ui.AllContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 18: the common questions and the feedback sent from them. */
@RunWith(RobolectricTestRunner.class)
public class FaqFeedbackTest {

    @Before
    public void setUp() {
        Host.setUp();
        Host.login();
    }

    static View root(Activity a) {
        // Searching the decor view covers the whole window, title bar included, so the title
        // checks can find "常见问题" and "帮助与反馈".
        return a.getWindow().getDecorView();
    }

    /** Opens 常见问题 as 我的 does and goes on to the feedback form. */
    static AllContentActivity openFeedback() {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        AllContentActivity.quickQuestion(mine);
        // Host.next yields the activity that quickQuestion started; the cast fails the test if it
        // is not AllContentActivity.
        AllContentActivity faq = (AllContentActivity) Host.next(mine);
        Host.runUntil(() -> Host.withText(root(faq), "怎么完成作业？") != null);
        assertTrue(Host.texts(root(faq)).contains("常见问题"));
        // A teacher's question must not be listed for this signed-in student.
        assertNull(Host.withText(root(faq), "老师如何布置作业？"));  // a teacher's question

        assertTrue(Host.withText(root(faq), "我要反馈").performClick());
        Host.run(600);
        assertTrue(Host.texts(root(faq)).contains("帮助与反馈"));
        return faq;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // Each typed value gets 50 ms of run time so the counter and the confirm button have
        // updated before they are read.
        Host.run(50);
    }

    @Test
    public void sendFeedbackFromFaq() {
        AllContentActivity faq = openFeedback();
        type(faq, R.id.et_content, "录音按钮有时没反应");
        type(faq, R.id.et_contract, "13800138000");
        assertTrue(faq.findViewById(R.id.btn_confirm).performClick());
        Host.runUntil(faq::isFinishing);

        assertTrue(faq.isFinishing());
        JsonArray stored = Host.server().store().getAsJsonArray("feedbacks");
        assertEquals(1, stored.size());
        JsonObject f = stored.get(0).getAsJsonObject();
        assertEquals("录音按钮有时没反应", f.get("content").getAsString());
        assertEquals("13800138000", f.get("contact").getAsString());
        // Besides the typed text and contact, the record carries creatorId 1001 and clientVersion
        // "1.0".
        assertEquals(1001, f.get("creatorId").getAsInt());
        assertEquals("1.0", f.get("clientVersion").getAsString());
    }

    @Test
    public void feedbackNeedsBothFieldsRejectedTextStaysAndBackRestoresFaq() {
        AllContentActivity faq = openFeedback();
        View confirm = faq.findViewById(R.id.btn_confirm);
        assertFalse(confirm.isEnabled());
        type(faq, R.id.et_content, "   ");
        // Three spaces show "3/200", so the counter counts raw characters, blanks included.
        assertEquals("3/200", ((android.widget.TextView) faq.findViewById(R.id.tv_num)).getText().toString());
        assertFalse(confirm.isEnabled());
        type(faq, R.id.et_contract, "13800138000");
        // Confirm is enabled only once both fields are non-empty; whitespace content counts as
        // filled, and clearing the content disables it again.
        assertTrue(confirm.isEnabled());
        type(faq, R.id.et_content, "");
        assertFalse(confirm.isEnabled());

        // blank text passes the form but the server refuses it: the message shows, the form stays
        type(faq, R.id.et_content, "   ");
        assertTrue(confirm.performClick());
        Host.runUntil(() -> "请填写反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(faq.isFinishing());
        // The refusal shows as a toast, the screen does not finish and nothing is stored.
        assertEquals(0, Host.server().store().getAsJsonArray("feedbacks").size());

        // back returns to the questions under their own title
        faq.onBackPressed();
        // 600 ms lets the back navigation settle before the title and questions are checked.
        Host.run(600);
        assertTrue(Host.texts(root(faq)).contains("常见问题"));
        assertNotNull(Host.withText(root(faq), "怎么完成作业？"));
        assertFalse(faq.isFinishing());
    }
}
