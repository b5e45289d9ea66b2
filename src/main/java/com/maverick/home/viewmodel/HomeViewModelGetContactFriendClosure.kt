/*
 * Loads phone contacts through ContactsManager and, in the success callback, keeps those with a
 * missing or blank uid as the view model's suggested users. When any remain, it copies them into
 * MayKnowFriendManager.contactList as ContactFriendBean entries and posts an
 * UpdateExploreMayKnowListEvent. The failure callback is empty, so a failed load leaves both lists
 * unchanged.
 */
package com.maverick.home.viewmodel

import com.maverick.base.event.UpdateExploreMayKnowListEvent
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.explore.data.ContactFriendBean
import com.maverick.home.manager.MayKnowFriendManager
import kotlinx.coroutines.CoroutineScope
import app.home.item.UserListItem

internal class HomeViewModelGetContactFriendClosure(private val viewModel: HomeViewModel) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ContactsManager.getContacts({ phoneFriends ->

            // Only contacts whose uid is missing or blank are kept
            val contacts = ArrayList<LobbyProto.UserPB>()
            phoneFriends.forEach {
                if (it.uid.isNullOrBlank()) {
                    contacts.add(it)
                }
            }

            val suggestedUsers = ArrayList<UserListItem>()
            contacts.forEach {
                suggestedUsers.add(UserListItem(it))
            }
            // Clearing before refilling means an empty result also empties suggestedUsers, while
            // the manager list below keeps its previous contents and no event is posted.
            viewModel.suggestedUsers.clear()
            viewModel.suggestedUsers.addAll(suggestedUsers)

            if (viewModel.suggestedUsers.isNotEmpty()) {
                val contactList = viewModel.suggestedUsers.map {
                    ContactFriendBean(it.userPb)
                }
                MayKnowFriendManager.contactList.apply {
                    clear()
                    addAll(contactList)
                }
                RxBus.getInstance()
                    .post(UpdateExploreMayKnowListEvent("getContactFriend"))
            }
        }, {})
    }
}
