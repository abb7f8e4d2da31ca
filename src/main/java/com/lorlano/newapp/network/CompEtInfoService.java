/*
 * Retrofit interface: getCompEtInfo POSTs the JSON body to dog/company_list with the token as the
 * sid query parameter and emits the reply envelope holding a list of PetInfo.
 */
package com.lorlano.newapp.network;

import com.google.gson.JsonObject;
import com.lorlano.app.bean.PetInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The signed-in shop's own pets, paged with "page" and "size" in the body.
 */
public interface CompEtInfoService {

    @POST("dog/company_list")
    Observable<HttpResult<List<PetInfo>>> getCompEtInfo(@Body JsonObject body, @Query("sid") String token);
}
