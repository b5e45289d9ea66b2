/*
 * Converts between the lobby protobuf messages and the app's entity and bean classes. `toUser` is
 * the central step: `toMutualFriends`, `toHistoryBean` and the flag variants all call it, and it
 * calls the badge helpers, which build each `LobbyBadgeBean` through `toLobbyBadge` before
 * serializing with `JsonUtils`. `toUserPB`, `buildContactUser` and `buildRollCallPB` go the other
 * way and assemble protos with builders. The object keeps no state, so calls can come in any
 * order; only `toLobbyBadgeList` reads the system clock.
 */
package app.mapper

import android.text.TextUtils
import app.chat.buildPremiumPb
import com.maverick.base.database.base.ListUtils
import com.maverick.base.database.entity.AddFriendActivity
import com.maverick.base.database.entity.NormalActivity
import com.maverick.base.database.entity.User
import com.maverick.base.entity.GameBean
import com.maverick.base.entity.HistoryBean
import com.maverick.base.entity.LobbyBadgeBean
import com.maverick.base.entity.LobbyBadgeListBean
import com.maverick.base.entity.RoomBean
import com.maverick.base.proto.LobbyProto.HistoryPB
import com.maverick.base.proto.LobbyProto.LobbyBadgePB
import com.maverick.base.proto.LobbyProto.MediaPB
import com.maverick.base.proto.LobbyProto.RollCallPB
import com.maverick.base.proto.LobbyProto.UserActivityListPB
import com.maverick.base.proto.LobbyProto.UserActivityPB
import com.maverick.base.proto.LobbyProto.UserList
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.util.JsonUtils

object ProtoMapper {
    /**
     * Null or empty input gives an empty string rather than JSON for an empty list. Unlike
     * `toLobbyBadgeList`, no expiry filter is applied, so expired badges are serialized too.
     */
    fun toLobbyBadgeListJson(badgePBList: List<LobbyBadgePB>?): String {
        return if (!badgePBList.isNullOrEmpty()) {
            JsonUtils.toJson(
                LobbyBadgeListBean(
                    ArrayList<LobbyBadgeBean>().apply {
                        badgePBList.forEach {
                            this@apply.add(toLobbyBadge(it))
                        }
                    }
                )
            )
        } else {
            ""
        }
    }

    fun toLobbyBadgeList(badgePBList: List<LobbyBadgePB>?): MutableList<LobbyBadgeBean> {
        val list = mutableListOf<LobbyBadgeBean>()
        if (!badgePBList.isNullOrEmpty()) {
            badgePBList.forEach {
                // `expired` is compared against the clock in seconds (milliseconds divided by
                // 1000). A badge is kept if it expires in the future or if `expired` is 0. With a
                // clock of 1,000,000 ms (1000 s), `expired` 1001 is kept, 1000 is dropped because
                // the difference is 0, and 0 is kept.
                if (it.expired - System.currentTimeMillis() / 1000 > 0 || it.expired == 0L) {
                    list.add(toLobbyBadge(it))
                }
            }
        }
        return list
    }

    fun toLobbyBadgeJson(badgePB: LobbyBadgePB): String {
        return JsonUtils.toJson(toLobbyBadge(badgePB))
    }

    /**
     * Copies the six badge fields one to one and does no expiry check, so callers decide whether
     * expired badges matter.
     */
    fun toLobbyBadge(badgePB: LobbyBadgePB): LobbyBadgeBean {
        return badgePB.run {
            LobbyBadgeBean(
                icon = icon,
                name = name,
                desc = desc,
                color = color,
                redirectUrl = redirectUrl,
                expired = expired
            )
        }
    }

