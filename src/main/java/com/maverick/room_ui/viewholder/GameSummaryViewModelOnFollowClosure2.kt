package com.maverick.room_ui.viewholder

/**
 * This is the error handler paired with the follow closure.
 */
internal class GameSummaryViewModelOnFollowClosure2 : suspend (Throwable) -> Unit {

    // A failed follow request is ignored.
    override suspend fun invoke(throwable: Throwable) {
    }
}
