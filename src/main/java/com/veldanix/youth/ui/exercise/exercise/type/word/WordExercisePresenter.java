package com.veldanix.youth.ui.exercise.exercise.type.word;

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
import com.veldanix.youth.model.evaluation.WordEvaluateTask;
import com.veldanix.youth.model.pager.AnswerSheetHelper;
import com.veldanix.youth.network.task.exercise.CorrectTask;
import com.veldanix.youth.network.task.exercise.SaveAnswerTask2;
import com.veldanix.youth.network.taskimp.exercise.CorrectTaskImp;
import com.veldanix.youth.network.taskimp.exercise.SaveAnswerTaks2Imp;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIOralEvaluationWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词评测
 */
public class WordExercisePresenter implements WordExerciseContract.Presenter {

    private WordExerciseContract.View mView;
    private WordEvaluateTask mEvaluationService;
    private SaveAnswerTask2 mSaveAnswerTask2;
    private CorrectTask mCorrectTask;

    private Exercise mExercise;
    private QuestionVersionPage mPage;

    /**
     * Registers itself on the view, so the view gets its presenter as soon as this is built.
     */
    public WordExercisePresenter(WordExerciseContract.View view, Exercise exercise, QuestionVersionPage questionVersionPage) {
        mView = view;
        mView.setPresenter(this);
        mEvaluationService = new WordEvaluateTask(mView.getContext());
        mExercise = exercise;
        mPage = questionVersionPage;
    }

    @Override
    public void evaluate(String word) {
        mEvaluationService.wordEvaluate(word, new OnEvaluationResultListener() {
            @Override
            public void volumeChanged(int volume) {
                if (mView != null)
                    mView.volumeChanged(volume);
            }

            @Override
            public void start() {
                if (mView != null)
                    mView.startEvaluate();
            }

            @Override
            public void silence() {
                if (mView != null)
                    mView.silence();
            }

            @Override
            public void waitResult() {
                if (mView != null)
                    mView.waitResult();
            }

            @Override
            public void succeed(TAIOralEvaluationRet evaluationRet) {
                if (mView != null)
                    mView.evaluateSucceed(evaluationRet);
            }

            @Override
            public void failure(int code, String error) {
                if (mView != null)
                    mView.evaluateFailure(error);
            }
        });
    }

    @Override
    public void stopEvaluate() {
        mEvaluationService.stop();
    }

    @Override
    public void saveAnswer(TAIOralEvaluationRet result) {
        if (mSaveAnswerTask2 == null)
            mSaveAnswerTask2 = new SaveAnswerTaks2Imp();

        SaveAnswer saveAnswer = new SaveAnswer();
        QuestionVersion questionVersion = mPage.getQuestionVersion();
        saveAnswer.setExerciesId(mExercise.getId());
        saveAnswer.setLessonId(mExercise.getLessonId());
        saveAnswer.setLevelId(mExercise.getLevelId());
        saveAnswer.setQuestionVersionId(questionVersion.getId());
        saveAnswer.setQuestionType(questionVersion.getQuestion().getQuestionType());
        saveAnswer.setSortNum(mPage.getSortIndex());

        // Same answer shape as the sentence question: the reference answers, then the score block
        // twice; the word card has one score entry.
        Score score = new Score();
        score.setIndex(0);
        score.setPronAccuracy(result.pronAccuracy);
        score.setPronFluency(result.pronFluency);
        score.setVoiceUrl(result.audioUrl);
        score.setPronCompletion(result.pronCompletion);
        score.setSessionId(result.sessionId);
        score.setScore(result.suggestedScore);
        List<Word> words = new ArrayList<>();
        if (result.words != null) {
            for (TAIOralEvaluationWord evaluationWord : result.words) {
                Word word = new Word();
                word.setPronAccuracy(evaluationWord.pronAccuracy);
                word.setWord(evaluationWord.word);
                word.setPronFluency(evaluationWord.pronFluency);
                word.setMatchTag(evaluationWord.matchTag);
                word.setEndTime(evaluationWord.endTime);
                word.setBeginTime(evaluationWord.beginTime);
                words.add(word);
            }
        }
        score.setWords(words);
        List<Score> scores = new ArrayList<>();
        scores.add(score);
        ScoreDto2 scoreDto = new ScoreDto2();
        scoreDto.setScoreData(scores);

        List<Object> answers = new ArrayList<>();
        answers.add(questionVersion.getReferenceAnswers());
        answers.add(scoreDto);
        answers.add(scoreDto);
        saveAnswer.setAnswer(new Gson().toJson(answers));
        saveAnswer.setStudentId(AccountManger.getUserInfo().getId());

        List<SaveAnswer> saveAnswers = new ArrayList<>();
        saveAnswers.add(saveAnswer);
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

    @Override
    public void correct() {
        if (mCorrectTask == null)
            mCorrectTask = new CorrectTaskImp();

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

    @Override
    public void onDestroy() {
        mView = null;
        mEvaluationService.cancel();

        if (mSaveAnswerTask2 != null)
            mSaveAnswerTask2.cancel();

        if (mCorrectTask != null)
            mCorrectTask.cancel();
    }
}
