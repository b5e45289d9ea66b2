/*
 * Handles one page of group members for the invite dialog and rebuilds the dialog's list from
 * scratch. The page is appended to the fragment's group user list. Every member loaded so far,
 * except the current user, becomes a preselected entry. The fragment's userList is split into
 * address-book contacts and in-app users not yet invited. These go under a fixed header, optional
 * group-member and friends sections and optional connect prompts, and the result replaces the
 * adapter's contents. It reads fragment.userList, which UpdateInviteUserListInnerLambda fills.
 */
package com.maverick.invite.fragment

import com.maverick.agora.StringResolver
import com.maverick.base.entity.GroupUser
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

internal class InviteInGroupRoomDialogFragmentRefreshDataFetchNextPageGroupMembersClosure(private val fragment: InviteInGroupRoomDialogFragment) :
    Function1<List<GroupUser>, Unit> {
    // Receives one page of group members and rebuilds the whole invite list. An empty page changes
    // only InviteManager.initialized and inviteSent, so the list already shown is left as is.
    override fun invoke(groupUserList: List<GroupUser>) {
        val members1 = ArrayList<LobbyUserInfo>()
        val items1 = ArrayList<LobbyItem>()
        val menuList = ArrayList<LobbyItem>()
        // This is set before the empty check, so even an empty page updates it; it takes the view
        // model's hasMoreData value as is.
        InviteManager.initialized = fragment.groupViewModel.hasMoreData
        fragment.inviteSent = false
        if (groupUserList.isNotEmpty()) {
            // This is a running total that adds each page's size and never removes duplicates, so
            // pages of 20 and then 15 give 35, the current user included.
            fragment.groupMemberCount += groupUserList.size
            fragment.groupUserList.addAll(groupUserList)
            // Walks every member loaded so far, not only this page; only members of this page are
            // added to InviteManager.pendingList.
            for (member in fragment.groupUserList) {
                // The current user is never listed; every other member is recorded in userMap by
                // uid, replacing any earlier entry for that uid.
                if (!LoginUtil.isCurrentUser(member.userPB.uid)) {
                    fragment.userMap[member.userPB.uid] = member.userPB
                    val lobbyUserInfo = LobbyUserInfo(member.userPB)
                    // Group members start out selected.
                    lobbyUserInfo.selected = true
                    members1.add(lobbyUserInfo)
                    // The check uses List.contains, so GroupUser equality decides. For example, a
                    // first page of 3 and a second page of 2, with no current user among them,
                    // give 5 entries in members1 but only 2 additions to pendingList on this call.
                    if (member in groupUserList) (InviteManager.pendingList as ArrayList).add(member.userPB)
                }
            }
            // speakerList already holds these contacts from the first page's load, so none are
            // added to it again here.
            for (contact in fragment.userList) {
                // A contact with a null or empty uid becomes a ContactUserInfo; a contact with a
                // uid is listed only while isUserInvited returns false for it.
                if (contact.uid.isNullOrEmpty()) {
                    items1.add(ContactUserInfo(contact))
                } else if (!fragment.isUserInvited(contact.uid)) {
                    items1.add(LobbyUserInfo(contact))
                }
            }
            menuList.add(
                StyledTitleItem(
                    StringResolver.getString(
                        R.string.room_invite_list_invite,
                        "context.getString(R.stri\u2026.room_invite_list_invite)"
                    )
                )
            )
            menuList.add(InviteSubHeaderItem())
            menuList.add(InviteInAppUserMethods())
            menuList.add(DividerItem())
            // The group section, its speaker-full tip and the spacer appear only when at least one
            // member other than the current user is loaded.
            if (members1.isNotEmpty()) {
                menuList.add(TitleItem(fragment.getString(R.string.room_invite_group_members)))
                if (RoomModule.getService().seatsOfSpeakersAreOverCapacity()) {
                    menuList.add(
                        TipsItem(
                            fragment.getString(R.string.room_call_disabled_speaker_full)
                        )
                    )
                }
                menuList.add(RatioItem(8f))
                menuList.addAll(members1)
            }
            if (items1.isNotEmpty()) {
                // The friends heading depends on whether the current user has joined the room's
                // group; the subtitle is the same either way.
                if (!GroupModule.getService().meJoined(RoomModule.getService().roomGroupId)) {
                    menuList.add(
                        TitleItem(
                            fragment.getString(
                                R.string.room_invite_list_friends
                            )
                        )
                    )
                    menuList.add(SubtitleItem(fragment.getString(R.string.room_invite_list_friends_desc)))
                } else {
                    menuList.add(TitleItem(fragment.getString(R.string.room_invite_friends_not_in_group_title)))
                    menuList.add(SubtitleItem(fragment.getString(R.string.room_invite_list_friends_desc)))
                }
                menuList.addAll(items1)
            }
            val findSchoolEnabled = UserManager.isFindSchoolEnabled()
            val schoolUnset = UserManager.isSchoolUnset()
            // The find-school prompt needs both flags to be true.
            if (findSchoolEnabled && schoolUnset) {
                menuList.add(HomeConnectInfo(HomeConnectType.FindSchool))
            }
            if (AppPrefs.isNeedShowContact()) {
                menuList.add(ConnectContactsItem())
            }
            if (UserManager.currentUser().isUnConnectFacebook) {
                menuList.add(HomeConnectInfo(HomeConnectType.Facebook))
            }
            // Clearing before addItems makes the adapter hold exactly menuList; without it, rows
            // from the previous list would stay.
            fragment.inviteInAppUserAdapter.clear()
            fragment.inviteInAppUserAdapter.addItems(menuList)
        }
    }
}
