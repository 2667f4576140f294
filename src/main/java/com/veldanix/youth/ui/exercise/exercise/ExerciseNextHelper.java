/*
 * Walks a paper's questions in list order for the exercise screen, holding the current position
 * and the saved answers, and reports each step through OnDoNextListener's next or complete.
 * setDate must run before being, begin, beginFirst or doNext. being returns without acting when no
 * listener has been set, so the listener is set first.
 */
package com.veldanix.youth.ui.exercise.exercise;

import com.veldanix.youth.model.entity.exercise.ExercisePaper;
import com.veldanix.youth.model.entity.exercise.QuestionVersionPage;
import com.veldanix.youth.model.entity.exercise.answer.AnswerSheet;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;
import com.veldanix.youth.model.pager.AnswerSheetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:作业下一题帮助类
 */
public class ExerciseNextHelper {
    /**
     * -1 means no question has been shown; doNext increments before it reads, so the first call
     * shows position 0.
     */
    private int index = -1;
    private List<QuestionVersionPage> mQuestionVersions = new ArrayList<>();
    private List<AnswerSheet> mAnswerSheets;
    private OnDoNextListener mOnDoNextListener;

    private boolean isComplete = false;
    private AnswerSheetHelper mAnswerSheetHelper = new AnswerSheetHelper();

    public void setOnDoNextListener(OnDoNextListener onDoNextListener) {
        mOnDoNextListener = onDoNextListener;
    }

    /**
     * Adds the paper's questions to the existing list instead of replacing it; the answer list is
     * kept as the view model returns it.
     */
    public void setDate(ExercisePaper mExercisePaper, ViewAnswerSheet viewAnswerSheet) {
        if (mExercisePaper != null) {
            List<QuestionVersionPage> questionVersions =
                    mExercisePaper.getTestPaperVersion().getQuestionVersions();
            mQuestionVersions.addAll(questionVersions);
            isComplete = ExercisePaper.isComplete(mExercisePaper);
        }
        if (viewAnswerSheet != null) {
            mAnswerSheets = viewAnswerSheet.getViewAnswerSheets();
        }
    }

    /**
     * Matches on question version id and returns the first hit, or null when there are no answers
     * or none match.
     */
    private AnswerSheet getAnswerSheet(QuestionVersionPage questionVersionPage) {
        if (mAnswerSheets != null && !mAnswerSheets.isEmpty()) {
            for (AnswerSheet answerSheet : mAnswerSheets) {
                if (answerSheet.getQuestionVersionId() == questionVersionPage.getQuestionVersion().getId()) {
                    return answerSheet;
                }
            }
        }
        return null;
    }

    public int getSize() {
        return mQuestionVersions.size();
    }

    public int getPosition() {
        return index;
    }


    //开始做题
    public void being() {
        if (mOnDoNextListener == null) {
            return;
        }
        if (mAnswerSheets != null && !mAnswerSheets.isEmpty()) {
            if (isComplete) {
                index = 0;
                mOnDoNextListener.next(mQuestionVersions.get(0), getAnswerSheet(mQuestionVersions.get(0)));
            } else {
                for (int i = 0; i < mQuestionVersions.size(); i++) {
                    if (getAnswerSheet(mQuestionVersions.get(i)) == null) {
                        index = i;
                        mOnDoNextListener.next(mQuestionVersions.get(index), getAnswerSheet(mQuestionVersions.get(index)));
                        return;
                    }
                }
                mOnDoNextListener.complete();
            }
        } else {
            index = 0;
            mOnDoNextListener.next(mQuestionVersions.get(0), null);
        }
    }

    //开始做某道题
    public void begin(QuestionVersionPage questionVersionPage) {
        for (int i = 0; i < mQuestionVersions.size(); i++) {
            if (mQuestionVersions.get(i).getSortIndex() == questionVersionPage.getSortIndex()) {
                index = i;
            }
        }
        if (mOnDoNextListener != null) {
            mOnDoNextListener.next(questionVersionPage, getAnswerSheet(questionVersionPage));
        }
    }

    //开始做第一题
    public void beginFirst() {
        // Resetting to -1 makes the following doNext show position 0.
        index = -1;
        doNext();
    }

    //做下一题
    public void doNext() {
        // With 3 questions, position 2 moves to 3 and reports complete; each later call increments
        // again and reports complete again.
        index++;
        if (index >= mQuestionVersions.size()) {
            if (mOnDoNextListener != null) {
                mOnDoNextListener.complete();
            }
        } else {
            mOnDoNextListener.next(mQuestionVersions.get(index), getAnswerSheet(mQuestionVersions.get(index)));
        }
    }

    public interface OnDoNextListener {
        void next(QuestionVersionPage nextQuestionVersionPage, AnswerSheet answerSheet);

        void complete();
    }
}
