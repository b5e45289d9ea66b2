/*
 * Carries an integer refresh type; the companion constants define four values, 1 through 4, each
 * naming a trigger.
 */
package com.maverick.base.event

data class RefreshChatThreadInfoEvent(
    /**
     * 刷新类型
     */
    var refreshType: Int,
) {
    /**
     * Nothing here checks refreshType against these values, so any Int is accepted.
     */
    companion object{
        const val REFRESH_TYPE_CHAT_THREAD_OPEN_APP = 1//刷新会话列表，打开App时候调用
        const val REFRESH_TYPE_CHAT_THREAD_NETWORK_RECOVER = 2//刷新会话列表，网络恢复时候调用
        const val REFRESH_TYPE_CHAT_THREAD_MQTT_RECOVER = 3//刷新会话列表，mqtt恢复状态时候调用
        const val REFRESH_TYPE_CHAT_THREAD_BACK_TO_FRONT = 4//刷新会话列表，app 后台切前台时候调用
    }

}
