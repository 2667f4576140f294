/*
 * Loads a single album by id through SingleTaskExecute, using a parameter map that holds the
 * current student id and asks for the first page of up to 200 items.
 */
package com.veldanix.youth.network.taskimp.album;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.network.api.AlbumApi;
import com.veldanix.youth.network.task.album.GetAlbumTask;

import java.util.HashMap;
import java.util.Map;

public class GetAlbumByIdTaskImp extends SingleTaskExecute<AlbumApi, Album> implements GetAlbumTask {

    Map<String, Object> mParams = new HashMap<>();
    public GetAlbumByIdTaskImp () {
        super(AlbumApi.class);
        mParams.put("studentId", AccountManger.getUserInfo().getId());
        mParams.put("PageIndex", 1);
        mParams.put("PageSize", 200);
    }
    @Override
    public void get(int id, OnResultListener<Album> listener) {
        // albumId is overwritten in the shared map on each call, and the request and listener are
        // then passed to the inherited task method.
        mParams.put("albumId", id);
        task(getService().getAlbumById(mParams), listener);
    }
}
