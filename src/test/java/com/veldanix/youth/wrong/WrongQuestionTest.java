/*
 * Tests the wrong-question book against Host's server store, which lists each wrong question by
 * questionVersionId with an isChecked flag. openBook starts the book from a bare activity and
 * waits for its first rows; row, click and wrong are the helpers each test uses to find a list
 * row, tap it and read a store record. The tests answer a wrong word card correctly and check that
 * the book reloads, collapse and expand a level group, and empty the book through a
 * CorrectCompleteEvent. They also open a corrected question from the history in read-only mode and
 * rebuild the activity to count its list fragments.
 */
package com.veldanix.youth.wrong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.taisdk.TAIOralEvaluation;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.model.event.CorrectCompleteEvent;
import com.veldanix.youth.ui.exercise.exercise.ExerciseActivity;
import com.veldanix.youth.ui.exercise.exercise.type.word.WordCardExerciseFragment;
import com.veldanix.youth.ui.exercise.wc.WrongQuestionsActivity;
import com.veldanix.youth.ui.exercise.wc.f.WrongQuestionFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 10: the wrong-question book, correcting a question and the history. */
@RunWith(RobolectricTestRunner.class)
public class WrongQuestionTest {

    @Before
    public void setUp() {
        Host.setUp();
        // Every test needs a logged-in user, because the book loads its lists from the server.
        Host.login();
    }

    @After
    public void tearDown() {
        // Clears the text the speech evaluator reports, so the next test does not hear a stale
        // answer.
        TAIOralEvaluation.setHeardText(null);
    }

