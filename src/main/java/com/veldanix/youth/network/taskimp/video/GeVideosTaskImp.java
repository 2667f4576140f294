/*
 * Builds query parameters for a paged video list and passes the request and listener to the
 * inherited task method. Page size and album type are fixed at construction; every other key is
 * rewritten in one shared map on each get.
 */
package com.veldanix.youth.network.taskimp.video;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.entity.video.ViewVideoPage;
import com.veldanix.youth.network.api.VideoApi;
import com.veldanix.youth.network.task.video.GetVideosTask;

import java.util.HashMap;
import java.util.Map;

public class GeVideosTaskImp extends SingleTaskExecute<VideoApi, ViewVideoPage> implements
        GetVideosTask {
    private Map<String, Object> mParams = new HashMap<>();

    public GeVideosTaskImp(int pageSize) {
        super(VideoApi.class);
        mParams.put("PageArgs.PageSize", pageSize);
        mParams.put("AlbumType", 4);
    }

    /**
     * Requests the page with the count flag left off.
     */
    @Override
    public void get(int pageIndex, int levelId, OnResultListener<ViewVideoPage> listener) {
        get(pageIndex, levelId, false, listener);
    }

    @Override
    public void get(int pageIndex, int levelId, boolean isCount, OnResultListener<ViewVideoPage>
            listener) {
        mParams.put("PageArgs.PageIndex", pageIndex);
        // A negative levelId skips the filter, so a LevelId put by an earlier call is removed from
        // the shared map.
        if (levelId >= 0) {
            mParams.put("LevelId", levelId);
        } else {
            mParams.remove("LevelId");
        }
        mParams.put("PageArgs.IsCount", isCount);
        mParams.put("IncludeAuditions", true);
        // For example, get(1, 3, l) then get(2, -1, l) sends PageIndex 2, IsCount false and no
        // LevelId on the second call.
        task(getService().get(mParams), listener);
    }
}
