/*
 * Gives every RecyclerView item 15 dp of inset on the left and right and a 12 dp gap below it,
 * converting both to pixels once in the constructor.
 */
package com.veldanix.youth.ui.exercise.exercise.type.sentence;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanix.meten_base.utils.DensityUtils;

public class SentenceDivider extends RecyclerView.ItemDecoration {

    private int leftAndRigth;
    private int divider;

    public SentenceDivider(Context context) {
        leftAndRigth = DensityUtils.dip2px(context,15);
        divider = DensityUtils.dip2px(context,12);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Applied to every position alike, including the picture and footer rows.
        outRect.bottom = divider;
        outRect.left = outRect.right = leftAndRigth;
    }
}
