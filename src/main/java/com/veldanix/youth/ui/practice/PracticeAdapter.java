/*
 * Builds the practice page list as a flat series of typed entries: a header holding the banners,
 * then either one empty placeholder or one entry per audio, then a footer. Data is handed in
 * through setBanner and setAudio, and nothing changes on screen until commit rebuilds mItems and
 * notifies the RecyclerView. The header, empty and footer views are inflated once, kept in fields
 * and returned for every holder of their type, while each audio cell gets its own inflated view.
 * getSpanSize and ItemDivider let a two-span grid lay audio entries out two per row, with every
 * other row at full width. setAudioVisable touches a label inside the header, so the header must
 * already have been created.
 */
package com.veldanix.youth.ui.practice;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.model.entity.Banner;
import com.veldanix.youth.ui.common.LevelPickActivity;
import com.veldanix.youth.ui.exercise.list.ExerciseListActivity;
import com.veldanix.youth.ui.exercise.wc.WrongQuestionsActivity;
import com.veldanix.youth.ui.music.play.PlayMusicActivity;
import com.veldanix.youth.utils.UmengUtils;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;

public class PracticeAdapter extends RecyclerView.Adapter<PracticeAdapter.MyViewHolder> {

    /**
     * Radius comes from the picture_radius dimension, and transformation (center crop, then
     * rounded corners) is shared by the banner images and the audio covers.
     */
    private RoundedCorners corners;
    private MultiTransformation transformation;
    private LayoutInflater mInflater;

    private View mHeadView;
    private View mFootView;
    private View mEmptyView;
    /**
     * Only commit fills this list. Until the first commit it is empty, so getItemCount returns 0
     * and nothing is laid out.
     */
    private List<Entity> mItems = new ArrayList<>();
    private List<Banner> mBanners;
    private List<Audio> mHotAudios;

    /**
     * Assigned only when the header view is first inflated, and stays null before that.
     */
    private TextView mTv_Audio;


    /**
     * These values are stored directly as Entity.type and returned as-is by getItemViewType, so
     * they double as RecyclerView view types.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_FOOTER = 3;

    public PracticeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        corners = new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.picture_radius));
        transformation = new MultiTransformation<>(new CenterCrop(), corners);
    }

    public RecyclerView.ItemDecoration getDecoration(Context context) {
        return new ItemDivider(context);
    }

    /**
     * A return of 2 spans both columns of the two-span grid and 1 takes one column. For example,
     * the header at position 0 gets 2 and fills its row, while two audio entries get 1 each and
     * share a row.
     */
    public int getSpanSize(int position) {
        int type = getItemViewType(position);
        return ((type == TYPE_AUDIO) ? 1 : 2);
    }


    public void setBanner(List<Banner> banners) {
        mBanners = banners;
    }

    public void setAudio(List<Audio> audios) {
        mHotAudios = audios;
    }

    /**
     * The no-argument Handler uses the calling thread's looper, so the visibility change runs in a
     * later turn of that message loop rather than inline. Passing true hides the label and false
     * shows it.
     */
    public void setAudioVisable(final boolean empty) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mTv_Audio.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * For three audios this yields head, audio, audio, audio, footer (5 entries). A null or empty
     * audio list yields head, empty, footer (3 entries). A full notify is used because the whole
     * list is replaced.
     */
    public void commit() {
        mItems.clear();
        mItems.add(new Entity(TYPE_HEAD, mBanners));

        if (mHotAudios == null || mHotAudios.isEmpty()) {
            mItems.add(new Entity(TYPE_EMPTY, null));
        } else {
            for (Audio audio : mHotAudios) {
                mItems.add(new Entity(TYPE_AUDIO, audio));
            }

        }

        mItems.add(new Entity(TYPE_FOOTER, null));

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // If viewType matches none of the four constants, view stays null.
        View view = null;
        switch (viewType) {
            case TYPE_HEAD:
                if (mHeadView == null) {
                    mHeadView = mInflater.inflate(R.layout.headview_practice, parent, false);
                    mTv_Audio = mHeadView.findViewById(R.id.mTv_Audio);
                }
                view = mHeadView;
                break;
            case TYPE_EMPTY:
                if (mEmptyView == null)
                    mEmptyView = mInflater.inflate(R.layout.layout_empty, parent, false);
                view = mEmptyView;
                break;
            case TYPE_AUDIO:
                view = mInflater.inflate(R.layout.imageview_2, parent, false);
                break;
            case TYPE_FOOTER:
                if (mFootView == null)
                    mFootView = mInflater.inflate(R.layout.state_complete, parent, false);
                view = mFootView;
                break;
        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Empty and footer entries carry no payload and their layouts get no binding.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEAD:
                // The unchecked cast holds because commit stores the banner list as the head
                // entry's value.
                List<Banner> banners = (List<Banner>) mItems.get(position).val;
                bindHeadView(holder, banners);
                break;
            case TYPE_AUDIO:
                Audio audio = (Audio) mItems.get(position).val;
                binAudio(holder, audio);
                break;
        }
    }

