package com.maverick.base.event

import android.bluetooth.BluetoothDevice

/**
 * Pairs an integer state with a nullable BluetoothDevice, both read-only.
 */
data class BluetoothConnectionStateChanged(
    val state: Int,
    val device: BluetoothDevice?
)
