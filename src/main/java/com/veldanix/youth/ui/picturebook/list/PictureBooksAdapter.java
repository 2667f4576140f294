/*
 * Binds picture books in a grid where each item carries a download state and percent, and turns
 * button and item taps into OnBookClickListener calls. An item's first state comes from the
 * percent stored for the book: below zero is IDLE, 100 is COMPLETE, and anything else is PAUSE.
 * Later download events arrive by book id through the update methods, which change the first
 * matching item and rebind it with setData. convert maps the state onto the start button, the
 * pause/resume button and the progress ring, and Divider adds two-column spacing.
 */
package com.veldanix.youth.ui.picturebook.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldanix.meten_widget.progress.DonutProgress;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.ViewBookPage;
import com.veldanix.youth.model.entity.reading.PictureBook;
import com.veldanix.youth.ui.picturebook.download.PictureBookUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureBooksAdapter extends BaseQuickAdapter<PictureBooksAdapter.Item, BaseViewHolder> {

    /**
     * convert shows the start button only for IDLE, the pause/resume button for PAUSE and
     * DOWNLOADING, and neither for COMPLETE.
     */
    public static final int IDLE = 0;   //初始化
    public static final int PAUSE = 1;   //暂停
    public static final int DOWNLOADING = 2;//下载中
    public static final int COMPLETE = 3; //完成
    private RoundedCorners corners;
    /**
     * Length of a full page; a page with fewer books ends load-more. The constructor replaces this
     * default.
     */
    private int pageSize = 30;
    private OnBookClickListener mOnBookClickListener;
    private Context mContext;

    public PictureBooksAdapter(Context context, int pageSize) {
        super(R.layout.item_picturebook);
        this.pageSize = pageSize;
        corners = new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.picture_radius));
        this.mContext = context;
    }

    public Divider getItemDecoration(Context context) {
        return new Divider(context);
    }

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        mOnBookClickListener = onBookClickListener;
    }

    public void refresh(ViewBookPage data) {
        List<PictureBook> pictureBooks = data.getItems();
        List<Item> list = new ArrayList<>();
        Item item;
        for (PictureBook pictureBook : pictureBooks) {
            item = new Item(pictureBook);
            list.add(item);
        }
        setNewData(list);
        // A short first page means there is nothing more to load. E.g. with a page size of 30, a
        // page of 12 books ends paging, while exactly 30 leaves load-more active.
        if (pictureBooks == null || pictureBooks.size() < pageSize)
            loadMoreEnd();
    }

    public void loadMore(ViewBookPage data) {
        List<PictureBook> pictureBooks = data.getItems();
        List<Item> list = new ArrayList<>();
        Item item;
        for (PictureBook pictureBook : pictureBooks) {
            item = new Item(pictureBook);
            list.add(item);
        }
        // Appends after existing items; a full page re-arms load-more for the next page, and a
        // short one ends it.
        addData(list);
        if (pictureBooks == null || pictureBooks.size() < pageSize)
            loadMoreEnd();
        else
            loadMoreComplete();

    }

    /**
     * Reloads the stored percent after a reading check found the book incomplete. E.g. 40 gives
     * PAUSE showing 40, and a negative value gives IDLE. Only the first item with the id is
     * changed.
     */
    public void updateUnComplete(int id) {
        for (int i = 0; i < getData().size(); i++) {
            Item item = getData().get(i);
            PictureBook pictureBook = item.book;
            if (pictureBook.getId() != id) continue;
            int percent = PictureBookUtils.getBookDownloadPercent(mContext, pictureBook);
            if (percent < 0) {
                item.state = IDLE;
            } else if (percent == 100) {
                item.state = COMPLETE;
            } else {
                item.state = PAUSE;
            }
            item.percent = percent;
            setData(i, item);
            break;
        }
    }

    public void updateStart(int id) {
        for (int i = 0; i < getData().size(); i++) {
            Item item = getData().get(i);
            if (item.book.getId() != id) continue;
            // Percent is kept, so a resumed download shows its old progress until the first
            // progress event.
            item.state = DOWNLOADING;
            setData(i, item);
            break;
        }
    }

    public void updateProgress(int id, int percent) {
        for (int i = 0; i < getData().size(); i++) {
            Item item = getData().get(i);
            if (item.book.getId() != id) continue;
            item.percent = percent;
            // State is set too, so progress events alone keep the item in DOWNLOADING even if no
            // start event arrived.
            item.state = DOWNLOADING;
            setData(i, item);
            break;
        }
    }

    public void updateStop(int id) {
        for (int i = 0; i < getData().size(); i++) {
            Item item = getData().get(i);
            if (item.book.getId() != id) continue;
            item.state = PAUSE;
            setData(i, item);
            break;
        }
    }

    public void updateComplete(int id) {
        for (int i = 0; i < getData().size(); i++) {
            Item item = getData().get(i);
            if (item.book.getId() != id) continue;
            item.state = COMPLETE;
            setData(i, item);
            break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Item item) {
        ImageView imageView = helper.getView(R.id.iv_cover);
        View btnStart = helper.getView(R.id.btn_begin_download);
        DonutProgress progressBar = helper.getView(R.id.progress);
        CheckedTextView iv_pause_star = helper.getView(R.id.iv_label);
        View btnPause = helper.getView(R.id.btn_pause_star);
        // Listeners are rebuilt on every bind and capture this item. Tapping start swaps to the
        // pause button at once, before any start event updates the state.
        btnStart.setOnClickListener(v -> {
            if (mOnBookClickListener != null) {
                mOnBookClickListener.start(item.book);
                btnStart.setVisibility(View.INVISIBLE);
                btnPause.setVisibility(View.VISIBLE);
            }
        });
        btnPause.setOnClickListener(v -> {
            if (mOnBookClickListener != null) {
                // The checked label marks a running download (DOWNLOADING sets it checked, PAUSE
                // unchecked), so a checked tap stops and an unchecked tap resumes.
                if (iv_pause_star.isChecked()) {
                    mOnBookClickListener.stop(item.book);
                } else {
                    mOnBookClickListener.start(item.book);
                }
            }
        });
        Glide.with(imageView).load(item.book.getCover())
                .placeholder(R.drawable.image_picture)
                .error(R.drawable.image_picture)
                .fallback(R.drawable.image_picture)
                .transform(corners)
                .into(imageView);
        progressBar.setMax(item.max);
        progressBar.setProgress(item.percent);
        switch (item.state) {
            case IDLE:
                btnStart.setVisibility(View.VISIBLE);
                btnPause.setVisibility(View.INVISIBLE);
                break;
            case PAUSE:
                btnStart.setVisibility(View.INVISIBLE);
                btnPause.setVisibility(View.VISIBLE);
                iv_pause_star.setChecked(false);
                break;
            case DOWNLOADING:
                btnStart.setVisibility(View.INVISIBLE);
                btnPause.setVisibility(View.VISIBLE);
                iv_pause_star.setChecked(true);
                break;
            case COMPLETE:
                btnStart.setVisibility(View.INVISIBLE);
                btnPause.setVisibility(View.INVISIBLE);
                break;
        }
        // Only a COMPLETE item opens the book; taps on other items do nothing.
        helper.itemView.setOnClickListener(v -> {
            if (item.state == COMPLETE && mOnBookClickListener != null)
                mOnBookClickListener.navigation(item.book);
        });
    }

    /**
     * Spacing read once from dimension resources: the vertical gap below every item, the gap
     * beside the grid's middle, and the outer left and right margins.
     */
    class Divider extends RecyclerView.ItemDecoration {

        private int horizontalSpace;
        private int verticalSpace;
        private int marginLeft;
        private int marginRight;

        public Divider(Context context) {
            verticalSpace = context.getResources().getDimensionPixelOffset(R.dimen.dp23);
            horizontalSpace = context.getResources().getDimensionPixelOffset(R.dimen.dp16);
            marginLeft = context.getResources().getDimensionPixelOffset(R.dimen.margin_left);
            marginRight = context.getResources().getDimensionPixelOffset(R.dimen.margin_right);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int viewType = getItemViewType(position);
            // LOADING_VIEW is the view type of the load-more footer; it gets bottom spacing
            // only.
            if (viewType == BaseQuickAdapter.LOADING_VIEW) {// load-more footer
                outRect.bottom = verticalSpace;
            } else {
                // Assumes two columns whose order matches position parity. Even positions are the
                // left column, with the outer margin on the left and horizontalSpace toward the
                // middle; odd positions mirror this.
                if (position % 2 == 0) {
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

    /**
     * Wraps one book with its mutable download state and percent; it is created through an adapter
     * instance because the constructor reads the adapter's context.
     */
    public class Item {
        final PictureBook book;
        final int max = 100;
        int state;
        int percent;

        public Item(PictureBook book) {
            this.book = book;
            //获取下载缓存 百分比
            percent = PictureBookUtils.getBookDownloadPercent(mContext, book);
            // Kept in step with updateUnComplete, which repeats this mapping; a change here must
            // be made there too.
            if (percent < 0) {
                state = IDLE;
            } else if (percent == 100) {
                state = COMPLETE;
            } else {
                state = PAUSE;
            }
        }
    }

    /**
     * Implemented by the fragment: navigation for a completed item, start from either button, and
     * stop from the pause button while it is checked.
     */
    public interface OnBookClickListener {
        void navigation(PictureBook pictureBook);

        void start(PictureBook pictureBook);

        void stop(PictureBook pictureBook);
    }
}
