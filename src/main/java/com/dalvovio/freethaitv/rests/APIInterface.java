/*
 * Declares the Retrofit endpoints the app calls. One is a public-IP lookup at a fixed JSON path.
 * The rest take their relative path at runtime, and some send a caller-supplied value in an auth
 * header.
 */
package com.dalvovio.freethaitv.rests;

import com.dalvovio.freethaitv.models.ApiRegisTokenRespInfo;
import com.dalvovio.freethaitv.models.ApiReqLogInfo;
import com.dalvovio.freethaitv.models.ApiRespAuthInfo;
import com.dalvovio.freethaitv.models.ApiRespIPInfo;
import com.dalvovio.freethaitv.models.ApiRespLogInfo;
import com.dalvovio.freethaitv.models.ApiRespMobileInfo;
import com.dalvovio.freethaitv.models.ApiRespVersionInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface APIInterface {

    @GET("/?format=json")
    Call<ApiRespIPInfo> getPublicIp();

    /**
     * urlPath is marked encoded, so slashes and query characters in it go into the URL as given.
     * Callers must pass an already-encoded path. The second argument is sent as the Authorization
     * header.
     */
    @POST("{urlPath}")
    Call<ApiRespAuthInfo> authenticate(@Path(value = "urlPath", encoded = true) String urlPath,
                                       @Header("Authorization") String secretKey);

    /**
     * Sends the caller's token in the x-access-token header, the same header stampLog uses.
     */
    @GET("{urlPath}")
    Call<ApiRespMobileInfo> getMobileApi(@Path(value = "urlPath", encoded = true) String urlPath,
                                         @Header("x-access-token") String token);

    /**
     * Takes only a path, with no auth header or body.
     */
    @GET("{urlPath}")
    Call<ApiRegisTokenRespInfo> registerStreamingToken(@Path(value = "urlPath", encoded = true) String urlPath);

    /**
     * info is serialized as the request body, alongside the x-access-token header.
     */
    @POST("{urlPath}")
    Call<ApiRespLogInfo> stampLog(@Path(value = "urlPath", encoded = true) String urlPath,
                                  @Header("x-access-token") String token,
                                  @Body ApiReqLogInfo info);

    @GET("{urlPath}")
    Call<ApiRespVersionInfo> getAppVersion(@Path(value = "urlPath", encoded = true) String urlPath);

}
