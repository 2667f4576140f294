/*
 * Shows one audio's banner as a circular cover in a PlayImageView and spins or pauses it as the
 * shared MusicViewModel reports that playback started or stopped. MusicCoverFragment creates one
 * page per audio through newInstance, which stores the Audio as a parcelable argument that
 * onViewCreated reads back.
 */
package com.veldanix.youth.ui.music.play.cover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.ui.music.play.MusicViewModel;
import com.veldanix.youth.widget.PlayImageView;

public class CoverFragment extends Fragment {

    private Audio mAudio;
    private MusicViewModel musicViewModel;
    private PlayImageView imageView;

    public static CoverFragment newInstance(Audio audio) {
        Bundle args = new Bundle();
        args.putParcelable("audio", audio);
        CoverFragment fragment = new CoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cover, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAudio = getArguments().getParcelable("audio");

        musicViewModel = ViewModelProviders.of(getActivity()).get(MusicViewModel.class);
        // The observer is added before imageView is assigned. LiveData calls it only once the
        // fragment is started, which happens after onViewCreated returns, so imageView is set by
        // then. Every cover page observes the same value, so all pages spin or pause together.
        musicViewModel.diskStateCahnge.observe(this, isPlaying -> {
            if (isPlaying) {
                imageView.play();
            } else {
                imageView.pause();
            }
        });

        Audio audio = getArguments().getParcelable("audio");
        imageView = view.findViewById(R.id.iv_cover);
        // The placeholder and the error image are the same drawable, so a missing or failed banner
        // looks the same as the loading state.
        Glide.with(this).load(audio.getBanner())
                .placeholder(R.drawable.pic_music_cover)
                .error(R.drawable.pic_music_cover)
                .circleCrop()
                .into(imageView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the cover's animation whenever this page's view is torn down, for instance when
        // the state pager drops a page far from the current one.
        imageView.stopMusic();
    }

}
