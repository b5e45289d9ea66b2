/*
 * Holds a background type, url, room id and optional topic string.
 */
package app.event

// 修改房间背景的事件
data class UpdateRoomBackgroundEvent(var updateRoomBgType: Int, val url: String, var roomId: String, val topic: String = "") {
    /**
     * An empty companion lets code declare extensions on UpdateRoomBackgroundEvent.Companion.
     */
    companion object
}
