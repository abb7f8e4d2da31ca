/*
 * Builds one Retrofit instance lazily and hands out service proxies from it, so every API
 * interface shares the same base URL, Gson JSON converter and RxJava call adapter.
 */
package com.lorlano.newapp.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the app's server: JSON bodies through Gson, calls as RxJava 1 Observables.
 */
public class RetrofitHelper {

    private static final String BASE_URL = "https://server.example/server/";

    private static Retrofit retrofit;

    /**
     * synchronized makes the null check and the build a single step, so two threads calling at
     * once cannot create two instances.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Each call creates a fresh proxy from the shared instance; callers may keep and reuse it.
     */
    public static CxbListService getCxbListService() {
        return getRetrofit().create(CxbListService.class);
    }

    public static CompEtInfoService getCompEtInfo() {
        return getRetrofit().create(CompEtInfoService.class);
    }

    public static PetApiService getPetApiService() {
        return getRetrofit().create(PetApiService.class);
    }
}
