/*
 * Loads one page of the current student's albums through SingleTaskExecute; the student id is
 * fixed at construction and the page is chosen per call.
 */
package com.veldanix.youth.network.taskimp.album;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.network.api.AlbumApi;
import com.veldanix.youth.network.task.album.GetAlbumListTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAlbumListTaskImp extends SingleTaskExecute<AlbumApi, List<Album>> implements GetAlbumListTask {
    private Map<String, Object> mParams = new HashMap<>();

    public GetAlbumListTaskImp() {
        super(AlbumApi.class);
        mParams.put("studentId", AccountManger.getUserInfo().getId());
    }

    @Override
    public void get(int pageIndex, int pageSize, OnResultListener<List<Album>> listener) {
        // Both paging entries are replaced on every call, so get(2, 20) sends PageIndex 2 and
        // PageSize 20 along with studentId.
        mParams.put("PageIndex", pageIndex);
        mParams.put("PageSize", pageSize);
        task(getService().getAlbums(mParams), listener);
    }
}
