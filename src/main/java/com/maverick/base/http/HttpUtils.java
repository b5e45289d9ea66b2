/*
 * Builds request signatures and a synthetic error response for OkHttp calls. Form or query
 * parameters become HttpBean entries, are sorted with HttpParamsComparator and joined with
 * underscores. buildSignature then wraps that string with a timestamp, key and fixed suffix and
 * hands it to StringUtils.sign. Each instance owns a header interceptor and a fallback interceptor
 * that both hold a reference back to it, and the fallback calls buildErrorResponse when a request
 * fails.
 */
package com.maverick.base.http;

import android.text.TextUtils;

import com.maverick.base.entity.HttpBean;
import com.maverick.base.util.HttpParamsComparator;
import com.maverick.base.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

public class HttpUtils {
    /**
     * Each HttpUtils instance gets its own pair of interceptors, both constructed with a reference
     * to this instance.
     */
    public Interceptor primaryInterceptor = new HeaderInterceptor(this);
    public Interceptor fallbackInterceptor = new FallbackInterceptor(this);

    /**
     * Returns null when formBody is null or has no fields; for two fields the result is the first
     * sorted entry's getParamsValue, an underscore, then the second's, with order set by
     * HttpParamsComparator.
     */
    public static String buildSignFromForm(FormBody formBody) {
        if (formBody != null) {
            int i;
            ArrayList<HttpBean> httpBeans = new ArrayList<>();
            for (i = 0; i < formBody.size(); i++) {
                String key = formBody.name(i);
                String value = formBody.value(i);
                HttpBean httpBean = new HttpBean(key, value);
                httpBeans.add(httpBean);
            }
            if (httpBeans.size() > 0) {
                // Sorting makes the joined string independent of the order in which fields were
                // added to the body.
                Collections.sort(httpBeans, new HttpParamsComparator());
                String paramsValue = "";
                for (i = 0; i < httpBeans.size(); i++) {
                    // The first value starts the string so no leading underscore is produced.
                    if (i == 0) {
                        paramsValue = httpBeans.get(i).getParamsValue();
                    } else {
                        paramsValue = paramsValue + "_" + httpBeans.get(i).getParamsValue();
                    }
                }
                return paramsValue;
            }
        }
        return null;
    }

    /**
     * Same joining as buildSignFromForm but over URL query parameters; httpUrl must not be null,
     * since querySize is called on it directly, and a repeated query name yields one entry per
     * occurrence.
     */
    public static String buildSignFromUrl(HttpUrl httpUrl) {
        int i;
        String paramsValue;
        ArrayList<HttpBean> httpBeans = new ArrayList<>();
        int queryParamsNumbers = httpUrl.querySize();
        if (queryParamsNumbers > 0) {
            for (i = 0; i < queryParamsNumbers; i++) {
                String key = httpUrl.queryParameterName(i);
                String value = httpUrl.queryParameterValue(i);
                HttpBean httpBean = new HttpBean(key, value);
                httpBeans.add(httpBean);
            }
            if (httpBeans.size() > 0) {
                Collections.sort(httpBeans, new HttpParamsComparator());
            }
        }
        // Passes only when the query loop added entries, so a URL with no query returns null.
        if (httpBeans.size() > 0) {
            paramsValue = "";
            for (i = 0; i < httpBeans.size(); i++) {
                if (i == 0) {
                    paramsValue = httpBeans.get(i).getParamsValue();
                } else {
                    paramsValue = paramsValue + "_" + httpBeans.get(i).getParamsValue();
                }
            }
            return paramsValue;
        }
        return null;
    }

    /**
     * Synthetic response for failed requests: status 501, empty body, message "msg", and -1 for
     * both send and receive times since no exchange completed.
     */
    public final Response buildErrorResponse(Request request) {
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(501)
                .body(Util.EMPTY_RESPONSE)
                .sentRequestAtMillis(-1L)
                .receivedResponseAtMillis(-1L)
                .message("msg")
                .build();
    }

    /**
     * A null or empty timeStamp becomes "", so the signed text then starts with an underscore.
     * With timestamp t, key k and params "1_2" the text is t_k_1_2_aa; with null params it is
     * t_k_aa.
     */
    public static String buildSignature(String timeStamp, String key, String params) {
        if (TextUtils.isEmpty(timeStamp)) {
            timeStamp = "";
        }
        String signString;
        if (params != null) {
            signString = timeStamp + "_" + key + "_" + params + "_" + "aa";
        } else {
            signString = timeStamp + "_" + key + "_" + "aa";
        }
        // The signing itself is done by StringUtils.sign; this method only assembles its input.
        return StringUtils.sign(signString);
    }
}
