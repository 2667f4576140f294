/*
 * Drives ExerciseActivity end to end under Robolectric against the stub backend. Each test logs
 * in, fetches a paper through the app's own list task and opens it as a list row or a message
 * would. It then answers pages by clicking views, makes speech by setting the text
 * TAIOralEvaluation hears, and steps the main looper through Host. Question pages are found under
 * the fragment tag f and dialogs under their own tags. Outcomes are checked on screen and in the
 * stub server's JSON store, in its answers and exercises tables.
 */
package com.veldanix.youth.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.taisdk.TAIOralEvaluation;
import com.veldanix.meten_base.HttpUrl;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.Host;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.entity.ExerciseList;
import com.veldanix.youth.model.event.ExerciseStateEvent;
import com.veldanix.youth.network.task.exercise.GetExerciseTask;
import com.veldanix.youth.network.taskimp.exercise.GetCompleteExerciseTask;
import com.veldanix.youth.network.taskimp.exercise.GetUnCompleteExerciseTaskImp;
import com.veldanix.youth.ui.common.load.LoadBusinessFragment;
import com.veldanix.youth.ui.exercise.exercise.ExerciseActivity;
import com.veldanix.youth.ui.exercise.exercise.sheet.AnswerSheetFragment;
import com.veldanix.youth.ui.exercise.exercise.sheet.CompletePageDialog;
import com.veldanix.youth.ui.exercise.exercise.type.audio.AudioExerciseFragment;
import com.veldanix.youth.ui.exercise.exercise.type.sentence.EvaluateSucceedDialog;
import com.veldanix.youth.ui.exercise.exercise.type.sentence.SentenceFragment;
import com.veldanix.youth.ui.exercise.exercise.type.video.VideoExerciseFragment;
import com.veldanix.youth.ui.exercise.exercise.type.word.WordCardExerciseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Job 9: doing an exercise paper, question type by type, the answer sheet, redo, exit guard, from a message. */
@RunWith(RobolectricTestRunner.class)
public class DoExerciseTest {

    @Before
    public void setUp() {
        // Order matters: Host.setUp reseeds the store and drops any kept account first, then login
        // stores the fresh token the requests below use.
        Host.setUp();
        Host.login();
    }

    @After
    public void tearDown() {
        // The heard text is set through a static call, so clearing it keeps one test's speech from
        // scoring the next test's recordings.
        TAIOralEvaluation.setHeardText(null);
    }

    /** The exercise as the list shows it (GET /api/Exercise/Search through the list's own task). */
    static Exercise listed(GetExerciseTask task, int id) {
        List<Exercise> items = new ArrayList<>();
        // Only page 1 with 20 items is requested, so a paper beyond the first twenty rows ends in
        // the not-listed error below.
        task.get(1, 20, new OnResultListener<ExerciseList>() {
            @Override
            public void onSuccess(ExerciseList list) {
                items.addAll(list.getItems());
            }

            @Override
            public void onFailure(NetworkError e) {
                // Throwing inside the callback turns a request failure into a test error instead
                // of a silent wait.
                throw new AssertionError(e.getMessage());
            }
        });
        // The callback fills the list on the main looper; if it stays empty past runUntil's limit,
        // the loop finds nothing and the method throws.
        Host.runUntil(() -> !items.isEmpty());
        for (Exercise e : items) {
            if (e.getId() == id) return e;
        }
        throw new AssertionError("not listed: " + id);
    }

    /** Opens the exercise as a list row does (ExerciseActivity.quickStart) and waits for its first page. */
    static ExerciseActivity open(Exercise exercise) {
        // quickStart needs an activity to start from; a plain one is enough, and Host.next then
        // builds ExerciseActivity from the intent it recorded.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ExerciseActivity.quickStart(list, exercise);
        ExerciseActivity activity = (ExerciseActivity) Host.next(list);
        // The first page loads in the background, so this waits until a fragment is in place under
        // the tag f.
        Host.runUntil(() -> page(activity) != null);
        return activity;
    }

    static Fragment page(ExerciseActivity a) {
        // The current question page, or null while none has been added yet.
        return a.getSupportFragmentManager().findFragmentByTag("f");
    }

