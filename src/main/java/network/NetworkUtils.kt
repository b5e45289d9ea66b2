package network

import com.maverick.base.http.NetworkUtil

/*
 * Whether the device can reach the network now, reached through the class name. Every name asks
 * the same question (NetworkUtil.isAnyNetworkConnected: some network is in the CONNECTED state).
 */
object NetworkUtils {

    @JvmStatic
    fun isNetworkAvailable(): Boolean = NetworkUtil.isAnyNetworkConnected()

    @JvmStatic
    fun isConnected(): Boolean = NetworkUtil.isAnyNetworkConnected()

    @JvmStatic
    fun isAvailable(): Boolean = NetworkUtil.isAnyNetworkConnected()

    @JvmStatic
    fun isNetWorkActive(): Boolean = NetworkUtil.isAnyNetworkConnected()

    @JvmStatic
    fun isNetworkConnected(): Boolean = NetworkUtil.isAnyNetworkConnected()
}
