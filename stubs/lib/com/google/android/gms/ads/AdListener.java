/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not the library: the
 * registry this build uses does not serve play-services-ads-api, which the ads artifacts need.
 * No ad is ever loaded: every request reports "no fill" to its AdListener.
 */
package com.google.android.gms.ads;

/** Ad request callbacks; override what is needed. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