    /**
     * Runs on every bind of the header, setting the banner data and replacing every click
     * listener. The banner click listener captures this particular banners list.
     */
    private void bindHeadView(@NonNull MyViewHolder holder, List<Banner> banners) {
        XBanner xBanner = holder.itemView.findViewById(R.id.xBanner);
        xBanner.setBannerData(banners);
        xBanner.setAutoPlayAble(true);
        // Each banner image goes through Glide with full disk caching and the shared
        // crop-and-round transformation. The placeholder drawable stands in while loading, for a
        // null URL, and on error.
        xBanner.loadImage((banner, imageItem, iv, position) -> {
            Banner b = (Banner) imageItem;
            ImageView imageView = (ImageView) iv;
            Glide.with(imageView)
                    .load(b.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image_picture)
                    .fallback(R.drawable.image_picture)
                    .error(R.drawable.image_picture)
                    .transform(transformation)
                    .into(imageView);
        });
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // position indexes the same banners list that was passed to setBannerData, so the
                // id looked up belongs to the banner that was tapped.
                UmengUtils.pageBanner(banner.getContext(), banners.get(position).getId());
            }
        });
        holder.itemView.findViewById(R.id.btn_exercise_list).setOnClickListener(v -> {
            ExerciseListActivity.quickStart(v.getContext());
            ExerciseListActivity.PAGE_COME_FORM = 2020;
            UmengUtils.pageEnterHomeworkList(v.getContext(),2020);
        });
        holder.itemView.findViewById(R.id.btn_picture_book).setOnClickListener(v -> LevelPickActivity.quickStart(v.getContext()));
        holder.itemView.findViewById(R.id.btn_video).setOnClickListener(v -> LevelPickActivity.quickVideoStart(v.getContext()));
        holder.itemView.findViewById(R.id.layout_wrong).setOnClickListener(v -> WrongQuestionsActivity.quickStartPricatic(v.getContext()));
        holder.itemView.findViewById(R.id.btn_listener).setOnClickListener(v -> {
            PlayMusicActivity.quickListenerStart(v.getContext());
            PlayMusicActivity.pageFrom = 2030;
        });
    }

    /**
     * Shows the audio's title and cover and opens the player for that audio on click. Unlike the
     * banner load, this one sets no disk cache strategy, so Glide's default applies.
     */
    private void binAudio(@NonNull MyViewHolder holder, Audio audio) {
        ImageView imageView = holder.itemView.findViewById(R.id.iv_picture);
        TextView label = holder.itemView.findViewById(R.id.tv_label);
        label.setText(audio.getTitle());

        Glide.with(imageView)
                .load(audio.getBanner())
                .placeholder(R.drawable.image_picture)
                .fallback(R.drawable.image_picture)
                .error(R.drawable.image_picture)
                .transform(transformation)
                .into(imageView);
        // The listener is set again on every bind, so a recycled holder opens the audio it
        // currently shows.
        holder.itemView.setOnClickListener(v -> {
            PlayMusicActivity.quickStart(v.getContext(), audio);
            PlayMusicActivity.pageFrom = 2070;
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type stored in the entry, so position must be within mItems.
        return mItems.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * Pairs a view type with its payload: the List<Banner> for the head, an Audio for an audio
     * entry, and null for the empty and footer entries.
     */
    static class Entity {
        final int type;
        final Object val;

        public Entity(int type, Object obj) {
            this.type = type;
            this.val = obj;
        }
    }


    /**
     * Declared as an inner class so it can call the adapter's getItemViewType for each child.
     */
    class ItemDivider extends RecyclerView.ItemDecoration {
        private int itemSpace;

        public ItemDivider(Context context) {
            itemSpace = context.getResources().getDimensionPixelOffset(R.dimen.practice_page_item_space);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // NO_POSITION (-1) for a view being removed: it keeps no offsets rather than indexing
            // mItems with -1.
            int position = parent.getChildAdapterPosition(view);
            // Note that only audio entries receive offsets, so full-width rows stay flush.
            if (position == RecyclerView.NO_POSITION) return;

            int type = getItemViewType(position);

            //头部占满一行，之后奇数位置为左列，偶数位置为右列
            if (type == TYPE_AUDIO) {
                // The header fills position 0, so the first audio is at 1 (left column), the
                // second at 2 (right column), and so on. A left cell gets a full outer gap and
                // half a gap inward, and a right cell the mirror of that, so the two halves add up
                // to one full gap between the columns.
                if (position % 2 == 1) {
                    outRect.left = itemSpace;
                    outRect.right = itemSpace / 2;
                    outRect.bottom = itemSpace;
                } else {
                    outRect.right = itemSpace;
                    outRect.left = itemSpace / 2;
                    outRect.bottom = itemSpace;
                }

            }
        }
    }


}
