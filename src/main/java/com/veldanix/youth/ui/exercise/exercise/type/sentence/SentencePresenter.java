/*
 * Connects the sentence page to the evaluation and network tasks. beginEvaluate starts a sentence
 * evaluation and relays its callbacks to the view, tagged with the row index. saveAnswer builds
 * one SaveAnswer and posts it, and correct submits the page's question version for correction.
 * Each callback checks mView, which onDestroy clears, so results arriving after the fragment has
 * gone are dropped. The network tasks are created on first use and reused.
 */
package com.veldanix.youth.ui.exercise.exercise.type.sentence;

import com.google.gson.Gson;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.entity.exercise.QuestionVersion;
import com.veldanix.youth.model.entity.exercise.QuestionVersionPage;
import com.veldanix.youth.model.entity.exercise.SaveAnswer;
import com.veldanix.youth.model.entity.exercise.ScoreDto2;
import com.veldanix.youth.model.entity.exercise.answer.Score;
import com.veldanix.youth.model.entity.exercise.answer.Word;
import com.veldanix.youth.model.evaluation.OnEvaluationResultListener;
import com.veldanix.youth.model.evaluation.SentenceEvaluateTask;
import com.veldanix.youth.model.pager.AnswerSheetHelper;
import com.veldanix.youth.model.utils.ScoreUtils;
import com.veldanix.youth.network.task.exercise.CorrectTask;
import com.veldanix.youth.network.task.exercise.SaveAnswerTask2;
import com.veldanix.youth.network.taskimp.exercise.CorrectTaskImp;
import com.veldanix.youth.network.taskimp.exercise.SaveAnswerTaks2Imp;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIOralEvaluationWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 单句评测
 */
public class SentencePresenter implements SentenceContract.Presenter {

    /**
     * Cleared in onDestroy; every callback checks it before calling the view.
     */
    private SentenceContract.View mView;
    private SentenceEvaluateTask mEvaluationService;
    private SaveAnswerTask2 mSaveAnswerTask2;

    private Exercise mExercise;
    private QuestionVersionPage mPage;

    private CorrectTask mCorrectTask;

    /**
     * Must be constructed while the view has a context, because the evaluation task is built from
     * it.
     */
    public SentencePresenter(SentenceContract.View mView, Exercise exercise, QuestionVersionPage questionVersionPage) {
        this.mView = mView;
        this.mView.setPresenter(this);
        mEvaluationService = new SentenceEvaluateTask(this.mView.getContext());
        mExercise = exercise;
        mPage = questionVersionPage;
    }

    @Override
    public void beginEvaluate(final int index, String evaluateText, final int max) {
        // A new listener per call captures this row's index and max; volume changes are ignored.
        mEvaluationService.sentenceEvaluate(evaluateText, new OnEvaluationResultListener() {
            @Override
            public void volumeChanged(int volume) {

            }

            @Override
            public void start() {
                if (mView != null)
                    mView.startEvaluate(index, max);
            }

            @Override
            public void silence() {
                if (mView != null)
                    mView.silence(index);
            }

            @Override
            public void waitResult() {
                if (mView != null)
                    mView.waitEvaluateResult();
            }

            @Override
            public void succeed(TAIOralEvaluationRet evaluationRet) {
                if (mView != null)
                    mView.evaluteSucceed(index, evaluationRet);
            }

            @Override
            public void failure(int code, String error) {
                if (mView != null)
                    mView.evaluteFailure(index, error);
            }
        });
    }

    @Override
    public void stopEvaluate(int index) {
        mEvaluationService.stop();
    }

    @Override
    public void saveAnswer(List<TAIOralEvaluationRet> evaluations) {
        commitAnswer(evaluations);
    }

