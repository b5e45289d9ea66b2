/*
 * Extension functions and properties that derive display and status values from the User database
 * entity and the LobbyProto.UserPB message, and convert a User into UserPB, its builder or a
 * GroupMember. Premium state drives photo choice: isPremiumActive compares premium.expireAt, in
 * seconds, with the clock, and the photo helpers fall back to plain profilePhoto when it is false.
 * JSON fields on User (premiumBadge, lobbyBadgeList, clientInfoStr) are parsed again on every
 * call. Parse failures are logged and turned into null, a list of the badges read so far, or a
 * default instance. toUserPbBuilder uses buildPremiumPb, which in turn calls getPremiumBadgeBean.
 */
package app.chat

import android.text.TextUtils
import com.googlecode.protobuf.format.JsonFormat
import com.googlecode.protobuf.format.ProtobufFormatter
import com.maverick.base.database.entity.GroupMember
import com.maverick.base.database.entity.User
import com.maverick.base.entity.LobbyBadgeBean
import com.maverick.base.entity.LobbyBadgeListBean
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.DateParser
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import java.io.ByteArrayInputStream
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 12-hour clock with an AM/PM marker in English, for example "03:05 PM". It is shared by
 * formatRouletteTime.
 */
val rouletteTimeDateFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)

/**
 * Age in years from the stored birthday, 0 if the birthday is not valid.
 */
fun User.getAge(): Int {
    if (DateParser.isValidBirthday(this.birthday)) {
        // The birthday is rebuilt as year/month/day so that it matches the "yyyy/MM/dd" pattern
        // passed alongside it.
        return DateParser.getAge(
            "${DateParser.getYear(this.birthday)}/${DateParser.getMonth(this.birthday)}/${DateParser.getDay(this.birthday)}",
            "yyyy/MM/dd"
        )
    }
    return 0
}

fun User.isFriend() = this.relationship == 3

fun User.isSpecialUserType(): Boolean {
    return this.userType == 1
}

fun LobbyProto.UserPB.isSpecialPbUserType(): Boolean {
    return this.userType == 1
}

fun LobbyProto.UserPB.isPremiumActive(): Boolean {
    if (this.hasPremium()) {
        // expireAt is in seconds, so the millisecond clock is divided by 1000, which truncates.
        // With expireAt 1000 and a clock of 999900 ms, 1000 - 999 = 1 gives true. An expireAt
        // equal to the current second counts as expired.
        if (this.premium.expireAt - System.currentTimeMillis() / 1000 > 0) {
            return true
        }
    }

    return false
}

fun String.isStringMatchDisabled(): Boolean {
    return false
}


fun User.getPremiumBadgeBean(): LobbyBadgeBean? {
    try {
        // The JSON is parsed only when a badge string is present and isPremiumUser holds. Any
        // parse exception is logged, and the method returns null.
        return if (!TextUtils.isEmpty(this.premiumBadge) && isPremiumUser) {
            JsonUtils.fromJson<LobbyBadgeBean>(this.premiumBadge, LobbyBadgeBean::class.java)
        } else null
    } catch (e: Throwable) {
        ErrorLogger.logError(e, "User.premiumBadgeBean===> exception = ")
    }
    return null
}

fun User.buildPremiumPb(): LobbyProto.PremiumPB {
    // When premiumExpireAt is zero or negative, the default instance is returned, and its expireAt
    // is 0; toUserPbBuilder relies on this to skip the premium field. The value is narrowed with
    // toInt() before it is set.
    if (this.premiumExpireAt > 0) {
        val builder = LobbyProto.PremiumPB.newBuilder()
        val badge = getPremiumBadgeBean()

        builder.setExpireAt(this.premiumExpireAt.toInt())
        if (badge != null) {
            val badgeBuilder = LobbyProto.LobbyBadgePB.newBuilder()
            badgeBuilder.icon = badge.icon
            badgeBuilder.name = badge.name
            badgeBuilder.desc = badge.desc
            badgeBuilder.color = badge.color
            badgeBuilder.redirectUrl = badge.redirectUrl
            badgeBuilder.expired = badge.expired
            builder.badge = badgeBuilder.build()
        }
        return builder.build()
    }

    return LobbyProto.PremiumPB.getDefaultInstance()
}

/**
 * A size query is appended: with size 100 the result is "<photo>?d=100x100&q=80".
 */
fun User.getProfilePhotoUrl(size: Int = 200) = "${this.profilePhoto}?d=${size}x$size&q=80"

fun LobbyProto.UserPB.getPbProfilePhotoUrl(size: Int = 200) = "${this.profilePhoto}?d=${size}x$size&q=80"


