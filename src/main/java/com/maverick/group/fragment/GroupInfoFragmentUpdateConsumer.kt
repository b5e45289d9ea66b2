/*
 * Rx consumer that casts each event to GroupInfoUpdateEvent and rebinds the fragment to its group.
 */
package com.maverick.group.fragment

import com.maverick.base.event.group.GroupInfoUpdateEvent
import io.reactivex.functions.Consumer

class GroupInfoFragmentUpdateConsumer(val fragment: GroupInfoFragment) : Consumer<Any?> {
    override fun accept(o: Any?) {
        o as GroupInfoUpdateEvent
        fragment.bindGroup(o.group)
    }
}
