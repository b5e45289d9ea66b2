/*
 * Runs with the Group returned by a quick create and always dismisses the fragment's progress
 * dialog first. A non-blank groupId means success: it navigates up and posts a
 * CreateGroupBeforeRoomEndEvent for a group chat, carrying the group id and userNames. A blank id
 * shows the group's description as a toast instead.
 */
package com.maverick.group.fragment

import com.maverick.base.database.entity.Group
import com.maverick.base.event.CreateGroupBeforeRoomEndEvent
import com.maverick.base.thirdparty.RxBus
import toast.ToastUtils

class CreateGroupFromRoomFragmentQuickCreateGroupClosure(
    private val fragment: CreateGroupFromRoomFragment,
    private val userNames: String
) : Function1<Group, Unit> {
    override operator fun invoke(it: Group) {
        fragment.lobbyProgressDialog.dismiss()
        if (it.groupId.isNotBlank()) {
            fragment.navigateUp()
            RxBus.getInstance().subject.onNext(
                CreateGroupBeforeRoomEndEvent(
                    isPrivateChat = false, openChatId = it.groupId, group = it,
                    userNames
                )
            )
        } else {
            ToastUtils.showToast(fragment.context, it.description)
        }
    }
}
