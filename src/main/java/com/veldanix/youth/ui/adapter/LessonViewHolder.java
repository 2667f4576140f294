/*
 * Holds the views of one lesson row, looked up once in the constructor, and fills them from a
 * Lesson in bind. bind uses Glide to load the level logo as a center-cropped, rounded cover and to
 * load the teacher's photo, falling back to default pictures. It then sets the name, teacher name,
 * start time, level name and the attended toggle.
 */
package com.veldanix.youth.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.lesson.Lesson;

/**
 * The views of one lesson row (R.layout.item_homepage_lesson), shared by the homepage's recent
 * lessons, the lesson list and the lesson details header.
 */
public class LessonViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivCover;
    public TextView tvName;
    public ImageView ivProfile;
    public TextView tvTeacherName;
    public TextView tvData;
    public TextView tvLevelName;
    /** checked = attended */
    public ToggleButton tbPresent;

    /**
     * Every view must exist in the inflated row layout, otherwise the matching field stays null
     * and bind fails when it uses it.
     */
    public LessonViewHolder(@NonNull View itemView) {
        super(itemView);
        ivCover = itemView.findViewById(R.id.iv_cover);
        tvName = itemView.findViewById(R.id.tv_name);
        ivProfile = itemView.findViewById(R.id.iv_profile);
        tvTeacherName = itemView.findViewById(R.id.tv_teacher_name);
        tvData = itemView.findViewById(R.id.tv_data);
        tvLevelName = itemView.findViewById(R.id.tv_level_name);
        tbPresent = itemView.findViewById(R.id.tb_present);
    }

    /**
     * Fills the row the same way as the homepage's recent lessons.
     */
    public void bind(Lesson lesson) {
        // Corner radius in pixels from a dimension resource; CenterCrop runs before
        // RoundedCorners, so the corners are rounded on the cropped image rather than on the
        // original.
        int radius = itemView.getResources().getDimensionPixelOffset(R.dimen.lesson_cover_radius);
        Glide.with(itemView)
                .load(lesson.getLevelLogo())
                .placeholder(R.drawable.pic_exercise_default)
                .error(R.drawable.pic_exercise_default)
                .fallback(R.drawable.pic_exercise_default)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                .into(ivCover);
        // getTitle turns a null name into empty text.
        tvName.setText(Lesson.getTitle(lesson));
        // Rows are recycled, so the no-teacher branch must reset the photo and the name; otherwise
        // the teacher of a previously bound lesson would remain visible.
        if (lesson.getTeacher() != null) {
            Glide.with(itemView)
                    .load(lesson.getTeacher().getProfilePhoto())
                    .placeholder(R.drawable.profile_default)
                    .fallback(R.drawable.profile_default)
                    .error(R.drawable.profile_default)
                    .into(ivProfile);
            // getCnName and getEnName fill the two placeholders of the userName format string.
            tvTeacherName.setText(itemView.getContext().getString(R.string.userName,
                    lesson.getTeacher().getCnName(), lesson.getTeacher().getEnName()));
        } else {
            ivProfile.setImageResource(R.drawable.profile_default);
            tvTeacherName.setText("");
        }
        tvData.setText(lesson.getAttendStartTime());
        tvLevelName.setText(lesson.getLevelName() + "级别");
        // Only attendStatus 1 checks the toggle; any other value unchecks it, which also clears
        // the state left by a recycled row.
        tbPresent.setChecked(lesson.getAttendStatus() == 1);
    }
}
