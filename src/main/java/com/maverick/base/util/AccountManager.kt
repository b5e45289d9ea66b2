package com.maverick.base.util

import android.content.Context
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto

/**
 * The signed-in account as seen by the network, MQTT and chat code. The user itself is kept by
 * UserManager; this object reads and writes through it.
 */
object AccountManager {

    @get:JvmName("currentUserValue")
    val currentUser: User
        get() = UserManager.getCurrentUser()

    @get:JvmName("userValue")
    val user: User
        get() = UserManager.getCurrentUser()

    val currentUserAccount: User
        get() = UserManager.getCurrentUser()

    /** The manager itself, for callers that reach its members through an instance. */
    @get:JvmName("instanceValue")
    val instance: AccountManager
        get() = this

    @JvmStatic
    fun getCurrentUser(): User = UserManager.getCurrentUser()

    @JvmStatic
    fun currentUser(): User = UserManager.getCurrentUser()

    @JvmStatic
    fun getUser(): User = UserManager.getCurrentUser()

    @JvmStatic
    fun get(): User = UserManager.getCurrentUser()

    @JvmStatic
    fun getMyUser(): User = UserManager.getCurrentUser()

    @JvmStatic
    fun getLoginUser(): User = UserManager.getCurrentUser()

    @JvmStatic
    fun getUid(): String = UserManager.getUid()

    @JvmStatic
    fun getUserId(): String = UserManager.getUid()

    @JvmStatic
    fun getMyUserId(): String = UserManager.getUid()

    @JvmStatic
    fun currentUserId(): String = UserManager.getUid()

    @JvmStatic
    fun getClientId(): String = UserManager.getClientId()

    @JvmStatic
    fun getAvatarUrl(): String = UserManager.getAvatarUrl()

    @JvmStatic
    fun isMe(uid: String?): Boolean = UserManager.isCurrentUser(uid)

    @JvmStatic
    fun isSelf(uid: String?): Boolean = UserManager.isCurrentUser(uid)

    @JvmStatic
    fun isCurrentUser(uid: String?): Boolean = UserManager.isCurrentUser(uid)

    @JvmStatic
    fun isCurrentUserId(uid: String?): Boolean = UserManager.isCurrentUser(uid)

    /** The target of a private chat is the signed-in user. */
    @JvmStatic
    fun isLocalUser(uid: String?): Boolean = UserManager.isCurrentUser(uid)

    /** The chat room (a user's own room id is the uid) belongs to the signed-in user. */
    @JvmStatic
    fun isMyRoomId(roomId: String?): Boolean = UserManager.isCurrentUser(roomId)

    @JvmStatic
    fun isNotMe(uid: String?): Boolean = UserManager.isNotMe(uid)

    @JvmStatic
    fun isFriend(uid: String?): Boolean = UserManager.isFriend(uid)

    @JvmStatic
    fun isLoggedIn(): Boolean = UserManager.isLoggedIn()

    /**
     * Login gate: opens phone verification or birthday reset when the account needs it and then
     * returns true, so the caller stops.
     */
    @JvmStatic
    fun needLogin(context: Context): Boolean = UserManager.isLoggedIn(context)

    @JvmStatic
    fun checkLogin(context: Context): Boolean = UserManager.isLoggedIn(context)

    @JvmStatic
    fun isVip(): Boolean = UserManager.isPremium()

    @JvmStatic
    fun canAutoStartVideo(): Boolean = UserManager.isVideoCallEnabled()

    @JvmStatic
    fun isOnForeground(context: Context): Boolean = AppForegroundTracker.isInForeground

    @JvmStatic
    fun saveUser(user: User) = UserManager.saveUser(user)

    @JvmStatic
    fun updateUser(user: User) = UserManager.saveUser(user)

    /** Stores refreshed tokens and returns the updated user. */
    @JvmStatic
    fun updateOAuth(oauth: LobbyProto.OAuthPB): User = UserManager.saveOAuth(oauth)
}
