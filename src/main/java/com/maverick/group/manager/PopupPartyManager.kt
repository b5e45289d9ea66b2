/*
 * Keeps popup party states in an in-memory map keyed by group-or-catch-up id plus room id. The map
 * is seeded from the Room table by populateDataFromDB and persisted through updatePartyStateCache.
 * A state is worked out as a PopupPartyState ordinal: start, end and expiry are checked against
 * the latest party time that the group or chat-thread services report, and then the joined and
 * posted flags. checkAndFetchPartyState limits server lookups for party system messages, writes
 * the returned chat row, merges the room's party state into the map and posts update and end
 * events on RxBus. Map writes happen on the caller's thread, while the fetch and the database
 * writes run as coroutines on the object's scope.
 */
package com.maverick.group.manager

import android.text.TextUtils

import app.event.AtMessageEvent
import app.mapper.ChatMapper
import com.maverick.base.component.ApiResult
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.PartyStateCache
import com.maverick.base.database.repository.PopupPartyStateRepository
import com.maverick.base.event.PopupPartyEndEvent
import com.maverick.base.kotlin_ext.createScope
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.group.PopupPartyState
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.chat.repository.createChatRepository

import java.util.Comparator
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.launch

object PopupPartyManager {

    private const val TAG = "PopupPartyManager"

    /**
     * Read outside the lock on the logged-out path, so it is volatile, letting that path see the
     * latest repository built under the lock.
     */
    @Volatile
    private var repository: PopupPartyStateRepository? = null

    /**
     * Database that the current repository was built on. It is only written inside getRepository's
     * synchronized block, where it is compared by identity to decide whether the repository can be
     * reused.
     */
    private var repositoryDatabase: AppRoomDatabase? = null

    /**
     * Scope for the server fetch and the database writes; launched jobs are not awaited, so
     * callers return before they finish.
     */
    private val scope = createScope()

    // 为了防止多次查询，保存2分钟内已经查过的消息
    private val fetchTimes = ConcurrentHashMap<String, Long>()

    // PartyState map
    internal val partyStateCaches = ConcurrentHashMap<String, PartyStateCache>()

    /**
     * Orders caches by ascending partyStartTime, so the earliest-started party sorts first.
     */
    internal val partyStateComparator =
        Comparator { partyState1: PartyStateCache, partyState2: PartyStateCache ->
            compareValues(partyState1.partyStartTime, partyState2.partyStartTime)
        }

    /**
     * Each call re-checks login and the current database instance, so callers should not hold on
     * to the returned repository across a user switch.
     */
    internal fun getRepository(): PopupPartyStateRepository? {
        repository = if (LoginUtil.hasApiToken()) {
            // the database is per user: a repository on another user's (closed) database is rebuilt
            val database = AppRoomDatabase.getInstance(AppContext.getContext())
            // The lock makes the "same database?" check and the replacement one step, so two
            // threads cannot each build a repository and overwrite each other's
            // repositoryDatabase.
            synchronized(this) {
                repository?.takeIf { repositoryDatabase === database }
                    ?: PopupPartyStateRepository(database.partyStateCacheDao()).also { repositoryDatabase = database }
            }
        } else {
            // When logged out, whatever was built before is returned unchanged, which may be null.
            repository
        }
        return repository
    }

    /**
     * Suspends on the DAO; the whole table is loaded into partyStateCaches before deleteOldCache
     * runs.
     */
    suspend fun populateDataFromDB() {
        getRepository()?.dao?.loadAll()
            ?.filter { !it.groupIdRoomId.isNullOrBlank() || !it.roomId.isNullOrBlank() }
            ?.forEach {
                // Rows are keyed by their stored groupIdRoomId, the same key that fetch results
                // are stored under, so a later fetch overwrites the loaded row.
                partyStateCaches[it.groupIdRoomId!!] = it
            }
        // The map is filled before old rows are deleted and is not touched afterwards, so it keeps
        // everything it loaded.
        getRepository()?.deleteOldCache()

        LogUtil.info(TAG, "populateDataFromDB()--- ")
    }


