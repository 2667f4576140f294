/*
 * Holds the current answer sheet for every fragment that shares the activity-scoped ViewModel.
 * saveAnswerSheet merges one answer into the sheet, recalculates the totals, publishes the updated
 * sheet and broadcasts the completion and accuracy rates.
 */
package com.veldanix.youth.ui.exercise.exercise;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.veldanix.youth.model.entity.exercise.answer.AnswerSheet;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;
import com.veldanix.youth.model.event.ExerciseRateEvent;
import com.veldanix.youth.model.pager.AnswerSheetHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SheetViewModel extends ViewModel {
    public MutableLiveData<ViewAnswerSheet> viewAnswerSheet = new MutableLiveData<>();

    public void saveAnswerSheet(AnswerSheet answerSheet) {
        ViewAnswerSheet value = viewAnswerSheet.getValue();
        // Nothing is stored until a sheet has been set, so answers saved before loading are
        // dropped.
        if (value == null) {
            return;
        }
        List<AnswerSheet> answers = value.getViewAnswerSheets();
        if (answers != null) {
            int indexInList = -1;
            // Answers are matched by id, so saving the same question again replaces its entry
            // instead of adding a duplicate.
            for (int i = 0; i < answers.size(); i++) {
                if (answers.get(i).getId() == answerSheet.getId()) {
                    indexInList = i;
                    break;
                }
            }
            if (indexInList >= 0) {
                answers.set(indexInList, answerSheet);
            } else {
                answers.add(answerSheet);
            }
        } else {
            answers = new ArrayList<>();
            answers.add(answerSheet);
            value.setViewAnswerSheets(answers);
        }
        //统计答题数据
        AnswerSheetHelper.getInstance().calculate(value);
        // postValue delivers the sheet on the main thread later, so observers do not see the
        // change synchronously.
        viewAnswerSheet.postValue(value);
        //发送练习完成率消息
        ExerciseRateEvent event = new ExerciseRateEvent(answerSheet.getExerciesId());
        // Example: 3 right and 1 wrong out of 8 questions gives 0.5. Because this is float
        // division, a total of zero gives NaN or Infinity rather than throwing.
        event.completionRate = (float) (value.getRightAnswerCount() + value.getWrongAnswerCount()) / value.getTotalQuestionCount();
        try {
            // An accuracy string of "75" becomes 0.75; a string that cannot be parsed leaves the
            // event's default rightRate.
            event.rightRate = Float.valueOf(value.getAccuracyPercent()) / 100;
        } catch (NumberFormatException e) {
        }
        EventBus.getDefault().post(event);
    }
}
