/*
 * Declares the room photo service that other modules look up through ARouter by the
 * ROOM_PHOTO_SERVICE path. Creating a share of a room photo reports the image URL and completion
 * through two callbacks. The rest of the interface reads seats and the current RoomPhotoState,
 * shows a local photo and sets the controller.
 */
package com.maverick.base.modules.room_photo

import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.util.LogUtil

interface IRoomPhotoProvider : IProvider {
    companion object {
        const val ROOM_PHOTO_SERVICE = "/room_photo/service"
    }

    fun createRoomPhotoShare(
        roomId: String,
        isTemplate: Boolean,
        isMe: Boolean,
        subscribeShareImageUrl: (imageUrl: String) -> Unit,
        doOnFinish: () -> Unit
    ): Any

    fun getSnapshotSeats(): MutableList<Any>

    fun getState(): RoomPhotoState

    fun readyToShowLocalRoomPhoto(roomPhotoInfo: RoomPhotoInfo)

    fun releaseRoomPhotoShareGraphManager(manager: Any)

    fun setCurrentController(controller: Any)

    /** The default failure handler of a room photo share: the error is logged and dropped. */
    fun handleException(throwable: Throwable) {
        LogUtil.info("RoomPhoto", "room photo share failed: ${throwable.message}")
    }
}
