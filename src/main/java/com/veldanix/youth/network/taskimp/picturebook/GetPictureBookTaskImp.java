/*
 * Requests pages of picture books for the current student through the inherited task() helper. The
 * query is built in one map owned by the instance. The constructor fixes the student id, the page
 * size and IncludeItems=false. Each get() then overwrites the page index, the level filter and the
 * count flag before the request is issued.
 */
package com.veldanix.youth.network.taskimp.picturebook;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.ViewBookPage;
import com.veldanix.youth.network.api.PictureBookApi;
import com.veldanix.youth.network.task.picturebook.GetPictureBooksTask;

import java.util.HashMap;
import java.util.Map;

public class GetPictureBookTaskImp extends SingleTaskExecute<PictureBookApi,ViewBookPage> implements GetPictureBooksTask {

    private int pageSize=30;
    /**
     * Shared by all get() calls, so a value from one call persists into the next unless it is
     * overwritten.
     */
    private Map<String,Object> mParms=new HashMap<>();

    public GetPictureBookTaskImp(int pageSize) {
        super(PictureBookApi.class);
        this.pageSize=pageSize;
        // The student id is read once, at construction time.
        mParms.put("StudentId", AccountManger.getUserInfo().getId());
        mParms.put("PageArgs.PageSize",pageSize);
        mParms.put("IncludeItems",false);
    }

    /**
     * This two-argument form always sends IsCount as false.
     */
    @Override
    public void get(int page, int level, OnResultListener<ViewBookPage> listener) {
        get(page,level,false,listener);
    }

    @Override
    public void get(int page, int level,boolean isCount, OnResultListener<ViewBookPage> listener) {
        // Example: get(2, -1, l) sends PageIndex 2, no LevelId and IsCount false, with PageSize as
        // given to the constructor.
        mParms.put("PageArgs.PageIndex",page);
        // A negative level means no level filter, so a LevelId put by an earlier call is removed
        // from the shared map.
        if(level>=0){
            mParms.put("LevelId",level);
        }else{
            mParms.remove("LevelId");
        }
        mParms.put("PageArgs.IsCount",isCount);
        task(getService().getPictureBook(mParms),listener);
    }
}
