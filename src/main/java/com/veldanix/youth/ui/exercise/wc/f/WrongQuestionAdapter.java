/*
 * Flattens a list of WrongQuestion groups into a single RecyclerView row list, where each title
 * row is directly followed by its lesson rows. A tap on a title collapses or expands those rows in
 * place. setData builds the list with every group open. open and close then insert or remove the
 * child rows right after the tapped title and send matching range notifications, which keeps
 * mItems and the view in step. Tapping a lesson row starts ExerciseActivity for that lesson, and
 * Divider reads row types from this adapter to space out the groups.
 */
package com.veldanix.youth.ui.exercise.wc.f;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.exercise.WrongQuestion;
import com.veldanix.youth.ui.exercise.exercise.ExerciseActivity;
import com.veldanix.youth.ui.exercise.wc.WrongQuestionsActivity;
import com.veldanix.youth.utils.UmengUtils;

import java.util.LinkedList;
import java.util.List;

public class WrongQuestionAdapter extends RecyclerView.Adapter {

    /**
     * These values are stored in each Item and returned as-is by getItemViewType, so
     * onCreateViewHolder and onBindViewHolder branch on the same constant.
     */
    public final static int TYPE_TITLE = 1;
    public final static int TYPE_CONTENT = 2;

    /**
     * Rows in display order. While a group is open, its lesson rows occupy title index + 1 through
     * title index + childSize, and open and close rely on that layout.
     */
    private List<Item> mItems = new LinkedList<>();
    private List<Item> mRecycle = new LinkedList<>();

    private LayoutInflater mInflater;

    /**
     * Built once and reused for every cover image: center-crop first, then round the corners by
     * the picture_radius dimension in pixels.
     */
    private MultiTransformation transformation;

    /**
     * Each lesson tap passes the negation of this flag, so history lists start the exercise with
     * that argument false.
     */
    private boolean isHistroy = false;