    /** Opens the book as 我的 does. */
    static WrongQuestionsActivity openBook() {
        // A plain activity takes the place of the screen the book is launched from; quickStartMin
        // only needs something to start it from.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        WrongQuestionsActivity.quickStartMin(mine);
        WrongQuestionsActivity book = (WrongQuestionsActivity) Host.next(mine);
        // The Unit 1 Hello! row shows that the first load has finished.
        Host.runUntil(() -> Host.withText(root(book), "Unit 1 Hello!") != null);
        return book;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static void click(View v) {
        assertNotNull(v);
        // performClick returns true only when a click listener ran, so this also checks that the
        // view responds to taps.
        assertTrue(v.performClick());
        Host.run(100);
    }

    /** The list row that shows this text. */
    static View row(Activity a, String text) {
        View v = Host.withText(root(a), text);
        assertNotNull(text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static JsonObject wrong(int questionVersionId) {
        // A linear search over the store; it returns null when no record has this
        // questionVersionId.
        for (JsonElement e : Host.server().store().getAsJsonArray("wrongQuestions")) {
            if (e.getAsJsonObject().get("questionVersionId").getAsInt() == questionVersionId) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void correctWrongWordAndBookRefreshes() {
        WrongQuestionsActivity book = openBook();
        assertTrue(Host.texts(root(book)).contains("错题库"));
        assertTrue(Host.texts(root(book)).contains("Unit 1 Animals"));

        click(row(book, "Unit 1 Animals"));
        ExerciseActivity exercise = (ExerciseActivity) Host.next(book);
        // The exercise adds its question fragment under the tag f once the question has loaded.
        Host.runUntil(() -> exercise.getSupportFragmentManager().findFragmentByTag("f") != null);
        Fragment word = exercise.getSupportFragmentManager().findFragmentByTag("f");
        assertTrue(word instanceof WordCardExerciseFragment);
        assertTrue(Host.texts(word.requireView()).contains("cat"));

        // Gives the card 2.5 s of scheduled time before the record button is pressed.
        Host.run(2500);
        // The evaluator will report cat, the card's word, so the answer is judged right.
        TAIOralEvaluation.setHeardText("cat");
        click(word.requireView().findViewById(R.id.ic_voice_record));
        Host.run(500);
        click(word.requireView().findViewById(R.id.iv_record_stop));
        Host.runUntil(() -> word.getChildFragmentManager().findFragmentByTag("word_result") != null);
        DialogFragment result = (DialogFragment) word.getChildFragmentManager().findFragmentByTag("word_result");
        click(result.requireView().findViewById(R.id.btn_submit));

        Host.runUntil(exercise::isFinishing);
        assertTrue(exercise.isFinishing());
        // Only question 7021, the one just answered, is marked corrected; 7012 stays open.
        assertTrue(wrong(7021).get("isChecked").getAsBoolean());
        assertFalse(wrong(7012).get("isChecked").getAsBoolean());
        // the book reloads: only the lesson still to correct is listed
        Host.runUntil(() -> Host.withText(root(book), "Unit 1 Hello!") != null
                && Host.withText(root(book), "Unit 1 Animals") == null);
        assertNull(Host.withText(root(book), "Unit 1 Animals"));
        assertNotNull(Host.withText(root(book), "Unit 1 Hello!"));
    }

    @Test
    public void bookGroupsByLevelToggleAndEmptyAfterRefresh() {
        WrongQuestionsActivity book = openBook();
        // Rows are grouped under level headers, and each header counts its wrong questions.
        View level1 = row(book, "Level 1");
        assertTrue(Host.texts(level1).contains("共1道错题"));
        // Tapping the header collapses Level 1 and hides its Unit 1 Hello! lesson, while Unit 1
        // Animals stays visible; a second tap expands it again.
        click(level1);
        assertNull(Host.withText(root(book), "Unit 1 Hello!"));
        assertNotNull(Host.withText(root(book), "Unit 1 Animals"));
        click(row(book, "Level 1"));
        assertNotNull(Host.withText(root(book), "Unit 1 Hello!"));

        // nothing left to correct: the refresh after a correction shows the empty book
        Host.server().store().add("wrongQuestions", new JsonArray());
        // The same event a finished correction posts, so the book reloads as it would after a
        // correction.
        EventBus.getDefault().post(new CorrectCompleteEvent());
        Host.runUntil(() -> Host.withText(root(book), "没有错题") != null);
        assertNotNull(Host.withText(root(book), "没有错题"));
        assertNull(Host.withText(root(book), "Unit 1 Hello!"));
    }

    @Test
    public void historyListsCorrectedOnesAndOpensThemForReview() {
        // With 7021 already corrected, the Animals lesson appears only in the history.
        wrong(7021).addProperty("isChecked", true);
        WrongQuestionsActivity book = openBook();
        assertNull(Host.withText(root(book), "Unit 1 Animals"));

        click(book.findViewById(R.id.btn_navigation_history));
        Host.runUntil(() -> Host.withText(root(book), "Unit 1 Animals") != null);
        assertTrue(Host.texts(root(book)).contains("错题历史"));
        // The history button is hidden while the history is shown, and it comes back after a back
        // press.
        assertFalse(book.findViewById(R.id.btn_navigation_history).isShown());

        // a corrected question opens read-only with the recording it was marked wrong for
        click(row(book, "Unit 1 Animals"));
        ExerciseActivity review = (ExerciseActivity) Host.next(book);
        Host.runUntil(() -> review.getSupportFragmentManager().findFragmentByTag("f") != null);
        Fragment word = review.getSupportFragmentManager().findFragmentByTag("f");
        assertTrue(word instanceof WordCardExerciseFragment);
        // The answer controls are hidden and a play button is shown, so the question can be
        // reviewed but not answered again.
        assertFalse(word.requireView().findViewById(R.id.layout_3).isShown());
        assertTrue(word.requireView().findViewById(R.id.iv_play).isShown());
        click(word.requireView().findViewById(R.id.btn_next));
        assertTrue(review.isFinishing());
        // Leaving the review does not change the corrected flag.
        assertTrue(wrong(7021).get("isChecked").getAsBoolean());

        book.onBackPressed();
        Host.run(300);
        assertTrue(Host.texts(root(book)).contains("错题库"));
        assertTrue(book.findViewById(R.id.btn_navigation_history).isShown());
    }

    static int lists(WrongQuestionsActivity book) {
        // Counts the list fragments the activity's fragment manager holds; the book and the
        // history each add one.
        int n = 0;
        for (Fragment f : book.getSupportFragmentManager().getFragments()) {
            if (f instanceof WrongQuestionFragment) n++;
        }
        return n;
    }

    /** The book recreated (a rotation) keeps one list, and the history with its title on top when it was open. */
    @Test
    public void recreatedBookKeepsItsLists() {
        wrong(7021).addProperty("isChecked", true);
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        WrongQuestionsActivity.quickStartMin(mine);
        ActivityController<WrongQuestionsActivity> controller =
                Robolectric.buildActivity(WrongQuestionsActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
        Host.runUntil(() -> Host.withText(root(controller.get()), "Unit 1 Hello!") != null);
        click(controller.get().findViewById(R.id.btn_navigation_history));
        Host.runUntil(() -> Host.withText(root(controller.get()), "Unit 1 Animals") != null);

        // recreate rebuilds the activity from its saved state, as a rotation does.
        WrongQuestionsActivity book = controller.recreate().get();
        Host.runUntil(() -> Host.withText(root(book), "Unit 1 Animals") != null);
        // Two lists are restored, the book and the history on top, not duplicated by the new
        // onCreate.
        assertEquals(2, lists(book));
        assertTrue(Host.texts(root(book)).contains("错题历史"));
        assertFalse(book.findViewById(R.id.btn_navigation_history).isShown());
        book.onBackPressed();
        Host.run(300);
        // Back removes the history, leaving only the book's list.
        assertEquals(1, lists(book));
        assertTrue(Host.texts(root(book)).contains("错题库"));
    }
}
