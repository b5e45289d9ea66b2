package com.dorberel.kit.sdk.login.networking;

import com.dorberel.kit.sdk.login.api.models.UserDataResult;
import com.dorberel.kit.sdk.login.models.MePayload;

import retrofit2.Call;
import zo.a_2;
import zo.o_2;

/**
 * Posts the Me query as the request body to the GraphQL endpoint and parses the reply into
 * UserDataResult.
 */
public interface CanvasApiClient {
    @o_2("/canvasapi/graphql")
    Call<UserDataResult> fetchMeData(@a_2 MePayload meQuery);
}
