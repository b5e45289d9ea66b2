package app.roomitem

/**
 * A uid value that is present but not numeric makes getUid throw NumberFormatException.
 */
data class RoomStreamMessage(val type: Int, val data: Map<String, String>, val t: String, val s: String) {
    companion object

    // -1 when the message carries no uid
    fun getUid() = data["uid"]?.toLong() ?: -1L
}