/**
 * For premium users the order is moving photo, then small moving photo, then profilePhoto. Users
 * without premium always get profilePhoto, with no size query added.
 */
fun LobbyProto.UserPB.getBestProfilePhoto(): String {
    return if (isPremiumActive()) {
        if (this.movingProfilePhoto.isNotEmpty()) {
            this.movingProfilePhoto
        } else if (this.smallMovingProfilePhoto.isNotEmpty()) {
            this.smallMovingProfilePhoto
        } else {
            this.profilePhoto
        }
    } else {
        this.profilePhoto
    }
}

/**
 * The preference is the reverse of getBestProfilePhoto: the small moving photo comes first. The
 * fallback gets the same fixed 200x200 query as getPbProfilePhotoUrl's default.
 */
fun LobbyProto.UserPB.getSmallProfilePhotoUrl(): String {
    return if (isPremiumActive()) {
        if (this.smallMovingProfilePhoto.isNotEmpty()) {
            this.smallMovingProfilePhoto
        } else if (this.movingProfilePhoto.isNotEmpty()){
            this.movingProfilePhoto
        }else{
            "${this.profilePhoto}?d=200x200&q=80"
        }
    } else {
        "${this.profilePhoto}?d=200x200&q=80"
    }
}

fun LobbyProto.UserPB.hasMovingProfilePhoto(): Boolean {
    // This is true exactly when getBestProfilePhoto would return a moving photo rather than
    // profilePhoto.
    return if (isPremiumActive()) {
        when {
            this.movingProfilePhoto.isNotEmpty() -> {
                true
            }
            this.smallMovingProfilePhoto.isNotEmpty() -> {
                true
            }
            else -> {
                false
            }
        }
    } else {
        false
    }
}

fun LobbyProto.UserPB.isCallEnabled(): Boolean {
    return !this.disableCalled
}

fun LobbyProto.UserPB.checkCallDisabled(): Boolean {
    return false
}

fun User.formatRouletteTime(): String {
    // rouletteTimestamp is in seconds and is multiplied by 1000 to get the milliseconds that
    // format expects.
    return rouletteTimeDateFormat.format(rouletteTimestamp * 1000)
}

fun User.parseClientInfo(): LobbyProto.ClientInfo {
    // clientInfoStr is merged as protobuf JSON into a fresh ClientInfo builder. An empty or null
    // string, or any parse failure, yields the default instance.
    return if (!TextUtils.isEmpty(this.clientInfoStr)) {
        try {
            val clientInfoBuilder = LobbyProto.ClientInfo.newBuilder()
            val jsonFormat: ProtobufFormatter = JsonFormat()
            val inputJson = this.clientInfoStr?.let { ByteArrayInputStream(it.toByteArray()) }
            jsonFormat.merge(inputJson, clientInfoBuilder)
            clientInfoBuilder.build()
        } catch (e: Throwable) {
            LogUtil.info("User", "User.clientInfo exception = ${e.message}")
            LobbyProto.ClientInfo.getDefaultInstance()
        }
    } else {
        LobbyProto.ClientInfo.getDefaultInstance()
    }
}

/**
 * This tests bit 0x10 (16). privacySettings 0x13 masks to 16, giving true; 0x0F masks to 0, giving
 * false.
 */
fun User.isPrivacyHidden() = (this.privacySettings and 0x10) == 16

val User.displayName: String
    get() = (if (this.handle.isNullOrEmpty()) this.username else this.handle) ?: ""

/**
 * 获取 User 身上, 有效的 lobbyBadge。
 * 如果没有设置过期时间, 则认为 Badge 有效；有设置过期时间的话, 也需要未过期才认为是有效的 Badge。
 */
fun User.getActiveLobbyBadges(): List<LobbyBadgeBean> {
    // Badges whose expired is 0 have no expiry and are always kept. Others are kept only while
    // expired, in seconds, is still ahead of the clock. If parsing throws partway through, the
    // error is logged and the badges collected so far are returned.
    val badges = mutableListOf<LobbyBadgeBean>()
    try {
        if (!TextUtils.isEmpty(this.lobbyBadgeList)) {
            JsonUtils.fromJson<LobbyBadgeListBean>(
                this.lobbyBadgeList,
                LobbyBadgeListBean::class.java
            ).badgeBeanList?.forEach {
                val currentTimeSeconds = System.currentTimeMillis() / 1000
                if (it.expired - currentTimeSeconds > 0 || it.expired == 0L) {
                    badges.add(it)
                }
            }
        }
    } catch (e: Throwable) {
        ErrorLogger.logError(e, "User.badgeList===> exception = ")
    }

    return badges
}