    static DialogFragment dialog(androidx.fragment.app.FragmentManager fm, String tag) {
        // If the tag never appears within runUntil's limit, this returns null and the caller fails
        // when it uses the dialog.
        Host.runUntil(() -> fm.findFragmentByTag(tag) != null);
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    static void click(View v) {
        // A hidden view would still accept performClick, so visibility is asserted first to click
        // only what a user could.
        assertTrue("not shown: " + v, v.isShown());
        // performClick returns false when no click listener is set, which also fails the test.
        assertTrue(v.performClick());
        // A short looper run lets the work the click posted happen before the next step.
        Host.run(100);
    }

    static JsonObject stored(String table, String key, int id) {
        // A linear scan that returns the first row whose key equals the id, or null if none does;
        // a row without that key would throw on getAsInt.
        for (JsonElement e : Host.server().store().getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Reads the word card aloud (the microphone hears {@code heard}) and returns the result dialog. */
    static DialogFragment readWord(Fragment word, String heard) {
        TAIOralEvaluation.setHeardText(heard);
        click(word.requireView().findViewById(R.id.ic_voice_record));
        // Half a second of recording between the start tap and the stop tap.
        Host.run(500);
        click(word.requireView().findViewById(R.id.iv_record_stop));
        // The result dialog lives in the word fragment's child manager, not the activity's.
        return dialog(word.getChildFragmentManager(), "word_result");
    }

    /** Records one sentence row: the first tap starts, the second stops, then the result settles. */
    static void readRow(Fragment sentence, int position, String heard) {
        RecyclerView rows = sentence.requireView().findViewById(R.id.recyclerView);
        TAIOralEvaluation.setHeardText(heard);
        click(rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_voice_record));
        // 300 ms of recording between the two taps on the same row.
        Host.run(300);
        click(rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_voice_record));
        // Two seconds after the stop leave time for the row's score to come back and be shown.
        Host.run(2000);
    }

    /** Drags a finger up over the sentence list, past its end, and lets go. */
    static void pullUp(Fragment sentence) {
        ((RecyclerView) sentence.requireView().findViewById(R.id.recyclerView)).scrollToPosition(3);
        // Scrolling happens first, so the list already shows position 3 when the drag begins.
        Host.run(100);
        View v = sentence.requireView().findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // The finger goes down 5 px above the bottom edge of the refresh layout and ends at y 5
        // near its top.
        float x = v.getWidth() / 2f, bottom = v.getHeight() - 5;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, move i at bottom − i·(bottom − 5)/10. For a height of 1005,
            // bottom is 1000 and each step is 99.5 px, so move 10 lands on y 5.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, bottom - i * (bottom - 5) / 10, 0));
        }
        // The UP comes 10 ms after the last move, at the same y 5.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 5, 0));
        Host.run(100);
    }

