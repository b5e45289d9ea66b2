/*
 * Creates a new VolumeChangeReceiver on every invocation, and the object itself holds no state.
 */
package com.maverick.main.activity

import com.maverick.base.receiver.VolumeChangeReceiver

internal object MainActivityVolumeChangeReceiverClosure2 : () -> VolumeChangeReceiver {
    override fun invoke(): VolumeChangeReceiver {
        return VolumeChangeReceiver()
    }
}
