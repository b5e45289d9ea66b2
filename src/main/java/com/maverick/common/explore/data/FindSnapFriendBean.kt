package com.maverick.common.explore.data

import com.maverick.base.entity.MayKnowBean

/**
 * Singleton may-know entry with a shared mutable visible flag, false at start; it maps to
 * IgnoreFindSnapFriend.
 */
object FindSnapFriendBean : MayKnowBean() {
    var visible = false
}
