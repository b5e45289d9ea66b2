package com.maverick.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtil {

    /** Whether the active network can reach the internet right now. */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}

/** The same check as [NetworkUtil], under the name the room code uses. */
object NetworkUtils {
    fun isNetworkAvailable(context: Context): Boolean = NetworkUtil.isNetworkAvailable(context)
}
