/*
 * Runs when the user confirms the rejoin prompt. It first calls the confirmation callback on the
 * caller's thread. It then launches provider.matchGame on the IO dispatcher in the given scope,
 * passing the context, game id, delay and both callbacks through.
 */
package com.maverick.room

import android.content.Context
import com.maverick.base.http.Errors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RoomProviderMatchGameWithRejoinCheckClosure(
    private val onJoinRoomWithRejoinConfirmed: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val provider: RoomProvider,
    private val context: Context,
    private val gameId: Long,
    private val delayInMillis: Long,
    private val onMatchSuccess: () -> Unit,
    private val onMatchFailed: (Errors.NetworkError) -> Unit
) : () -> Unit {

    override fun invoke() {
        onJoinRoomWithRejoinConfirmed()
        // Launch returns immediately, so match results arrive only through the two callbacks.
        coroutineScope.launch(Dispatchers.IO) {
            provider.matchGame(context,
                gameId,
                delayInMillis,
                onMatchSuccess,
                onMatchFailed)
        }
    }
}
