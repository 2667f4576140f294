/*
 * Shows one picture full-screen and makes it scale in from nothing when it appears. The picture
 * address travels through the arguments bundle, is read back in onAttach and is handed to Glide
 * once the view exists. onAttach also switches the host activity's window to full-screen on API 23
 * and up, and onDetach clears that flag. The close button runs the activity's back handling, which
 * returns to the previous screen when this fragment was added to the back stack.
 */
package com.veldanix.youth.ui.lesson.details.f;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.veldanix.youth.R;

/**
 * 图片浏览器
 */
public class BrowsePicturesFragment extends Fragment {

    /**
     * Filled from the "picture" argument in onAttach, which runs before onViewCreated passes it to
     * Glide.
     */
    private String mPicture;//需要预览的图片地址

    private ImageView imageView;

    /**
     * 创建实例
     *
     * @param picture 图片地址
     */
    public static BrowsePicturesFragment newInstance(String picture) {

        // Keeping the address in the arguments, not in a field, lets it survive the fragment being
        // recreated, because onAttach reads it back from there.
        Bundle args = new Bundle();
        args.putString("picture", picture);

        BrowsePicturesFragment fragment = new BrowsePicturesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPicture=getArguments().getString("picture");
        //设置全屏
        if (Build.VERSION.SDK_INT>=23){
            // The flag is set on the host activity's window, so it affects the whole screen until
            // onDetach clears it.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (enter) {
            AnimatorSet anim = new AnimatorSet();
            // Both axes go from 0 to 1 together, so the picture grows from a point to full size
            // over 300 ms at a constant rate; exit transitions use the default animator.
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(getView(), View.SCALE_Y, 0, 1);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(getView(), View.SCALE_X, 0, 1);
            anim.setDuration(300);
            anim.setInterpolator(new LinearInterpolator());
            anim.play(scaleY).with(scaleX);
            return anim;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_browse_pictures, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.iv_picture);
        // Back removes this fragment when it was added with addToBackStack, as
        // DetailsMomentFragment does.
        view.findViewById(R.id.iv_closed).setOnClickListener(v -> {
            getActivity().onBackPressed();
        });

        Glide.with(this)
                .load(mPicture)
                .into(imageView);
    }

    @Override
    public void onDetach() {
        // Undoes the full-screen flag set in onAttach so the host screen shows its status bar
        // again.
        super.onDetach();
        //取消全屏
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