    /**
     * Fills a fresh `User` from the proto. Nested messages that are read without a `has` check
     * yield the proto's default values when absent. `isThird` only changes how
     * `followRequestExpireAt` is copied.
     */
    fun toUser(userPB: UserPB, isThird: Boolean = false): User {
        return User().apply {
            uid = userPB.uid
            username = userPB.username
            this.nickname = userPB.nickname
            profilePhoto = userPB.profilePhoto
            relationship = userPB.relationship.toInt()
            usernameQuota = userPB.usernameQuota
            this.birthday = userPB.birthday
            this.gender = userPB.gender
            this.briefIntro = userPB.briefIntro
            this.phoneNumber = userPB.phoneNumber
            this.followerCount = userPB.followerCount
            this.followeeCount = userPB.followeeCount
            this.visitorCount = userPB.visitorCount
            this.unreadProfileChat = userPB.unreadProfileChat
            this.followTimeStramp = userPB.followTimestamp
            this.blocked = userPB.blocked
            // Only the first entry of the username map is kept, as a key-to-value pair. An empty
            // map gives a pair of two empty strings, so this field is never null.
            this.gameUsernames = userPB.usernameMapMap.entries.firstOrNull()
                ?.run {
                    key to value
                } ?: ("" to "")
            this.totalChatDuration = userPB.totalChatDuration
            this.pictures = userPB.picturesList
            this.banType = userPB.banLevel
            this.disableCalled = userPB.disableCalled
            this.iceBreakerQuestion = userPB.iceBreaker
            // Each mutual friend is converted recursively through `toUser`. The total comes from
            // the proto's own count and may differ from the size of the converted list.
            this.mutualFriends = userPB.mutualFriends.toMutualFriends()
            this.mutualFriendsTotalCount = userPB.mutualFriends.total
            this.mutualGames = userPB.mutualGames.gamesList
            this.handle = userPB.handle
            this.isAuthentication = userPB.isAuthentication
            this.authenticationDesc = userPB.authenticationDesc
            this.lobbyBadgeList = toLobbyBadgeListJson(userPB.badgesList)
            // Streak, cheers and premium fields are written only when their message is present;
            // otherwise the `User` keeps whatever defaults its constructor sets.
            if (userPB.hasStreak()) {
                this.fire = userPB.streak.fire
                this.fireExtinguishAt = userPB.streak.fireExtinguishAt
            }
            this.visitorCount = userPB.visitorCount
            this.isInstagramConnected = userPB.isInstagram
            this.instagramName = userPB.instagramInfo.username
            this.instagramId = userPB.instagramInfo.instagramId
            this.historyPrivacy = userPB.historyPrivacy
            this.isCanSetSchool = userPB.isSetSchool
            this.pushSettings = userPB.pushSettings
            this.privacySettings = userPB.privacySettings
            this.blockCount = userPB.blockCount
            this.timestamp = userPB.timestamp
            this.mute = userPB.mute
            this.pushTokenStatus = userPB.pushTokenStatusValue
            this.blockedMe = userPB.blockedMe
            this.hangoutInviteType = userPB.hangoutInvite.type
            this.hangoutInviteId = userPB.hangoutInvite.hangoutInviteId
            this.lastHangOutTime = userPB.lastHangoutTime
            if (userPB.hasCheers()) {
                this.cheerNum = userPB.cheers.cheers
                this.cheersAvailableAt = userPB.cheers.cheersAvailableAt
            }
            // A zero or negative expiry is skipped here, so the default stays. When `isThird` is
            // true, the next block copies the raw value regardless, including 0.
            if (userPB.followRequestExpireAt > 0) {
                this.followRequestExpireAt = userPB.followRequestExpireAt
            }

            if (isThird) {
                followRequestExpireAt = userPB.followRequestExpireAt
            }
            userType = userPB.userType
            isDefaultPfp = userPB.isDefaultPfp
            friendCount = userPB.friendsCount
            muteDailyCall = userPB.muteDailyCall
            rouletteTimestamp = userPB.rouletteTimestamp
            currentMonthUsage = userPB.currentMonthUsage
            totalMonthUsage = userPB.totalMonthlyUsage
            movingProfilePhoto = userPB.movingProfilePhoto
            smallMovingProfilePhoto = userPB.smallMovingProfilePhoto
            if (userPB.hasPremium()) {
                // The premium badge is stored as JSON of a single badge, while `lobbyBadgeList`
                // holds JSON of a wrapped list. `expireAt` is widened to Long.
                this.premiumBadge = toLobbyBadgeJson(userPB.premium.badge)
                this.premiumExpireAt = userPB.premium.expireAt.toLong()
            }
        }
    }

