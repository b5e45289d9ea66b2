/*
 * Holds process-wide popup state read by the popup listeners: the current and pending invite
 * responses, timing values in milliseconds stored as floats, and popup data keyed by integer.
 */
package com.maverick.common.utils.popwin

import com.maverick.base.entity.PopWinData
import com.maverick.base.manager.contacts.putUserLong
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import app.event.LogoutEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.ConcurrentHashMap

object PopWinManager {
    var inviteResponse: LobbyProto.MQTTResponse? = null
    val popDurationMillis = 15 * 1000f
    val popDelayMillis = 1 * 1000f
    var popWinDataMap = ConcurrentHashMap<Int, PopWinData>()

    /**
     * Runs once, on first access to the object; logout events reach PopWinErrorConsumer on the
     * main thread.
     */
    init {
        RxBus.getInstance().toObservable(LogoutEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PopWinErrorConsumer)
    }

    var pendingResponse: LobbyProto.MQTTResponse? = null

    fun recordLastShowAddFriendsTime(last: Long) {
        putUserLong("LAST_SHOW_ADD_YOUR_FRIENDS_POP", last)
    }
}
