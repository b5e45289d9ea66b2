/*
 * Holds app-wide state for the hall's friend-suggestion cards: five show-time records, each read
 * from preferences under its own key when the object is first used, and two pending lists of
 * suggested users and contact entries. As a lifecycle observer, it empties both pending lists when
 * its owner is destroyed. The show-time fields are left as they are.
 */
package com.maverick.home.hall.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import mayknow.MayKnowContactFriend
import mayknow.MayKnowFriend

import com.maverick.base.entity.HallMayKnowShowTime

import com.maverick.base.util.PreferenceUtils

object MayKnowFriendManager : DefaultLifecycleObserver {
    @JvmField
    var connectContactShowTime: HallMayKnowShowTime =
        PreferenceUtils.getShowTime("connect_contact_friend")
    @JvmField
    var facebookShowTime: HallMayKnowShowTime = PreferenceUtils.getShowTime("facebook")
    @JvmField
    var bindPhoneNumberShowTime: HallMayKnowShowTime = PreferenceUtils.getShowTime("bind_phone_number")
    @JvmField
    var findSnapchatFriendShowTime: HallMayKnowShowTime = PreferenceUtils.getShowTime("find_snapchat_friend")
    @JvmField
    var findSchoolFriendShowTime: HallMayKnowShowTime = PreferenceUtils.getShowTime("find_school_friend")

    @JvmField
    val pendingUsers = arrayListOf<MayKnowFriend>()
    @JvmField
    val pendingBeans = arrayListOf<MayKnowContactFriend>()


    /**
     * Only the two lists are cleared here, so later reads see empty lists while the show times
     * keep their loaded values.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        pendingUsers.clear()
        pendingBeans.clear()
    }
}
