/*
 * Builds the full invite list once the interaction users arrive, combining group members,
 * interaction users and fragment.contactUsers. Along the way it refills the shared
 * InviteManager.pendingList with group members. It refills speakerList with interaction users not
 * yet invited, plus contacts. It also appends to fragment.userList, which the next-page closure
 * later reads. Entries are appended to the caller's items list in a fixed order: header, group
 * section, friends heading and in-app users, connect prompts, then address-book contacts. That
 * list then replaces the adapter's contents.
 */
package com.maverick.invite.fragment

import android.text.TextUtils
import com.maverick.agora.StringResolver
import com.maverick.base.database.base.ListUtils
import com.maverick.base.entity.GroupUser
import com.maverick.base.entity.InteractionUserData
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.room.data.HomeConnectType
import com.maverick.common.utils.manager.invite.InviteManager
import com.maverick.lobby.R
import app.roomitem.*
import app.roomitem.ConnectContactsItem
import app.roomitem.DividerItem
import app.roomitem.InviteInAppUserMethods
import app.roomitem.InviteSubHeaderItem

internal class UpdateInviteUserListInnerLambda(
    private val groupUserList: List<GroupUser>,
    private val fragment: InviteInGroupRoomDialogFragment,
    private val items: MutableList<LobbyItem>
) : Function1<List<InteractionUserData>, Unit> {
    override fun invoke(listInteractionUserData: List<InteractionUserData>) {
        val memberList: MutableList<LobbyUserInfo> = arrayListOf()
        val pendingAddressList = java.util.ArrayList<LobbyItem>()
        val addressList = java.util.ArrayList<LobbyUserInfo>()
        // The shared lists are cleared only when there is something to add; if both inputs are
        // empty they keep their earlier contents, though the visible list is still rebuilt.
        if (groupUserList.isNotEmpty() || listInteractionUserData.isNotEmpty()) {
            (InviteManager.speakerList as ArrayList).clear()
            (InviteManager.pendingList as ArrayList).clear()
        }
        // The same rules as the next-page closure apply: the current user is skipped, userMap is
        // updated and members are preselected. Here every remaining member goes into pendingList.
        for (member in groupUserList) {
            if (!LoginUtil.isCurrentUser(member.userPB.uid)) {
                fragment.userMap[member.userPB.uid] = member.userPB
                val lobbyUserInfo = LobbyUserInfo(member.userPB)
                lobbyUserInfo.selected = true
                memberList.add(lobbyUserInfo)
                (InviteManager.pendingList as ArrayList).add(member.userPB)
            }
        }
        // Every interaction user is appended to fragment.userList. Whether its uid is empty or
        // not, it is listed and added to speakerList only when isUserInvited returns false.
        listInteractionUserData.forEach {
            fragment.userList.add(it.userPB)
            if (!TextUtils.isEmpty(it.userPB.uid)) {
                if (!fragment.isUserInvited(it.userPB.uid)) {
                    addressList.add(LobbyUserInfo(it.userPB))
                    (InviteManager.speakerList as ArrayList).add(it.userPB)
                }
            } else if (!fragment.isUserInvited(it.userPB.uid)) {
                addressList.add(LobbyUserInfo(it.userPB))
                (InviteManager.speakerList as ArrayList).add(it.userPB)
            }
        }
        // Contacts are taken without an invite check and kept apart in pendingAddressList so they
        // can be placed last.
        for (contact in fragment.contactUsers) {
            fragment.userList.add(contact)
            pendingAddressList.add(ContactUserInfo(contact))
            (InviteManager.speakerList as ArrayList).add(contact)
        }
        // items is the caller's list and is appended to, not cleared, so anything already in it
        // stays ahead of these entries and also reaches the adapter.
        items.add(
            StyledTitleItem(
                StringResolver.getString(
                    R.string.room_invite_list_invite,
                    "context.getString(R.stri\u2026.room_invite_list_invite)"
                )
            )
        )
        items.add(InviteSubHeaderItem())
        items.add(InviteInAppUserMethods())
        items.add(DividerItem())
        if (memberList.isNotEmpty()) {
            items.add(TitleItem(fragment.getString(R.string.room_invite_group_members)))
            if (RoomModule.getService().seatsOfSpeakersAreOverCapacity()) {
                items.add(
                    TipsItem(
                        fragment.getString(
                            R.string.room_call_disabled_speaker_full
                        )
                    )
                )
            }
            items.add(RatioItem(8f))
            items.addAll(memberList)
        }
        // The friends heading appears if either in-app users or contacts exist. For example, with
        // only contacts, the heading is followed by the connect prompts and then the contacts.
        if (addressList.isNotEmpty() || pendingAddressList.isNotEmpty()) {
            if (!GroupModule.getService().meJoined(RoomModule.getService().roomGroupId)) {
                items.add(
                    TitleItem(
                        fragment.getString(
                            R.string.room_invite_list_friends
                        )
                    )
                )
                items.add(
                    SubtitleItem(
                        fragment.getString(
                            R.string.room_invite_list_friends_desc
                        )
                    )
                )
            } else {
                items.add(TitleItem(fragment.getString(R.string.room_invite_friends_not_in_group_title)))
                items.add(SubtitleItem(fragment.getString(R.string.room_invite_list_friends_desc)))
            }
        }
        items.addAll(addressList)
        if (UserManager.isFindSchoolEnabled() && UserManager.isSchoolUnset()) {
            items.add(HomeConnectInfo(HomeConnectType.FindSchool))
        }
        if (AppPrefs.isNeedShowContact()) {
            items.add(ConnectContactsItem())
        }
        if (UserManager.currentUser().isUnConnectFacebook) {
            items.add(HomeConnectInfo(HomeConnectType.Facebook))
        }
        items.addAll(pendingAddressList)
        // Clearing first makes the adapter show exactly items.
        fragment.inviteInAppUserAdapter.clear()
        fragment.inviteInAppUserAdapter.addItems(items)
    }
}
