/*
 * Reads the duration of an audio file or stream from its metadata with MediaMetadataRetriever.
 */
package com.veldanix.youth.model.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.util.HashMap;

public class AudioUtils {
    /**
     * 获取音频时长(秒, 向上取整); 取不到时返回 -1
     */
    public static int getAudioSeconds(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Sources starting with http go through the overload that takes a header map; an empty
            // map adds no headers.
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Milliseconds are rounded up to whole seconds: 1001 ms gives (1001+999)/1000 = 2, and
            // 1000 ms gives 1.
            return (int) ((Long.parseLong(duration) + 999) / 1000);
        } catch (Exception e) {
            // A missing duration (parseLong on null throws) and an unreadable source both end up
            // here.
            return -1;
        } finally {
            try {
                // Runs on every path after the retriever is created; its own failure is swallowed
                // so it cannot replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