    /**
     * For groups, the id is looked up as a group; otherwise it is passed to the chat-thread
     * service as a chat id. The group's value is narrowed to Int so both branches compare alike
     * against start times.
     */
    internal fun getLatestPartyTime(roomId: String, groupIdOrCatchId: String, isGroup: Boolean): Int {
        return if (isGroup)
            GroupModule.service.getGroupById(groupIdOrCatchId).latestPartyTime.toInt()
        else
            ChatThreadModule.service.getLatestPartyStartTimeByChatId(groupIdOrCatchId)
    }

    /**
     * Seconds left until the group's party countdown ends, never negative: with a countdown time
     * of 1000 and a current time of 970 this gives 30; at 1010 it gives 0.
     */
    internal fun getCountDownInterval(groupId: String): Long {
        val nowTime = System.currentTimeMillis() / 1000
        val result = GroupModule.service.getGroupById(groupId).latestPartyCountDownTime
        return (result - nowTime).coerceAtLeast(0)
    }

    /**
     * 根据 PopupPartyStateCache 计算 Popup Party 状态
     */
    fun getPartyStateByCache(partyStateCache: PartyStateCache): Int {
        // The order is the priority: a running party wins over an ended room, which wins over
        // expiry, and only then are the user's own joined or posted flags consulted.
        return when {
            isPartyStart(partyStateCache) -> {
                LogUtil.info(TAG, "getPartyStateByPartyStateCache()---   START")
                PopupPartyState.START.ordinal
            }
            // isPartyEnd already excludes expired parties, so an ended room whose party has been
            // superseded falls through to EXPIRED.
            isPartyEnd(partyStateCache) -> {
                LogUtil.info(TAG, "getPartyStateByPartyStateCache()---   END")
                PopupPartyState.END.ordinal
            }
            isPartyExpired(partyStateCache) -> {
                LogUtil.info(TAG, "getPartyStateByPartyStateCache()---   EXPIRED")
                PopupPartyState.EXPIRED.ordinal
            }
            // Joined and posted both unlock the party; LOCKED is returned only when neither flag
            // is set.
            partyStateCache.isJoined -> {
                LogUtil.info(TAG, "getPartyStateByPartyStateCache()---   isJoined UNLOCKED")
                PopupPartyState.UNLOCKED.ordinal
            }
            partyStateCache.isPosted -> {
                LogUtil.info(TAG, "getPartyStateByPartyStateCache()---   isPosted UNLOCKED")
                PopupPartyState.UNLOCKED.ordinal
            }
            else -> {
                LogUtil.info(TAG, "getPartyStateByPartyStateCache()---   LOCKED")
                PopupPartyState.LOCKED.ordinal
            }
        }
    }


    /**
     * 根据 Chat 表的消息计算 Popup Party 状态
     */
    fun getPartyStateFromChat(chat: Chat): Int {
        // With no cached entry, a blank cache carrying only the key is used, so every other field
        // keeps its default.
        val cacheFromMap = partyStateCaches[chat.getGroupIdRoomId()] ?: PartyStateCache().apply {
            this.groupIdRoomId = chat.getGroupIdRoomId()
        }
        // Snapshot built purely from the chat row's popup party columns, so it can be checked with
        // the same rules as a cache entry.
        val partyStateFromChat = PartyStateCache().apply {
            this.groupIdRoomId = chat.getGroupIdRoomId()
            this.roomId = chat.popupPartyRoomId
            this.groupId = chat.popupPartyGroupId
            this.isJoined = chat.popupPartyIsJoined
            this.isPosted = chat.popupPartyIsPosted
            this.isExpired = chat.popupPartyIsExpired
            this.roomEndTime = chat.roomEndTime
            this.partyStartTime = chat.partyStartTime
            this.roomSeatingOccupied = chat.roomSeatingOccupied
            this.partyTimeLimit = chat.partyTimeLimit
        }
        LogUtil.info(
            TAG,
            "getPartyStateFromChat()---   popupPartyGroupId = ${chat.popupPartyGroupId} " +
                    "&& popupPartyRoomId = ${chat.popupPartyRoomId}"
        )
        // Each check is OR-ed across the cached entry and the chat snapshot, so either source
        // reaching a state is enough, in the same priority as getPartyStateByCache.
        return when {
            isPartyStart(cacheFromMap) || isPartyStart(partyStateFromChat) -> {
                LogUtil.info(TAG, "getPartyStateFromChat()---   START")
                PopupPartyState.START.ordinal
            }
            isPartyEnd(cacheFromMap) || isPartyEnd(partyStateFromChat) -> {
                LogUtil.info(TAG, "getPartyStateFromChat()---   END")
                PopupPartyState.END.ordinal
            }
            isPartyExpired(cacheFromMap) || isPartyExpired(partyStateFromChat) -> {
                LogUtil.info(TAG, "getPartyStateFromChat()---   EXPIRED")
                PopupPartyState.EXPIRED.ordinal
            }
            cacheFromMap?.isJoined == true || partyStateFromChat.isJoined -> {
                LogUtil.info(TAG, "getPartyStateFromChat()---   isJoined UNLOCKED")
                PopupPartyState.UNLOCKED.ordinal
            }
            cacheFromMap?.isPosted == true || partyStateFromChat.isPosted -> {
                LogUtil.info(TAG, "getPartyStateFromChat()---   isPosted UNLOCKED")
                PopupPartyState.UNLOCKED.ordinal
            }
            else -> {
                LogUtil.info(TAG, "getPartyStateFromChat()---   LOCKED")
                PopupPartyState.LOCKED.ordinal
            }
        }
    }

