/*
 * Reads a raw resource as text and returns it with every line ending in "\n". It returns "" for an
 * empty resource and null if opening or reading throws. The stream is closed in finally on either
 * path.
 */
package com.veldanix.youth.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonUtils {
    /**
     * @Description 获取raw中文本数据
     */
    public static String getRawData(Context context,int rawId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);

            // The helper throws on read errors; the catch below turns them into a null result.
            String content = readTextFromSDcard(in);
            if (TextUtils.isEmpty(content)) {
                content = "";
            }
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, so null marks failure, distinct from "".
        return null;
    }

    private static String readTextFromSDcard(InputStream is) throws Exception {
        // Decodes with the platform default charset.
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        // readLine drops line terminators, so "\r\n" becomes "\n", and the last line gains a
        // trailing "\n" even if the file had none.
        while ((str = bufferedReader.readLine()) != null) {
            buffer.append(str);
            buffer.append("\n");
        }
        return buffer.toString();
    }
}
