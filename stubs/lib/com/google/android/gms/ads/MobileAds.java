/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not the library: the
 * registry this build uses does not serve play-services-ads-api, which the ads artifacts need.
 * No ad is ever loaded: every request reports "no fill" to its AdListener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    /** There is nothing to start; the listener is told so on the main thread. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static String getVersion() {
        return "stand-in (no ads SDK)";
    }
}