    /**
     * return true if Popup Party is expired
     */
    private fun isPartyExpired(partyStateCache: PartyStateCache?): Boolean {
        // groupId holds a group id or, for one-on-one parties, a catch-up id, so isOneOnOne
        // chooses which service resolves it.
        val isGroup = !(partyStateCache?.isOneOnOne ?: false)
        val roomId = partyStateCache?.roomId
        val groupId = partyStateCache?.groupId
        val latestPartyTime = getLatestPartyTime(roomId!!, groupId!!, isGroup)
        val latestPartyStartTime = partyStateCache?.partyStartTime ?: 0
        LogUtil.info(
            TAG,
            "isPartyExpired()---   partyStartTime = $latestPartyStartTime  &&  latestPartyTime = $latestPartyTime"
        )
        // Expired if flagged, or if a start time is known and a newer party has started since: a
        // start of 100 against a latest party time of 200 is expired, while a start of 0 never
        // counts.
        return (partyStateCache?.isExpired ?: false) ||
                (latestPartyStartTime > 0 && (latestPartyStartTime < latestPartyTime))
    }

    /**
     * return true if Popup Party Room is closed
     */
    private fun isPartyEnd(partyStateCache: PartyStateCache?): Boolean {
        val roomEndTime = partyStateCache?.roomEndTime ?: 0
        LogUtil.info(TAG, "isPartyEnd()---   roomEndTime = $roomEndTime")
        // A non-zero roomEndTime alone means the room closed, unless expiry explains it instead.
        return roomEndTime > 0 && !isPartyExpired(partyStateCache)
    }

    /**
     * return true if Popup Party Room is started
     */
    private fun isPartyStart(partyStateCache: PartyStateCache?): Boolean {
        // The countdown is always read through the group service by groupId, even for one-on-one
        // caches.
        val countDownInterval = getCountDownInterval(partyStateCache!!.groupId)
        val isGroup = !(partyStateCache?.isOneOnOne ?: false)
        val roomId = partyStateCache?.roomId
        val groupId = partyStateCache?.groupId
        val latestPartyTime = getLatestPartyTime(roomId!!, groupId!!, isGroup)
        val latestPartyStartTime = partyStateCache?.partyStartTime ?: 0
        // A diffTime of zero means the cached party is the latest one known for its group or chat.
        val diffTime = latestPartyTime - latestPartyStartTime
        LogUtil.info(
            TAG,
            "isPartyStart()---   abacabacabac  roomId = $roomId  &&  groupId = $groupId" + "  &&  latestPartyTime = $latestPartyTime" +
                    "  &&  partyStartTime = $latestPartyStartTime" + "  &&  diffTime = $diffTime" + "  && countDownInterval  = $countDownInterval"
        )
        // Example: latest time 500, start time 500, countdown 0 and roomEndTime 0 gives true; the
        // same with roomEndTime 600 gives false once the countdown has reached 0.
        return latestPartyTime > 0 && diffTime == 0L && (countDownInterval > 0 || partyStateCache?.roomEndTime == 0L)
    }

    /**
     * return true if the cached party state is joined
     */
    fun isJoined(roomId: String, groupId: String): Boolean {
        // Cache keys join groupId then roomId with no separator, matching how
        // checkAndFetchPartyState builds them; a missing entry reads as false.
        val partyState = partyStateCaches[groupId + roomId]
        return partyState?.isJoined ?: false
    }

