package com.dorberel.kit.sdk.core.networking;

import com.dorberel.kit.sdk.core.models.CustomTokenRequest;

import retrofit2.Call;
import zo.a_2;
import zo.o_2;

/**
 * Retrofit-style client whose single call posts a custom token request to the path "." relative to
 * its base URL and returns the raw body as a string.
 */
public interface FirebaseExtensionClient {
  @o_2(".")
  Call<String> getCustomToken(@a_2 CustomTokenRequest customTokenRequest);
}
