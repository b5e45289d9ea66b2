/*
 * Reports phone call state changes on the RxBus while an activity is alive. It registers for the
 * phone-state broadcast in onCreate and unregisters in onDestroy, both through the weakly held
 * activity. activityRef must be set before the receiver is added as a lifecycle observer, or
 * neither step happens. On each broadcast it reads the call state from TelephonyManager rather
 * than from the intent. It then posts the matching PhoneCallStateEvent, preceded by an
 * IncomingCallEvent when ringing.
 */
package com.maverick.base.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.LogUtils
import com.maverick.base.component.BaseActivity
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.event.PhoneCallStateEvent
import com.maverick.base.event.IncomingCallEvent
import java.lang.ref.WeakReference

class PhoneCallReceiver : BroadcastReceiver(), DefaultLifecycleObserver {
    /**
     * Held weakly so this observer does not keep the activity alive. The same activity must still
     * be reachable at onDestroy to unregister.
     */
    var activityRef: WeakReference<BaseActivity>? = null

    companion object {
        private const val TAG = "PhoneCallReceiver"
    }
    override fun onCreate(owner: LifecycleOwner) {
        activityRef?.get()?.apply {
            val filter = IntentFilter()
            filter.addAction("android.intent.action.PHONE_STATE")
            registerReceiver(this@PhoneCallReceiver, filter)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // If registration never happened, unregisterReceiver throws. The exception is caught and
        // printed, so onDestroy still returns normally.
        try {
            activityRef?.get()?.apply {
                unregisterReceiver(this@PhoneCallReceiver)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 监听呼叫动作
     *
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "android.intent.action.PHONE_STATE" -> {
                LogUtils.i(TAG,"[Broadcast]PHONE_STATE")
                // A missing number becomes an empty string, so the log lines and IncomingCallEvent
                // never carry null.
                val incomingNumber = intent.getStringExtra("incoming_number") ?: ""
                //呼叫状态监听
                val manager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // The state is queried at handling time, so it reflects the phone's state when
                // this runs rather than a value carried in the broadcast. A value outside the
                // three branches posts nothing.
                val callState = manager.callState
                // PhoneCallStateEvent codes: 0 is idle, 1 is ringing, 2 is off-hook.
                when (callState) {
                    TelephonyManager.CALL_STATE_IDLE -> {//挂断通话
                        LogUtils.i(TAG,"[Broadcast]电话挂断=$incomingNumber")
                        RxBus.getInstance()
                            .subject.onNext(PhoneCallStateEvent(0))
                    }
                    TelephonyManager.CALL_STATE_OFFHOOK -> {//主动去电，接电
                        LogUtils.i(TAG,"[Broadcast]通话中=$incomingNumber")
                        RxBus.getInstance()
                            .subject.onNext(PhoneCallStateEvent(2))
                    }
                    TelephonyManager.CALL_STATE_RINGING -> {
                        //打进电话
                        LogUtils.i(TAG,"[Broadcast]等待接电话=$incomingNumber")
                        // The number is posted before PhoneCallStateEvent(1), so subscribers see
                        // IncomingCallEvent first.
                        RxBus.getInstance()
                            .subject.onNext(IncomingCallEvent(incomingNumber))
                        RxBus.getInstance()
                            .subject.onNext(PhoneCallStateEvent(1))
                    }
                }
            }
        }
    }
}