    @Override
    public void correct() {
        if (mCorrectTask == null)
            mCorrectTask = new CorrectTaskImp();

        // Only the question version id is sent; the page must have a question version.
        mCorrectTask.correct(mPage.getQuestionVersion().getId(), new OnResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (mView != null)
                    mView.correctSucceed();
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null)
                    mView.correctFailure(error.getMessage());
            }
        });
    }

    /**
     * Sends a one-element list; on success the first returned entry is converted into the answer
     * sheet for the view.
     */
    private void commitAnswer(List<TAIOralEvaluationRet> evaluations) {
        if (mSaveAnswerTask2 == null)
            mSaveAnswerTask2 = new SaveAnswerTaks2Imp();

        List<SaveAnswer> saveAnswers = new ArrayList<>();
        saveAnswers.add(toSaveAnswer(mExercise, mPage, evaluations));
        mSaveAnswerTask2.save(saveAnswers, new OnResultListener<List<SaveAnswer>>() {
            @Override
            public void onSuccess(List<SaveAnswer> answers) {
                if (mView != null)
                    mView.saveAnswerSucceed(AnswerSheetHelper.getInstance().convert(answers.get(0)));
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null)
                    mView.saveAnswerFailure(error.getMessage());
            }
        });
    }

    /**
     * The saved answer of an evaluated page (sentences here, the word card too): one score entry
     * per evaluation, in row order.
     */
    public static SaveAnswer toSaveAnswer(Exercise exercise, QuestionVersionPage page, List<TAIOralEvaluationRet> evaluations) {
        SaveAnswer saveAnswer = new SaveAnswer();
        QuestionVersion questionVersion = page.getQuestionVersion();
        saveAnswer.setExerciesId(exercise.getId());
        saveAnswer.setLessonId(exercise.getLessonId());
        saveAnswer.setLevelId(exercise.getLevelId());
        saveAnswer.setQuestionVersionId(questionVersion.getId());
        saveAnswer.setQuestionType(questionVersion.getQuestion().getQuestionType());
        saveAnswer.setSortNum(page.getSortIndex());

        // Element 0 of the answer JSON array is the page's reference answers; the score data
        // follows.
        List<Object> answers = new ArrayList<>();
        answers.add(page.getQuestionVersion().getReferenceAnswers());
        List<Score> scores = new ArrayList<>();
        // j becomes each score's index, matching the order of rows; three evaluations give indexes
        // 0, 1 and 2.
        for (int j = 0; j < evaluations.size(); j++) {
            TAIOralEvaluationRet evaluation = evaluations.get(j);
            Score score = new Score();
            score.setIndex(j);
            score.setPronAccuracy(evaluation.pronAccuracy);
            score.setPronFluency(evaluation.pronFluency);
            score.setVoiceUrl(evaluation.audioUrl);
            score.setPronCompletion(evaluation.pronCompletion);
            score.setSessionId(evaluation.sessionId);
            score.setScore(evaluation.suggestedScore);
            List<Word> words = new ArrayList<>();
            // Word-level timing and accuracy are copied so the saved answer keeps the per-word
            // breakdown.
            for (TAIOralEvaluationWord evaluationWord : evaluation.words) {
                Word word = new Word();
                word.setPronAccuracy(evaluationWord.pronAccuracy);
                word.setWord(evaluationWord.word);
                word.setPronFluency(evaluationWord.pronFluency);
                word.setMatchTag(evaluationWord.matchTag);
                word.setEndTime(evaluationWord.endTime);
                word.setBeginTime(evaluationWord.beginTime);
                words.add(word);
            }
            score.setWords(words);
            scores.add(score);
        }
        ScoreDto2 scoreDto = new ScoreDto2();
        scoreDto.setScoreData(scores);
        answers.add(scoreDto);
        answers.add(scoreDto);
        saveAnswer.setAnswer(new Gson().toJson(answers));
        // The answer is stamped with the signed-in account's id.
        saveAnswer.setStudentId(AccountManger.getUserInfo().getId());
        return saveAnswer;
    }

    @Override
    public boolean checkCorrect(List<TAIOralEvaluationRet> results) {
        // At least 60% of rows must pass, rounded up: 4 results need ceil(2.4) = 3 passes, 3
        // results need 2, and an empty list needs 0, so it passes.
        int pass = (int) Math.ceil(results.size() * .6f);
        int passNum = 0;
        for (TAIOralEvaluationRet result : results) {
            if (ScoreUtils.isPass(result.suggestedScore))
                passNum++;
        }
        return passNum >= pass;
    }

    @Override
    public void onDestroy() {
        // The view is cleared first, so nothing reaches a detached fragment during the cancels
        // that follow.
        mView = null;
        mEvaluationService.cancel();

        if (mSaveAnswerTask2 != null)
            mSaveAnswerTask2.cancel();

        if (mCorrectTask != null)
            mCorrectTask.cancel();
    }
}
