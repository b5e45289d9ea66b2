/*
 * Copies the group from each group-info update event into the settings fragment's group field.
 */
package com.maverick.group.fragment

import com.maverick.base.event.group.GroupInfoUpdateEvent
import io.reactivex.functions.Consumer

class GroupInfoUpdateConsumer(private val fragment: GroupSettingFragment) :
    Consumer<GroupInfoUpdateEvent> {
    override fun accept(it: GroupInfoUpdateEvent) {
        fragment.group = it.group
    }
}
