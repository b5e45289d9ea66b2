package app.rtc.event

/**
 *Desc: 扩展屏幕共享请求事件
 */
data class ShareScreenRequest(
    val openUid:Long
)
