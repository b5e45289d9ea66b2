/*
 * Asks RoomRepository to switch the room to the chosen game, and handles the result on the main
 * thread. On success it posts ModeResetEvent and then RoomChangedEvent, records the selection in
 * GameListManager and closes the dialog. On failure it only hides the loading dialog and shows a
 * toast, so the list stays open for another try. It reads fragment.loadingDialog, so the
 * fragment's view must already have been created.
 */
package com.maverick.room.fragment

import com.maverick.base.thirdparty.RxBus
import com.maverick.common.room.repository.RoomRepository
import com.maverick.lobby.R
import event.ModeResetEvent
import event.RoomChangedEvent
import gamelist.GameListManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.maverick.base.component.ApiResult
import roomdata.GameToChange
import toast.ToastHelper

// Switches the room to the chosen game, then updates the UI on the main thread.
internal class ChangeGameDialogFragmentChangeRoomGameClosure(
    private val gameToChange: GameToChange,
    private val fragment: ChangeGameDialogFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = RoomRepository()
        when (val resp = repository.changeGame(gameToChange.gameId)) {
            is ApiResult.Success -> {
                withContext(Dispatchers.Main) {
                    RxBus.getInstance().post(ModeResetEvent())
                    RxBus.getInstance().post(RoomChangedEvent(resp.value, true))
                    fragment.loadingDialog.dismiss()
                    GameListManager.selectGame(gameToChange.gameId)
                    // Dismissing with state loss allowed means this still works if the result
                    // arrives after the host has saved its state.
                    fragment.dismissAllowingStateLoss()
                }
            }
            is ApiResult.Failure -> {
                withContext(Dispatchers.Main) {
                    fragment.loadingDialog.dismiss()
                    ToastHelper.show(fragment.context, fragment.getString(R.string.common_connection_failed))
                }
            }
        }
    }
}
