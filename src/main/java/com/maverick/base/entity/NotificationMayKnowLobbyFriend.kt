/*
 * BaseNotification item that wraps a single LobbyFriendBean as its read-only data.
 */
package com.maverick.base.entity

import com.maverick.common.explore.data.LobbyFriendBean

class NotificationMayKnowLobbyFriend(val data: LobbyFriendBean) : com.maverick.base.entity.BaseNotification()
