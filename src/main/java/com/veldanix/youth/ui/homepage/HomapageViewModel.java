/*
 * Holds the three home page sections as LiveData. HomepageFragment writes to them, and
 * RecentlyCourseFragment observes the lesson holder through the parent-scoped instance.
 */
package com.veldanix.youth.ui.homepage;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.veldanix.youth.model.entity.ExerciseList;
import com.veldanix.youth.model.entity.LearnProgress;
import com.veldanix.youth.model.entity.LessonList;

import java.util.List;

/**
 * 首页
 */
public class HomapageViewModel extends ViewModel {

    public MutableLiveData<List<LearnProgress>> learnProgressMutableLiveData;
    public MutableLiveData<ExerciseList> exerciseListMutableLiveData;
    /**
     * The constructor creates all three holders once, so observers never see a null holder, only a
     * null value before the first post.
     */
    public MutableLiveData<LessonList> lessonListMutableLiveData;

    public HomapageViewModel() {
        learnProgressMutableLiveData = new MutableLiveData<>();
        exerciseListMutableLiveData = new MutableLiveData<>();
        lessonListMutableLiveData = new MutableLiveData<>();
    }
}
