/*
 * Shows a lesson header with a DetailsMomentFragment under it, for either a lesson id (type 1) or
 * a moment id from a message (type 2). load picks the request by type and keeps it in mTask so
 * onDestroy can cancel it. The result goes to showLesson, which swaps in a fresh fragment, or to
 * showError, whose retry calls load again. In the message path the moment is put into the
 * activity's DetailsViewModel before the fragment is created with isNeedLoad false.
 */
package com.veldanix.youth.ui.lesson.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.veldanix.meten_base.BaseActivity;
import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.TwoCouple;
import com.veldanix.youth.model.entity.lesson.Lesson;
import com.veldanix.youth.model.entity.lesson.LessonMoment;
import com.veldanix.youth.network.taskimp.lesson.GetDetailsByMsgTaskImp;
import com.veldanix.youth.network.taskimp.lesson.GetLessonDetailsTaskImp;
import com.veldanix.youth.ui.adapter.LessonViewHolder;
import com.veldanix.youth.ui.lesson.details.f.DetailsMomentFragment;

/**
 * 课程详情：上面是课程信息，下面是课程精彩瞬间(DetailsMomentFragment)。
 * From a lesson the details come from GetLessonDetailsTaskImp and the fragment loads the moment
 * itself; from a message (moment id) GetDetailsByMsgTaskImp brings lesson and moment together and
 * the moment reaches the fragment through DetailsViewModel.
 */
public class LessonDetailsActivity extends BaseActivity {

    private static final int FROM_LESSON = 1;
    private static final int FROM_MSG = 2;

    /**
     * FROM_LESSON or FROM_MSG, read from the intent; it decides which request load sends.
     */
    private int mType;
    /**
     * 课程id(来自课程)或动态id(来自消息)
     */
    private int mId;
    /**
     * The request in flight. It is replaced on every load and cancelled in onDestroy.
     */
    private BaseTask mTask;
    private MultiStateHelper multiStateHelper;
    private LessonViewHolder mLessonHolder;

    public static void quickStart(Context context, Lesson lesson) {
        Intent intent = new Intent();
        intent.setClass(context, LessonDetailsActivity.class);
        intent.putExtra("type", FROM_LESSON);
        intent.putExtra("id", lesson.getId());
        context.startActivity(intent);
    }

    public static void quickStartFromMsg(Context context, int momentId) {
        context.startActivity(getIntenFromPushMsg(context, momentId));
    }

    public static Intent getIntenFromPushMsg(Context context, int momentId) {
        Intent intent = new Intent();
        intent.setClass(context, LessonDetailsActivity.class);
        intent.putExtra("type", FROM_MSG);
        intent.putExtra("id", momentId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details);
        setBackToolbar();

        MultiStateView multiStateView = findViewById(R.id.multiStateView);
        multiStateHelper = new MultiStateHelper(multiStateView);
        mLessonHolder = new LessonViewHolder(findViewById(R.id.layout_lesson));

        // A missing type falls back to the lesson path, and a missing id falls back to -1.
        mType = getIntent().getIntExtra("type", FROM_LESSON);
        mId = getIntent().getIntExtra("id", -1);
        load();
    }

    private void load() {
        // Each attempt, including a retry from the error or empty state, starts from the progress
        // view.
        multiStateHelper.showProgress();
        if (mType == FROM_MSG) {
            GetDetailsByMsgTaskImp task = new GetDetailsByMsgTaskImp();
            mTask = task;
            task.get(mId, new OnResultListener<TwoCouple<Lesson, LessonMoment>>() {
                @Override
                public void onSuccess(TwoCouple<Lesson, LessonMoment> response) {
                    // ViewModelProviders.of with the activity returns the activity-scoped instance
                    // that the fragment also reads. The value is set before showLesson creates
                    // that fragment.
                    ViewModelProviders.of(LessonDetailsActivity.this).get(DetailsViewModel.class)
                            .momentMutableLiveData.setValue(response.valueB);
                    // mId here is the moment id the message carried.
                    showLesson(response.valueA, mId, false);
                }

                @Override
                public void onFailure(NetworkError error) {
                    showError(error.getMessage());
                }
            });
        } else {
            GetLessonDetailsTaskImp task = new GetLessonDetailsTaskImp();
            mTask = task;
            task.getByLesson(mId, new OnResultListener<Lesson>() {
                @Override
                public void onSuccess(Lesson response) {
                    // A null lesson gets momentId -1, but showLesson then shows the empty state
                    // anyway.
                    showLesson(response, response == null ? -1 : response.getMomentId(), true);
                }

                @Override
                public void onFailure(NetworkError error) {
                    showError(error.getMessage());
                }
            });
        }
    }

    private void showError(String msg) {
        multiStateHelper.showErrorState(msg, v -> load());
    }

    /**
     * @param momentId   动态id，点赞用
     * @param isNeedLoad true: Fragment自己拉取动态；false: 动态已在DetailsViewModel中
     */
    private void showLesson(Lesson lesson, int momentId, boolean isNeedLoad) {
        if (lesson == null) {
            // An empty state whose retry runs load again.
            multiStateHelper.showEmpty("找不到该课程", v -> load());
            return;
        }
        multiStateHelper.showContent();
        mLessonHolder.bind(lesson);
        DetailsMomentFragment fragment = DetailsMomentFragment.newInstance(momentId, lesson.getId(),
                Lesson.getTitle(lesson), isNeedLoad);
        // replace leaves a single fragment in the container however many times load succeeds.
        // commitAllowingStateLoss lets a result that arrives after the state was saved still
        // commit instead of throwing IllegalStateException, though that transaction is then not
        // kept in the saved state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTask != null) {
            mTask.cancel();
        }
    }
}
