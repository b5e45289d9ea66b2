/*
 * Holds shared state for the may-know friend suggestions: five values read through
 * AppPrefs.getHallMayKnowShowTime when the object first loads, plus in-memory friend, contact and
 * user collections. As a lifecycle observer it empties the three collections on destroy and leaves
 * the five values unchanged.
 */
package com.maverick.home.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppPrefs
import com.maverick.common.explore.data.ContactFriendBean
import com.maverick.common.explore.data.LobbyFriendBean

object MayKnowFriendManager : DefaultLifecycleObserver {
    /**
     * Each of these vars is read from preferences only once, when the object is initialized, and
     * nothing here writes it back.
     */
    var connectContactFriendTime =
        AppPrefs.getHallMayKnowShowTime("connect_contact_friend")
    var facebookTime = AppPrefs.getHallMayKnowShowTime("facebook")
    var bindPhoneNumberTime = AppPrefs.getHallMayKnowShowTime("bind_phone_number")
    var findSnapchatFriendTime =
        AppPrefs.getHallMayKnowShowTime("find_snapchat_friend")
    var findSchoolFriendTime =
        AppPrefs.getHallMayKnowShowTime("find_school_friend")
    val friendList = ArrayList<LobbyFriendBean>()
    val contactList = ArrayList<ContactFriendBean>()
    val userMap = HashMap<String, LobbyProto.UserPB>()

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // runCatching keeps any exception from the clears out of the destroy callback.
        runCatching {
            friendList.clear()
            contactList.clear()
            userMap.clear()
        }
    }

}
