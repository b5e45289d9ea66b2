/*
 * Keeps an in-memory map of users keyed by uid alongside a Room-backed UserRepository, and applies
 * user and relationship updates that arrive from follows, chats, room seats and other server data.
 * Reads go to the cache first and then to the repository. The signed-in user is always served from
 * UserManager instead. Most update methods first require an API token and skip the signed-in user.
 * They then patch usersCache synchronously, hand database work to coroutines launched on
 * userScope, and for relationship changes post RxBus events. Cached User objects are mutated in
 * place, so every holder of a cached instance sees the change at once.
 */
package com.maverick.base.manager.user

import android.text.TextUtils
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.User
import com.maverick.base.database.repository.UserRepository
import com.maverick.base.event.FollowAllEvent
import com.maverick.base.event.RelationshipUpdatedEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.BitmapCache
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.chat.isFriend
import app.mapper.ProtoMapper

object AppUserManager {
    internal val TAG = "AppUserManager"

    /**
     * Built from the app's Room database when the object initializes. The init block below runs
     * after this initializer and assigns a new repository again. The property is nullable so that
     * getRepository can rebuild it when it is null and a token exists.
     */
    internal var repository: UserRepository? = UserRepository(
        AppRoomDatabase.getInstance(AppContext.context)
            .userDao()
    )

    /**
     * A concurrent map, so the main thread and coroutine threads can read and write it without
     * extra locking. Reads for the signed-in user bypass it, through getCachedUser and
     * getUserById.
     */
    var usersCache: ConcurrentHashMap<String, User> = ConcurrentHashMap()

    internal val recentUserIds: BitmapCache<String> = BitmapCache(5)

    /** The small cache of recently shown avatar bitmaps, keyed by user id or photo url. */
    fun getRecentUserIds(): BitmapCache<String> = recentUserIds

    /**
     * Runs on first access to the object. The refresher is queued through MainThreadHandler rather
     * than run inline, which is the same step getRepository repeats after a rebuild.
     */
    init {
        repository = UserRepository(
            AppRoomDatabase.getInstance(AppContext.context)
                .userDao()
        )
        MainThreadHandler.getInstance().post(UserLiveDataRefresher.INSTANCE)
    }

    /**
     * Re-exposes AppUserLiveData.users, read once when the object initializes.
     */
    val usersLiveData = AppUserLiveData.users

    /**
     * Never touches the database, so a uid that was never cached gives null here even if it is
     * stored.
     */
    fun getCachedUser(userId: String): User? {
        if (LoginUtil.isCurrentUser(userId)) {
            return UserManager.getCurrentUser()
        }
        return usersCache[userId]
    }

    /**
     * Never returns null. For an unknown uid "u1" with fetchIfAbsent true, it launches the same
     * work fetchUser runs, with needRequestSer true and from "getUserById". It then caches and
     * returns a placeholder whose only field set is uid. A second call before the fetch lands
     * finds that placeholder and launches nothing more. With fetchIfAbsent false, the placeholder
     * is returned but not cached, so later calls still miss.
     */
    fun getUserById(userId: String, fetchIfAbsent: Boolean = true): User {
        if (LoginUtil.isCurrentUser(userId)) {
            return UserManager.getCurrentUser()
        }

        var ret = usersCache[userId]
        if (ret == null) {
            if (fetchIfAbsent) {
                userScope.launch {
                    LogUtil.info(TAG, "UsersManager.getUserById true")
                    withContext(Dispatchers.IO, AppUserManagerGetUserByIdAsyncClosure2(userId, true, "getUserById"))
                }
                ret = User()
                ret.uid = userId
                // Caching the placeholder is what stops repeated calls from each launching another
                // fetch.
                usersCache[userId] = ret
            } else {
                ret = User()
                ret.uid = userId
            }
        }
        return ret
    }

    /**
     * Reads the stored user from the database; null when none is stored, the id is blank or
     * there is no repository (signed out).
     */
    @JvmName("queryUserByNullableId")
    suspend fun queryUserById(userId: String?): User? {
        if (userId.isNullOrBlank()) {
            return null
        }
        return getRepository()?.queryUserById(userId)
    }

