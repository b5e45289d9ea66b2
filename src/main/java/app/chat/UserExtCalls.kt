package app.chat

import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.entity.LobbyBadgeBean
import com.maverick.base.proto.LobbyProto

/*
 * Function forms of the User/UserPB/Group extensions in this package, for callers that pass the
 * receiver as an argument (kept in their own file: on the JVM they share signatures with the
 * extension forms).
 */

fun isSpecialUserType(user: User): Boolean = user.isSpecialUserType()

fun isSpecialPbUserType(user: LobbyProto.UserPB): Boolean = user.isSpecialPbUserType()

fun toUserPb(user: User): LobbyProto.UserPB = user.toUserPb()

/** The profile photo at 200x200 (see User.getProfilePhotoUrl). */
fun getProfilePhotoUrl(user: User): String = user.getProfilePhotoUrl()

fun getBestProfilePhoto(user: LobbyProto.UserPB): String = user.getBestProfilePhoto()

fun getActiveLobbyBadges(user: User): List<LobbyBadgeBean> = user.getActiveLobbyBadges()

fun isVerifiedTag(name: String): Boolean = name.isVerifiedTag()

fun isLobbyChampion(name: String): Boolean = name.isLobbyChampion()

/** Whether the signed-in user hosts [group]. */
fun isHost(group: Group): Boolean = group.isHost()
