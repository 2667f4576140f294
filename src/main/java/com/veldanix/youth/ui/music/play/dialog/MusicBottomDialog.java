/*
 * Shows the player's play list in a bottom sheet on a transparent window as tall as the display,
 * marks the song now playing, and switches playback when another row is tapped. The inner adapter
 * reads its list and current song from StarrySky when it is built. It then follows the
 * activity-scoped MusicViewModel: each song posted to play, and each opening reported by
 * diskStateCahnge, moves the marked row and redraws the list. Tapping an unmarked row closes the
 * sheet, logs the switch and starts that song.
 */
package com.veldanix.youth.ui.music.play.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.provider.SongInfo;
import com.veldanix.meten_base.utils.DensityUtils;
import com.veldanix.youth.R;
import com.veldanix.youth.model.utils.AudioUtils;
import com.veldanix.youth.ui.music.MusicPlayUtils;
import com.veldanix.youth.ui.music.play.MusicViewModel;
import com.veldanix.youth.utils.AppDtaUtils;
import com.veldanix.youth.utils.UmengUtils;

import java.util.List;

public class MusicBottomDialog extends BottomSheetDialogFragment {
    public static MusicBottomDialog newInstane() {
        return new MusicBottomDialog();
    }

    private RecyclerView mRecyclerView;
    private Adapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because a dialog style only takes effect if set before the dialog is created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.dialog_music);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, so window changes are made here; the height
        // becomes the full display height in pixels.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = getResources().getDisplayMetrics().heightPixels;
        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bottom_music, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps the list returned here, so the title count below is the list size at
        // this moment.
        mAdapter = new Adapter(StarrySky.with().getPlayList());
        mRecyclerView.setAdapter(mAdapter);

        view.findViewById(R.id.iv_closed).setOnClickListener(v -> dismiss());
        ((TextView) view.findViewById(R.id.tv_title)).setText(
                getResources().getString(R.string.audio_dialog_title, mAdapter.getItemCount()));

        //监听播放曲目变化
        MusicViewModel viewModel = ViewModelProviders.of(getActivity()).get(MusicViewModel.class);
        // Observers are tied to this fragment's lifecycle while the view model is shared with the
        // hosting activity, so songs picked elsewhere also move the mark.
        viewModel.play.observe(this, songInfo -> {
            //重置状态
            mAdapter.setCurrent(songInfo);
        });

        viewModel.diskStateCahnge.observe(this, isOpen -> {
            if (isOpen) {
                // A negative index, such as -1 when nothing is playing, becomes 0, so the first
                // song is marked.
                int index = StarrySky.with().getNowPlayingIndex();
                if (index < 0) {
                    index = 0;
                }
                mAdapter.setCurrent(index);
            }
        });
    }

    class Adapter extends RecyclerView.Adapter {
        private List<SongInfo> mSongInfos;
        private SongInfo mCurrent;
        private Drawable mDrawable;

        public Adapter(List<SongInfo> songInfos) {
            mSongInfos = songInfos;
            // Taking the playing song now lets the first draw mark the right row before any
            // observer fires.
            mCurrent = StarrySky.with().getNowPlayingSongInfo();
            mDrawable = getResources().getDrawable(R.drawable.ic_voice_3);
            // setCompoundDrawables uses the drawable's own bounds, so they are fixed here at 14 by
            // 13 dp.
            mDrawable.setBounds(0, 0, DensityUtils.dip2px(getContext(), 14),
                    DensityUtils.dip2px(getContext(), 13));
        }

        /**
         * Compares references, so a different object for the same song still redraws; marking
         * itself matches by id.
         */
        public void setCurrent(SongInfo current) {
            if (mCurrent != current) {
                mCurrent = current;
                notifyDataSetChanged();
            }
        }

        /**
         * The index must lie inside the list; an empty or null list is ignored, but an index past
         * the end throws.
         */
        public void setCurrent(int index) {
            if (mSongInfos != null && mSongInfos.size() > 0) {
                SongInfo songInfo = mSongInfos.get(index);
                if (mCurrent != songInfo) {
                    mCurrent = songInfo;
                    notifyDataSetChanged();
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BaseViewHolder(getLayoutInflater().inflate(R.layout.item_bottom_audio, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SongInfo info = mSongInfos.get(position);
            TextView tv_name = holder.itemView.findViewById(R.id.tv_name);
            TextView tv_time = holder.itemView.findViewById(R.id.tv_time);
            tv_name.setText(MusicBottomDialog.this.getResources().getString(R.string.music_item_name, position + 1, info.getSongName()));

            // The length is looked up for each bind and turned from seconds into milliseconds for
            // the formatter, e.g. 95 s becomes 95000.
            tv_time.setText(AppDtaUtils.formatMusicTime(AudioUtils.getAudioSeconds(info.getSongUrl()) * 1000));
            // Rows match by song id, so the playing song is marked even when its object differs
            // from the list entry.
            if (mCurrent != null && TextUtils.equals(mCurrent.getSongId(), info.getSongId())) {
                tv_name.setEnabled(false);
                tv_name.setCompoundDrawables(null, null, mDrawable, null);
                // A recycled row may still hold the listener of the song it showed before.
                holder.itemView.setOnClickListener(null);
            } else {
                tv_name.setEnabled(true);
                tv_name.setCompoundDrawables(null, null, null, null);
                holder.itemView.setOnClickListener(v -> {
                    // The switch is logged before playMusicByInfo, so the current song id still
                    // names the song being left.
                    MusicBottomDialog.this.dismiss();
                    UmengUtils.btnListeningSwitchMenu(getActivity(),
                            MusicPlayUtils.getCurrentSongInfoId(),
                            MusicPlayUtils.getSongInfoId(info));
                    StarrySky.with().playMusicByInfo(info);
                });
            }
        }

        @Override
        public int getItemCount() {
            return mSongInfos == null ? 0 : mSongInfos.size();
        }
    }

    @Nullable
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (enter) {
            // The sheet slides in from its own measured height above its place down to 0 over 400
            // ms; leaving uses the default animator.
            return ObjectAnimator.ofFloat(getView(), View.TRANSLATION_Y, -getView().getMeasuredHeight(), 0f)
                    .setDuration(400);
        } else {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }

    }
}