fun String.isVerifiedTag(): Boolean {
    // True when the receiver, upper-cased and trimmed, contains "VERIFIED", so "ver" does not
    // match and an empty or blank string never matches.
    return this.uppercase(Locale.getDefault()).trim().contains("Verified".uppercase(Locale.getDefault()).trim())
}

fun String.isLobbyChampion(): Boolean {
    // Same containment test for "LOBBY CHAMPION"; a blank receiver never matches.
    return this.uppercase(Locale.getDefault()).trim().contains("Lobby Champion".uppercase(Locale.getDefault()).trim())
}


fun User.canFollow(): Boolean {
    // The check is delegated to AppUserManager with the user's uid, relationship and
    // followRequestExpireAt.
    return AppUserManager.isFollowRequestValid(
        this.uid, this.relationship, this.followRequestExpireAt
    )
}

/**
 * 将 User 转为 GroupMember
 */
fun User.toGroupMember(groupId: String?): GroupMember {
    val tgm = GroupMember()
    tgm.uid = this.uid
    // The key is the uid text followed by groupId, so uid 42 with "g7" gives "42g7".
    tgm.uidGroupId = this.uid.toString() + groupId
    tgm.groupId = groupId ?: ""
    tgm.profilePhoto = this.profilePhoto
    tgm.username = this.username
    tgm.nickname = this.nickname
    tgm.handle = this.handle ?: ""
    // The update time is in milliseconds from the current clock.
    tgm.groupMemberUpdateTime = System.currentTimeMillis()
    return tgm
}

fun User.toUserPb(): LobbyProto.UserPB {
    val userBuilder = LobbyProto.UserPB.newBuilder()
    userBuilder.uid = this.uid
    // Empty or null strings are skipped, so those fields keep their proto defaults. This also
    // keeps null away from the protobuf setters, which reject it.
    if (!TextUtils.isEmpty(this.nickname)) {
        userBuilder.nickname = this.nickname
    }
    if (!TextUtils.isEmpty(this.handle)) {
        userBuilder.handle = this.handle
    }
    if (!TextUtils.isEmpty(this.username)) {
        userBuilder.username = this.username
    }
    if (!TextUtils.isEmpty(this.phoneNumber)) {
        userBuilder.phoneNumber = this.phoneNumber
    }
    if (!TextUtils.isEmpty(this.profilePhoto)) {
        userBuilder.profilePhoto = this.profilePhoto
    }
    userBuilder.relationship = this.relationship.toLong()
    userBuilder.mute = this.mute

    // Each call to getActiveLobbyBadges parses lobbyBadgeList again and rechecks expiry against
    // the clock.
    if (getActiveLobbyBadges().isNotEmpty()) {
        for (badge in getActiveLobbyBadges()) {
            userBuilder.addBadges(
                LobbyProto.LobbyBadgePB.newBuilder()
                    .setIcon(badge.icon)
                    .setName(badge.name)
                    .setDesc(badge.desc)
                    .setColor(badge.color)
                    .setRedirectUrl(badge.redirectUrl)
                    .setExpired(badge.expired)
            )
        }
    }

    // The streak is always set, even when fire is zero.
    userBuilder.streak = LobbyProto.StreakPB.newBuilder()
        .setFire(this.fire)
        .setFireExtinguishAt(this.fireExtinguishAt)
        .build()

    return userBuilder.build()
}

/**
 * Unlike toUserPb, this skips blank (whitespace-only) values as well and also carries the moving
 * photos, lockMyself and premium. It returns the builder so callers can add fields before calling
 * build.
 */
fun User.toUserPbBuilder(): LobbyProto.UserPB.Builder {
    val builder = LobbyProto.UserPB.newBuilder()
    builder.setUid(this.uid)
    if (!this.nickname.isNullOrBlank()) {
        builder.setNickname(this.nickname)
    }
    if (!this.username.isNullOrBlank()) {
        builder.setUsername(this.username)
    }
    if (!this.profilePhoto.isNullOrBlank()) {
        builder.setProfilePhoto(this.profilePhoto)
    }
    if (!this.movingProfilePhoto.isNullOrBlank()) {
        builder.setMovingProfilePhoto(this.movingProfilePhoto)
    }

    if (!this.smallMovingProfilePhoto.isNullOrBlank()) {
        builder.setSmallMovingProfilePhoto(this.smallMovingProfilePhoto)
    }

    if (!this.handle.isNullOrBlank()) {
        builder.setHandle(this.handle)
    }

    builder.setLockMyself(this.lockMySelf)

    this.buildPremiumPb().also {
        // premium is attached only when expireAt is positive, which never holds for the default
        // instance that buildPremiumPb returns.
        if (it.expireAt > 0) {
            builder.premium = it
        }
    }

    return builder
}
