package com.dalvovio.freethaitv.rests;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit for one base URL with Gson bodies. A new instance is built on every call.
 */
public class APIClient {

    /**
     * The base URL must end in "/", or Retrofit rejects it when building.
     */
    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
