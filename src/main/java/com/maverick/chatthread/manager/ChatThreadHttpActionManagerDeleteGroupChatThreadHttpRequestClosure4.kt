/*
 * Deletes or leaves the group behind a chat, depending on whether the caller owns it, and runs as
 * a suspend function in a coroutine scope. The chat id is turned into a group id and the matching
 * server call is made through GroupRepository. Only on success is the queued future action
 * removed, local group data cleared and an RxBus event published. Failures are only logged.
 */
package com.maverick.chatthread.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.FutureActionType
import com.maverick.base.database.repository.GroupRepository
import com.maverick.base.event.GroupDeletedEvent
import com.maverick.base.event.LeaveGroupEvent
import com.maverick.base.modules.GroupModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import kotlinx.coroutines.CoroutineScope
import app.chat.ActionHasher
import app.chat.format.ChatUtil

/**
 * Holds the chat id and flags captured at creation; isGroupOwner chooses between the delete path
 * and the leave path.
 */
internal class ChatThreadHttpActionManagerDeleteGroupChatThreadHttpRequestClosure4(
    private val chatId: String,
    private val isRetry: Boolean,
    private val isGroupOwner: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.info("ChatThreadHttpActionManager", "delGroupChatThreadHttpRequest()---   come in " +
                "chatId = $chatId && isRetry  = $isRetry")
        // A new repository is built on each call, over the Room group DAO taken from the app
        // context.
        val groupRepository = GroupRepository(AppRoomDatabase.getDatabase(AppContext.getContext()).groupDao())
        // Server calls and local caches are keyed by the room id parsed from the chat id, not by
        // the chat id itself.
        val groupId = ChatUtil.parseChatId(chatId).roomId
        if (isGroupOwner){
            LogUtil.info("ChatThreadHttpActionManager", "delGroupChatThreadHttpRequest()---   is This Group Owner")
            when(val responseResult = groupRepository.delGroup(groupId)){
                is ApiResult.Success -> {
                    // The pending DeleteGroupChat action is found by recomputing its hashed id
                    // from the type name and a JSON map that holds only chatId, so the id must be
                    // built the same way for the row to match; if no repository is available, this
                    // step is skipped.
                    ChatThreadHttpActionManager.getFutureActionRepository()?.apply {
                        deleteByIds(
                            listOf(
                                ActionHasher.hashAction(
                                    FutureActionType.DeleteGroupChat.name,
                                    JsonUtils.toJson(mapOf("chatId" to chatId))
                                )
                            ).toIntArray()
                        )
                    }
                    // Local cleanup runs only after the server confirms. It clears the group row,
                    // the admin list and the member cache, and only then publishes
                    // GroupDeletedEvent, so listeners see state that is already cleared.
                    GroupModule.service.deleteGroup(groupId)
                    GroupModule.service.clearGroupAdminsByGroupId(groupId)
                    GroupModule.service.removeGroupMemberCacheByGroupId(groupId)
                    RxBus.getInstance().publish(GroupDeletedEvent(groupId))
                    LogUtil.info("ChatThreadHttpActionManager", "delGroupChatThreadHttpRequest()---   del group Success")
                }
                is ApiResult.Failure -> {
                    // Nothing local changes here, so the stored future action stays in place.
                    LogUtil.info("ChatThreadHttpActionManager", "delGroupChatThreadHttpRequest()---   del group Failure")
                }
            }
        }else {
            LogUtil.info("ChatThreadHttpActionManager", "delGroupChatThreadHttpRequest()---   not This Group Owner")
            when(val responseResult = groupRepository.leaveGroup(groupId)){
                is ApiResult.Success -> {
                    // Uses the same hashed-id removal as the owner path, but keyed on the
                    // LeaveGroupChat action type.
                    ChatThreadHttpActionManager.getFutureActionRepository()?.apply {
                        deleteByIds(
                            listOf(
                                ActionHasher.hashAction(
                                    FutureActionType.LeaveGroupChat.name,
                                    JsonUtils.toJson(mapOf("chatId" to chatId))
                                )
                            ).toIntArray()
                        )
                    }
                    GroupModule.service.deleteGroup(groupId)
                    // A non-owner may still be listed as an admin of the group; only in that case
                    // is the current user removed from the group's admins.
                    if (GroupModule.service.isGroupAdmin(groupId, LoginUtil.getCurrentUid())) {
                        GroupModule.service.removeGroupAdmins(groupId, listOf(AccountManager.currentUser()))
                    }
                    //发送离开群组事件
                    RxBus.getInstance().publish(LeaveGroupEvent(groupId, false))
                    LogUtil.info("ChatThreadHttpActionManager", "delGroupChatThreadHttpRequest()---   leaveGroup group " +
                            "Success")
                }
                is ApiResult.Failure -> {
                    LogUtil.info("ChatThreadHttpActionManager", "delGroupChatThreadHttpRequest()---   leaveGroup group " +
                            "Failure")
                }
            }

        }
    }
}
