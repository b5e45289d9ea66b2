package com.maverick.base.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.maverick.base.event.RefreshChatThreadInfoEvent
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil

/**
 * Registered by MainApplication for connectivity changes. When the device gets a network back
 * after having none, it asks the MQTT client to reconnect and posts a
 * [RefreshChatThreadInfoEvent] with REFRESH_TYPE_CHAT_THREAD_NETWORK_RECOVER, so the chat threads
 * missed while offline are fetched.
 */
class NetworkChangeReceiver private constructor() : BroadcastReceiver() {

    /** Null until the first broadcast (the sticky one sent on registration). */
    @Volatile
    private var wasConnected: Boolean? = null

    override fun onReceive(context: Context, intent: Intent) {
        @Suppress("DEPRECATION")
        if (intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        val connected = isConnected(context)
        val before = wasConnected
        wasConnected = connected
        LogUtil.info(TAG, "network connected = $connected (before: $before)")
        if (connected && before == false) {
            AppMqttClient.requestConnect("network recovered")
            RxBus.getInstance().post(
                RefreshChatThreadInfoEvent(RefreshChatThreadInfoEvent.REFRESH_TYPE_CHAT_THREAD_NETWORK_RECOVER)
            )
        }
    }

    private fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    companion object {
        private const val TAG = "NetworkChangeReceiver"
        private val instance = NetworkChangeReceiver()

        @JvmStatic
        fun getInstance(): NetworkChangeReceiver = instance
    }
}
