/*
 * Friend-list row holding one LobbyProto user as a LoginFriendDataItem.
 */
package com.maverick.base.entity.login

import com.maverick.base.proto.LobbyProto

class ContactsOnPhoneBook(
    val user: LobbyProto.UserPB,
) : LoginFriendDataItem()
