package com.maverick.group.fragment

import com.maverick.base.event.group.GroupInfoUpdateEvent
import io.reactivex.functions.Consumer as e_2

class GroupInfoUpdateConsumer(private val fragment: GroupSettingFragment) :
    e_2<GroupInfoUpdateEvent> {
    /**
     * Keeps the fragment's group in step with update events.
     */
    override fun accept(it: GroupInfoUpdateEvent) {
        fragment.group = it.group
    }
}
