/*
 * Binds each album to a grid cell with a rounded, centre-cropped cover and a title, and opens the
 * details screen when the cell is tapped. refresh and loadMore feed pages into BaseQuickAdapter
 * and compare each page's size with pageSize to decide whether load-more stays enabled. The inner
 * Divider spaces the two-column grid by position parity and gives the load-more footer bottom
 * spacing only.
 */
package com.veldanix.youth.ui.music.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.ui.music.details.AlbumDetailsActivity;
import com.veldanix.youth.utils.UmengUtils;

import java.util.List;

public class AlbumListAdapter extends BaseQuickAdapter<Album, BaseViewHolder> {

    /**
     * The expected page length; any page with fewer items than this ends load-more.
     */
    private final int pageSize;
    private RoundedCorners corners;
    private MultiTransformation transformation;

    public AlbumListAdapter(Context context, int pageSize) {
        super(R.layout.item_album);
        this.pageSize = pageSize;
        corners = new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.picture_radius));
        // Built once and shared by every cell: the cover is centre-cropped first, and then its
        // corners are rounded.
        transformation = new MultiTransformation(new CenterCrop(), corners);
    }

    public RecyclerView.ItemDecoration getDivider(Context context) {
        return new Divider(context);
    }

    public void refresh(List<Album> data) {
        setNewData(data);
        // With pageSize 30, a null or empty page ends load-more, a page of 30 leaves it enabled,
        // and a page of 12 ends it because no further page is expected.
        if (data == null || data.isEmpty()) {
            loadMoreEnd();
        } else if (data.size() >= pageSize) {
            //可能还有更多数据
        } else {
            loadMoreEnd();
        }
    }

    public void loadMore(List<Album> data) {
        // Unlike refresh, a full page here calls loadMoreComplete, so the footer can trigger the
        // next page.
        addData(data);
        if (data.isEmpty()) {
            loadMoreEnd();
        } else if (data.size() >= pageSize) {
            loadMoreComplete();
        } else {
            loadMoreEnd();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Album item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        Glide.with(ivCover)
                .load(item.getBanner())
                .placeholder(R.drawable.image_picture)
                .error(R.drawable.image_picture)
                .fallback(R.drawable.image_picture)
                .transform(transformation)
                .into(ivCover);
        helper.setText(R.id.tv_name, item.getTitle());

        // The listener is set on every bind, so it captures the album currently in this cell. The
        // tap also records a click event keyed by the album's id.
        helper.itemView.setOnClickListener(view -> {
            AlbumDetailsActivity.quickStart(view.getContext(), item);
            UmengUtils.btnAlbumOther(view.getContext(), item.getId());
        });
    }

    /**
     * Declared as an inner, non-static class so it can ask the adapter for item view types.
     */
    class Divider extends RecyclerView.ItemDecoration {

        private int top, verticalSpace, horizontalSpace, marginLeft, marginRight;

        public Divider(Context context) {
            top = context.getResources().getDimensionPixelOffset(R.dimen.dp21);
            verticalSpace = context.getResources().getDimensionPixelOffset(R.dimen.dp19);
            horizontalSpace = context.getResources().getDimensionPixelOffset(R.dimen.dp16);
            marginLeft = context.getResources().getDimensionPixelOffset(R.dimen.margin_left);
            marginRight = context.getResources().getDimensionPixelOffset(R.dimen.margin_right);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            int adapterPosition = parent.getChildAdapterPosition(view);

            // The load-more footer gets bottom spacing only, with no side margins.
            if (getItemViewType(adapterPosition) != BaseQuickAdapter.LOADING_VIEW) {
                // Even positions form the left column, with the outer margin on the left and half
                // the gap on the right; odd positions mirror this. The two halves add up to
                // horizontalSpace between neighbouring cells.
                boolean leftRight = adapterPosition % 2 == 0;
                if (leftRight) {
                    outRect.left = marginLeft;
                    outRect.right = horizontalSpace / 2;
                } else {
                    outRect.left = horizontalSpace / 2;
                    outRect.right = marginRight;
                }

                outRect.bottom = verticalSpace;

                // Positions 0 and 1 form the first row, and they are the only cells given top
                // spacing.
                if (adapterPosition == 0 || adapterPosition == 1) {
                    outRect.top = top;
                }
            } else {
                outRect.bottom = verticalSpace;
            }
        }
    }
}
