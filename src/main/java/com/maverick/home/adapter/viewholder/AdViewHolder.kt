/*
 * Shows a Google native ad row in the home list. The constructor wires the ad view's click target,
 * AdChoices slot and close icon once, and bindData later attaches each loaded ad to that same
 * view.
 */
package com.maverick.home.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.kotlin_ext.clickWithTrigger
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.home.listeners.MorePartyActionListener
import com.maverick.lobby.R
import app.home.item.NativeAdListItem
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.android.synthetic.main.item_home_google_ad.view.*

class AdViewHolder(
    parent: ViewGroup,
    private val clickListener: MorePartyActionListener,
    context: Context = parent.context,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_home_google_ad, parent, false)
) : BaseViewHolder(containerView) {

    init {
        // Registering the whole row as the call-to-action view lets the ads SDK count a tap
        // anywhere on it as an ad click. This happens once in init, before any setNativeAd call in
        // bindData.
        itemView.findViewById<NativeAdView>(R.id.nativeAdView).setCallToActionView(itemView.viewHomeAdParent)
        itemView.findViewById<NativeAdView>(R.id.nativeAdView)
            .setAdChoicesView(itemView.findViewById<AdChoicesView>(R.id.viewAdChoice))
        itemView.viewHomeAdParent.applyRippleBackground(0.0f)
        // The close icon routes through the shared listener's onGoogleAdCloseClick rather than removing the row
        // here.
        itemView.imageHomeAdClose.clickWithTrigger {
            clickListener.onGoogleAdCloseClick()
        }
    }

    /**
     * Hands the loaded native ad to the ad view, which draws it and reports its clicks.
     */
    fun bindData(data: NativeAdListItem, position: Int) {
        super.bindTo(position)
        // The ad view is looked up again on each bind rather than cached, and a recycled holder
        // simply replaces its previous ad.
        itemView.findViewById<NativeAdView>(R.id.nativeAdView).setNativeAd(data.nativeAd)
    }
}