    /**
     * return true if the cached party state is posted
     */
    fun isPosted(roomId: String, groupId: String): Boolean {
        val partyState = partyStateCaches[groupId + roomId]
        return partyState?.isPosted ?: false
    }

    /**
     * return true if the cached party of these ids is expired
     */
    fun isPartyExpiredByIds(roomId: String, groupId: String): Boolean {
        // Same rule as isPartyExpired but read from the map by ids.
        val partyState = partyStateCaches[groupId + roomId]
        val isExpired = partyState?.isExpired ?: false
        val latestPartyStartTime = partyState?.partyStartTime ?: 0
        val isGroup = !(partyState?.isOneOnOne ?: false)
        // With no cached entry the start time is 0, so the right side of the first condition is
        // never evaluated and the result is false.
        return (latestPartyStartTime > 0 && (latestPartyStartTime < getLatestPartyTime(roomId, groupId, isGroup))) || isExpired
    }

    /**
     * 查询之后，保存已查过的消息，2分钟内不重复拉取
     */
    fun checkAndFetchPartyState(chat: Chat) {

        // Fetching needs all of these: a party system message, a server message id, a START or
        // UNLOCKED state, a start time at least two minutes away, and no fetch of that message in
        // the last two minutes.
        val canFetchOnline = when {

            !chat.isPartyStateSystemMessage() -> {
                LogUtil.info(TAG, "canFetchOnline()---  fetchParty is not PartyStateSystemMessage")
                false
            }
            TextUtils.isEmpty(chat.messageIdServer) -> {
                LogUtil.info(TAG, "canFetchOnline()---  fetchParty is not PartyStateSystemMessage")
                false
            }

            else -> {
                // Parties already ended, expired or still locked are not refreshed from the
                // server.
                val currentPartyState = getPartyStateFromChat(chat)
                val isStartState = currentPartyState == PopupPartyState.START.ordinal ||
                        currentPartyState == PopupPartyState.UNLOCKED.ordinal

                if (!isStartState) {
                    LogUtil.info(TAG, "canFetchOnline()---  fetchParty Party not happening")
                    false
                } else {
                    val nowTime = System.currentTimeMillis() / 1000
                    LogUtil.info(
                        TAG,
                        "canFetchOnline()---  fetchParty nowTime = $nowTime && partyStartTime = ${chat.partyStartTime}"
                    )

                    // Compared in seconds: now 10000 against a start of 9950 differs by 50, under
                    // 120, so no fetch.
                    if (Math.abs(nowTime - chat.partyStartTime) < 2 * 60) {
                        LogUtil.info(
                            TAG,
                            "canFetchOnline()---  fetchParty party 消息 happening 状态 还没超过2分钟，不查询"
                        )
                        false
                    } else {
                        val fetchTime = fetchTimes[chat.messageIdServer]
                        var result = true
                        fetchTime?.let {
                            // Compared in milliseconds, unlike the check above, because fetchTimes
                            // stores System.currentTimeMillis().
                            if (Math.abs(System.currentTimeMillis() - fetchTime) <= 2 * 60 * 1000) {
                                result = false
                                LogUtil.info(TAG, "canFetchOnline()---  fetchParty 两分钟内 不重复查询 ")
                            }
                        }
                        result
                    }
                }
            }
        }
        if (canFetchOnline) {
            // The time is recorded before the request is launched, so a failing request also waits
            // two minutes before the next try; entries are only ever overwritten, never removed.
            fetchTimes[chat.messageIdServer!!] = System.currentTimeMillis()
            LogUtil.info(TAG, "fetchPartyStateMessageStatus()---   come in ")
            scope.launch {
                val repository = createChatRepository()
                when (val result = repository.getChatMessage(chat.chatId, chat.messageIdServer!!)) {
                    is ApiResult.Success -> {
                        val response = result.data
                        LogUtil.info(TAG, "updatePartyState4FetchPartyMessageOnline()---  fetchParty come in")
                        // Without a token the response is dropped, since the database instance is
                        // chosen per user.
                        if (!LoginUtil.hasApiToken() || !response.hasChat() || !response.chat.hasRoom()) {
                            LogUtil.info(
                                TAG,
                                "updatePartyState4FetchPartyMessageOnline()---   fetchParty has not any room return"
                            )
                            return@launch
                        } else {
                            val updatedChat = ChatMapper.fromMqttResponse(response)
                            val chatDao = AppRoomDatabase.getInstance(AppContext.getContext()).chatDao()
                            // The server copy takes the local row's id so that update replaces
                            // that row; if no local row matches, nothing is written to the chat
                            // table.
                            chatDao.findByGroup(updatedChat.messageIdServer!!)?.let { _chat ->
                                updatedChat.id = _chat.id
                                chatDao.update(updatedChat)
                                // 发送 ACTION_TYPE_UPDATED ,更新消息状态
                                RxBus.getInstance().post(AtMessageEvent(updatedChat, 1, true))
                                LogUtil.info(
                                    TAG,
                                    "updatePartyState4FetchPartyMessageOnline()--- fetchParty  send ChatChangedEvent ACTION_TYPE_UPDATED"
                                )
                            }
                        }

                        val room = response.chat.room
                        val partyState = room.partyState
                        val roomId = room.roomId
                        var groupId = room.groupId
                        // Rooms without a group are one-on-one, and their catch-up id stands in as
                        // groupId, both for the cache key and for the later service lookups.
                        val isOneOnOne = if (TextUtils.isEmpty(groupId)) {
                            groupId = room.catchUpId
                            true
                        } else {
                            false
                        }
                        val isJoined = partyState.isJoined
                        val isPosted = partyState.isPosted
                        val isExpired = partyState.isExpired
                        val partyStartTime = partyState.partyStartTime
                        val roomEndTime = room.roomEndTime
                        val seatingOccupied = room.seatingOccupied
                        val partyTimeLimit = partyState.partyTimeLimit
                        LogUtil.info(
                            TAG,
                            "updatePartyState4FetchPartyMessageOnline()---  fetchParty groupId = $groupId && roomId = $roomId" +
                                    " && roomEndTime = $roomEndTime && isJoined = $isJoined && isPosted = $isPosted && isExpired = $isExpired" +
                                    " && partyStartTime = $partyStartTime && seatingOccupied = $seatingOccupied && partyTimeLimit = $partyTimeLimit && isOneOnOne = $isOneOnOne"
                        )
                        // The chat row above may already be updated at this point, but a blank
                        // roomId leaves the party cache untouched.
                        if (roomId.isBlank()) return@launch
                        // An existing entry is modified in place, so holders of that object see
                        // the new values even before it is re-put.
                        val entity = partyStateCaches[groupId + roomId] ?: PartyStateCache()
                        entity.apply {
                            this.groupIdRoomId = groupId + roomId
                            this.roomId = roomId
                            this.groupId = groupId
                            this.partyStartTime = partyStartTime.toLong()
                            // Joined, posted and expired are OR-ed with the cached values, so once
                            // true they stay true; all other fields are overwritten by the
                            // server's values.
                            this.isJoined = this.isJoined || isJoined
                            this.isPosted = this.isPosted || isPosted
                            this.isExpired = this.isExpired || isExpired
                            this.roomSeatingOccupied = seatingOccupied
                            this.roomEndTime = roomEndTime
                            this.partyTimeLimit = partyTimeLimit.toInt()
                            this.isOneOnOne = isOneOnOne
                        }
                        updatePartyStateCache(entity)
                        // A non-zero roomEndTime means the room has closed, so listeners are told
                        // the party ended.
                        if (roomEndTime > 0) {
                            RxBus.getInstance().post(PopupPartyEndEvent(entity))
                            LogUtil.info(
                                TAG,
                                "updatePartyState4FetchPartyMessageOnline()---   fetchParty send  PopupPartyEndEvent "
                            )
                        }
                    }
                    is ApiResult.Failure -> {
                    }
                }
            }
        }
    }

    /**
     * The map is updated synchronously so that state reads right after this call see the entry,
     * while the database write runs later on the scope.
     */
    internal fun updatePartyStateCache(partyStateCache: PartyStateCache) {

        partyStateCaches.put(partyStateCache.groupIdRoomId!!, partyStateCache)
        scope.launch(block = PopupPartyManagerUpdatePartyStateCacheDBClosure(partyStateCache))
    }
}
