package com.lorlano.newapp.network;

import com.google.gson.JsonObject;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.newapp.entity.PetTypeData;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Pets for sale and the pet type list.
 */
public interface PetApiService {

    // Body: page, size, startprice, endprice, cid (0 = any type).
    @POST("dog/sale_list")
    Observable<HttpResult<List<PetInfo>>> getSaleDogs(@Body JsonObject body, @Query("sid") String token);

    // Body: cid; the same API AddPetActivity posts as "/dog/getRV".
    @POST("dog/getRV")
    Observable<HttpResult<List<PetTypeData>>> getRv(@Body JsonObject body, @Query("sid") String token);
}
