package app.event

/**
 * Result of renaming a room: [oldRoomTitle] is the title that was sent; [isFinished] is true once
 * the server answered, and [errorDesc] says why it failed when [isSuccess] is false.
 */
data class RoomTitleUiState(
    val oldRoomTitle: String,
    val isSuccess: Boolean = true,
    val isFinished: Boolean = false,
    val errorDesc: String = ""
)
