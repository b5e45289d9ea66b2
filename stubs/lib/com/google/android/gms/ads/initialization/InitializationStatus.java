/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not the library: the
 * registry this build uses does not serve play-services-ads-api, which the ads artifacts need.
 * No ad is ever loaded: every request reports "no fill" to its AdListener.
 */
package com.google.android.gms.ads.initialization;

/** Initialization result; no mediation adapters exist here. */
public final class InitializationStatus {
    public InitializationStatus() {
    }
}
