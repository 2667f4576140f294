/*
 * Binds Album items into a two-column video grid: each cell loads the album banner through Glide
 * with a center-crop plus rounded-corner transformation and shows the title. refresh replaces the
 * whole list and loadMore appends a page; both compare the page's item count with pageSize to
 * decide whether the load-more footer reports the end or stays ready for another page. The nested
 * Divider spaces cells by the parity of their adapter position and gives the loading footer only
 * bottom spacing.
 */
package com.veldanix.youth.ui.video;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.model.entity.video.ViewVideoPage;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<Album, BaseViewHolder> {

    /**
     * The default of 30 is replaced by the constructor argument, and a page shorter than this
     * value is taken as the last page.
     */
    private int pageSize = 30;
    private LayoutInflater mInflater;
    private MultiTransformation transformation;
    private RoundedCorners corners;

    public VideoListAdapter(Context context, int pageSize) {
        super(R.layout.item_video_list);
        mInflater = LayoutInflater.from(context);
        this.pageSize = pageSize;
        corners = new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.picture_radius));
        // Built once here and reused for every bind, so convert does not rebuild the crop and
        // corner transformations per cell.
        transformation = new MultiTransformation<>(new CenterCrop(), corners);
    }

    public RecyclerView.ItemDecoration getItemDecoration(Context context) {
        return new VideoListAdapter.Divider(context);
    }

    public void refresh(ViewVideoPage data) {
        List<Album> albumList = data.getItems();
        setNewData(albumList);
        // Example with pageSize 30: a page of 12 albums calls loadMoreEnd, so no further page is
        // requested. A full page of 30 calls loadMoreComplete, so the next page is still asked for
        // even when the total was exactly 30.
        if (albumList == null || albumList.size() < pageSize) {
            loadMoreEnd();
        } else {
            loadMoreComplete();
        }
    }

    public void loadMore(ViewVideoPage data) {
        addData(data.getItems());
        if (data.getItems() == null || data.getItems().size() < pageSize) {
            loadMoreEnd();
        } else {
            loadMoreComplete();
        }
    }


    @Override
    protected void convert(BaseViewHolder holder, Album album) {
        ImageView cover = holder.getView(R.id.iv_cover);
        // The same drawable is shown while loading, when the banner is null (fallback) and when
        // loading fails (error).
        Glide.with(cover).load(album.getBanner()).placeholder(R.drawable.image_picture).fallback(R.drawable.image_picture).error(R.drawable.image_picture).transform(transformation).into(cover);
        holder.setText(R.id.tv_name, album.getTitle());
    }

    class Divider extends RecyclerView.ItemDecoration {

        private int verticalSpace;
        private int horizontalSpace;
        private int             marginLeft;
        private int             marginRight;

        public Divider(Context context) {
            verticalSpace = context.getResources().getDimensionPixelOffset(R.dimen.dp23);
            horizontalSpace = context.getResources().getDimensionPixelOffset(R.dimen.dp16);
            marginLeft = context.getResources().getDimensionPixelOffset(R.dimen.margin_left);
            marginRight = context.getResources().getDimensionPixelOffset(R.dimen.margin_right);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childLayoutPosition = parent.getChildAdapterPosition(view);
            // LOADING_VIEW is treated as the full-width footer type, the same value the fragment's
            // span lookup checks.
            int viewType = getItemViewType(childLayoutPosition);
            // The loading footer spans both columns, so it gets no side offsets, only the bottom
            // gap.
            if (viewType == BaseQuickAdapter.LOADING_VIEW) {
                outRect.bottom = verticalSpace;
            } else {
                // Even positions sit in the left column and get the outer left margin with
                // horizontalSpace on the inner side; odd positions mirror this. Example: position
                // 4 gets left=marginLeft and right=horizontalSpace, position 5 gets
                // left=horizontalSpace and right=marginRight, so the gap between the two columns
                // is horizontalSpace from each cell.
                if (childLayoutPosition % 2 == 0) {
                    outRect.left = marginLeft;
                    outRect.right = horizontalSpace;
                } else {
                    outRect.left = horizontalSpace;
                    outRect.right = marginRight;
                }
                outRect.bottom = verticalSpace;

            }
        }
    }

}
