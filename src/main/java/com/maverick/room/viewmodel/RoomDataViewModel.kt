/*
 * Updates a room's title through RoomRepository and reports progress to the UI through two
 * LiveData fields. updateRoomTitle marks viewState busy, runs the request on an IO coroutine, then
 * on every outcome clears the busy flag and posts a RoomTitleUiState carrying the submitted title.
 * setValueIfMainOrPost lets these writes come from the IO thread.
 */
package com.maverick.room.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.event.RoomTitleUiState
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.event.ViewStateEvent
import com.maverick.base.kotlin_ext.setValueIfMainOrPost
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.common.room.repository.RoomRepository
import com.maverick.lobby.R

class RoomDataViewModel(
    app: Application,
    private val repository: RoomRepository,
) :
    BaseViewModel(app) {

    val viewState = MutableLiveData(ViewStateEvent.initial())
    val roomTitleState = MutableLiveData<RoomTitleUiState>()

    companion object {
        // Inside the companion, this is the companion object, so the tag is the companion class's
        // canonical name.
        val TAG by lazy { this::class.java.canonicalName }
    }


    fun updateRoomTitle(roomTitle: String) {
        // Set before the launch so the busy state shows while the request is in flight.
        viewState.setValueIfMainOrPost(ViewStateEvent(true, null))
        // Thrown exceptions go to error, which leaves isFinished at its default and shows the
        // exception's message, or the text null if it has none.
        launchIO(
            block = {
                when (val r = repository.updateRoomTitle(roomTitle)) {
                    is ApiResult.Success -> {
                        // A Success can still be a rejection: an OFFENSIVE_CONTENT code is
                        // reported as a failure, with the server's message as its text.
                        if (LobbyProto.ResponseCode.OFFENSIVE_CONTENT == r.data.code) {
                            var errorDesc = r.data.message
                            viewState.setValueIfMainOrPost(
                                ViewStateEvent(false, Throwable(errorDesc))
                            )
                            roomTitleState.setValueIfMainOrPost(
                                RoomTitleUiState(
                                    oldRoomTitle = roomTitle,
                                    isSuccess = false,
                                    isFinished = true,
                                    errorDesc = errorDesc
                                )
                            )

                        } else {
                            // Any other response code counts as success, leaving isSuccess and
                            // errorDesc at their defaults.
                            viewState.setValueIfMainOrPost(ViewStateEvent(false, null))
                            roomTitleState.setValueIfMainOrPost(
                                RoomTitleUiState(
                                    oldRoomTitle = roomTitle,
                                    isFinished = true,
                                )
                            )
                        }
                    }

                    is ApiResult.Failure -> {
                        // When the API call fails, viewState gets the returned error, while the
                        // user sees a localized message instead.
                        viewState.setValueIfMainOrPost(ViewStateEvent(false, r.error))
                        roomTitleState.setValueIfMainOrPost(
                            RoomTitleUiState(
                                oldRoomTitle = roomTitle,
                                isSuccess = false,
                                isFinished = true,
                                errorDesc = AppContext.context.getString(R.string.toast_insta_disconnect_fail)
                            )
                        )
                    }
                }
            },
            error = {
                viewState.setValueIfMainOrPost(ViewStateEvent(false, it))
                roomTitleState.setValueIfMainOrPost(
                    RoomTitleUiState(
                        oldRoomTitle = roomTitle,
                        isSuccess = false,
                        errorDesc = it.message.toString()
                    )
                )
            }
        )
    }
}
