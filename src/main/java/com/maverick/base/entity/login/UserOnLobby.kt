/*
 * Friend-list row carrying a LobbyProto user, a class separate from ContactsOnPhoneBook.
 */
package com.maverick.base.entity.login

import com.maverick.base.proto.LobbyProto

class UserOnLobby(
    val user: LobbyProto.UserPB,
) : LoginFriendDataItem()