    /** The MediaPlayers the app makes from now on, each taking a call in a wrong state as {@code behavior} says. */
    static List<MediaPlayer> players(ShadowMediaPlayer.InvalidStateBehavior behavior) {
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener is set through a static call and stays in place for the rest of the
        // test; the returned list fills as the app creates players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // With ASSERT a call made in a wrong player state throws, while EMULATE lets it act as
            // on a device.
            shadow.setInvalidStateBehavior(behavior);
            players.add(player);
        });
        return players;
    }

    static void showSheetAndSelect(ExerciseActivity a, int position) {
        // Opens the answer sheet; its grid is waited for because it shows only after a looper run.
        click(a.findViewById(R.id.btn_showCard));
        GridView grid = a.findViewById(R.id.gridView);
        Host.runUntil(grid::isShown);
        // The position also serves as the item id. getChildAt indexes visible children, which line
        // up with positions while the grid shows its first item at the top.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Host.run(500);
    }

    @Test
    public void doPendingExerciseAndCommit() {
        // Paper 603 has four questions in order: word card, sentences, audio, video.
        ExerciseActivity activity = open(listed(new GetUnCompleteExerciseTaskImp(), 603));

        // 20 word card: read "red" aloud, submit the passing result
        Fragment word = page(activity);
        assertTrue(word instanceof WordCardExerciseFragment);
        DialogFragment result = readWord(word, "red");
        // The result dialog's first text is the score; "red" scores 100 here.
        assertEquals("100", Host.texts(result.requireView()).get(0));
        click(result.requireView().findViewById(R.id.btn_submit));
        // Submitting saves the answer and replaces the page with a SentenceFragment.
        Host.runUntil(() -> page(activity) instanceof SentenceFragment);

        // 21 sentences: read both rows, then pull up to submit
        Fragment sentence = page(activity);
        readRow(sentence, 1, "The apple is red");
        readRow(sentence, 2, "The sky is blue");
        // The pull past the end of the list submits the sentence page.
        pullUp(sentence);
        Host.runUntil(() -> page(activity) instanceof AudioExerciseFragment);

        // 22 audio and 23 video: play to the end, then "next" saves the answer
        for (Class<?> type : new Class<?>[]{AudioExerciseFragment.class, VideoExerciseFragment.class}) {
            Fragment media = page(activity);
            assertTrue(type.isInstance(media));
            // Audio and video pages keep their players under different ids, but each has a start
            // button.
            ViewGroup player = media.requireView().findViewById(type == AudioExerciseFragment.class ? R.id.audioPlayer : R.id.videoPlayer);
            click(player.findViewById(R.id.start));
            View next = media.requireView().findViewById(R.id.btn_next);
            // next shows only once the clip has played out, which with the two-second media from
            // Host.setUp takes several looper runs.
            Host.runUntil(next::isShown);
            click(next);
            // Waiting on identity catches the page change whatever fragment comes next.
            Host.runUntil(() -> page(activity) != media);
        }

        // the answer sheet comes up with all four answered; commit it
        Host.runUntil(() -> Host.withText(activity.getWindow().getDecorView(), "已答 4 / 4 题") != null);
        // The sheet's counter reads four of four before the commit is pressed.
        click(activity.findViewById(R.id.btn_commit));
        DialogFragment complete = dialog(activity.getSupportFragmentManager(), "page");
        assertTrue(Host.texts(complete.requireView()).contains("恭喜你，完成了本次练习！"));

        // Counts answer rows whose exerciesId is 603; one per question gives 4.
        int answers = 0;
        for (JsonElement e : Host.server().store().getAsJsonArray("answers")) {
            if (e.getAsJsonObject().get("exerciesId").getAsInt() == 603) answers++;
        }
        assertEquals(4, answers);
        JsonObject exercise = stored("exercises", "id", 603);
        // After the commit the stored paper has status 16 and a score of 100.
        assertEquals(16, exercise.get("exerciesStatus").getAsInt());
        assertEquals(100.0, exercise.get("score").getAsDouble(), 0.01);
    }

    /** Reopening resumes at the first unanswered question; the sheet counts, jumps, and asks before an incomplete commit. */
    @Test
    public void answerSheetResumesJumpsAndConfirmsIncompleteCommit() {
        // The first visit answers only the word card, then closes the activity.
        ExerciseActivity first = open(listed(new GetUnCompleteExerciseTaskImp(), 604));
        click(readWord(page(first), "mother").requireView().findViewById(R.id.btn_submit));
        Host.runUntil(() -> page(first) instanceof SentenceFragment);
        first.finish();

        // The list is fetched again, so the paper carries the saved answer and opening it resumes
        // on the sentence page.
        ExerciseActivity again = open(listed(new GetUnCompleteExerciseTaskImp(), 604));
        assertTrue(page(again) instanceof SentenceFragment);
        ProgressBar progress = again.findViewById(R.id.progress);
        // Paper 604 has two questions, and on resuming at the second one the progress bar reads 2.
        assertEquals(2, progress.getProgress());

        showSheetAndSelect(again, 0);
        Fragment word = page(again);
        assertTrue(word instanceof WordCardExerciseFragment);
        // An answered word card shows next but hides the record button, so it can only be
        // reviewed.
        assertTrue("answered: review only", word.requireView().findViewById(R.id.btn_next).isShown());
        assertFalse(word.requireView().findViewById(R.id.ic_voice_record).isShown());

        click(again.findViewById(R.id.btn_showCard));
        // Texts are read from the window root so the counters outside the grid are included.
        List<String> sheet = Host.texts(again.findViewById(R.id.gridView).getRootView());
        assertTrue(sheet.toString(), sheet.contains("已答 1 / 2 题") && sheet.contains("正确率  100%"));
        click(again.findViewById(R.id.btn_commit));
        DialogFragment alert = dialog(again.getSupportFragmentManager(), "alert");
        // The alert is up but nothing has been committed: the stored status is still 8.
        assertEquals(8, stored("exercises", "id", 604).get("exerciesStatus").getAsInt());
        click(alert.requireView().findViewById(R.id.btn_confirm));
        dialog(again.getSupportFragmentManager(), "page");
        // Only the confirm commits; the status becomes 16 and the complete page shows.
        assertEquals(16, stored("exercises", "id", 604).get("exerciesStatus").getAsInt());
    }

    /** A failing word cannot be submitted; from the third try on the same word the score is raised to the pass mark. */
    @Test
    public void wordCardPassRules() {
        ExerciseActivity activity = open(listed(new GetUnCompleteExerciseTaskImp(), 603));
        Fragment word = page(activity);
        // Two failing readings: each scores 0, hides submit, and redo resets the card for the next
        // try.
        for (int attempt = 1; attempt <= 2; attempt++) {
            DialogFragment result = readWord(word, "blue");
            assertEquals("0", Host.texts(result.requireView()).get(0));
            assertFalse(result.requireView().findViewById(R.id.btn_submit).isShown());
            click(result.requireView().findViewById(R.id.btn_redo));
        }
        DialogFragment third = readWord(word, "blue");
        // On the third try the same failing word shows 60 and can be submitted.
        assertEquals("60", Host.texts(third.requireView()).get(0));
        click(third.requireView().findViewById(R.id.btn_submit));
        Host.runUntil(() -> page(activity) instanceof SentenceFragment);
        // The stored answer for question version 7031 has resultType 1.
        assertEquals(1, stored("answers", "questionVersionId", 7031).get("resultType").getAsInt());
    }

    /** "再做一次" on the complete page clears the answers and opens the exercise again; a failed redo stays put. */
    @Test
    public void redoFromCompletePage() {
        // Paper 601 comes from the completed list, so its first page opens for review with next
        // shown.
        ExerciseActivity activity = open(listed(new GetCompleteExerciseTask(), 601));
        assertTrue(page(activity).requireView().findViewById(R.id.btn_next).isShown());

        // A complete page for id 999, which the backend lacks, tries a redo that fails with a
        // toast and leaves the activity open.
        CompletePageDialog.newInstance(999).show(activity.getSupportFragmentManager(), "bad");
        click(dialog(activity.getSupportFragmentManager(), "bad").requireView().findViewById(R.id.btn_retry));
        Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("找不到该作业", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Dismissed so the next dialog can be found without this one in the way.
        dialog(activity.getSupportFragmentManager(), "bad").dismiss();

        CompletePageDialog.newInstance(601).show(activity.getSupportFragmentManager(), "page");
        click(dialog(activity.getSupportFragmentManager(), "page").requireView().findViewById(R.id.btn_retry));
        // A working redo finishes this activity, resets the stored status to 2 and deletes the
        // paper's answers.
        Host.runUntil(activity::isFinishing);
        assertEquals(2, stored("exercises", "id", 601).get("exerciesStatus").getAsInt());
        assertNull(stored("answers", "exerciesId", 601));
        // The activity the redo started is a fresh ExerciseActivity for the same paper.
        ExerciseActivity redo = (ExerciseActivity) Host.next(activity);
        Host.runUntil(() -> page(redo) != null);
        // Its word card can be recorded again rather than only reviewed.
        assertTrue("doable again", page(redo).requireView().findViewById(R.id.ic_voice_record).isShown());
    }

    /** Back leaves at once unless a page has unsaved work; then ExitAlertDialog asks (the sheet button too). */
    @Test
    public void exitGuard() {
        ExerciseActivity plain = open(listed(new GetUnCompleteExerciseTaskImp(), 604));
        // Nothing has been recorded yet, so back finishes at once.
        plain.onBackPressed();
        assertTrue(plain.isFinishing());

        ExerciseActivity activity = open(listed(new GetUnCompleteExerciseTaskImp(), 603));
        showSheetAndSelect(activity, 1);
        Fragment sentence = page(activity);
        assertTrue(sentence instanceof SentenceFragment);
        // A recorded row is unsaved work, so leaving the sentence page now asks first.
        readRow(sentence, 1, "The apple is red");

        click(activity.findViewById(R.id.btn_showCard));
        // The sheet button's warning is an AlertDialog, not a tagged fragment, so it is taken from
        // ShadowDialog.
        AlertDialog warn = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        warn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(300);
        // After its positive button the sentence page is still the one in place.
        assertEquals(sentence, page(activity));

        activity.onBackPressed();
        // Back now shows the exit dialog under the tag dialog.
        DialogFragment exit = dialog(activity.getSupportFragmentManager(), "dialog");
        // btn_back closes the dialog and keeps the activity.
        click(exit.requireView().findViewById(R.id.btn_back));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // btn_retry in the same dialog finishes the activity.
        click(dialog(activity.getSupportFragmentManager(), "dialog").requireView().findViewById(R.id.btn_retry));
        assertTrue(activity.isFinishing());
    }

    /** Answers saved while the app is in the background bring up the next question, and after the last the sheet, all the same. */
    @Test
    public void nextPagesArrivingInTheBackground() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ExerciseActivity.quickStart(list, listed(new GetUnCompleteExerciseTaskImp(), 604));
        // Built through its own controller rather than Host.next, so the test can pause, stop,
        // restart and resume it.
        ActivityController<ExerciseActivity> controller =
                Robolectric.buildActivity(ExerciseActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        ExerciseActivity activity = controller.get();
        Host.runUntil(() -> page(activity) != null);
        DialogFragment result = readWord(page(activity), "mother");
        synchronized (Host.server()) {  // the server answers once the app is in the background
            click(result.requireView().findViewById(R.id.btn_submit));
            // The click and the stop both happen while the server's monitor is held, so both come
            // before the reply.
            controller.pause().stop();
        }
        // The page change happens while the activity is stopped.
        Host.runUntil(() -> page(activity) instanceof SentenceFragment);
        controller.restart().resume();
        Host.run(300);
        assertTrue(page(activity) instanceof SentenceFragment);
        // After resume the new page is in place and visible.
        assertTrue(page(activity).requireView().isShown());

        readRow(page(activity), 1, "This is my father.");
        readRow(page(activity), 2, "I love my family.");
        // Same for the last question: its submit reply arrives while the activity is stopped.
        synchronized (Host.server()) {
            pullUp(page(activity));
            controller.pause().stop();
        }
        Host.run(1000);
        controller.restart().resume();
        Host.run(300);
        // After resume the answer sheet shows both questions answered.
        assertNotNull(Host.withText(activity.getWindow().getDecorView(), "已答 2 / 2 题"));
    }

    /** The word audio plays again after a recording stopped it; the clock stops with the recording; an unreadable word audio is passed over. */
    @Test
    public void wordCardAudioAndRecordingClock() {
        // EMULATE lets the app's calls in a wrong player state act as on a device rather than
        // throwing.
        List<MediaPlayer> players = players(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ExerciseActivity activity = open(listed(new GetUnCompleteExerciseTaskImp(), 603));
        Fragment word = page(activity);
        // The last player created on opening belongs to the word audio, which starts by itself.
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertTrue(Host.runUntil(() -> player.getState() == ShadowMediaPlayer.State.STARTED));
        DialogFragment result = readWord(word, "blue");  // record is tapped while the word audio plays
        TextView clock = word.requireView().findViewById(R.id.tv_recording_time);
        // The clock text is read after the stop and again two seconds later; equal texts show the
        // clock stopped with the recording.
        String stopped = clock.getText().toString();
        Host.run(2000);
        assertEquals(stopped, clock.getText().toString());
        click(result.requireView().findViewById(R.id.btn_redo));
        // After redo, a tap on the voice icon must start the same player again.
        click(word.requireView().findViewById(R.id.iv_voice));
        assertTrue(Host.runUntil(() -> player.getState() == ShadowMediaPlayer.State.STARTED));

        // The word audio of paper 604 is made to fail with an IOException when it is set as a data
        // source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(HttpUrl.BASE_URL + "/media/word-7041.wav"), new IOException("unreadable"));
        Fragment unreadable = page(open(listed(new GetUnCompleteExerciseTaskImp(), 604)));
        // With the audio unreadable, the play icon is hidden but recording is still offered.
        assertFalse(unreadable.requireView().findViewById(R.id.iv_voice).isShown());
        assertTrue(unreadable.requireView().findViewById(R.id.ic_voice_record).isShown());
    }

    /** A sentence page left with nothing played closes its player; a clip whose loading failed loads again on the next tap. */
    @Test
    public void sentencePlayerUnplayedAndAfterAFailedClip() {
        // ASSERT makes any call in a wrong player state throw, so closing an unplayed player is
        // checked simply by the test not failing.
        List<MediaPlayer> players = players(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        ExerciseActivity activity = open(listed(new GetUnCompleteExerciseTaskImp(), 603));
        showSheetAndSelect(activity, 1);
        // Selecting again leaves the first sentence page with nothing played and opens a new one.
        showSheetAndSelect(activity, 1);  // leaves the first sentence page with nothing played
        Fragment sentence = page(activity);
        assertTrue(sentence instanceof SentenceFragment);
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        RecyclerView rows = sentence.requireView().findViewById(R.id.recyclerView);

        // the first clip's loading fails, the next tap finds it readable
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, -1));
        // With a preparation delay of -1 the clip never finishes preparing, and the error listener
        // then reports the failure.
        click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.progress));
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        Host.run(100);
        // Back to instant preparation, the next tap on the same row must load the clip again and
        // reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.progress));
        assertTrue(Host.runUntil(() -> player.getState() == ShadowMediaPlayer.State.STARTED));
    }

    /** A commit made before any sheet has loaded still reports the exercise finished. */
    @Test
    public void commitBeforeTheSheetLoads() {
        ExerciseActivity answered = open(listed(new GetUnCompleteExerciseTaskImp(), 604));
        click(readWord(page(answered), "mother").requireView().findViewById(R.id.btn_submit));
        Host.runUntil(() -> page(answered) instanceof SentenceFragment);
        answered.finish();
        // The sheet is hosted alone in a plain FragmentActivity, so no ExerciseActivity has loaded
        // a sheet before the commit.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                AnswerSheetFragment.newInstance(false, listed(new GetUnCompleteExerciseTaskImp(), 604))).commitNow();
        StateListener states = new StateListener();
        // Registered on the default EventBus to catch the state event, and unregistered in finally
        // so it cannot reach other tests.
        EventBus.getDefault().register(states);
        try {
            click(host.findViewById(R.id.btn_commit));
            click(dialog(host.getSupportFragmentManager(), "alert").requireView().findViewById(R.id.btn_confirm));
            Host.runUntil(() -> states.last != null);
        } finally {
            EventBus.getDefault().unregister(states);
        }
        assertEquals(16, stored("exercises", "id", 604).get("exerciesStatus").getAsInt());
        // The event names the committed paper.
        assertEquals(604, states.last.exerciseId);
    }

    public static class StateListener {
        ExerciseStateEvent last;

        @Subscribe
        public void on(ExerciseStateEvent event) {
            last = event;
        }
    }

    /** The sentence result dialog, shown again after a dismiss, shows the face of its new score. */
    @Test
    public void sentenceResultShownAgain() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Shown at 0.9, dismissed, then shown again at 0.3.
        EvaluateSucceedDialog result = EvaluateSucceedDialog.newInstance(0.9f);
        result.show(host.getSupportFragmentManager(), 0.9f);
        Host.run(100);
        result.dismiss();
        Host.run(100);
        result.show(host.getSupportFragmentManager(), 0.3f);
        Host.run(100);
        ImageView face = result.requireView().findViewById(R.id.iv_result);
        // After the second show the face must be the one for the new score.
        assertEquals(R.mipmap.sadness2, shadowOf(face.getDrawable()).getCreatedFromResId());
    }

    /** From a message the business id is looked up first (GET /api/TestPaper/ByMessage); an unknown one shows the error. */
    @Test
    public void openFromMessage() {
        Activity messages = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening from a message looks up the business id first, then loads the first page.
        ExerciseActivity.quickStartFromMsg(messages, 603);
        ExerciseActivity activity = (ExerciseActivity) Host.next(messages);
        Host.runUntil(() -> page(activity) != null);
        assertTrue(page(activity) instanceof WordCardExerciseFragment);
        assertTrue(Host.texts(activity.getWindow().getDecorView()).contains("red"));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // No loading fragment is left over the page.
            assertFalse("the loading cover is gone", f instanceof LoadBusinessFragment);
        }
        // a question picked on the sheet keeps the sheet button, as from the list
        showSheetAndSelect(activity, 1);
        assertTrue(page(activity) instanceof SentenceFragment);
        assertTrue(activity.findViewById(R.id.btn_showCard).isShown());

        // Id 0 is not found, so no page is added and the error text is shown instead.
        ExerciseActivity.quickStartFromMsg(messages, 0);
        ExerciseActivity unknown = (ExerciseActivity) Host.next(messages);
        Host.run(1000);
        assertNull(page(unknown));
        assertNotNull(Host.withText(unknown.getWindow().getDecorView(), "找不到该作业"));
    }
}
