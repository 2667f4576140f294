/*
 * Downloads a file over HTTP and streams it into the given cache file, reporting progress and
 * completion through the inherited DownloadWorker callbacks. The request runs synchronously, so
 * download blocks its thread until the body is fully written or an exception escapes. A non-2xx
 * status or an I/O error ends it by throwing, and sendDownloadComplete is then not reached.
 */
package com.veldanix.youth.model.updateplugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.lzh.framework.updatepluginlib.base.DownloadWorker;

public class OkHttpDownloadWorker extends DownloadWorker {
    /**
     * Static, so every instance and download shares one OkHttp client and its connection pool.
     */
    private static OkHttpClient sOkClient = new OkHttpClient();

    @Override
    protected void download(String url, File cache) throws Exception {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = sOkClient.newCall(request);
        // The old file is deleted before the request runs, so it is gone even if the request then
        // fails.
        cache.delete();
        Response response = call.execute();
        int code = response.code();
        // Only 2xx counts as success; a 304 or 404, for example, closes the response and throws.
        if ((code<200)||(code>=300)){
            response.close();
            throw new RuntimeException("下载失败");
        }
        // OkHttp gives -1 when the server sends no length, and that value is passed on as is to
        // sendDownloadProgress.
        long maxSize = response.body().contentLength();
        // Both streams are closed however the copy ends; closing the body's stream releases the
        // connection.
        try (InputStream inputStream = response.body().byteStream();
             OutputStream os = new FileOutputStream(cache,false)) {
            byte[] buffers = new byte[8*1024];
            int bytesRead = -1;
            int total = 0;
            long currentTime = System.currentTimeMillis();
            while ((bytesRead=inputStream.read(buffers))!=-1){
                os.write(buffers,0,bytesRead);
                os.flush();
                total+=bytesRead;
                long now = System.currentTimeMillis();
                // currentTime is set once before the loop, so each chunk read after the first
                // second triggers a progress report.
                if (now-currentTime>1000) {
                    sendDownloadProgress(total, maxSize);
                }
            }
        }
        sendDownloadComplete(cache);
    }
}
