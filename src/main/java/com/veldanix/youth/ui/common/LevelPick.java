/*
 * Shows a popup list of level groups below an anchor view and reports the tapped entry to a
 * listener. The constructor adds an "all" entry to the caller's list, builds the popup and wires
 * the adapter and the item click. A click calls the listener and then closes the popup. Callers
 * set their listeners, then call show, and call dismiss to close it.
 */
package com.veldanix.youth.ui.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Level;
import com.veldanix.youth.model.entity.LevelCombination;

import java.util.List;

//PopupWindow
public class LevelPick {
    private OnLevelPickListener mOnLevelPickListener;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<LevelCombination> mLevelCombinations;
    private ListView listView;
    private PopupWindow popupWindow;
    private View mContentView;

    public LevelPick(Context context, List<LevelCombination> combinations) {
        this.mContext = context;
        this.mLevelCombinations = combinations;
        // Only a non-empty list gets the extra entry. It is added to the caller's own list, at the
        // end, so it shows last. Its quantity is the sum of the groups: quantities 3 and 5 give 8.
        if (this.mLevelCombinations!=null&&!mLevelCombinations.isEmpty()){
            int total=0;
            for (LevelCombination combination:combinations) {
                total+=combination.getQuantity();
            }
            LevelCombination allCombination=new LevelCombination();
            Level all=new Level();
            // -1 is the same level id the activity passes for its unfiltered first load, so
            // picking this entry shows every level.
            all.setId(-1);
            all.setName("全部");
            allCombination.setLevel(all);
            allCombination.setQuantity(total);
            mLevelCombinations.add(allCombination);
        }
        this.mInflater = LayoutInflater.from(mContext);
        this.mContentView = mInflater.inflate(R.layout.dialog_level_picker, null);
        this.listView = mContentView.findViewById(R.id.listView);
        this.popupWindow = new PopupWindow(context);


        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow的View
        popupWindow.setContentView(mContentView);
        popupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.bg_pick_level));
        // With a background drawable set, a touch outside the popup closes it and fires the
        // dismiss listener.
        popupWindow.setOutsideTouchable(true);

        listView.setAdapter(new Adapter());

        // The position indexes mLevelCombinations directly, so it includes the appended "all"
        // entry.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (mOnLevelPickListener != null)
                mOnLevelPickListener.pick(mLevelCombinations.get(position));
            dismiss();
        });
    }


    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener){
        popupWindow.setOnDismissListener(onDismissListener);
    }

    public void setOnLevelPickListener(OnLevelPickListener listener) {
        this.mOnLevelPickListener = listener;
    }

    /**
     * Besides reporting whether the popup is showing, this makes it focusable, so show leaves a
     * focusable popup.
     */
    public boolean isShow() {
        popupWindow.setFocusable(true);
        return popupWindow.isShowing();
    }

    /**
     * If the popup is already open, nothing happens. Otherwise it opens shifted right by
     * margin_left and up by dp10 from the anchor.
     */
    public void show(final View v) {
        if (isShow()) return;
        //设置PopupWindow显示在指定控件v的上左位置
        PopupWindowCompat.showAsDropDown(popupWindow, v,mContext.getResources().getDimensionPixelOffset(R.dimen.margin_left),-mContext.getResources().getDimensionPixelOffset(R.dimen.dp10),Gravity.TOP | Gravity.START);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface OnLevelPickListener {
        void pick(LevelCombination levelCombination);
    }

    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mLevelCombinations == null ? 0 : mLevelCombinations.size();
        }

        @Override
        public LevelCombination getItem(int position) {
            return mLevelCombinations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast requires the root of item_level_name to be a TextView. Recycled rows are
            // reused instead of inflated again.
            TextView textView= (TextView) (convertView==null?mInflater.inflate(R.layout.item_level_name,parent,false):convertView);
            LevelCombination levelCombination=getItem(position);
            // The format string takes the level name first, then its quantity.
            textView.setText(mContext.getResources().getString(R.string.picture_level_item,levelCombination.getLevel().getName(),levelCombination.getQuantity()));
            return textView;
        }
    }
}
