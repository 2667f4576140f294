/*
 * Runs one homework paper: it reads the intent's "type" extra to decide how the paper is loaded,
 * asks the presenter for it, and then hands the questions to ExerciseNextHelper, whose next and
 * complete callbacks decide which question fragment is shown and when the answer sheet appears.
 * Question fragments go into fragment_content under the tag "f" and report each answer through
 * onNext, which moves the helper on and stores the answer in the shared SheetViewModel. The answer
 * sheet fragment lives in layout_content under the tag "sheet" and is shown over or hidden from
 * the current question; select jumps the helper to a chosen question.
 */
package com.veldanix.youth.ui.exercise.exercise;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.veldanix.meten_base.BaseActivity;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.ExerciseConstants;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.entity.exercise.ExercisePaper;
import com.veldanix.youth.model.entity.exercise.Question;
import com.veldanix.youth.model.entity.exercise.QuestionVersionPage;
import com.veldanix.youth.model.entity.exercise.answer.AnswerSheet;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;
import com.veldanix.youth.model.event.CorrectCompleteEvent;
import com.veldanix.youth.network.taskimp.exercise.DoExercisePrepareTaskImp;
import com.veldanix.youth.network.taskimp.exercise.DoNeedCorrectExercisePrepareTaskImp;
import com.veldanix.youth.network.taskimp.exercise.DoNoNeedCorrectWrongExercisePrepareTaskImp;
import com.veldanix.youth.ui.common.load.LoadBusinessFragment;
import com.veldanix.youth.ui.exercise.exercise.sheet.AnswerSheetFragment;
import com.veldanix.youth.ui.exercise.exercise.type.audio.AudioExerciseFragment;
import com.veldanix.youth.ui.exercise.exercise.type.sentence.SentenceFragment;
import com.veldanix.youth.ui.exercise.exercise.type.video.VideoExerciseFragment;
import com.veldanix.youth.ui.exercise.exercise.type.word.WordCardExerciseFragment;
import com.veldanix.youth.utils.Logger;
import com.veldanix.youth.utils.TipVoicePlay;
import com.veldanix.youth.utils.UmengUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * {作业}
 *
 */
