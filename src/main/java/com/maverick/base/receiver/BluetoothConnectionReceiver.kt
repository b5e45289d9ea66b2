/*
 * Turns system Bluetooth broadcasts into events on the shared RxBus while one activity's lifecycle
 * is running. activityRef has to be set before this object is added as a lifecycle observer,
 * because onCreate registers against the referenced activity and onDestroy unregisters from it. If
 * the reference is null or cleared at either call, that step does nothing. A device connecting or
 * disconnecting is posted as BluetoothConnectionStateChanged; adapter power changes are only
 * logged.
 */
package com.maverick.base.receiver

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.BluetoothConnectionStateChanged
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import java.lang.ref.WeakReference

class BluetoothConnectionReceiver : BroadcastReceiver(), DefaultLifecycleObserver {
    /**
     * Held weakly so the receiver does not keep the activity alive. The same activity is used as
     * the context to register and to unregister, so it should still be reachable at onDestroy.
     */
    var activityRef: WeakReference<BaseActivity>? = null

    companion object {
        private const val TAG = "BluetoothConnectionReceiver"
    }

    override fun onCreate(owner: LifecycleOwner) {
        activityRef?.get()?.apply {
            val filter = IntentFilter()
            filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            registerReceiver(this@BluetoothConnectionReceiver, filter)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // unregisterReceiver throws when this receiver was never registered, for example when
        // activityRef was null during onCreate; the catch only prints it.
        try {
            activityRef?.get()?.apply {
                unregisterReceiver(this@BluetoothConnectionReceiver)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onReceive(context: Context?, intent: Intent) {
        // Any exception while reading extras or posting is swallowed silently.
        try {
            when (intent.action) {
                BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> {
                    // -1 is the fallback for a missing extra. It matches neither branch below, so
                    // nothing is posted.
                    val state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_CONNECTION_STATE, -1
                    )
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    // Intermediate states such as connecting or disconnecting fall through with no
                    // event.
                    when (state) {
                        BluetoothAdapter.STATE_DISCONNECTED -> {
                            LogUtil.info(TAG, "BluetoothAdapter.STATE_DISCONNECTED")
                            RxBus.getInstance().subject.onNext(BluetoothConnectionStateChanged(state, device))
                        }
                        BluetoothAdapter.STATE_CONNECTED -> {
                            LogUtil.info(TAG, "BluetoothAdapter.STATE_CONNECTED")
                            RxBus.getInstance().subject.onNext(BluetoothConnectionStateChanged(state, device))
                        }
                    }
                }
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    val bluetoothDeviceState =
                        intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)

                    // Turning off and off share one log line, and no bus event is sent for adapter
                    // power states.
                    when (bluetoothDeviceState) {
                        BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF -> {
                            LogUtil.info(TAG, "BluetoothAdapter.STATE_OFF")

                        }
                    }
                    LogUtil.info(TAG, "BluetoothAdapter state = $bluetoothDeviceState")
                }
            }
        } catch (ignored: Throwable) {
        }
    }
}
