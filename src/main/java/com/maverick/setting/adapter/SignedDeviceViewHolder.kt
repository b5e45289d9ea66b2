/*
 * Holds one signed-in device row, inflated from its layout, along with the listener that row
 * clicks report to.
 */
package com.maverick.setting.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import java.text.SimpleDateFormat

class SignedDeviceViewHolder(
    val signedDevicesListener: SignedDevicesListener,
    parent: ViewGroup,
    val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_signed_in_devices, parent, false, "<init>")
) : BaseViewHolder(containerView) {
    /**
     * Twelve-hour pattern with an AM/PM marker, for example 2024/03/05 02:07:09 PM. Each holder
     * creates its own formatter instance.
     */
    val dateFormat = SimpleDateFormat("yyyy/MM/dd hh:mm:ss a")
}
