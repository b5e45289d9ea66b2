/*
 * Fills the signed-devices list. Each row shows an online marker and spacer only when the device
 * is online, plus its name and a subtitle. The subtitle reads as the current device when its
 * clientId equals the current user's client id, and otherwise as a last-seen time. Row taps report
 * the device and its adapter position to the SignedDevicesListener.
 */
package com.maverick.setting.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.kotlin_ext.setThrottledClickListener
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.UserManager
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.adapter.LifecycleViewHolder
import com.maverick.lobby.R
import com.maverick.base.entity.SignedDevice
import java.util.Date

class SignedDevicesAdapter(val signedDevicesListener: SignedDevicesListener): BaseAdapter<SignedDevice>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return SignedDeviceViewHolder(signedDevicesListener, parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Only SignedDeviceViewHolder rows are filled here; any other holder keeps whatever the
        // base class bound.
        when (holder) {
            is SignedDeviceViewHolder -> {
                val signedDevice = items[position]

                with(holder.containerView) {
                    findViewById<View>(R.id.viewDeviceOnline)
                        .setVisible(signedDevice.online)
                    findViewById<View>(R.id.viewOnlineSpace)
                        .setVisible(signedDevice.online)

                    findViewById<TextView>(R.id.textDeviceName)
                        .text = signedDevice.deviceName.toString()
                    findViewById<TextView>(R.id.textDevicesDesc).text =
                        if (UserManager.getInstance().myClientId != signedDevice.clientId) {
                            // lastSeenTime is read as seconds and scaled to milliseconds for Date,
                            // so 1,700,000,000 becomes 1,700,000,000,000. The 1000L literal makes
                            // the product a Long, so it cannot overflow Int range.
                            holder.itemView.context.getString(R.string.setting_devices_last_seen_subtitle) + " " +
                                    holder.dateFormat.format(Date(signedDevice.lastSeenTime * 1000L))
                        } else {
                            holder.itemView.context.getString(R.string.setting_devices_this_device_subtitle)
                        }
                }

                holder.itemView.setThrottledClickListener {
                    // The position reported is the one captured in this bind.
                    signedDevicesListener.onDeviceSelected(signedDevice, position)
                }
            }
            else -> {
            }
        }
    }
}