    /** toUser that also carries the user's flag bits from the proto. */
    fun toUserWithFlag(userPB: UserPB): User = toUser(userPB).apply { flag = userPB.flag }

    /**
     * The extension and the member `toUserWithFlag(UserPB)` would compile to the same JVM
     * signature inside this object, so the extension is given a separate JVM name.
     */
    @JvmName("toUserWithFlagExt")
    fun UserPB.toUserWithFlag(): User = toUserWithFlag(this)

    /**
     * Builds a minimal proto. The uid and phone number come from `user`, while the nickname is the
     * contact's `contactName` and the photo is the contact's profile photo. Every other field
     * stays at its proto default.
     */
    fun buildContactUser(user: UserPB, contactUser: UserPB): UserPB {
        return UserPB.newBuilder().apply {
            setUid(user.uid)
            setPhoneNumber(user.phoneNumber)
            setNickname(contactUser.contactName)
            setProfilePhoto(contactUser.profilePhoto)
        }.build()
    }

    /**
     * A partial inverse of `toUser`: only identity, photo, relationship, follow-request, lock and
     * premium fields are carried. Text fields are skipped when null or blank, so they stay at the
     * proto default of an empty string.
     */
    fun toUserPB(user: User): UserPB {
        return UserPB.newBuilder().run {
            setUid(user.uid)
            // Only non-blank text fields are copied into the proto
            if (!user.nickname.isNullOrBlank()) {
                setNickname(user.nickname)
            }
            if (!user.handle.isNullOrBlank()) {
                setHandle(user.handle)
            }
            if (!user.username.isNullOrBlank()) {
                setUsername(user.username)
            }
            if (!user.phoneNumber.isNullOrBlank()) {
                setPhoneNumber(user.phoneNumber)
            }
            if (!user.profilePhoto.isNullOrBlank()) {
                setProfilePhoto(user.profilePhoto)
            }
            if (!user.movingProfilePhoto.isNullOrBlank()) {
                setMovingProfilePhoto(user.movingProfilePhoto)
            }
            if (!user.smallMovingProfilePhoto.isNullOrBlank()) {
                setSmallMovingProfilePhoto(user.smallMovingProfilePhoto)
            }
            // Relationship is widened back to Long, mirroring the `toInt` narrowing in `toUser`.
            setRelationship(user.relationship.toLong())
            setFollowRequestExpireAt(user.followRequestExpireAt)
            setLockMyself(user.lockMySelf)
            // The premium message is attached only when its `expireAt` is positive. A user without
            // premium therefore leaves the field unset, and `hasPremium()` reads false on the
            // other side.
            val premiumPb = user.buildPremiumPb()
            if (premiumPb.expireAt > 0) {
                setPremium(premiumPb)
            }
            build()
        }
    }

    /**
     * A null receiver returns null rather than an empty list, which `toUser` passes straight into
     * `mutualFriends`.
     */
    fun UserList?.toMutualFriends(): List<User>? {
        return this?.personsList?.map {
            this@ProtoMapper.toUser(it)
        }
    }

    /**
     * Assembles a roll-call proto with one rear and one front media entry, each holding an image,
     * a video and an md5.
     */
    fun buildRollCallPB(
        type: Int,
        caption: String,
        rearImage: String,
        rearVideo: String,
        rearFileMd5: String?,
        frontImage: String,
        frontVideo: String,
        frontFileMd5: String?
    ): RollCallPB {
        return RollCallPB.newBuilder().run {
            // An empty caption is left unset instead of being written as an empty string.
            if (!TextUtils.isEmpty(caption)) {
                setCaption(caption)
            }
            val rearPb = MediaPB.newBuilder().run {
                // Image and video parameters are non-null Strings, so they are set directly; only
                // the md5 parameters are nullable and need a fallback.
                setImage(rearImage)
                setVideo(rearVideo)
                // Protobuf-java setters throw NullPointerException on null, so a null md5 is
                // set as an empty string.
                setMd5(rearFileMd5 ?: "")
                build()
            }
            val frontPb = MediaPB.newBuilder().run {
                setImage(frontImage)
                setVideo(frontVideo)
                setMd5(frontFileMd5 ?: "")
                build()
            }
            setType(type)
            setRearMedia(rearPb)
            setFrontMedia(frontPb)
            build()
        }
    }

