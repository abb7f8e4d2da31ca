/*
 * Retrofit interface: getCxbList POSTs the JSON body to chonglebao/products, with the token in the
 * sid query, and emits an envelope whose data is a list of CxbListData.
 */
package com.lorlano.newapp.network;

import com.google.gson.JsonObject;
import com.lorlano.newapp.entity.CxbListData;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 宠信宝 activities list, paged with "page" and "size" in the body.
 */
public interface CxbListService {

    @POST("chonglebao/products")
    Observable<HttpResult<List<CxbListData>>> getCxbList(@Body JsonObject body, @Query("sid") String token);
}
