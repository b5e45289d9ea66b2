package com.maverick.group.fragment

import com.maverick.base.event.CreateGroupBeforeRoomEndEvent
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.group.viewmodel.NewGroupChatViewModel

/**
 * Makes the group from the users chosen on [fragment]. One user leaves the screen and asks for a
 * private chat with that user; two or more quick-create a group with the room, ids in follow-time
 * order (newest first), and the group name goes with the created-group event.
 */
fun NewGroupChatViewModel.createNewGroupChat(fragment: CreateGroupFromRoomFragment) {
    val members = fragment.selectedUsers
    if (members.size == 1) {
        fragment.navigateUp()
        // Posted after navigating up, so the listener gets it with this screen gone.
        RxBus.getInstance().subject.onNext(CreateGroupBeforeRoomEndEvent(true, members.first().uid))
        return
    }
    val ids = members.sortedWith(FollowTimeDescComparatorForIds()).joinToString(separator = ",") { it.uid }
    val venue = fragment.arguments?.getString("venue", "") ?: ""
    fragment.lobbyProgressDialog.show()
    fragment.observe(
        quickCreateGroup(ids, fragment.getRoomId(), venue),
        CreateGroupFromRoomFragmentQuickCreateGroupClosure(fragment, groupChatNameLiveData.value ?: "")
    )
}
