/*
 * Binds Exercise items into rows and tells the adapter's load-more footer whether another page may
 * exist. Callers use refresh for page one, which replaces the data, and loadMore for later pages,
 * which appends them; both then call endOrComplete.
 */
package com.veldanix.youth.ui.exercise.list;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.utils.AppDtaUtils;

import java.util.List;

/**
 * 作业列表的适配器，按页加载：一页少于pageSize条即没有更多。
 */
public class ExerciseListAdapter extends BaseQuickAdapter<Exercise, BaseViewHolder> {

    private int pageSize;

    public ExerciseListAdapter(int pageSize) {
        super(R.layout.item_exercise_list);
        this.pageSize = pageSize;
    }

    public void refresh(List<Exercise> exercises) {
        setNewData(exercises);
        endOrComplete(exercises);
    }

    public void loadMore(List<Exercise> exercises) {
        addData(exercises);
        endOrComplete(exercises);
    }

    private void endOrComplete(List<Exercise> exercises) {
        // With pageSize 20, a page of 20 leaves load-more open, while a page of 7 or a null page
        // ends it. A final page of exactly 20 needs one more empty load to end.
        if (exercises == null || exercises.size() < pageSize) {
            loadMoreEnd();
        } else {
            loadMoreComplete();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Exercise exercise) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        // A circle-cropped cover. The default picture shows while loading, when the logo is null,
        // and on failure.
        Glide.with(ivCover)
                .load(exercise.getLogo())
                .circleCrop()
                .placeholder(R.drawable.pic_exercise_default)
                .fallback(R.drawable.pic_exercise_default)
                .error(R.drawable.pic_exercise_default)
                .into(ivCover);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvData = helper.getView(R.id.tv_data);
        tvName.setText(exercise.getName());
        // The start date text goes through AppDtaUtils.removeTime before it is put into the string
        // resource.
        tvData.setText(tvData.getContext().getString(R.string.exercise_begin_time,
                AppDtaUtils.removeTime(Exercise.getDescriptionTime(exercise))));
    }
}
