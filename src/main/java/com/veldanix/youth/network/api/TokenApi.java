/*
 * Retrofit endpoints that obtain a token and check whether a newer app version exists.
 */
package com.veldanix.youth.network.api;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.youth.model.entity.CheckAppVersionResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface TokenApi {

    /**
     * Sent as multipart form data: each map key names a part and its RequestBody is that part's
     * content. The raw ResponseBody comes back through a Call that the caller must run and close.
     */
    @Multipart
    @POST("/connect/token")
    Call<ResponseBody> getToken(@PartMap Map<String, RequestBody> map);

    @GET("/api/ApplicationVersion/CheckLatestVersion")
    Observable<BaseRespond<CheckAppVersionResult>> checkVersion(@Query("version") String version, @Query("clientType") String clientType);
}
