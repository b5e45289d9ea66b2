package mapper

import app.chat.toGroup
import app.mapper.ProtoMapper
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.database.entity.UserActivity
import com.maverick.base.entity.LobbyBadgeBean
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager

/*
 * Server (proto) objects to app entities, reached through the class name. The conversions are
 * those of ProtoMapper and the GroupPB mapper, so every screen maps the same way.
 */
object BadgeMapper {

    // ---------------------------------------------------------------- badges

    @JvmStatic
    fun map(badge: LobbyProto.LobbyBadgePB): LobbyBadgeBean = ProtoMapper.toLobbyBadge(badge)

    @JvmStatic
    fun toBadge(badge: LobbyProto.LobbyBadgePB): LobbyBadgeBean = ProtoMapper.toLobbyBadge(badge)

    @JvmStatic
    fun toBean(badge: LobbyProto.LobbyBadgePB): LobbyBadgeBean = ProtoMapper.toLobbyBadge(badge)

    @JvmStatic
    fun toLobbyBadgeBean(badge: LobbyProto.LobbyBadgePB): LobbyBadgeBean = ProtoMapper.toLobbyBadge(badge)

    // ---------------------------------------------------------------- users

    @JvmStatic
    fun toUser(user: LobbyProto.UserPB): User = ProtoMapper.toUser(user)

    @JvmStatic
    fun toUserProfileBean(user: LobbyProto.UserPB): User = ProtoMapper.toUser(user)

    @JvmStatic
    fun toUserStatus(user: LobbyProto.UserPB): User = ProtoMapper.toUser(user)

    /**
     * [user] as the server knows it (id and phone number), shown with the name and photo of the
     * matching phone contact [contactUser].
     */
    @JvmStatic
    fun mergeUser(user: LobbyProto.UserPB, contactUser: LobbyProto.UserPB): LobbyProto.UserPB =
        ProtoMapper.buildContactUser(user, contactUser)

    /** The proto form of a user: the signed-in user, or the cached (else fetched) other user. */
    @JvmStatic
    fun getUserPB(uid: String): LobbyProto.UserPB {
        val user = if (UserManager.isCurrentUser(uid)) UserManager.getCurrentUser()
        else AppUserManager.getUserById(uid)
        return ProtoMapper.toUserPB(user)
    }

    // ---------------------------------------------------------------- groups and activities

    /** The group, with [latestMessage] as its last chat message when there is one. */
    @JvmStatic
    fun toGroup(group: LobbyProto.GroupPB, latestMessage: Chat?): Group = group.toGroup(latestMessage)

    /** An entry of the activity list: what happened, when, and the user it recommends. */
    @JvmStatic
    fun toUserActivity(pb: LobbyProto.UserActivityPB): UserActivity = UserActivity(
        seqId = pb.seqId.toString(),
        activityType = pb.activityType,
        activityTime = pb.activityTime,
        userPB = pb.recommendUser,
        redirectToUserPB = pb.redirectToUser,
        userId = pb.recommendUser.uid,
        // relationship arrives as a long, narrowed as in the other activity mappers.
        relationship = pb.recommendUser.relationship.toInt(),
        activityId = pb.activityId,
        content = pb.content
    )

    @JvmStatic
    fun map(pb: LobbyProto.UserActivityPB): UserActivity = toUserActivity(pb)
}
