/*
 * Keeps each other user's last interaction time in userInteractionMap, mirrored to a database
 * repository, and uses it to order the users the current user may invite. The first access runs
 * init, which subscribes to logout events, to clear the cached state on the main thread, and to
 * heartbeat events that pass ActiveRoomPredicate and then MilestoneCountPredicate. Those
 * heartbeats go to RoomInteractionConsumer, which stamps room speakers through
 * insertOrUpdateUserInteraction. initUserInteraction loads stored times, writes update the map at
 * once and persist later on IO, and getInteractionUserList reads the map. The repository is
 * dropped on logout and rebuilt lazily by getRepository.
 */
package com.maverick.common.utils.manager.invite

import android.text.TextUtils
import app.event.LogoutEvent
import app.room.mode.RoomModeUtils
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.UserInteraction
import com.maverick.base.database.repository.UserInterationRepository
import com.maverick.base.entity.InteractionUserData
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.HomeModule
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object InviteManager {

    private const val TAG = "InviteManager"

    var userPbList: List<UserPB> = ArrayList()
    var currentUid: String = ""
    var speakerList: List<UserPB> = ArrayList()
    var pendingList: List<UserPB> = ArrayList()
    var userPbCache: ConcurrentHashMap<String, UserPB> = ConcurrentHashMap()
    var lastChatUserId: String = ""
    var searchSessionId: String = ""
    /** What the user typed into the invite search last; blank once the field is cleared. */
    var searchInput: String = ""
    /** Group members kept on this device for searching a group offline. */
    var groupMembers: List<UserPB> = ArrayList()
    var isGroupSearchOnline: Boolean = false
    var isLoadMoreEnabled: Boolean = false

    fun updateSearchInput(input: String) {
        searchInput = input
    }

    internal var initialized: Boolean = false
    internal var userPbMap = ConcurrentHashMap<String, UserPB>()

    val userInteractionMap = ConcurrentHashMap<String, UserInteraction>()
    private var userInteractionList = ArrayList<UserInteraction>()
    /**
     * Built when the object is first initialised; set back to null by clearCacheAfterLogout.
     */
    private var interactionRepository: UserInterationRepository? =
            UserInterationRepository(AppRoomDatabase.getInstance(AppContext.getContext()).userInteractionDao())

    /**
     * 获取repo
     * */
    fun getRepository(): UserInterationRepository? {
        // Rebuilds only while an API token exists, so a logged-out caller gets null and its
        // callers skip persisting.
        if (interactionRepository == null && LoginUtil.hasApiToken()) {
            LogUtil.d(TAG, "getRepository()---   null")
            interactionRepository = UserInterationRepository(AppRoomDatabase.getInstance(AppContext.getContext()).userInteractionDao())
        }
        return interactionRepository
    }


    init {
        RxBus.getInstance().toObservable(LogoutEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { clearCacheAfterLogout() }
        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .filter(ActiveRoomPredicate)
            .filter(MilestoneCountPredicate)
            .subscribe(RoomInteractionConsumer)
    }


    /**
     * Forgets everything cached for the user who logged out: the user lists, the interaction
     * times and the repository (rebuilt for the next user by getRepository).
     */
    fun clearCacheAfterLogout() {
        userPbList = ArrayList()
        speakerList = ArrayList()
        pendingList = ArrayList()
        userPbCache.clear()
        userPbMap.clear()
        userInteractionMap.clear()
        userInteractionList = ArrayList()
        currentUid = ""
        lastChatUserId = ""
        initialized = false
        // Nulling the repository makes the next getRepository call with a token build a fresh one.
        interactionRepository = null
    }

    /**
     * Never true for the logged-in user. A host may invite users whose relationship passes
     * isHostOrSpeaker, while others need isSpeakerMode. The relationship from AppUserManager is
     * checked first, and pb.relationship is the fallback, so either source passing is enough.
     */
    fun canInvite(isHost: Boolean, pb: UserPB): Boolean {
        val uid = pb.uid
        return if (!LoginUtil.isCurrentUser(uid)) {
            if (isHost) {
                if (RoomModeUtils.isHostOrSpeaker(AppUserManager.getUserById(uid, false).relationship)) {
                    true
                } else RoomModeUtils.isHostOrSpeaker(pb.relationship.toInt())
            } else {
                if (RoomModeUtils.isSpeakerMode(AppUserManager.getUserById(uid, false).relationship)) {
                    true
                } else RoomModeUtils.isSpeakerMode(pb.relationship.toInt())
            }
        } else false
    }

    /**
     * Puts users not marked offline first, ordered by newest interaction, and then the offline
     * ones. Only users that pass canInvite are listed.
     */
    fun getInteractionUserList(isHost: Boolean): List<InteractionUserData> {
        val onlineUserList = ArrayList<InteractionUserData>()
        val interactionList1 = ArrayList<InteractionUserData>()
        val interactionList2 = ArrayList<InteractionUserData>()

        val onlineUserMap = HomeModule.getService().getOnlineUserData()
        onlineUserMap.values.forEach {
            if (!it.offlineState) {
                it.userPB?.let { pb ->
                    if (canInvite(isHost, pb)) {
                        // A user with no stored interaction gets 0, so they sort after anyone with
                        // a recorded time.
                        val interactionTime =
                            if (userInteractionMap[pb.uid] != null) userInteractionMap[pb.uid]!!.interactionTime else 0L
                        interactionList1.add(InteractionUserData(pb, interactionTime, pb.offlineTimestamp))
                    }
                }
            } else {
                it.userPB?.let { pb ->
                    if (canInvite(isHost, pb)) {
                        val interactionTime =
                            if (userInteractionMap[pb.uid] != null) userInteractionMap[pb.uid]!!.interactionTime else 0L
                        interactionList2.add(InteractionUserData(pb, interactionTime, pb.offlineTimestamp))
                    }
                }
            }
        }

        onlineUserList.addAll(interactionList1.sortedWith(interactionTimeComparator))
        // Sorts twice, and sortedWith is stable, so interaction time decides first and offline
        // time breaks ties. For example, A(interaction 0, offline 100), B(0, 300) and C(50, 10)
        // become B,A,C after the first sort and C,B,A after the second.
        onlineUserList.addAll(interactionList2.sortedWith(offlineTimeComparator)
            .sortedWith(interactionTimeComparator))
        return onlineUserList
    }

    /**
     * Both comparators compare rhs to lhs, giving descending order (largest time first).
     */
    private val offlineTimeComparator =
        Comparator<InteractionUserData> { lhs, rhs ->
            return@Comparator rhs.offlineTime.compareTo(lhs.offlineTime)
        }
    private val interactionTimeComparator =
        Comparator<InteractionUserData> { lhs, rhs ->
            return@Comparator rhs.interactionTime.compareTo(lhs.interactionTime)
        }


    /**
     * cache用户交互信息
     * */
    fun initUserInteraction() {
        // Runs asynchronously and does nothing without a token. The map is cleared only after the
        // fetch returns, then refilled. Rows with an empty userId are dropped, and a later row
        // with the same userId replaces an earlier one.
        rxJavaScope().launch {
            if (!LoginUtil.hasApiToken()) return@launch
            LogUtil.d(TAG, "initUserInteraction()---  come in")
            val repo = getRepository()
            val interactionList = repo?.fetchAllUserInteraction() ?: ArrayList()
            userInteractionMap.clear()
            if (interactionList.isNotEmpty()) {
                interactionList.forEach {
                    if (!TextUtils.isEmpty(it.userId)) userInteractionMap[it.userId] = it
                }
            }
        }

    }


    fun insertOrUpdateUserInteraction(userId: String, interactionTime: Long) {
        // Logged-out calls and the user's own id are ignored, so no own-user entry is ever stored.
        if (!LoginUtil.hasApiToken() || LoginUtil.isCurrentUser(userId)) return
        var interaction = userInteractionMap[userId]
        if (interaction != null) {
            // Mutates the existing object in place, so the entry already in the map sees the new
            // time immediately.
            interaction.interactionTime = interactionTime
        } else {
            interaction = UserInteraction()
            interaction.userId = userId
            interaction.interactionTime = interactionTime
        }
        userInteractionMap[userId] = interaction

        val userInteraction = interaction
        rxJavaScope().launch {
            // Conditions are rechecked inside the coroutine because a logout may happen between
            // the map update and this launch running.
            if (LoginUtil.hasApiToken() && !TextUtils.isEmpty(userInteraction.userId) && !LoginUtil.isCurrentUser(userInteraction.userId)) {
                withContext(Dispatchers.IO) {
                    // With no repository the write is skipped, and only the in-memory map keeps
                    // the new time.
                    val repo = getRepository() ?: return@withContext
                    repo.insertOrUpdate(userInteraction)
                }
            }
        }
    }

    /**
     * 刷新用户交互信息
     * */
    fun refreshChatInteraction(userId: String) {
        LogUtil.d(TAG, "refreshChatInteraction()---  come in")
        // Stamps the current time, for example when the user chats with userId; empty ids are
        // filtered here as well as in the callee.
        if (LoginUtil.hasApiToken() && !TextUtils.isEmpty(userId) && !LoginUtil.isCurrentUser(userId)) {
            insertOrUpdateUserInteraction(userId, System.currentTimeMillis())
        }
    }

}
