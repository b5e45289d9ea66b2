/*
 * Stand-in for Google Mobile Ads' NativeAdView, not the library (ad services are not rebuilt here): a
 * FrameLayout that holds the ad's views. No ad is ever loaded (see AdLoader), so it only keeps what it
 * is handed; a tap on the call-to-action view does nothing.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    private View callToActionView;
    private AdChoicesView adChoicesView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setAdChoicesView(AdChoicesView view) {
        adChoicesView = view;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
