/*
 * Retrofit endpoints for picture books: counts grouped by level, a search driven by a query map,
 * and the page items of one book.
 */
package com.veldanix.youth.network.api;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.youth.model.entity.LevelGroup;
import com.veldanix.youth.model.entity.ViewBookPage;
import com.veldanix.youth.model.entity.reading.BookPage;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PictureBookApi {
    @GET("/api/PictureBook/GetCountGroupByLevel")
    Observable<BaseRespond<LevelGroup>> getLevel(@Query("studentId") int studentId);

    /**
     * Each map entry becomes a query parameter, and a null key or value makes Retrofit fail the
     * call.
     */
    @GET("/api/PictureBook/Search")
    Observable<BaseRespond<ViewBookPage>> getPictureBook(@QueryMap Map<String, Object> map);

    @GET("/api/PictureBook/Items")
    Observable<BaseRespond<List<BookPage>>> getPictureBookDetails(@Query("pictureBookId") int pictureBookId);
}