    /**
     * Flattens a history proto into a `HistoryBean` with a game, its users, start and end
     * timestamps, and a room.
     */
    fun toHistoryBean(historyPb: HistoryPB): HistoryBean {
        return HistoryBean().apply {
            game = historyPb.game.run {
                GameBean().apply {
                    // `roomId` is read from the history's room message, not from the game, so
                    // `game.roomId` and `room.roomId` end up equal. Inside this block `this@run`
                    // is the game proto.
                    roomId = historyPb.room.roomId
                    gameId = this@run.gameId
                    gameName = this@run.name
                    icon = this@run.icon
                    gameType = this@run.gameType
                    shareHistoryBackground = this@run.shareHistoryBackground
                    shareRoomBackground = this@run.shareRoomBackground
                    shareInstagramBackground = this@run.shareInstagramBackground
                }
            }
            // Each participant goes through `toUser` with `isThird` left false, so a non-positive
            // follow-request expiry is not copied.
            users = historyPb.usersList.map {
                this@ProtoMapper.toUser(it)
            }
            timestamp = historyPb.timestamp
            endTimeStamp = historyPb.endTimestamp
            room = historyPb.room.run {
                RoomBean().apply {
                    roomId = this@run.roomId
                    youtubeVideoJson = this@run.youtubeVideoJson
                    roomTitle = this@run.title
                    trackPB = this@run.track
                }
            }
        }
    }

    /************** for chat activities ************/
    fun toAddFriendActivity(pb: UserActivityPB): AddFriendActivity {
        // Both `userId` and `relationship` come from the recommended user, while the redirect
        // target is stored separately as a proto. The relationship is narrowed to Int as in
        // `toUser`.
        return AddFriendActivity().apply {
            this.activityType = pb.activityType
            this.activityTime = pb.activityTime
            this.userPB = pb.recommendUser
            this.redirectToUserPB = pb.redirectToUser
            this.userId = pb.recommendUser.uid
            this.seqId = pb.seqId
            this.content = pb.content
            this.activityId = pb.activityId
            this.relationship = pb.recommendUser.relationship.toInt()
        }
    }

    fun toAddFriendActivityList(userActivityList: UserActivityListPB): List<AddFriendActivity> {
        // Converts every activity in list order; an empty list gives an empty result.
        return userActivityList.userActivitysList.map {
            toAddFriendActivity(it)
        }
    }

    fun toNormalActivity(pb: UserActivityPB): NormalActivity {
        // Copies the same fields as `toAddFriendActivity`, plus the redirect link and the feed
        // proto.
        return NormalActivity().apply {
            this.activityType = pb.activityType
            this.activityTime = pb.activityTime
            this.userPB = pb.recommendUser
            this.redirectToUserPB = pb.redirectToUser
            this.userId = pb.recommendUser.uid
            this.seqId = pb.seqId
            this.content = pb.content
            this.activityId = pb.activityId
            this.redirectToLink = pb.redirectToLink
            this.relationship = pb.recommendUser.relationship.toInt()
            this.feedPb = pb.feed
        }
    }

    fun toNormalActivityList(userActivityList: UserActivityListPB): List<NormalActivity> {
        // Converts every activity as a normal activity in list order, regardless of its
        // `activityType`.
        return userActivityList.userActivitysList.map {
            toNormalActivity(it)
        }
    }
/************** for chat activities ************/
}
