package com.maverick.group.fragment

// Bound reference to the fragment's room-creation failure handler.
internal class GroupRoomListFragmentBindsClosure9x5(val owner: GroupRoomListFragment) :
    Function1<Throwable, Unit> by (owner::onCreateRoomFailed)
