/*
 * Retrofit call that POSTs a MePayload to the GraphQL endpoint, parsed into UserDataResult.
 */
package com.dorberel.kit.sdk.login.networking;

import com.dorberel.kit.sdk.login.api.models.UserDataResult;
import com.dorberel.kit.sdk.login.models.MePayload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CanvasApiClient {
    /**
     * The leading slash makes this path absolute, so any path part of the base URL is dropped.
     */
    @POST("/canvasapi/graphql")
    Call<UserDataResult> fetchMeData(@Body MePayload meQuery);
}
