package com.veldanix.youth.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.taisdk.TAIOralEvaluationPhoneInfo;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIOralEvaluationWord;
import com.veldanix.meten_base.R;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.StateHelper;
import com.veldanix.youth.model.entity.exercise.ExercisePaper;
import com.veldanix.youth.model.entity.exercise.QuestionVersionPage;
import com.veldanix.youth.model.entity.exercise.SaveAnswer;
import com.veldanix.youth.model.entity.exercise.answer.AnswerSheet;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;
import com.veldanix.youth.model.event.ExerciseRateEvent;
import com.veldanix.youth.model.pager.AnswerSheetHelper;
import com.veldanix.youth.model.pager.PagerAnswerHelper;
import com.veldanix.youth.model.utils.ScoreUtils;
import com.veldanix.youth.ui.exercise.exercise.ExerciseNextHelper;
import com.veldanix.youth.ui.exercise.exercise.SheetViewModel;
import com.veldanix.youth.widget.WordLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules under job 9: which question comes next, how the sheet counts, how scores are read and judged. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRulesTest {
    /**
     * Gson's default reader is lenient, which is why the JSON built below can leave its keys and
     * values unquoted.
     */
    private static final Gson GSON = new Gson();

    /** A paper of three questions (versions 11, 12, 13 at sort index 1..3) in the given status. */
    private static ExercisePaper paper(int status) {
        // The key must match the entity's field spelling "exerciesStatus" as written; the statuses
        // used below are 2 not started, 8 in progress and 16 completed.
        return GSON.fromJson("{exerciesStatus:" + status + ",testPaperVersion:{questionVersions:["
                + "{sortIndex:1,questionVersion:{id:11}},{sortIndex:2,questionVersion:{id:12}},"
                + "{sortIndex:3,questionVersion:{id:13}}]}}", ExercisePaper.class);
    }

    /** A sheet of answers: each pair is {questionVersionId, resultType}; the answer id is 100 + version. */
    private static ViewAnswerSheet sheet(int total, int[]... answers) {
        StringBuilder list = new StringBuilder();
        for (int[] a : answers) {
            // A comma goes before every entry but the first; with no pairs the list stays empty
            // and the sheet parses with "viewAnswerSheets:[]".
            list.append(list.length() == 0 ? "" : ",").append("{id:").append(100 + a[0])
                    .append(",questionVersionId:").append(a[0]).append(",resultType:").append(a[1]).append("}");
        }
        return GSON.fromJson("{totalQuestionCount:" + total + ",viewAnswerSheets:[" + list + "]}", ViewAnswerSheet.class);
    }

    /** Runs the helper and writes what it reports: "next <version>[+sheet]" or "complete". */
    private static List<String> walk(ExercisePaper paper, ViewAnswerSheet sheet, int doNexts) {
        List<String> out = new ArrayList<>();
        ExerciseNextHelper helper = new ExerciseNextHelper();
        helper.setOnDoNextListener(new ExerciseNextHelper.OnDoNextListener() {
            @Override
            public void next(QuestionVersionPage page, AnswerSheet answerSheet) {
                // The position is read inside the callback, so it is the one the helper holds at
                // the moment it reports.
                out.add("next " + page.getQuestionVersion().getId() + (answerSheet == null ? "" : "+sheet") + "@" + helper.getPosition());
            }

            @Override
            public void complete() {
                out.add("complete");
            }
        });
        // Paper and sheet have to be set before being() picks the first question from them.
        helper.setDate(paper, sheet);
        helper.being();
        // Each doNext adds one report: with paper(2), three calls after being() give four entries,
        // the last one "complete".
        for (int i = 0; i < doNexts; i++) helper.doNext();
        return out;
    }

    @Test
    public void nextQuestionAndSheetRules() {
        // not started: the first question; going on walks the paper and then completes
        assertEquals("[next 11@0, next 12@1, next 13@2, complete]", walk(paper(2), sheet(3), 3).toString());
        // in progress: resume at the first question without an answer
        assertEquals("[next 12@1, next 13@2]", walk(paper(8), sheet(3, new int[]{11, 1}), 1).toString());
        // all answered but not committed: straight to the sheet
        assertEquals("[complete]", walk(paper(8), sheet(3, new int[]{11, 1}, new int[]{12, 3}, new int[]{13, 1}), 0).toString());
        // completed: review from the first question with its saved answer
        assertEquals("[next 11+sheet@0, next 12@1]", walk(paper(16), sheet(3, new int[]{11, 1}), 1).toString());

        // the sheet's counts: only result type 1 is right
        ViewAnswerSheet counted = sheet(4, new int[]{11, 1}, new int[]{12, 2}, new int[]{13, 3}, new int[]{14, 1});
        AnswerSheetHelper.getInstance().calculate(counted);
        assertEquals(2, counted.getRightAnswerCount());
        assertEquals(2, counted.getWrongAnswerCount());
        // Two right of four gives "50.0".
        assertEquals("50.0", counted.getAccuracyPercent());
        ViewAnswerSheet empty = sheet(4);
        AnswerSheetHelper.getInstance().calculate(empty);
        assertEquals(0, empty.getRightAnswerCount() + empty.getWrongAnswerCount());
        // With no answers the percent is "0", not "0.0", so nothing is divided by zero.
        assertEquals("0", empty.getAccuracyPercent());

        // a saved answer replaces the one with its id, a new one is added; the rates follow
        SheetViewModel model = new SheetViewModel();
        model.viewAnswerSheet.setValue(sheet(4, new int[]{11, 3}));
        RateListener rates = new RateListener();
        EventBus.getDefault().register(rates);
        // The default bus is shared, so the listener is unregistered even when a save throws.
        try {
            model.saveAnswerSheet(sheet(4, new int[]{11, 1}).getViewAnswerSheets().get(0));
            model.saveAnswerSheet(sheet(4, new int[]{12, 3}).getViewAnswerSheets().get(0));
        } finally {
            EventBus.getDefault().unregister(rates);
        }
        List<AnswerSheet> saved = model.viewAnswerSheet.getValue().getViewAnswerSheets();
        // The first save has the same id (111) as the answer already there and replaces it; the
        // second (112) is added: two answers.
        assertEquals(2, saved.size());
        assertEquals(1, saved.get(0).getResultType());
        // Two answered of four gives completionRate 0.5; one right of two answered gives rightRate
        // 0.5.
        assertEquals(0.5f, rates.last.completionRate, 1e-6);
        assertEquals(0.5f, rates.last.rightRate, 1e-6);
    }

    public static class RateListener {
        ExerciseRateEvent last;

        @Subscribe
        public void on(ExerciseRateEvent event) {
            last = event;
        }
    }

    @Test
    public void scoreRules() {
        // the evaluation's 0-100 scores become 0-1, words and phones included; fluency is already 0-1
        TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
        ret.suggestedScore = 85;
        ret.pronAccuracy = 85;
        ret.pronFluency = 0.9;
        TAIOralEvaluationWord word = new TAIOralEvaluationWord();
        word.pronAccuracy = 70;
        TAIOralEvaluationPhoneInfo phone = new TAIOralEvaluationPhoneInfo();
        phone.pronAccuracy = 50;
        word.phoneInfos = Collections.singletonList(phone);
        ret.words = Collections.singletonList(word);
        // The conversion writes into ret, its words and their phones in place.
        ScoreUtils.scoreConvert(ret);
        assertEquals(0.85, ret.suggestedScore, 1e-9);
        assertEquals(0.7, word.pronAccuracy, 1e-9);
        assertEquals(0.5, phone.pronAccuracy, 1e-9);
        assertEquals(0.9, ret.pronFluency, 1e-9);
        assertTrue(ScoreUtils.isPass(ret.suggestedScore));
        // getFinalScore(60) lands on the pass mark on the 0-1 scale, and isPass counts it as a
        // pass; 0.59 does not pass.
        assertTrue(ScoreUtils.isPass(ScoreUtils.getFinalScore(60)));  // exactly the pass mark
        assertFalse(ScoreUtils.isPass(0.59));

        // a saved answer is read back with GsonScoreAdapter: a score that is not an object becomes null
        SaveAnswer answer = new SaveAnswer();
        answer.setId(7);
        answer.setSortNum(2);
        answer.setResultType(3);
        answer.setAnswer("{\"$type\":\"SpeechAnswer\",\"ScoreData\":[\"\",{\"index\":1,\"score\":0.4,\"voiceUrl\":\"b\","
                + "\"words\":[{\"beginTime\":100,\"endTime\":400}]},{\"index\":0,\"score\":0.9,\"voiceUrl\":\"a\"}]}");
        AnswerSheet sheet = AnswerSheetHelper.getInstance().convert(answer);
        assertEquals(2, sheet.getSortNum());
        assertEquals(3, sheet.getResultType());
        // The empty-string entry becomes null but keeps its place, so the 0.4 score stays at place
        // 1.
        assertNull(sheet.getAnswers().getScoreData().get(0));
        assertEquals(0.4, sheet.getAnswers().getScoreData().get(1).getScore(), 1e-9);

        // the sentence rows find their saved results by the score's index, not its place in the list
        sheet.getAnswers().getScoreData().remove(0);
        PagerAnswerHelper pager = new PagerAnswerHelper();
        // With no sheet set, every row's answer is null.
        assertNull(pager.getAnswer(0));
        pager.setAnswerSheet(sheet);
        assertEquals("a", pager.getAnswer(0).audioUrl);
        assertEquals(0.4, pager.getAnswer(1).suggestedScore, 1e-9);
        assertEquals(400, pager.getAnswer(1).words.get(0).endTime);
        // No score carries index 2.
        assertNull(pager.getAnswer(2));
    }

    /** The sheet's state helper: a state shown before its view is set is kept and shown once it is. */
    @Test
    public void stateShownBeforeTheViewIsSetIsReplayed() {
        StateHelper helper = new StateHelper() {
            @Override
            protected int getNotLoginRes() {
                return R.layout.layout_not_login;
            }

            @Override
            protected int getErrorRes() {
                return R.layout.layout_error;
            }

            @Override
            protected int getEmptyRes() {
                return R.layout.layout_empty;
            }

            @Override
            protected int getLoadingRes() {
                return R.layout.layout_loading;
            }
        };
        // The empty state is requested while the helper has no view yet.
        helper.showEmpty("暂无内容");
        MultiStateView view = new MultiStateView(RuntimeEnvironment.getApplication(), null);
        helper.setMultiStateView(view);
        assertEquals(StateHelper.VIEW_STATE_EMPTY, helper.getSate());
        View empty = view.getView(StateHelper.VIEW_STATE_EMPTY);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无内容", ((TextView) empty.findViewById(R.id.tv_empty)).getText().toString());
    }

    /** WordLayout places a pair; with no child or one it measures and lays out without failing. */
    @Test
    public void wordLayoutWithFewerThanTwoChildren() {
        WordLayout layout = new WordLayout(RuntimeEnvironment.getApplication());
        // The first pass measures and lays out with no child, the second with one; the child added
        // last is never measured.
        for (int i = 0; i < 2; i++) {
            // Width is fixed at 300 and height is left to the layout, so getMeasuredHeight drives
            // the layout call.
            layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            layout.layout(0, 0, 300, layout.getMeasuredHeight());
            layout.addView(new TextView(RuntimeEnvironment.getApplication()));
        }
    }
}
