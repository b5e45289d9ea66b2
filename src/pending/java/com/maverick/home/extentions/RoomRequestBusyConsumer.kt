package com.maverick.home.extentions

import com.maverick.base.util.LogUtil
import com.maverick.home.fragment.HomeFragment
import app.event.RoomRequestBusyEvent
import io.reactivex.functions.Consumer as Consumer2
import toast.ToastUtils

class RoomRequestBusyConsumer(
    private val fragment: HomeFragment
) : Consumer2<RoomRequestBusyEvent> {
    override fun accept(event: RoomRequestBusyEvent) {
        fragment.run {
            LogUtil.d(tagName, "onRoomRequestBusy: ")
            // A blank message leaves the pending room request open and shows nothing.
            if (event.response.chat.message.isNotBlank()) {
                viewActionManager.dismissRoomRequest()
                ToastUtils.showToast(context, event.response.chat.message)
            }
        }
    }
}
