/*
 * Callback through which the signed-devices list reports a tapped device and its position.
 */
package com.maverick.setting.adapter

import com.maverick.base.entity.SignedDevice

interface SignedDevicesListener {
    fun onDeviceSelected(device: SignedDevice, position: Int)
}
