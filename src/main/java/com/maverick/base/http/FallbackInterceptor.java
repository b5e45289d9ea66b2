/*
 * OkHttp interceptor that turns request failures into a synthetic error response. It passes the
 * request down the chain and, if that throws an IOException, returns the 501 response from
 * HttpUtils.buildErrorResponse instead of propagating the exception.
 */
package com.maverick.base.http;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class FallbackInterceptor implements Interceptor {
    public final HttpUtils httpHelper;

    public FallbackInterceptor(HttpUtils httpUtils) {
        this.httpHelper = httpUtils;
    }

    @Override
    public final Response intercept(Chain chain) {
        Request request = chain.request();
        Response response;
        try {
            // Try the request.
            response = chain.proceed(request);
        } catch (SSLException | SocketException | SocketTimeoutException e) {
            response = this.httpHelper.buildErrorResponse(request);
        } catch (IOException e) {
            response = this.httpHelper.buildErrorResponse(request);
        }
        return response;
    }
}
