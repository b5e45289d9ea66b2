package app.home.item

import com.google.android.gms.ads.nativead.NativeAd

/**
 * the Native AD item
 */
class NativeAdListItem constructor(val nativeAd: NativeAd) :
    BaseListItem(15)
