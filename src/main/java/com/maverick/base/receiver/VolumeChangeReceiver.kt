/*
 * Forwards each system volume-change broadcast to the RxBus as a VolumeBroadcastReceiverEvent
 * carrying the stream type, while an activity's lifecycle is active. Registration and
 * unregistration follow that activity's onCreate and onDestroy through activityRef, which has to
 * be set before this observer is added.
 */
package com.maverick.base.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.LogUtils
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.VolumeBroadcastReceiverEvent
import com.maverick.base.thirdparty.RxBus
import java.lang.ref.WeakReference

class VolumeChangeReceiver : BroadcastReceiver(), DefaultLifecycleObserver {
    var activityRef: WeakReference<BaseActivity>? = null

    override fun onCreate(owner: LifecycleOwner) {
        activityRef?.get()?.apply {
            val filter = IntentFilter()
            filter.addAction("android.media.VOLUME_CHANGED_ACTION")
            registerReceiver(this@VolumeChangeReceiver, filter)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // unregisterReceiver throws when nothing was registered. The exception is caught and
        // printed.
        try {
            activityRef?.get()?.apply {
                unregisterReceiver(this@VolumeChangeReceiver)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The stream type defaults to -1 when the extra is missing. The event is posted even then,
        // so subscribers receive -1 in that case.
        val bluetoothDeviceState =
            intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
        RxBus.getInstance().subject.onNext(VolumeBroadcastReceiverEvent(bluetoothDeviceState))

        LogUtils.i(TAG,"VolumeChangeReceiver---   intExtra = $bluetoothDeviceState")
    }

    companion object {
        private val TAG = VolumeChangeReceiver::class.java.canonicalName
    }
}
