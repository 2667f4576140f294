// Replacement of the XEditText library (com.xw.repo), written for this project from the app's calls
// (LoginFragment, FindPasswrodFragment): an EditText with a clear button at its right end (shown
// while focused and not empty), a text-change listener and text without spaces (getTextEx).
package com.xw.repo;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class XEditText extends AppCompatEditText {

    private final GradientDrawable mClearDrawable;
    private OnXTextChangeListener mOnXTextChangeListener;
    private OnClearListener mOnClearListener;

    public XEditText(Context context, AttributeSet attrs) {
        // Unlike the library, this stub reads none of XEditText's own XML attributes, such as a
        // custom clear drawable or a separator; attrs reach only the EditText.
        super(context, attrs);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                getResources().getDisplayMetrics());
        // the clear button: a plain grey disc
        mClearDrawable = new GradientDrawable();
        mClearDrawable.setShape(GradientDrawable.OVAL);
        mClearDrawable.setColor(0xFFBBBBBB);
        mClearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mOnXTextChangeListener != null) mOnXTextChangeListener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnXTextChangeListener != null) mOnXTextChangeListener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
                if (mOnXTextChangeListener != null) mOnXTextChangeListener.afterTextChanged(s);
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
            if (mOnClearListener != null) mOnClearListener.onClear();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * In this stub setTextEx is plain setText and inserts no separators, unlike the library, which
     * formats the text by its separator pattern.
     */
    public void setTextEx(CharSequence text) {
        setText(text);
    }

    /** The text without spaces. */
    public String getTextEx() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }

    public void setOnXTextChangeListener(OnXTextChangeListener listener) {
        mOnXTextChangeListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        mOnClearListener = listener;
    }

    public interface OnXTextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    public interface OnClearListener {
        void onClear();
    }
}
