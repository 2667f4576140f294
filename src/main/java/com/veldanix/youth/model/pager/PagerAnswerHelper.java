/*
 * Rebuilds an oral evaluation result from the score data stored in an answer sheet, so a saved
 * answer can be shown like a fresh evaluation. setAnswerSheet must be called first. getAnswer then
 * looks up one question's Score by index and copies its scores, audio URL, session id and per-word
 * timings into a new result.
 */
package com.veldanix.youth.model.pager;

import com.veldanix.youth.model.entity.exercise.answer.AnswerSheet;
import com.veldanix.youth.model.entity.exercise.answer.Score;
import com.veldanix.youth.model.entity.exercise.answer.Word;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIOralEvaluationWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 把答题卡中保存的评分数据重组为测评结果
 */
public class PagerAnswerHelper {
    private AnswerSheet mAnswerSheet;

    public void setAnswerSheet(AnswerSheet answerSheet) {
        mAnswerSheet = answerSheet;
    }

    /**
     * 获取试题的答案
     *
     * @param tagIdx 当前试题
     * @return 获取返回结果
     */
    public TAIOralEvaluationRet getAnswer(final int tagIdx) {
        // A missing sheet, missing answers, an empty score list or no matching index all yield
        // null rather than an empty result.
        if (mAnswerSheet == null || mAnswerSheet.getAnswers() == null) {
            return null;
        }
        final List<Score> scoreData;
        if (mAnswerSheet.getAnswers() == null) {
            scoreData = null;
        } else {
            scoreData = mAnswerSheet.getAnswers().getScoreData();
        }
        if (scoreData == null || scoreData.isEmpty()) {
            return null;
        }
        Score tag = null;
        // Only the first Score whose index equals tagIdx is used; any later one with the same
        // index is ignored.
        for (Score score : scoreData) {
            if (score.getIndex() != tagIdx) {
                continue;
            }
            tag = score;
            break;
        }
        if (tag == null) {
            return null;
        }
        TAIOralEvaluationRet retData = new TAIOralEvaluationRet();
        retData.suggestedScore = tag.getScore();
        retData.audioUrl = tag.getVoiceUrl();
        retData.pronFluency = tag.getPronFluency();
        retData.pronAccuracy = tag.getPronAccuracy();
        retData.suggestedScore = tag.getScore();
        retData.pronCompletion = tag.getPronCompletion();
        retData.sessionId = tag.getSessionId();
        // Without stored words, the words field of the result is left unset.
        if (tag.getWords() != null) {
            List<TAIOralEvaluationWord> words = new ArrayList<>(tag.getWords().size());
            for (int i = 0; i < tag.getWords().size(); i++) {
                final Word word = tag.getWords().get(i);
                final TAIOralEvaluationWord w = new TAIOralEvaluationWord();
                // Word times are cast to int to fit the result's fields.
                w.beginTime = (int) word.getBeginTime();
                w.endTime = (int) word.getEndTime();
                w.matchTag = word.getMatchTag();
                w.pronAccuracy = word.getPronAccuracy();
                w.pronFluency = word.getPronFluency();
                words.add(w);
            }
            retData.words = words;
        }
        return retData;
    }
}
