/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not the library: the
 * registry this build uses does not serve play-services-ads-api, which the ads artifacts need.
 * No ad is ever loaded: every request reports "no fill" to its AdListener.
 */
package com.google.android.gms.ads.nativead;

/** A loaded native ad. None is ever created here, since no request is filled. */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