public class ExerciseActivity extends BaseActivity implements
        ExerciseContract.View, AnswerSheetFragment.OnAnswerSheetListener, OnExerciseNextListener, LoadBusinessFragment.OnLoadExerciseLoadListener {


    public static final int REQUEST_CODE_PERMISSION = 234;
    private Toolbar mToolbar;
    private TextView tvTitle;
    private View btnCard;
    private ProgressBar progressBar;
    private MultiStateHelper multiStateHelper;
    /**
     * Set from the intent on the exercise-list path or by loadExerciseSucceed on the push path; it
     * stays null for wrong-question practice, which is why the analytics calls fall back to
     * mLessonId and -1.
     */
    private Exercise mExercise;
    private QuestionVersionPage mCurrentQuestionPage;
    private AnswerSheetFragment mAnswerSheetFragment;
    /**
     * Null until getExercisePaperSucceed accepts a paper that has at least one question.
     */
    private ExercisePaper mExercisePaper;
    /**
     * 标题
     */
    private String mTitle;
    /**
     * 进入来源类型
     */
    private int mType;
    private SheetViewModel mSheetViewModel;
    private ExerciseContract.Presenter mPresenter;
    /**
     * Read only on the wrong-question path, where it picks which prepare task the presenter is
     * built with.
     */
    private boolean isNeedCorrect = false;


    /**
     * Values of the "type" extra that onCreate branches on; the static start helpers below write
     * them.
     */
    public static final int COME_FROM_EXERCISE = 1;
    public static final int COME_FROM_WRONG = 2;
    public static final int COME_FROM_MSG = 3;
    public static int pageComeFrom = -1;
    /**
     * {true:作业已完成   false:作业未完成}
     */
    private boolean isComplete = true;
    /**
     * Replaced from the paper on each successful load; a question fragment opens editable only
     * while this is true and that question has no saved answer.
     */
    private boolean isCanDo = true;
    private ExerciseNextHelper mExerciseNextHelper;
    /**
     * Key for every getPaper call, including the retries: the exercise id on the list and push
     * paths, the lesson id on the wrong-question path.
     */
    private int id;
    /**
     * Only set on the wrong-question path; it stays -1 otherwise and serves as the analytics
     * fallback lesson id.
     */
    private int mLessonId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        // Scoped to this activity, so the same SheetViewModel instance lasts for the activity's
        // lifetime, across configuration changes.
        mSheetViewModel = ViewModelProviders.of(this).get(SheetViewModel.class);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The toolbar's own title is blanked because tvTitle shows every title on this screen.
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        progressBar = findViewById(R.id.progress);
        MultiStateView multiStateView = findViewById(R.id.multiStateView);
        multiStateHelper = new MultiStateHelper(multiStateView);
        tvTitle = findViewById(R.id.tv_title);
        btnCard = findViewById(R.id.btn_showCard);
        // Kept hidden until a paper has loaded, so the sheet cannot be opened without data.
        btnCard.setVisibility(View.INVISIBLE);
        btnCard.setOnClickListener(v -> {
            // The current question fragment is asked whether leaving would lose progress, and only
            // then is the confirm dialog shown. The positive button only records "continue" and
            // stays on the question; the negative button opens the sheet and records "quit".
            Fragment current = getSupportFragmentManager().findFragmentByTag("f");
            if (current != null && current instanceof OnBackInterceptListener) {
                OnBackInterceptListener onBackIntercept = (OnBackInterceptListener) current;
                if (onBackIntercept.backIntercept()) {
                    new AlertDialog.Builder(ExerciseActivity.this).setTitle("提醒")
                            .setMessage("这部分的题目还没做完，切换后会丢失之前的进度！确定要切换吗？")
                            .setPositiveButton("取消", (dialog, which) ->
                                    umengPointContinue()).
                            setNegativeButton("确定", (dialog, which) -> {
                                showSheetCard();
                                umengPointExit();
                            }).create().show();
                } else {
                    showSheetCard();
                }
            } else {
                showSheetCard();
            }
        });

        mExerciseNextHelper = new ExerciseNextHelper();
        mExerciseNextHelper.setOnDoNextListener(new ExerciseNextHelper.OnDoNextListener() {
            @Override
            public void next(QuestionVersionPage questionVersionPage, AnswerSheet answerSheet) {
                showSpecificExercise(questionVersionPage, answerSheet);
                // The bar shows the 1-based position: with 5 questions and helper position 2, it
                // reads 3 of 5.
                progressBar.setMax(mExerciseNextHelper.getSize());
                progressBar.setProgress(mExerciseNextHelper.getPosition() + 1);
            }

            @Override
            public void complete() {
                // Completion fills the bar, so 5 of 5 for a 5-question paper.
                progressBar.setMax(mExerciseNextHelper.getSize());
                progressBar.setProgress(mExerciseNextHelper.getSize());


                // Wrong-question practice never shows the sheet: it notifies listeners and closes
                // the screen.
                if (mType == COME_FROM_WRONG) {
                    CorrectCompleteEvent event = new CorrectCompleteEvent();
                    //发事件，通知错题列表刷新
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    completeShowSheet();
                }
            }
        });

        Intent intent = getIntent();
        // A missing "type" extra is treated as an entry from the exercise list.
        mType = intent.getIntExtra("type", COME_FROM_EXERCISE);
        if (mType == COME_FROM_EXERCISE) {//来自作业列表
            // The presenter is not stored from its constructor: mPresenter is assigned only in
            // setPresenter, so the getPaper call below relies on the ExercisePresenter constructor
            // having called it.
            new ExercisePresenter(this, new DoExercisePrepareTaskImp());
            // This path needs the "exercise" extra, since its id is read right away.
            mExercise = intent.getParcelableExtra("exercise");
            id = mExercise.getId();
            multiStateHelper.showProgress();
            mPresenter.getPaper(id);
        } else if (mType == COME_FROM_WRONG) {//错题重练进入,做完后发通知刷新
            isNeedCorrect = intent.getBooleanExtra("isNeedCorrect", false);
            if (isNeedCorrect) {
                new ExercisePresenter(this, new DoNeedCorrectExercisePrepareTaskImp());
            } else {
                new ExercisePresenter(this, new DoNoNeedCorrectWrongExercisePrepareTaskImp());
            }
            // The wrong-question id travels under the "lessonId" key and defaults to -1 when
            // absent.
            id = intent.getIntExtra("lessonId", -1);
            mLessonId = id;
            multiStateHelper.showProgress();
            mPresenter.getPaper(id);
        } else {//来自推送，加载业务Fragment,之后接口回到本页面loadExerciseSucceed
            int businessId = intent.getIntExtra("business", -1);
            LoadBusinessFragment loadBusinessFragment = LoadBusinessFragment.newInstance(businessId);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The load fragment replaces android.R.id.content, the window's whole content, not
            // fragment_content; no getPaper call happens on this path until loadExerciseSucceed.
            fragmentManager.beginTransaction().replace(android.R.id.content, loadBusinessFragment).commit();
        }

        TipVoicePlay.getInstance(this);
        // Checked on every create, whichever entry path was taken.
        initPermission();
    }


    /**
     * Reports quitting with the lesson id, class id and paper version id. The lesson id falls back
     * to mLessonId, and the other two fall back to -1, when the exercise or the paper has not
     * loaded yet.
     */
    private void umengPointExit() {
        int lessonId = mLessonId;
        int classId = -1;
        if (mExercise != null) {
            lessonId = mExercise.getLessonId();
            classId = mExercise.getClassId();
        }
        int testPaperVId = -1;
        if (mExercisePaper != null) {
            testPaperVId = mExercisePaper.getTestPaperVersion().getId();
        }
        UmengUtils.btnHomeworkQuit(ExerciseActivity.this, lessonId, classId, testPaperVId);
    }

    /**
     * Same id fallbacks as umengPointExit, reported as a choice to keep going.
     */
    private void umengPointContinue() {
        int lessonId = mLessonId;
        int classId = -1;
        if (mExercise != null) {
            lessonId = mExercise.getLessonId();
            classId = mExercise.getClassId();
        }
        int testPaperVId = -1;
        if (mExercisePaper != null) {
            testPaperVId = mExercisePaper.getTestPaperVersion().getId();
        }
        UmengUtils.btnHomeworkContinue(ExerciseActivity.this, lessonId, classId, testPaperVId);
    }

    private void initPermission() {
        // Runtime permissions exist only from API 23 on; below that they are granted at install,
        // so nothing is requested.
        if (Build.VERSION.SDK_INT >= 23) {
            String permissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

            for (String str : permissions) {
                // When any of the three is missing, all three are requested together with code
                // 101, and the loop stops so that only one request is made.
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限，一次请求全部权限
                    this.requestPermissions(permissions, 101);
                    break;
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //处理返回结果
        // Both storage (0) and the microphone (1), which the spoken questions record with, are needed.
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            //申请成功
            Toast.makeText(this, "申请成功", Toast.LENGTH_SHORT).show();
            Logger.e("bbb", "权限申请成功  ---------   ");
        } else {
            Logger.e("bbb", "权限申请失败  ---------   ");
            finish();
        }
    }

    //来自推送加载业务作业成功
    @Override
    public void loadExerciseSucceed(Exercise exercise) {
        // The push path rejoins the exercise-list flow once the load fragment has resolved the
        // exercise.
        mExercise = exercise;
        id = mExercise.getId();
        new ExercisePresenter(this, new DoExercisePrepareTaskImp());
        multiStateHelper.showProgress();
        mPresenter.getPaper(id);
    }

    //答题卡ui处理
    private void showSheetCard() {
        // The sheet is created once and then reused, so isComplete and mExercise are read only
        // when it is first created; later calls only show it again.
        if (mAnswerSheetFragment == null) {
            mAnswerSheetFragment = AnswerSheetFragment.newInstance(isComplete, mExercise);
            // Capping the max lifecycle at RESUMED lets the fragment reach the resumed state again
            // when shown. State loss is allowed as for a question page, since a paper completed by
            // an async callback can bring the sheet up after the state is saved.
            getSupportFragmentManager().beginTransaction().add(R.id.layout_content, mAnswerSheetFragment, "sheet").setMaxLifecycle(mAnswerSheetFragment, Lifecycle.State.RESUMED).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(mAnswerSheetFragment).setMaxLifecycle(mAnswerSheetFragment, Lifecycle.State.RESUMED).commit();
        }
        // Switches the toolbar to sheet mode and hides the card button while the sheet is on
        // screen.
        tvTitle.setText("答题卡");
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        btnCard.setVisibility(View.INVISIBLE);
        UmengUtils.pageEnterAnswerSheet(this, mExercise != null ? mExercise.getLessonId() : -1,pageComeFrom);

    }

    //答题卡隐藏
    @Override
    public void sheetHide() {
        // Called when the sheet hides itself; it restores the question toolbar and keeps the sheet
        // title when no question has been shown yet.
        mToolbar.setNavigationIcon(R.drawable.navigation_back);
        btnCard.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
    }

    //答题卡选择某道题目
    @Override
    public void select(int index) {
        // index is the sheet's 0-based position; getQuestionByIndex maps it to a sortIndex, and
        // the helper moves its position there and shows that question with any saved answer.
        getSupportFragmentManager().beginTransaction().hide(mAnswerSheetFragment).commit();

        QuestionVersionPage questionVersionPage = getQuestionByIndex(index);
        mExerciseNextHelper.begin(questionVersionPage);

        UmengUtils.btnAnswerSheetTopic(this, mExercise != null ? mExercise.getLessonId() : -1, mExercisePaper.getTestPaperVersion().getId());
    }

    //一份作业完成，展示答题卡
    private void completeShowSheet() {
        if (mType == COME_FROM_WRONG) {
            showToast("错题订正完成");
            return;
        }
        // Looked up by its "sheet" tag: an existing sheet fragment is shown again, and otherwise
        // showSheetCard creates it.
        Fragment sheet = getSupportFragmentManager().findFragmentByTag("sheet");
        if (sheet != null) {
            getSupportFragmentManager().beginTransaction().show(sheet).commitAllowingStateLoss();
        } else {
            showSheetCard();
        }
        tvTitle.setText("答题卡");
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        btnCard.setVisibility(View.INVISIBLE);
    }

    //显示某道题目
    private void showSpecificExercise(QuestionVersionPage questionVersionPage, AnswerSheet
            answerSheet) {
        Question question = questionVersionPage.getQuestionVersion().getQuestion();
        // A missing question only raises a toast; the previous fragment and mTitle stay, and the
        // toolbar below is still reset with the old title.
        if (question == null) {
            showToast("无法确定题型");
        } else {
            mTitle = question.getName();
            mCurrentQuestionPage = questionVersionPage;
            BaseFragment baseExerciseFragment = null;
            // Each supported type gets its own fragment, built from the same four arguments;
            // editable means the paper is doable and this question has no saved answer.
            switch (question.getQuestionType()) {
                case ExerciseConstants.WORD_CARD:
                    baseExerciseFragment = WordCardExerciseFragment.newInstance(
                            mExercise, mCurrentQuestionPage, answerSheet, isCanDo && answerSheet == null);
                    break;
                case ExerciseConstants.SENTENCE_READ:
                    baseExerciseFragment = SentenceFragment.newInstance(
                            mExercise, mCurrentQuestionPage, answerSheet, isCanDo && answerSheet == null);
                    break;
                case ExerciseConstants.AUDIO:
                    baseExerciseFragment = AudioExerciseFragment.newInstance(
                            mExercise, mCurrentQuestionPage, answerSheet, isCanDo && answerSheet == null);
                    break;
                case ExerciseConstants.VIDEO:
                    baseExerciseFragment = VideoExerciseFragment.newInstance(
                            mExercise, mCurrentQuestionPage, answerSheet, isCanDo && answerSheet == null);
                    break;
                // An unknown type leaves the previous question fragment in place and shows a
                // snackbar that stays until it is confirmed.
                default:
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.fragment_content), "app暂时不支持此题型", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("确认", v -> {
                        snackbar.dismiss();
                    });
                    snackbar.show();
                    break;
            }
            if (baseExerciseFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_content, baseExerciseFragment, "f");
                // commit throws once the activity's state is saved, which can happen when this
                // runs from an async callback; that transaction is already marked committed, so the
                // fallback commits a fresh one and accepts that the change may be lost on restore.
                try {
                    ft.commit();
                } catch (Exception e) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_content, baseExerciseFragment, "f").commitAllowingStateLoss();
                }
            }
        }
        // The answer sheet button is offered for every entry type except wrong-question practice.
        if (mType != COME_FROM_WRONG) {
            btnCard.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(mTitle);
        mToolbar.setNavigationIcon(R.drawable.navigation_back);
    }

    @Override
    public void onNext(AnswerSheet answerSheet) {
        // The helper advances first, so the next question (or completion) is shown before this
        // answer reaches the view model; a null answer is not saved.
        mExerciseNextHelper.doNext();
        if (answerSheet != null) {
            mSheetViewModel.saveAnswerSheet(answerSheet);
        }
    }

    //获取题目
    private QuestionVersionPage getQuestionByIndex(int index) {
        // Sheet positions are 0-based and sortIndex is 1-based: select(0) looks for sortIndex 1,
        // and with 5 questions select(5) looks for 6, which is over the size and returns null.
        // Null is also returned when no question carries the sought sortIndex.
        index = index + 1;
        if (mExercisePaper != null) {
            List<QuestionVersionPage> questionVersions = mExercisePaper.getTestPaperVersion().getQuestionVersions();
            if (index > questionVersions.size()) return null;
            for (QuestionVersionPage questionVersionPage : questionVersions) {
                if (questionVersionPage.getSortIndex() == index) {
                    return questionVersionPage;
                }
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        //答题卡展示则关闭
        if (mAnswerSheetFragment != null && mAnswerSheetFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(mAnswerSheetFragment).commit();
            tvTitle.setText(mTitle);
            btnCard.setVisibility(View.VISIBLE);
            mToolbar.setNavigationIcon(R.drawable.navigation_back);
            // No question fragment exists when the sheet came up without one, for example when
            // being() went straight to complete because every question was already answered; in
            // that case the paper restarts from the first question.
            if (getSupportFragmentManager().findFragmentByTag("f") == null) {
                if (mExerciseNextHelper != null) {
                    mExerciseNextHelper.beginFirst();
                }
            }
            return;
        }
        Fragment baseExerciseFragment = getSupportFragmentManager().findFragmentByTag("f");
        if (baseExerciseFragment != null) {
            if (baseExerciseFragment instanceof OnBackInterceptListener) {
                OnBackInterceptListener listener = (OnBackInterceptListener) baseExerciseFragment;
                if (listener.backIntercept()) {
                    new ExitAlertDialog().show(getSupportFragmentManager(), new ExitAlertDialog.OnExitListener() {
                        @Override
                        public void exit() {
                            // ExerciseActivity.super reaches BaseActivity's back from inside the
                            // anonymous listener, skipping this override's checks, which would
                            // otherwise ask again.
                            ExerciseActivity.super.onBackPressed();
                            umengPointExit();
                        }

                        @Override
                        public void dismiss() {
                            umengPointContinue();
                        }
                    });
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter can be null when the push path closes before loadExerciseSucceed creates
        // one.
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }

    }

    @Override
    public void getExercisePaperSucceed(ExercisePaper exercisePaper, ViewAnswerSheet viewAnswerSheet) {
        // A null paper, a null version, a null question list and an empty list all lead to the
        // empty state, whose tap retries the same id.
        if (exercisePaper == null || exercisePaper.getTestPaperVersion() == null || exercisePaper.getTestPaperVersion().getQuestionVersions() == null || exercisePaper.getTestPaperVersion().getQuestionVersions().isEmpty()) {
            multiStateHelper.showEmpty("找不到该试卷，或者该试卷上没有题目", v -> {
                multiStateHelper.showProgress();
                mPresenter.getPaper(id);
            });
            return;
        }
        multiStateHelper.showContent();
        // Both flags must be set before being(), because being() calls back into
        // showSpecificExercise at once, and that method reads isCanDo.
        isComplete = ExercisePaper.isComplete(exercisePaper);
        isCanDo = ExercisePaper.isCanDo(exercisePaper);//是否可做
        // The card button stays hidden for wrong-question practice, matching the rule used in
        // showSpecificExercise.
        if (mType == COME_FROM_WRONG) {
            btnCard.setVisibility(View.INVISIBLE);
        } else {
            btnCard.setVisibility(View.VISIBLE);
        }
        this.mExercisePaper = exercisePaper;
        mExerciseNextHelper.setDate(exercisePaper, viewAnswerSheet);
        mExerciseNextHelper.being();

        // Publishes the saved answers to the shared view model after the first question is already
        // on screen.
        mSheetViewModel.viewAnswerSheet.setValue(viewAnswerSheet);
        UmengUtils.pageEnterHomework(this, mExercise != null ? mExercise.getLessonId() : mLessonId, pageComeFrom);
    }

    @Override
    public void getExercisePaperFailure(String msg) {
        // The error state's tap shows progress again and retries with the same id.
        multiStateHelper.showErrorState(msg, v -> {
            multiStateHelper.showProgress();
            mPresenter.getPaper(id);
        });
    }

    @Override
    public void setPresenter(ExerciseContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public static void quickStart(Context context, Exercise exercise) {
        Intent intent = new Intent();
        intent.setClass(context, ExerciseActivity.class);
        // Extra keys and the type value must match what onCreate reads for this path.
        intent.putExtra("exercise", exercise);
        intent.putExtra("type", COME_FROM_EXERCISE);
        context.startActivity(intent);
    }

    //错题复习进入
    public static void quickStartFromWrong(Context context, int id, boolean isNeedCorrect) {
        Intent intent = new Intent();
        intent.setClass(context, ExerciseActivity.class);
        intent.putExtra("lessonId", id);
        intent.putExtra("type", COME_FROM_WRONG);
        intent.putExtra("isNeedCorrect", isNeedCorrect);
        context.startActivity(intent);
    }

    public static void quickStartFromMsg(Context context, int businessId) {
        Intent intent = new Intent();
        intent.setClass(context, ExerciseActivity.class);
        intent.putExtra("business", businessId);
        intent.putExtra("type", COME_FROM_MSG);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as quickStartFromMsg without starting it, so the caller decides how
     * to launch it.
     */
    public static Intent getIntentFromPushMsg(Context context, int businessId) {
        Intent intent = new Intent();
        intent.setClass(context, ExerciseActivity.class);
        intent.putExtra("business", businessId);
        intent.putExtra("type", COME_FROM_MSG);
        return intent;
    }
}
