/*
 * Caches group chat messages in the Room database on a one-thread coroutine scope and announces
 * updated groups on the RxBus. On first use, the object subscribes FetchGroupsConsumer and the
 * chat-list consumer to their events on the IO scheduler, so those events are wired up only once
 * something touches it. Both write paths map server messages to Chat rows and sort them by server
 * message id. They then pass the newest id to updateName under the wrapped group chat id and
 * upsert the rows. Failures are caught one group at a time.
 */
package com.maverick.base.manager.chat

import android.annotation.SuppressLint
import app.chat.format.ChatUtil
import app.mapper.ChatMapper
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Chat
import com.maverick.base.event.FetchGroupsChatListEvent
import com.maverick.base.event.FetchGroupsEvent
import com.maverick.base.event.GroupMessageCacheUpdated
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.chat.ChatType
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

@SuppressLint("CheckResult")
object GroupCacheManager {

    // Single-threaded scope so database work runs one job at a time
    private val dbScope: CoroutineScope by lazy {
        // SupervisorJob keeps one failed job from cancelling the scope and the jobs queued after
        // it.
        CoroutineScope(SupervisorJob() + Executors.newSingleThreadExecutor().asCoroutineDispatcher())
    }

    /**
     * Any exception from block goes to onError; with no onError it is dropped, and the coroutine
     * still completes normally.
     */
    fun launchDbScope(block: suspend () -> Unit, onError: (suspend (Throwable) -> Unit)? = null) {
        dbScope.launch {
            runCatching {
                block.invoke()
            }.onFailure {
                onError?.invoke(it)
            }
        }
    }

    /**
     * Runs once, when the object is first accessed, so the subscriptions exist from then on.
     */
    init {
        RxBus.getInstance().toObservable(FetchGroupsEvent::class.java)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(FetchGroupsConsumer)

        RxBus.getInstance().toObservable(FetchGroupsChatListEvent::class.java)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(FetchGroupsChatListConsumer.INSTANCE)
    }


    /**
     * Stores each group's latest messages in the database scope, then announces the groups that
     * were written; an empty map announces nothing.
     */
    fun fetchLatestMessages(groupMessages: Map<String, LobbyProto.MessageList>) {
        launchDbScope({
            // Keeps only groups whose write did not throw: with three groups and one failing
            // write, two ids are announced.
            val writtenGroups = groupMessages.filter {
                runCatching { writeMessages(it.key, it.value) }.isSuccess
            }.keys
            if (writtenGroups.isNotEmpty()) {
                RxBus.getInstance().subject.onNext(GroupMessageCacheUpdated(writtenGroups))
            }
        })
    }

    /**
     * Failures are discarded, so the caller cannot tell whether the group was written.
     */
    fun cacheMessages(groupId: String, messages: LobbyProto.MessageList) {
        runCatching {
            writeMessages(groupId, messages)
        }
    }

    private fun writeMessages(groupId: String, messages: LobbyProto.MessageList) {
        run {
            val chats = messages.messagesList.map {
                ChatMapper.fromMqttResponse(it)
            }.sortedWith(MessageIdComparator())

            // After the ascending sort, the last row holds the newest id; a null server id on that
            // row throws, which the callers catch.
            val groupLatestMessageId = chats.takeIf { it.isNotEmpty() }?.let { it[it.size - 1].messageIdServer!! } ?: ""
            val wrappedGroupId = ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal, groupId)
            val groupChatDao = AppRoomDatabase.getInstance(AppContext.context).chatDao()
            // Runs before the upsert, so the group row is updated even if insertOrUpdateAll then
            // fails.
            groupChatDao.updateName(wrappedGroupId, groupLatestMessageId)
            groupChatDao.insertOrUpdateAll(chats)
        }
    }

    /**
     * Orders rows by server message id in natural order, with null ids first, as compareValues
     * treats null as smallest.
     */
    class MessageIdComparator : Comparator<Chat> {
        override fun compare(o1: Chat, o2: Chat): Int {
            return compareValues(o1.messageIdServer, o2.messageIdServer)
        }
    }
}
