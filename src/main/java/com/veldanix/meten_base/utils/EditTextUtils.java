/*
 * Trims an EditText back by one character whenever its text wraps past a given number of lines.
 */
package com.veldanix.meten_base.utils;

import android.text.Editable;
import android.widget.EditText;

/**
 * 编辑框工具类
 */

public class EditTextUtils {
    /**
     * 限制编辑框换行行数
     * @param text 编辑框
     * @param editable 编辑框可编辑的文本
     * @param maxLine 最大行数
     */
    public static void lineNumberLimit(EditText text, Editable editable, int maxLine) {
        // Removes only a single character per call.
        if (text.getLineCount() > maxLine) {
            String str = editable.toString();
            int cursorStart = text.getSelectionStart();
            int cursorEnd = text.getSelectionEnd();

            //如果光标不在末尾且没有选中文本，则删除光标前的一个字符
            if (cursorStart == cursorEnd && cursorStart < str.length() && cursorStart >= 1) {
                // For example, abc with the cursor at 2 becomes ac, because the character just
                // before the cursor is dropped.
                str = str.substring(0, cursorStart - 1) + str.substring(cursorStart);
            } else {
                //否则删除最后一个字符
                str = str.substring(0, editable.length() - 1);
            }
            text.setText(str);
            // setText resets the cursor, so it is moved to the end; the earlier cursor position is
            // not restored.
            text.setSelection(text.getText().length());
        }
    }
}
