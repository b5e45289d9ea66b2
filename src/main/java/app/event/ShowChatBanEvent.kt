package app.event

/**
 * 弹禁言弹框
 */
data class ShowChatBanEvent(val chatId: String, val alert: String)
