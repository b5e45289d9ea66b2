package com.maverick.group.fragment

import com.maverick.base.proto.LobbyProto

// Bound reference to the fragment's room-creation success handler.
internal class GroupRoomListFragmentBindsClosure9x4(val owner: GroupRoomListFragment) :
    Function1<LobbyProto.RoomPB, Unit> by (owner::onCreateRoomSuccess)
