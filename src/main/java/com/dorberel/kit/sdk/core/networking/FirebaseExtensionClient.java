/*
 * Retrofit endpoint that POSTs a CustomTokenRequest body and returns the response body as a
 * String.
 */
package com.dorberel.kit.sdk.core.networking;

import com.dorberel.kit.sdk.core.models.CustomTokenRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FirebaseExtensionClient {
  /**
   * The "." path resolves against the Retrofit base URL instead of appending a new segment.
   */
  @POST(".")
  Call<String> getCustomToken(@Body CustomTokenRequest customTokenRequest);
}
