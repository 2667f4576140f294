package com.veldanix.youth.ui.lesson.details;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.veldanix.youth.model.entity.lesson.LessonMoment;

/**
 * Activity-scoped: LessonDetailsActivity publishes the moment it already loaded (from a message),
 * DetailsMomentFragment shows it; null makes the fragment fetch the moment itself.
 */
public class DetailsViewModel extends ViewModel {

    /**
     * The value is set with setValue, so it must be set on the main thread. An observer that
     * subscribes after the value is set still receives it.
     */
    public MutableLiveData<LessonMoment> momentMutableLiveData = new MutableLiveData<>();
}
