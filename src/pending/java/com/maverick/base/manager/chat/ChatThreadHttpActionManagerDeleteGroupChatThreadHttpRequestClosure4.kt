/*
 * Runs as a suspend block that removes the chat's stored rows, looks up its group and then either
 * deletes that group or leaves it, depending on whether the current user is its owner. Each server
 * call runs on the IO dispatcher through withContext and returns an ApiResult; local group cleanup
 * and an RxBus event follow only a Success. isRetry is only logged.
 */
package com.maverick.base.manager.chat

import account.CurrentUserProvider
import com.maverick.base.component.ApiResult
import chataction.ChatThreadHttpActionManager
import app.chat.format.ChatGroupQuery
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.FutureActionType
import com.maverick.base.database.repository.GroupRepositoryDelGroupClosure2
import com.maverick.base.database.repository.GroupRepositoryLeaveGroupClosure2
import com.maverick.base.event.GroupDeletedEvent
import com.maverick.base.event.LeaveGroupEvent
import com.maverick.base.manager.group.GroupManager
import com.maverick.base.modules.CommonModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.JsonUtils
import common.FutureActionInserter
import com.maverick.base.util.AppContextHolder
import core.L
import com.maverick.base.util.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes the group of a group chat when the current user owns it, otherwise leaves the group.
 */
internal class ChatThreadHttpActionManagerDeleteGroupChatThreadHttpRequestClosure4(
    private val chatId: String,
    private val isRetry: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        L.v("delGroupChatThreadHttpRequest()---   come in chatId = $chatId && isRetry  = $isRetry")

        val context = AppContextHolder.get()
        // Only the stored rows of chatId are cleared before the group is looked up.
        AppRoomDatabase.getInstance(context)
            .chatDao()
            .removeChat(chatId)
        val groupInfo = ChatGroupQuery.queryGroup(chatId)
        // The value named ownerId is the queried group's groupId and serves as the group id in
        // every call below.
        val ownerId = groupInfo.groupId

        // The owner check takes the uid from UserManager.getCurrentUser().
        if (CommonModule.getService().isThisGroupOwner(ownerId, UserManager.getCurrentUser().uid)) {
            // withContext suspends until the delete closure returns; on any non-Success result
            // nothing further happens, while the chat rows removed earlier stay removed.
            val apiResult = withContext(Dispatchers.IO, GroupRepositoryDelGroupClosure2(ownerId))
            if (apiResult is ApiResult.Success) {
                //delete success
                ChatThreadHttpActionManager
                    .futureActionRepository()
                    ?.removeByIds(
                        FutureActionInserter.insert(
                            FutureActionType.DeleteGroupChat.name,
                            JsonUtils.toJson(mapOf("chatId" to chatId))
                        )
                    )
                //clear group
                GroupManager.deleteGroup(ownerId)
                // Admin data is cleared only after the group is dropped locally, and
                // GroupDeletedEvent is posted last.
                CommonModule.getService().clearAdminForDeleteGroup(ownerId)
                val groupDeletedEvent = GroupDeletedEvent(ownerId)
                RxBus.getInstance().subject.onNext(groupDeletedEvent)
            }
        } else {
            // The leave branch never touches the DeleteGroupChat future action; that removal
            // happens only in the owner branch.
            val apiResult = withContext(Dispatchers.IO, GroupRepositoryLeaveGroupClosure2(ownerId))
            if (apiResult is ApiResult.Success) {
                GroupManager.deleteGroup(ownerId)
                // This admin check reads CurrentUserProvider.currentUserId, whereas
                // removeOneGroupAdmin is given UserManager.getCurrentUser().
                if (CommonModule.getService()
                        .isThisGroupAdmin(ownerId, CurrentUserProvider.currentUserId)
                ) {
                    CommonModule.getService()
                        .removeOneGroupAdmin(ownerId, UserManager.getCurrentUser())
                }
                // LeaveGroupEvent is posted after the group and any admin entry are removed
                // locally.
                val event = LeaveGroupEvent(ownerId, false)
                RxBus.getInstance().subject.onNext(event)
            }
        }
    }
}
