/*
 * Shows a full-screen start page for three seconds. onAttach sets the fullscreen flag and starts a
 * countdown; when it finishes, the fragment removes itself and calls pageFinish on the host.
 * Removal plays a 300 ms fade built in onCreateAnimator, and the fade's end or cancel clears the
 * fullscreen flag again. Detaching cancels the countdown and drops the listener, so pageFinish
 * does not fire once the fragment is gone.
 */
package com.veldanix.youth.ui.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.veldanix.youth.R;

/**
 * 启动页面
 */
public class StartPageFragment extends Fragment {

    /**
     * Set only when the host activity implements OnStartPageListener, and null otherwise.
     */
    private OnStartPageListener mOnStartPageListener;
    private CountDownTimer mCountDownTimer;

    /**
     * 显示启动时间
     */
    public static final int DELAY_TIME = 3000;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnStartPageListener) {
            mOnStartPageListener = (OnStartPageListener) context;
        }
        // Setting and clearing the fullscreen flag use the same API 23 check, so the flag is only
        // ever cleared on versions where it was set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The interval equals the total time, so onTick does no work and only onFinish matters,
        // 3000 ms after start.
        mCountDownTimer = new CountDownTimer(DELAY_TIME, DELAY_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The removal is skipped if the activity is already destroyed, but the listener
                // below is still notified.
                if (!getActivity().isDestroyed()) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction().remove(StartPageFragment.this);
                    try {
                        // commitAllowingStateLoss lets the removal go through even after state has
                        // been saved; any exception is swallowed so pageFinish still runs.
                        transaction.commitAllowingStateLoss();
                    } catch (Exception e) {
                    }
                }
                if (mOnStartPageListener != null) {
                    mOnStartPageListener.pageFinish();
                }
            }
        }.start();
    }


    @Nullable
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Only the exit transition gets a custom animator; entering uses the default.
        if (!enter) {
            //如果是退出, 执行退出动画
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(getView(), "alpha", 1, 0.2f);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                // Clearing fullscreen once the fade ends lets the main screen show with normal
                // window flags.
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            return objectAnimator;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_page, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling the timer keeps onFinish from running against a detached fragment.
        mCountDownTimer.cancel();
        mOnStartPageListener = null;
    }

    /**
     * 启动页面监听器
     */
    public interface OnStartPageListener {

        /**
         * 启动页面结束
         */
        void pageFinish();
    }
}
