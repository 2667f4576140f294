/*
 * Converts saved exercise answers into AnswerSheet objects and computes right, wrong and accuracy
 * figures for a graded sheet. The shared instance sits behind a SoftReference, so it can be
 * collected under memory pressure and is rebuilt on the next getInstance call. Its Gson is lenient
 * and decodes Score with GsonScoreAdapter. convert uses it to parse the JSON text of each saved
 * answer.
 */
package com.veldanix.youth.model.pager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veldanix.youth.model.GsonScoreAdapter;
import com.veldanix.youth.model.entity.exercise.SaveAnswer;
import com.veldanix.youth.model.entity.exercise.answer.Answer;
import com.veldanix.youth.model.entity.exercise.answer.AnswerSheet;
import com.veldanix.youth.model.entity.exercise.answer.Score;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 转换{@linkplain SaveAnswer}
 */
public class AnswerSheetHelper {
    private static SoftReference<AnswerSheetHelper> instance;

    public static AnswerSheetHelper getInstance() {
        if (instance == null || instance.get() == null) {
            AnswerSheetHelper helper = new AnswerSheetHelper();
            instance = new SoftReference<>(helper);
        }
        return instance.get();
    }
    private Gson mAnswerGson;

    public AnswerSheetHelper() {
        // Lenient mode lets Gson accept JSON that strict parsing would reject, such as unquoted
        // names.
        mAnswerGson = new GsonBuilder()
                .setLenient().registerTypeAdapter(Score.class, new GsonScoreAdapter())
                .create();
    }

    /**
     * 该方法主要是为了获取试卷详情之后，转换{@linkplain SaveAnswer}的InnerAnswer
     * 为Json对象{@linkplain AnswerSheet}方便使用
     *
     * @param answer 返回的对象
     * @return 转换完成的对象
     */
    public AnswerSheet convert(final SaveAnswer answer) {
        // A null input gives a null sheet rather than an empty one.
        if (answer == null) {
            return null;
        }
        AnswerSheet sheet = new AnswerSheet();
        sheet.setId(answer.getId());
        sheet.setSortNum(answer.getSortNum());
        sheet.setQuestionType(answer.getQuestionType());
        sheet.setResultType(answer.getResultType());
        sheet.setExerciesId(answer.getExerciesId());
        sheet.setQuestionVersionId(answer.getQuestionVersionId());
        // The stored answer is JSON text; it is parsed into an Answer here, with every Score
        // inside going through GsonScoreAdapter.
        sheet.setAnswers( mAnswerGson.fromJson(answer.getAnswer(),Answer.class));
        return sheet;
    }

    /**
     * 计算正确率以及错误的试题个数
     *
     * @param viewAnswerSheet 批改之后展示的{@linkplain ViewAnswerSheet}
     */
    public void calculate(ViewAnswerSheet viewAnswerSheet) {
        if (viewAnswerSheet == null) {
            return;
        }
        // A missing or empty list ends with zero counts and accuracy "0", so the division below
        // only runs with at least one sheet.
        if (viewAnswerSheet.getViewAnswerSheets() == null || viewAnswerSheet.getViewAnswerSheets().isEmpty()) {
            viewAnswerSheet.setWrongAnswerCount(viewAnswerSheet.getTotalQuestionCount());
            viewAnswerSheet.setRightAnswerCount(0);
            viewAnswerSheet.setWrongAnswerCount(0);
            viewAnswerSheet.setAccuracyPercent("0");
            return;
        }
        List<AnswerSheet> viewAnswerSheets = viewAnswerSheet.getViewAnswerSheets();

        int size = viewAnswerSheets == null ? 0 : viewAnswerSheets.size();
        int finishCount = 0;
        for (AnswerSheet answerSheet : viewAnswerSheets) {
            if (answerSheet.getResultType() == AnswerSheet.CORRECT) {
                finishCount++;
            }
        }
        viewAnswerSheet.setRightAnswerCount(finishCount);
        viewAnswerSheet.setWrongAnswerCount(size - finishCount);
        // Accuracy is a percent string: 3 correct out of 4 gives 3 / 4 * 100, which is "75.0".
        viewAnswerSheet.setAccuracyPercent(String.valueOf((float) viewAnswerSheet.getRightAnswerCount() / size * 100));
    }
}
