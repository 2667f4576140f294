/*
 * Lists an album's auditions as rows showing the title, the formatted duration and a play-progress
 * bar, followed by one footer row. setData copies the auditions and appends a placeholder Audio
 * with id -100. getItemViewType recognises that id to choose the footer layout, and
 * onBindViewHolder fills only the content rows. Tapping a row opens the player with the album and
 * the tapped audition.
 */
package com.veldanix.youth.ui.music.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.ui.music.play.PlayMusicActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.MyViewHolder> {

    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_BOTTOM = 1;
    /**
     * Holds the auditions plus the trailing footer entry, so after setData it always has at least
     * one element.
     */
    private List<Audio> mAudioList = new ArrayList<>();
    private LayoutInflater mInflater;

    private Album mAlbum;

    /**
     * Formats millisecond values as minutes and seconds; formatMusicTime converts seconds to
     * milliseconds before calling it.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");

    {
        // A duration, not a time of day: UTC keeps the zone's offset out of the minutes.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public DetailsAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }
    public void setData(Album album) {
        this.mAlbum = album;

        mAudioList.clear();
        mAudioList.addAll(album.getAuditions());
        // The footer entry is appended on every setData, so an album with no auditions still
        // produces one row, the state_complete layout.
        Audio bottom = new Audio();
        bottom.setId(-100);
        mAudioList.add(bottom);

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Audio audio = mAudioList.get(position);
        // The footer is recognised only by this id, so any entry whose id is -100 renders as the
        // footer.
        if (audio.getId() == -100) {
            return TYPE_BOTTOM;
        }
        return TYPE_CONTENT;
    }

    @Override
    public DetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CONTENT) {
            return new MyViewHolder(mInflater.inflate(R.layout.item_album_details_audio, parent, false));
        } else {
            return new MyViewHolder(mInflater.inflate(R.layout.state_complete, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(DetailsAdapter.MyViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_CONTENT) {
            Audio audio = mAudioList.get(position);
            holder.tvTitle.setText(audio.getTitle());
            holder.tvTime.setText(formatMusicTime(audio.getDuration()));
            holder.progressBar.setMax(audio.getDuration());
            // The bar's maximum is the full duration, and the play position is cast to int to fit
            // it, so the filled part shows how much has been played.
            holder.progressBar.setProgress((int) audio.getPlayDuration());

            holder.itemView.setOnClickListener(view -> {
                // The position is read when the row is clicked rather than captured at bind time,
                // so the tapped audition is looked up by the row's current position.
                PlayMusicActivity.quickStart(view.getContext(), mAlbum, mAudioList.get(holder.getAdapterPosition()));
            });
        }
    }

    /**
     * Takes seconds and multiplies by 1000 for the date formatter; for example, 125 becomes 125000
     * ms and prints "02:05". A negative product prints "00:00".
     */
    public String formatMusicTime(long time) {
        if ((time = time * 1000) < 0) {
            return simpleDateFormat.format(0);
        }
        return simpleDateFormat.format(time);
    }

    @Override
    public int getItemCount() {
        return mAudioList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvTime;
        ProgressBar progressBar;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            progressBar = itemView.findViewById(R.id.progress);
        }
    }
}
