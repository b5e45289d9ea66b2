/*
 * RxJava consumer that converts each GroupRoomUpdatedEvent's groupPb with toGroupDefault and hands
 * the result to the room list fragment's bindGroupInfo.
 */
package com.maverick.group.fragment

import app.event.GroupRoomUpdatedEvent
import io.reactivex.functions.Consumer
import app.chat.toGroupDefault

class GroupRoomListResultConsumer(val fragment: GroupRoomListFragment) : Consumer<GroupRoomUpdatedEvent> {
    override fun accept(t: GroupRoomUpdatedEvent) {
        fragment.bindGroupInfo(t.groupPb.toGroupDefault())
    }

}
