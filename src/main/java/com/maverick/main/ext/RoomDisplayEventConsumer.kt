/*
 * For each room display event, posts a ShowPhotoSharePageWhenRoomToMaxEvent carrying the activity
 * to the RxBus; the incoming event, which may be null, is not inspected.
 */
package com.maverick.main.ext

import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.main.activity.MainActivity
import app.event.ShowPhotoSharePageWhenRoomToMaxEvent
import io.reactivex.functions.Consumer

class RoomDisplayEventConsumer(private val activity: MainActivity) : Consumer<RoomDisplayEvent?>{

    override fun accept(t: RoomDisplayEvent?) {
        RxBus.getInstance().post(ShowPhotoSharePageWhenRoomToMaxEvent(activity))
    }

}
