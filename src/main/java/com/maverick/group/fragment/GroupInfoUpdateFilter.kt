/*
 * An Rx predicate that passes only events whose group id equals the fragment's groupId. Any item
 * that is not a GroupInfoUpdateEvent throws ClassCastException.
 */
package com.maverick.group.fragment

import com.maverick.base.event.group.GroupInfoUpdateEvent
import io.reactivex.functions.Predicate

class GroupInfoUpdateFilter(val fragment: GroupInfoFragment) : Predicate<Any> {
    override fun test(o: Any): Boolean {
        o as GroupInfoUpdateEvent
        return o.getGroupId() == fragment.groupId
    }
}
