/*
 * Hosts a pager of CoverFragment pages, one for each audition in the album passed as an argument,
 * and keeps it on the track the player is playing. Each time the shared MusicViewModel posts a
 * disk change, the observer reads the now-playing index from StarrySky and scrolls the pager
 * there. The displayed cover therefore follows the next, previous and index jumps made by the
 * control panel. Pages are built on demand by a FragmentStatePagerAdapter on the child fragment
 * manager.
 */
package com.veldanix.youth.ui.music.play.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.lzx.starrysky.StarrySky;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.ui.music.play.MusicViewModel;
import com.veldanix.youth.widget.MusicViewpager;

import java.util.List;

public class MusicCoverFragment extends BaseFragment {

    private Album mAlbum;
    /**
     * Filled in onAttach from the album argument; a null list makes the adapter report zero pages.
     */
    private List<Audio> mAudios;
    private MusicViewModel viewModel;
    private MusicViewpager mViewPager;
    private PictureAdapter mPictureAdapter;

    private boolean isSendChangeMsg = true;

    public static MusicCoverFragment newInstance(Album album) {
        Bundle args = new Bundle();
        args.putParcelable("album", album);
        MusicCoverFragment fragment = new MusicCoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAlbum = getArguments().getParcelable("album");
        mAudios = mAlbum.getAuditions();

        viewModel = ViewModelProviders.of(getActivity()).get(MusicViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_cover, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewPager = view.findViewById(R.id.viewPager);

        mPictureAdapter = new PictureAdapter();
        mViewPager.setAdapter(mPictureAdapter);

        // With scrolling and the view both disabled, the diskChange observer below is the one
        // place in this file that changes pages.
        mViewPager.setScanScroll(false);
        mViewPager.setEnabled(false);


        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        // The posted integer is not read; the observer asks StarrySky for the now-playing index
        // instead and returns early when the pager already shows that page, so a repeated post
        // does not scroll again.
        viewModel.diskChange.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                int index = StarrySky.with().getNowPlayingIndex();
                if (index == mViewPager.getCurrentItem()) {
                    return;
                }
                if (index <= mPictureAdapter.getCount() && index >= 0) {
                    mViewPager.setCurrentItem(index, true);
                }
                isSendChangeMsg = false;
            }
        });
    }

    /**
     * Built on the child fragment manager, so the cover pages are tied to this fragment's
     * lifecycle. As the state adapter, it keeps only pages near the current one and saves the
     * state of the others.
     */
    class PictureAdapter extends FragmentStatePagerAdapter {

        public PictureAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int i) {
            // Each page receives its Audio through fragment arguments, so a page the adapter
            // recreates from saved state still knows which cover to load.
            return CoverFragment.newInstance(mAudios.get(i));
        }

        @Override
        public int getCount() {
            return mAudios == null ? 0 : mAudios.size();
        }
    }


}
