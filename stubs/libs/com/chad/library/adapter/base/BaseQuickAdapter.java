// Replacement of BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (com.chad.library.adapter.base),
// written for this project from the app's calls: a RecyclerView adapter over a list with one item
// layout, item clicks, span sizes for grids and a load-more footer that asks for the next page when
// it comes into view.
package com.chad.library.adapter.base;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This stub has no header, footer or empty views, so an adapter position is the data index.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** View type of the load-more footer (the last row while load more is on). */
    public static final int LOADING_VIEW = 0x00000222;

    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    private final int mLayoutResId;
    private List<T> mData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private int mLoadMoreStatus = STATUS_DEFAULT;
    private OnItemClickListener mOnItemClickListener;
    private SpanSizeLookup mSpanSizeLookup;

    public BaseQuickAdapter(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces all items (null means none) and opens load more again. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadMoreStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null) return;
        boolean wasEmpty = mData.isEmpty();
        mData.addAll(newData);
        if (wasEmpty) {
            // the footer appears with the first items
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(mData.size() - newData.size(), newData.size());
        }
    }

    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Span of each item in a GridLayoutManager; the load-more footer always spans the row. */
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreStatus = STATUS_DEFAULT;
    }

    /** The page asked for has arrived and more may follow. */
    public void loadMoreComplete() {
        setLoadMoreStatus(STATUS_DEFAULT);
    }

    /** No more pages: the footer says so and asks no more. */
    public void loadMoreEnd() {
        setLoadMoreStatus(STATUS_END);
    }

    /** The page failed: the footer offers a retry on tap. */
    public void loadMoreFail() {
        setLoadMoreStatus(STATUS_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        mLoadMoreStatus = status;
        if (getLoadMoreViewCount() > 0) {
            notifyItemChanged(mData.size());
        }
    }

    private int getLoadMoreViewCount() {
        return mRequestLoadMoreListener != null && !mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mData.size() && getLoadMoreViewCount() > 0) {
            return LOADING_VIEW;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (parent instanceof RecyclerView) {
            setFullSpanFooter(((RecyclerView) parent).getLayoutManager());
        }
        if (viewType == LOADING_VIEW) {
            final K holder = (K) new BaseViewHolder(new LoadMoreView(parent));
            holder.itemView.setOnClickListener(v -> {
                if (mLoadMoreStatus == STATUS_FAIL) {
                    setLoadMoreStatus(STATUS_DEFAULT);
                }
            });
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        final K holder = (K) new BaseViewHolder(view);
        if (mOnItemClickListener != null) {
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == LOADING_VIEW) {
            if (mLoadMoreStatus == STATUS_DEFAULT) {
                // the footer came into view: ask for the next page once
                mLoadMoreStatus = STATUS_LOADING;
                mRecyclerView.post(() -> mRequestLoadMoreListener.onLoadMoreRequested());
            }
            ((LoadMoreView) holder.itemView).show(mLoadMoreStatus);
            return;
        }
        convert(holder, mData.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        setFullSpanFooter(recyclerView.getLayoutManager());
    }

    /** Lets the footer fill a grid row; other items take the span the app's lookup gives (1 if none). */
    private void setFullSpanFooter(RecyclerView.LayoutManager manager) {
        if (!(manager instanceof GridLayoutManager)) return;
        final GridLayoutManager gridManager = (GridLayoutManager) manager;
        if (gridManager.getSpanSizeLookup() instanceof FooterSpanSizeLookup) return;
        gridManager.setSpanSizeLookup(new FooterSpanSizeLookup(this, gridManager));
    }

    private static class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final BaseQuickAdapter<?, ?> mAdapter;
        private final GridLayoutManager mGridManager;

        FooterSpanSizeLookup(BaseQuickAdapter<?, ?> adapter, GridLayoutManager gridManager) {
            mAdapter = adapter;
            mGridManager = gridManager;
        }

        @Override
        public int getSpanSize(int position) {
            if (mAdapter.getItemViewType(position) == LOADING_VIEW) {
                return mGridManager.getSpanCount();
            }
            return mAdapter.mSpanSizeLookup != null ? mAdapter.mSpanSizeLookup.getSpanSize(mGridManager, position) : 1;
        }
    }

    /** The footer row: a spinner and a line of text for loading, failed and the end. */
    private static class LoadMoreView extends LinearLayout {
        private final ProgressBar mProgressBar;
        private final TextView mTextView;

        LoadMoreView(ViewGroup parent) {
            super(parent.getContext());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    getResources().getDisplayMetrics());
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            setGravity(Gravity.CENTER);
            mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
            addView(mProgressBar);
            mTextView = new TextView(getContext());
            mTextView.setPadding(height / 4, 0, 0, 0);
            mTextView.setTextColor(0xFF888888);
            addView(mTextView);
        }

        void show(int status) {
            mProgressBar.setVisibility(status == STATUS_LOADING || status == STATUS_DEFAULT ? VISIBLE : GONE);
            if (status == STATUS_FAIL) {
                mTextView.setText("加载失败，点击重试");
            } else if (status == STATUS_END) {
                mTextView.setText("没有更多数据了");
            } else {
                mTextView.setText("正在加载...");
            }
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
