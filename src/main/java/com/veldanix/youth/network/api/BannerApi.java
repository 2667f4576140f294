/*
 * One Retrofit GET that fetches the banner list and takes no parameters.
 */
package com.veldanix.youth.network.api;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.youth.model.entity.Banner;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface BannerApi {
    @GET("/api/Banner")
    Observable<BaseRespond<List<Banner>>> getBanner();
}