    /**
     * Resolves the user from the database (the signed-in user from the account) and asks the
     * server for it when needRequestSer is set. Never null: an unknown id gives a placeholder
     * with only the uid. from names the caller in the log.
     */
    suspend fun fetchUser(userId: String, needRequestSer: Boolean = true, from: String = TAG): User =
        withContext(Dispatchers.IO, AppUserManagerGetUserByIdAsyncClosure2(userId, needRequestSer, from))

    /**
     * Filters only the in-memory cache, not the database, and builds a new list on every call.
     */
    fun getCachedUsers(): List<User> {
        val ret: MutableList<User> = ArrayList()
        for (u in usersCache.values) {
            if (u.isFriend()) {
                ret.add(u)
            }
        }
        return ret
    }

    /**
     * Rebuilds the repository only when it is null and an API token exists. Otherwise it returns
     * the current value, which may be null. Every caller shown here treats a null result as "skip
     * the database".
     */
    fun getRepository(): UserRepository? {
        if (repository == null && LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "getRepository()---   null")
            val newRepository = UserRepository(
                AppRoomDatabase.getInstance(AppContext.context)
                    .userDao()
            )

            // Each rebuild queues the LiveData refresher again, the same as the init block does.
            MainThreadHandler.getInstance().post(UserLiveDataRefresher.INSTANCE)
            repository = newRepository
        }
        return repository
    }

    suspend fun queryUserById(userId: String): User? {
        val user =  usersCache[userId];
        if (user == null) {
            val repo = getRepository()
            if (null != repo) return repo.queryUserById(userId);
        }
        return user;
    }

    /**
     * Does nothing without an API token. For the signed-in user, the listed fields are copied onto
     * UserManager's current user and the argument itself is neither cached nor stored. For anyone
     * else, the argument replaces the cache entry and is written through the repository. That
     * write is skipped when there is no repository.
     */
    suspend fun insertOrUpdateUser(user: User) {
        LogUtil.info(TAG, "insertOrUpdate()---  suspend fun come in uid = ${user.uid} && nick = ${user.nickname} && profilePhoto = ${user.profilePhoto}")
        if (LoginUtil.hasApiToken()) {
            if (LoginUtil.isCurrentUser(user.uid)) {
                user.apply {
                    // Inside this inner apply the receiver is currentUser, so bare names on the
                    // left, such as profilePhoto, are currentUser's fields. The values on the
                    // right are read through user.
                    val currentUser = UserManager.getCurrentUser().apply {
                        // Stamped in wall-clock milliseconds on every update of the signed-in
                        // user.
                        fetchUserInfoTime = System.currentTimeMillis()
                        profilePhoto = user.profilePhoto
                        nickname = user.nickname
                        lobbyBadgeList = user.lobbyBadgeList
                        isAuthentication = user.isAuthentication
                        authenticationDesc = user.authenticationDesc
                        this.banType = user.banType
                        this.likeCount = user.likeCount
                        this.followerCount = user.followerCount
                        this.followeeCount = user.followeeCount
                        this.visitorCount = user.visitorCount
                        this.unreadProfileChat = user.unreadProfileChat
                        this.pushSettings = user.pushSettings
                        this.pushTokenStatus = user.pushTokenStatus
                        this.mute = user.mute
                        this.cheerNum = user.cheerNum
                        this.friendCount = user.friendCount
                    }
                    UserManager.updateCurrentUser(currentUser);
                }
            } else {
                LogUtil.info(TAG, "insertOrUpdate()---  suspend fun  call insertOrUpdate")
                // The cache is updated before the write is awaited, so readers see the new data
                // even when the repository is null or the write fails.
                usersCache[user.uid] = user
                val repo = getRepository()
                repo?.insertOrUpdate(user);
            }
        }
    }
    /**
     * Writes only to the repository and leaves usersCache untouched, unlike insertOrUpdateUser.
     */
    suspend fun insertOrUpdateUsers(users: List<User>) {
        if (LoginUtil.hasApiToken()) {
            val repo = getRepository()
            repo?.updateUsers(users)
        }
    }

    /**
     * Reads the database, not the cache, and gives an empty list when there is no repository.
     */
    suspend fun queryMyFriend(): List<User> {
        val repo = getRepository()
        val result = repo?.queryMyFriend()
        return result ?: ArrayList()
    }

    // Request types 2 and 3 are never treated as valid here
    fun isFollowRequestValid(userId: String, type: Int, followRequestExpireAt: Int): Boolean {
        // Times are compared in seconds. expireAt is the later of the passed value and the stored
        // one, read through getUserById without fetching or caching. Example: now 1000, passed
        // 900, stored 1200 gives expireAt 1200, which is valid for type 1. If both are 0, expireAt
        // is 0 and the request is never valid.
        val currentTime = System.currentTimeMillis() / 1000
        val expireAt : Int = maxOf(followRequestExpireAt, getUserById(userId,false).followRequestExpireAt)
        val isExpired = currentTime > expireAt

        return when (type) {
            1 -> expireAt > 0 && !isExpired
            2, 3 -> false
            else -> expireAt > 0 && !isExpired
        }
    }

    /**
     * Builds Users carrying only uid, nickname, photo and relationship. An uncached user is cached
     * as built. For an already cached user, only the relationship is copied, so its stored
     * nickname and photo win. There is no empty-uid or signed-in-user filter here. The event is
     * posted right away, while the database work runs later in the launched coroutine.
     */
    fun updateUser4MyAcceptAllFollowRequest(followList: List<LobbyProto.UserPB>) {
        LogUtil.info(TAG, "updateUser4MyAcceptAllFollowRequest()---  ")
        if (!LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "updateUser4MyAcceptAllFollowRequest()---   not login return")
            return
        }
        val cacheUserList = arrayListOf<User>()
        followList.forEach {
            val user = User()
            user.uid = it.uid
            user.nickname = it.nickname
            user.profilePhoto = it.profilePhoto
            user.relationship = it.relationship.toInt()
            val cacheUser= usersCache[user.uid]
            if (cacheUser == null) {
                usersCache[user.uid] = user
                cacheUserList.add(user)
            } else {
                cacheUser.relationship = user.relationship
                usersCache[user.uid] = cacheUser
                cacheUserList.add(cacheUser)
            }
        }
        userScope.launch(block = AppUserManagerUpdateUser4MyAcceptAllFollowRequestClosure2(cacheUserList))
        //发送notify
        RxBus.getInstance().post(RelationshipUpdatedEvent(cacheUserList))
    }

    /**
     * Single-user form of the method above. It also rejects an empty uid, and it posts no
     * RelationshipUpdatedEvent.
     */
    fun updateUser4MyAcceptFollowRequest(user: User) {
        LogUtil.info(TAG, "updateUser4MyAcceptFollowRequest()---  ")
        if (!LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "updateUser4MyAcceptFollowRequest()---   not login return")
            return
        }
        if (TextUtils.isEmpty(user.uid)) {
            LogUtil.info(TAG, "updateUser4MyAcceptFollowRequest()--- userid empty return ")
            return;
        }
        //update cache
        val cacheUser = usersCache[user.uid]
        if (cacheUser == null) {
            usersCache[user.uid] = user
        } else {
            cacheUser.relationship = user.relationship
            usersCache[user.uid] = cacheUser
        }
        userScope.launch(block = AppUserManagerUpdateUser4MyAcceptFollowRequestClosure(user))
    }

    /**
     * Does not touch the cache. It only guards on token, empty uid and the signed-in user, then
     * launches the database work.
     */
    fun updateUserForBlock(user: User) {
        if (!LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "updateUserForBlock()---   not login return")
            return
        }
        val uid = AtomicReference<String?>(user.uid)
        if (!TextUtils.isEmpty(uid.get()) && !LoginUtil.isCurrentUser(user.uid)) {
            userScope.launch(block = AppUserManagerUpdateUserForBlockClosure(uid, user))
        }
    }

    /**
     * Returns early without a token, when either uid is the signed-in user, or when newUserPb is
     * null. The lookup checks the cache first, so userFromDb is often the live cached instance.
     * Fields are patched on that instance, and the cache is keyed by cacheUser.uid, not the
     * proto's uid.
     */
    suspend fun updateUserForChat(cacheUser: User, newUserPb: LobbyProto.UserPB?) {
        LogUtil.info(
            TAG, "updateUserForChat()---  uid = ${cacheUser.uid} && cacheUser = ${cacheUser.nickname} " +
                    "&& cacheUserProfilePhoto = ${cacheUser.profilePhoto} && cacheUserLobbyBadgeList = ${cacheUser.lobbyBadgeList}" +
                    " && newUserPbNick = ${newUserPb?.nickname} && userType = ${newUserPb?.userType}"
        )
        if (!LoginUtil.hasApiToken() || LoginUtil.isCurrentUser(cacheUser.uid)) {
            return
        }
        // The fallback lets a null proto pass this check. The null case is handled on the next
        // step.
        val userPbUid = newUserPb?.uid ?: ""
        if (LoginUtil.isCurrentUser(userPbUid)) {
            return
        }
        if (newUserPb == null) {
            return
        }

        val cacheUserFromDb = AtomicReference<User?>()
        cacheUserFromDb.set(queryUserById(cacheUser.uid))
        val newUser4Chat = ProtoMapper.toUser(newUserPb)
        val userFromDb = cacheUserFromDb.get()
        // Nothing stored yet, so the mapped proto becomes the entry as is.
        if (userFromDb == null) {
            usersCache[cacheUser.uid] = newUser4Chat
            withContext(Dispatchers.IO, AppUserManagerUpdateUserForChatClosure2(newUser4Chat))
        } else {
            // Text fields overwrite only when non-empty, so a sparse proto cannot blank out a
            // stored nickname or photo.
            if (!TextUtils.isEmpty(newUser4Chat.nickname)) {
                userFromDb.nickname = newUser4Chat.nickname
            }
            if (!TextUtils.isEmpty(newUser4Chat.profilePhoto)) {
                userFromDb.profilePhoto = newUser4Chat.profilePhoto
            }
            if (!TextUtils.isEmpty(newUser4Chat.movingProfilePhoto)) {
                userFromDb.movingProfilePhoto = newUser4Chat.movingProfilePhoto
            }
            if (!TextUtils.isEmpty(newUser4Chat.smallMovingProfilePhoto)) {
                userFromDb.smallMovingProfilePhoto = newUser4Chat.smallMovingProfilePhoto
            }
            if (newUserPb.hasPremium()) {
                userFromDb.premiumBadge = ProtoMapper.toLobbyBadgeJson(newUserPb.premium.badge)
                userFromDb.premiumExpireAt = newUserPb.premium.expireAt.toLong()
            }
            // Badge list and userType are always replaced, even when the proto leaves them empty.
            userFromDb.lobbyBadgeList = newUser4Chat.lobbyBadgeList
            userFromDb.userType = newUser4Chat.userType // update userType

            usersCache[cacheUser.uid] = userFromDb
            withContext(Dispatchers.IO, AppUserManagerUpdateUserForChatClosure3(cacheUserFromDb))
        }
    }


    /**
     * Has no token or signed-in-user check of its own.
     */
    fun updateUserForEnableCatchUpCall(userPb: LobbyProto.UserPB) {
        userScope.launch(block = AppUserManagerUpdateUserForEnableCatchUpCallClosure(userPb))
    }

    /**
     * Without a token it still proceeds when the uid is the signed-in user's. Anything thrown
     * while reading the uid or launching is swallowed. Failures inside the launched block are not
     * caught by this try, because launch returns before the block runs.
     */
    fun updateUserForFetchChatThread(newUserPB: LobbyProto.UserPB) {
        try {
            val userId: String = newUserPB.getUid()
            if (!LoginUtil.hasApiToken()) {
                if (!LoginUtil.isCurrentUser(userId)) {
                    return
                }
            }

            userScope.launch(block = AppUserManagerUpdateUserForFetchChatThreadClosure1x1(newUserPB, userId))
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Launches unconditionally, with no token or uid checks.
     */
    fun updateUserForFetchUserOnline(user: User) {
        LogUtil.info(TAG, "updateUserForFetchUserOnline()---  ")
        userScope.launch(block = AppUserManagerUpdateUserForFetchUserOnlineClosure(user))
    }

    /**
     * An uncached user is cached only when it has a nickname, so nameless entries stay out. A
     * cached user gets its relationship and followRequestExpireAt replaced, and its photo filled
     * only when empty. The database work is launched in both cases and receives userInfo, not the
     * cached object.
     */
    fun updateUserForFollow(userInfo: User) {
        if (!LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "updateUserForFollow()---   not login return")
            return
        }
        if (!TextUtils.isEmpty(userInfo.uid) && !LoginUtil.isCurrentUser(userInfo.uid)) {
            val cacheUser = usersCache[userInfo.uid]
            if (cacheUser == null) {
                if (!TextUtils.isEmpty(userInfo.nickname)) {
                    usersCache[userInfo.uid] = userInfo
                }
            } else {
                cacheUser.relationship = userInfo.relationship
                cacheUser.followRequestExpireAt = userInfo.followRequestExpireAt
                if (TextUtils.isEmpty(cacheUser.profilePhoto)) {
                    cacheUser.profilePhoto = userInfo.profilePhoto
                }
                LogUtil.info(TAG, "updateUserInCacheForFollow()---   relationship = ${userInfo.relationship} followRequestExpireAt = ${userInfo.followRequestExpireAt}")
                usersCache[userInfo.uid] = cacheUser
            }
            userScope.launch(block = AppUserManagerUpdateUserInDbForFollowClosure(userInfo))
        }
    }

    fun updateUserForFollowing(userInfo: User) {
        LogUtil.info(TAG, "updateUserForFollowing()---  come in")
        if (!LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "updateUserForFollowing()---   not login return")
            return
        }
        val uid = AtomicReference<String?>(userInfo.uid)
        // The signed-in user returns here. The check below then launches only for a non-empty uid.
        if (!TextUtils.isEmpty(userInfo.uid) && LoginUtil.isCurrentUser(userInfo.uid)) {
            return
        }
        if (!TextUtils.isEmpty(uid.get()) && !LoginUtil.isCurrentUser(userInfo.uid)) {
            userScope.launch(block = AppUserManagerUpdateUserForFollowingClosure(uid, userInfo))
        }
    }

    /**
     * The user is built from the proto before the token check. An update needs a non-empty uid,
     * nickname and photo, and must not be the signed-in user. Any Throwable, including from the
     * suspend calls, is swallowed.
     */
    suspend fun updateUserForFriendsPlayingList(userPb: LobbyProto.UserPB) {
        try {
            val uid: String = userPb.getUid()
            val userFromServer = User();
            userFromServer.uid = uid
            userFromServer.nickname = userPb.nickname
            userFromServer.handle = userPb.handle
            userFromServer.username = userPb.username
            userFromServer.profilePhoto = userPb.profilePhoto
            userFromServer.relationship = userPb.relationship.toInt()
            //moving头像
            userFromServer.movingProfilePhoto = userPb.movingProfilePhoto
            userFromServer.smallMovingProfilePhoto = userPb.smallMovingProfilePhoto
            if (userPb.hasPremium()) {
                userFromServer.premiumBadge = ProtoMapper.toLobbyBadgeJson(userPb.premium.badge)
                userFromServer.premiumExpireAt = userPb.premium.expireAt.toLong()
            }
            if (!LoginUtil.hasApiToken()) {
                return
            }
            if (TextUtils.isEmpty(uid) ||  TextUtils.isEmpty(userFromServer.nickname) ||  TextUtils.isEmpty(userFromServer.profilePhoto) || LoginUtil.isCurrentUser(uid)) {
                return
            }

            val existUser = queryUserById(uid)
            if (existUser == null) {
                insertOrUpdateUser(userFromServer);
            } else {
                existUser.profilePhoto = userFromServer.profilePhoto
                existUser.nickname = userFromServer.nickname
                existUser.handle = userPb.handle
                existUser.username = userPb.username
                existUser.movingProfilePhoto = userPb.movingProfilePhoto
                existUser.smallMovingProfilePhoto = userPb.smallMovingProfilePhoto
                if (userPb.hasPremium()) {
                    existUser.premiumBadge = ProtoMapper.toLobbyBadgeJson(userPb.premium.badge)
                    existUser.premiumExpireAt = userPb.premium.expireAt.toLong()
                }
                // A relationship of 0 leaves the stored value alone. A value of 2 or 3 also clears
                // followRequestExpireAt, which matches isFollowRequestValid never accepting those
                // types.
                if (userFromServer.relationship != 0) {
                    existUser.relationship = userFromServer.relationship
                    if (userFromServer.relationship == 3 || userFromServer.relationship == 2) {
                        existUser.followRequestExpireAt = 0
                    }
                }
                // insertOrUpdateUser re-caches this instance and writes it to the repository.
                insertOrUpdateUser(existUser);
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Guards on token, empty uid and the signed-in user before launching the database work.
     */
    fun updateUserForMqttStreak(userPb: LobbyProto.UserPB) {
        if (!LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "updateUserForMqttStreak()---   is not Login return")
            return
        }

        val uid = AtomicReference<String?>(userPb.uid)
        if (!TextUtils.isEmpty(userPb.uid) && !LoginUtil.isCurrentUser(userPb.uid)) {
            userScope.launch(block = AppUserManagerUpdateUserForMqttStreakClosure(userPb, uid))
        }
    }

    /**
     * When nothing is stored, it inserts userInfo and returns without posting an event. Otherwise
     * it patches only non-empty nickname and photo, always overwrites the relationship, and saves.
     * The event then carries userInfo, not the merged record.
     */
    suspend fun updateUserForNewFollow(userInfo: User) {
        LogUtil.info(TAG, "updateUserForNewFollow()---  come in uid = ${userInfo.uid} && nick = ${userInfo.nickname} && profilePhoto = ${ userInfo.profilePhoto} && relationship = ${userInfo.relationship}")
        if (!LoginUtil.hasApiToken() || LoginUtil.isCurrentUser(userInfo.uid)) {
            return
        }
        // 1.查询数据库和缓存
        val userFromDb = queryUserById(userInfo.uid)
        // 1.1 数据库没查到，插入新的
        if (userFromDb == null) {
            insertOrUpdateUser(userInfo)
            return;
        } else {
            if (!TextUtils.isEmpty(userInfo.nickname)) {
                userFromDb.nickname = userInfo.nickname
            }
            if (!TextUtils.isEmpty(userInfo.profilePhoto)) {
                userFromDb.profilePhoto = userInfo.profilePhoto
            }
            userFromDb.relationship = userInfo.relationship
            insertOrUpdateUser(userFromDb)
        }

        //发通知
        val userList = ArrayList<User>()
        userList.add(userInfo)
        RxBus.getInstance().post(RelationshipUpdatedEvent(userList))
    }

    fun updateUserForOthersAcceptMyFollow(userInfo: User) {
        if (!LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "updateUserForOthersAcceptMyFollow()---   not login return")
            return
        }
        val uid = userInfo.uid
        val relationship = userInfo.relationship
        LogUtil.info(TAG, "updateUserForOthersAcceptMyFollow()---   uid = $uid  nick = ${userInfo.nickname} && relationship = $relationship")
        // Only relationships 2 and 3 are acted on, and only for a user already in the cache. The
        // database is not consulted.
        if (!TextUtils.isEmpty(uid) && !LoginUtil.isCurrentUser(uid) && (relationship == 2 || relationship == 3)) {
            val userLocalRef = AtomicReference<User?>(getCachedUser(uid))
            val userLocal = userLocalRef.get()
            if (userLocal == null) {
                LogUtil.info(TAG, "updateUserForOthersAcceptMyFollow()---   do nothing 11")
            } else {
                val userLocalRelationship = userLocal.relationship
                LogUtil.info(
                    TAG,
                    "updateUserForOthersAcceptMyFollow()---   userLocalRelationship = $userLocalRelationship "
                )
                // Example: cached relationship 1 with incoming 3 updates the cache, launches the
                // write and posts the event. A second incoming 3 then matches and does nothing.
                if (relationship != userLocalRelationship) {
                    userLocal.relationship = relationship
                    usersCache[uid] = userLocal
                    LogUtil.info(
                        TAG,
                        "updateUserForOthersAcceptMyFollow()---   relationship = $relationship "
                    )
                    userScope.launch(block = AppUserManagerUpdateUserForOthersAcceptMyFollowClosure(userLocalRef))
                    val userList = ArrayList<User>()
                    userList.add(userInfo)
                    RxBus.getInstance().post(RelationshipUpdatedEvent(userList))
                    LogUtil.info(
                        TAG,
                        "updateUserForOthersAcceptMyFollow()---   send OthersAcceptMyFollowRequestEvent "
                    )
                } else {
                    LogUtil.info(TAG, "updateUserForOthersAcceptMyFollow()---   do nothing 22")
                }
            }
        } else {
            LogUtil.info(TAG, "updateUserForOthersAcceptMyFollow()---   do nothing 33")
        }
    }

    /**
     * Batch form of updateUserForFollow. Items with an empty or signed-in uid are skipped, as are
     * uncached items without a nickname. Those items are left out of the list handed to the
     * database work. FollowAllEvent still carries the whole unfiltered followList.
     */
    fun updateUsersForFollowAll(followList: List<LobbyProto.UserPB>) {
        if (!LoginUtil.hasApiToken()) {
            LogUtil.info(TAG, "updateUserForFollow()---   not login return")
            return
        }
        val cacheUserList = arrayListOf<User>()
        followList.forEach {
            var user = User()
            user.uid = it.uid
            user.nickname = it.nickname
            user.profilePhoto = it.profilePhoto
            user.relationship = it.relationship.toInt()
            user.followRequestExpireAt = it.followRequestExpireAt
            // 1 . item uid not empty && not current
            if (!TextUtils.isEmpty(user.uid) && !LoginUtil.isCurrentUser(user.uid)) {
                // 2 . 查询usersCache
                val cacheUser = usersCache[user.uid]
                if (cacheUser == null) {
                    //cacheUser 不存在
                    if (!TextUtils.isEmpty(user.nickname)) {
                        usersCache[user.uid] = user
                        cacheUserList.add(user)
                    }
                } else {
                    // cacheUser 存在,更新内存
                    cacheUser.relationship = user.relationship
                    cacheUser.followRequestExpireAt = user.followRequestExpireAt
                    if (TextUtils.isEmpty(cacheUser.profilePhoto)) {
                        cacheUser.profilePhoto = user.profilePhoto
                    }
                    LogUtil.info(TAG, "updateUserInCacheForFollow()---   relationship = ${user.relationship} followRequestExpireAt = ${user.followRequestExpireAt}")
                    usersCache[user.uid] = cacheUser
                    cacheUserList.add(cacheUser)
                }
            }
        }
        userScope.launch(block = AppUserManagerUpdateUsersForFollowAllClosure2(cacheUserList))
        //发送notify
        RxBus.getInstance().post(FollowAllEvent(followList))
    }

    /**
     * The list may contain null seats, and it is passed on unfiltered. Only a failure while
     * launching is logged here. Failures inside the coroutine are not caught by this try.
     */
    fun updateUsersFromRoomSeats(seatList: List<LobbyProto.UserPB?>) {
        try {
            if (!LoginUtil.hasApiToken()) {
                return
            }
            userScope.launch(block = AppUserManagerUpdateUsersFromRoomSeatsClosure1x1(seatList))
        } catch (e: Throwable) {
            CacheErrorLogger.logError(e, "updateUsersFromRoomSeats()---   Exception = ", TAG)
        }
    }

}
