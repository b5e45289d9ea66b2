package com.maverick.base.util

import com.maverick.base.entity.ContactInfo
import com.maverick.base.entity.login.LoginFriendDataItem
import com.maverick.base.proto.LobbyProto

/**
 * Events from the friend rows of the sign-up screens (lobby users, phone-book contacts, contacts
 * to add to a catch-up call). Rows raise the first group of methods; each event is handed on to
 * the handlers below it, of which a listener overrides the ones it needs.
 */
interface LoginFriendItemCallback {

    // ---- raised by the rows ----

    /** A finger went down on a row. */
    fun onItemTouch(item: LoginFriendDataItem) {
        onLoginFriendItemClick(item)
        clickItem(item)
    }

    /** A phone-book contact row was pressed. */
    fun onContactPressed(item: LoginFriendDataItem) = onItemTouch(item)

    /** "Add" was tapped on a contact found by search. */
    fun onAddContact(contact: ContactInfo) {
        onContactClick(contact)
        clickContact(contact)
    }

    /** "Invite" was tapped on a contact that is not on the app yet. */
    fun onInviteClick(user: LobbyProto.UserPB, position: Int) {
        inviteContact(user, position)
        onUserButtonClick(user, position)
    }

    /** "Follow" was tapped on a user of the app. */
    fun onFollowClick(user: LobbyProto.UserPB, position: Int) {
        clickFollow(user, position)
        onUserClick(user, position)
    }

    // ---- handlers ----

    fun onLoginFriendItemClick(item: LoginFriendDataItem) {}
    fun clickItem(item: LoginFriendDataItem) {}

    fun onContactClick(contact: ContactInfo) {}
    fun clickContact(contact: ContactInfo) {}

    fun inviteContact(user: LobbyProto.UserPB, position: Int) {}
    fun onUserButtonClick(user: LobbyProto.UserPB, position: Int) {}

    fun clickFollow(user: LobbyProto.UserPB, position: Int) {}
    fun onUserClick(user: LobbyProto.UserPB, position: Int) {}
}
