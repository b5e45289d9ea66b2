/*
 * Handles a RoomPhotoCheckingResultEvent by branching on its moderationStatus. For status 2 it
 * posts a room-photo state change and asks the share module to get its share page ready for the
 * event's chat. For status 3 it posts the same state change and shows the room_group_photo_failed
 * toast. Any other status is ignored.
 */
package com.maverick.room_photo.controller

import android.util.Log
import app.event.RoomPhotoCheckingResultEvent
import app.event.SearchDestroyObserver
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.util.AppContextHolder
import com.maverick.lobby.R
import com.maverick.room_photo.ext.postRoomPhotoStateChanged
import toast.ToastUtils
import io.reactivex.functions.Consumer

class GroupPhotoEventConsumer(private val controller: RoomPhotoController):Consumer<RoomPhotoCheckingResultEvent>{
    override fun accept(t: RoomPhotoCheckingResultEvent) {
        with(controller){
            try {
                when(t.moderationStatus){
                    2 -> {
                        postRoomPhotoStateChanged()
                        ShareThirdModule.getService()
                                .readyToShowRoomPhotoSharePage(
                                        SearchDestroyObserver(t.chat)
                                )
                    }
                    3 -> {
                        postRoomPhotoStateChanged()
                        ToastUtils.showToast(
                                AppContextHolder.getContext(),
                                AppContextHolder.getContext().getString(R.string.room_group_photo_failed)
                        )
                    }
                    else -> {}
                }
            }catch (e:Throwable){
                // Any throwable from either branch is logged and swallowed here, so the Rx
                // subscription made in the controller's onCreate keeps receiving later results
                // instead of being ended by an error.
                Log.e("GroupPhotoEventConsumer", "Failed to handle room photo checking result", e)

            }
        }
    }

}