    public WrongQuestionAdapter(Context context, boolean isHistroy) {
        mInflater = LayoutInflater.from(context);
        RoundedCorners roundedCorners = new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.picture_radius));
        transformation = new MultiTransformation<>(new CenterCrop(), roundedCorners);
        this.isHistroy = isHistroy;
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public RecyclerView.ItemDecoration getDivider() {
        return new Divider();
    }

    /**
     * Rebuilds the whole list, so groups that were collapsed come back open. For example, a group
     * whose lessons have quantities 3 and 4 gives a title with childSize 2 and size 7, followed by
     * two lesson rows.
     */
    public void setData(List<WrongQuestion> wrongQuestions) {
        mItems.clear();
        // On null or empty input the list stays cleared and this method returns before any change
        // notification.
        if (wrongQuestions == null || wrongQuestions.isEmpty()) return;
        for (int i = 0; i < wrongQuestions.size(); i++) {
            WrongQuestion wrongQuestion = wrongQuestions.get(i);
            Item item = new Item(TYPE_TITLE, wrongQuestion);
            // A null lesson list counts as zero children and a zero total, so the title gets no
            // lesson rows.
            item.childSize = wrongQuestion.getViewWrongQuestionLessons() == null ? 0 : wrongQuestion.getViewWrongQuestionLessons().size();
            int total = 0;
            if (wrongQuestion.getViewWrongQuestionLessons() != null) {
                for (WrongQuestion.ViewWrongQuestionLessonsBean bean : wrongQuestion.getViewWrongQuestionLessons()) {
                    total = total + bean.getQuantity();
                }
            }
            item.size = total;
            // Every group starts expanded, which matches the lesson rows appended right after it.
            item.isOpen = true;
            mItems.add(item);
            for (int j = 0; j < item.childSize; j++) {
                WrongQuestion.ViewWrongQuestionLessonsBean childItem = ((WrongQuestion) item.data).getViewWrongQuestionLessons().get(j);
                Item childRow = new Item(TYPE_CONTENT, childItem);
                mItems.add(childRow);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(mInflater.inflate(R.layout.item_wrong_title, parent, false));
        } else {
            return new ItemViewHolder(mInflater.inflate(R.layout.item_wrong_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row type decides the holder cast. The cast matches because onCreateViewHolder built
        // the holder from the same type.
        final Item item = mItems.get(position);
        if (item.type == TYPE_TITLE) {
            bindTitle((TitleViewHolder) holder, item, position);
        } else {
            bindItem((ItemViewHolder) holder, item, position);
        }
    }

    private void bindItem(ItemViewHolder holder, final Item<WrongQuestion.ViewWrongQuestionLessonsBean> item, int position) {
        holder.tvName.setText(item.data.getName());
        // Shows the lesson's wrong count after a fixed prefix; for example, quantity 5 gives "X
        // 5".
        holder.tvNum.setText("X  " + item.data.getQuantity());
        holder.itemView.setOnClickListener(v -> {
            ExerciseActivity.quickStartFromWrong(v.getContext(), item.data.getLessonId(), !isHistroy);
            UmengUtils.pageEnterErCorn(v.getContext(), item.data.getLessonId(), WrongQuestionsActivity.fromPageId);//习题进入打点
            // Records the entry page in ExerciseActivity's static field, using the same id sent
            // with the tracking call above.
            ExerciseActivity.pageComeFrom = WrongQuestionsActivity.fromPageId;
        });
    }

    private void bindTitle(TitleViewHolder holder, final Item<WrongQuestion> item, int position) {
        // The same placeholder is shown while loading, on error and when the image is null, and
        // the shared crop-and-round transformation is applied.
        Glide.with(holder.ivCover)
                .load(item.data.getImage())
                .placeholder(R.drawable.image_picture)
                .error(R.drawable.image_picture)
                .fallback(R.drawable.image_picture)
                .transform(transformation)
                .into(holder.ivCover);
        holder.tvName.setText(item.data.getName());
        // When the quantities sum to zero, the count is hidden but keeps its space (INVISIBLE
        // rather than GONE).
        if (item.size == 0) {
            holder.tvNum.setVisibility(View.INVISIBLE);
        } else {
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvNum.setText(holder.itemView.getResources().getString(R.string.wrong_total_des, item.size));
        }
        // The arrow turns 180 degrees when the group is expanded and sits at 0 when collapsed.
        if (item.isOpen) {
            holder.ivArrow.setRotation(180);
        } else {
            holder.ivArrow.setRotation(0);
        }
        holder.itemView.setOnClickListener(v -> {
            // Drops the listener right away so a second tap cannot run open or close again before
            // the list updates. The notifyItemChanged on this title then rebinds it and sets a
            // fresh listener.
            holder.itemView.setOnClickListener(null);
            if (item.isOpen) {
                // The adapter position is read at tap time because groups above may have been
                // opened or closed since this row was bound.
                close(item, holder.getAdapterPosition());
            } else {
                open(item, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Recreates the lesson rows from the WrongQuestion data and inserts them from position + 1
     * onward; for example, a title at 4 with 3 lessons fills positions 5 to 7.
     */
    private void open(Item<WrongQuestion> item, int position) {
        item.isOpen = true;
        for (int j = 0; j < item.childSize; j++) {
            WrongQuestion.ViewWrongQuestionLessonsBean childItem = item.data.getViewWrongQuestionLessons().get(j);
            Item childRow = new Item(TYPE_CONTENT, childItem);
            mItems.add(position + 1 + j, childRow);
        }

        notifyItemRangeInserted(position + 1, item.childSize);
        // Rebinding the title turns the arrow and restores its click listener.
        notifyItemChanged(position);
    }

    private void close(Item<WrongQuestion> item, int position) {
        item.isOpen = false;
        // Removes exactly childSize rows after the title through a sublist view of mItems. This
        // relies on those rows being the group's lessons, since only setData and open put rows
        // there.
        mItems.subList(position + 1, position + 1 + item.childSize).clear();
        notifyItemRangeRemoved(position + 1, item.childSize);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type;
    }

    class Divider extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Every title except the first gets a 20-pixel gap above it. The > 0 check excludes
            // both position 0 and RecyclerView.NO_POSITION (-1).
            if (position > 0 && getItemViewType(position) == TYPE_TITLE) {
                outRect.top = 20;
            }
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvNum;
        TextView tvName;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNum = itemView.findViewById(R.id.tv_num);
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvName;
        TextView tvNum;
        ImageView ivArrow;


        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);

            ivCover = itemView.findViewById(R.id.iv_cover);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNum = itemView.findViewById(R.id.tv_num);
            ivArrow = itemView.findViewById(R.id.iv_arrow);

        }
    }

    /**
     * A single flat row whose type is TYPE_TITLE or TYPE_CONTENT, with data being a WrongQuestion
     * or a lesson bean to match. isOpen, size (the sum of lesson quantities) and childSize (the
     * lesson count) are set only on title rows.
     */
    static class Item<T> {

        final int type;
        final T data;

        boolean isOpen;
        int size;
        int childSize;

        public Item(int type, T data) {
            this.type = type;
            this.data = data;
        }
    }


}
