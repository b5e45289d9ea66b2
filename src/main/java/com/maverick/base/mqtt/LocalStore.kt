package com.maverick.base.mqtt

/**
 * In-memory state of the MQTT session that outlives a single connection: whether a logout is
 * tearing the session down (connect events are then ignored) and when the IM connection last
 * came up or went down.
 */
class LocalStore private constructor() {

    /** True from the logout request until the client is disconnected. */
    @Volatile
    var isLogoutProcess: Boolean = false

    /** Time (ms) of the last change of the IM connection state. */
    @Volatile
    var imDisconnectTimestamp: Long = 0L

    companion object {
        private val instance = LocalStore()

        @JvmStatic
        fun getInstance(): LocalStore = instance
    }
}
