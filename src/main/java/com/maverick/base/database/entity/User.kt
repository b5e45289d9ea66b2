/*
 * Holds one user's profile, session and social data as a Room table row that can also be passed
 * between Android components as a Parcelable. Constructor parameters without @Ignore become table
 * columns keyed by uid. The @Ignore ones live only in memory, yet both kinds are written to the
 * parcel. writeToParcel and ParcelCreator.createFromParcel share a strict positional contract:
 * each value is written and read back in constructor order, so a new field needs a matching write
 * and read at the same position. Derived getters choose the photo, client id and token to use,
 * mostly depending on whether premiumExpireAt still lies in the future.
 */
package com.maverick.base.database.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.maverick.base.modules.MainModule
import com.maverick.base.proto.LobbyProto

/**
 * User：This is a user info object.
 *
 *
 * The user info entity table.
 */
@Entity
class User(
    @PrimaryKey var uid: String = "",
    var username: String = "",
    var nickname: String = "",
    var nicknamePinYin: String = "",
    var location: String? = null,
    var phoneNumber: String? = null,
    var profilePhoto: String = "",
    var usernameQuota: Int = 0,
    var birthday: Long = 0,
    var gender: Int = 0,
    var schoolList: String? = null,
    var occupation: String? = null,
    var briefIntro: String? = null,
    var workplace: String? = null,
    var longitude: Float = 0f,
    var latitude: Float = 0f,
    var memorySettings: Long = 0,
    var relationship: Int = 0,
    var authToken: String = "",
    @Deprecated("mqttClientId to clientId")
    var mqttClientId: String = "",
    var clientId: String = "",
    var blocked: Int = 0,
    var fire: Long = 0,
    var fireExtinguishAt: Long = 0,
    var longestStreak: Long = 0,
    var visitTime: Double = 0.0,
    var onlineType: Int = 0,
    var followerCount: Long = 0,
    var followeeCount: Long = 0,
    var visitorCount: Int = 0,
    var followTimeStramp: Long = 0,
    var likeCount: Long = 0,
    var likeRanking: Long = 0,
    var viewType: Int = 0,
    var banType: Int = 0,
    var profilePictures: String? = null,
    var handle: String? = null,
    var lobbyBadgeList: String = "",
    var reservationA: String? = null,
    var reservationB: String? = null,
    var reservationC: String? = null,

    var updateTimeCT: Long = 0,
    var latestReadMsgIdOfThemCT: String? = null,
    var privacySetting: Long = 0,
    var autoIncrement: Long = 0,
    var clientInfoStr: String = "",
    var fetchUserInfoTime: Long = 0,
    var userType: Int = 0,
    var gameUsernames: Pair<String, String> = Pair("", ""),
    var totalChatDuration: Long = 0,
    var isInstagramConnected: Boolean = false,
    var isInstagramRefresh: Boolean = false,//标记instagram正在刷新
    var flag: Int = 1,
    var loginFlag: Int = 0,
    var isConnectFacebook: Boolean = false,//for Connect FB
    @Ignore
    var pictures: MutableList<String> = mutableListOf(),
    @Ignore
    var mutualFriends: List<User>? = null,
    @Ignore
    var mutualFriendsTotalCount: Long = 0,
    @Ignore
    var iceBreakerQuestion: String? = null,
    @Ignore
    var mutualGames: MutableList<LobbyProto.GamePB>? = null,
    @Ignore
    var recommendReason: String? = null,
    @Ignore
    var recommendReasonType: Int = 0,
    @Ignore
    var unreadProfileChat: Int = 0,
    @Ignore
    var mute: Boolean = false,
    @Ignore
    var pushSettings: Int = 0,
    @Ignore
    var hostId: String = "",
    @Ignore
    var groupId: String = "",
    @Ignore
    var originalPhoneNumber: String = "",
    @Ignore
    var accessToken: String = "",
    @Ignore
    var expireAt: Int = 0,
    @Ignore
    var refreshToken: String = "",
    @Ignore
    var updateBirthdayAvailable: Int = 0,
    @Ignore
    var needVerifyPhoneNum: Boolean = false,
    @Ignore
    var disableCalled: Boolean = false,
    @Ignore
    var historyPrivacy: Int = 1,
    @Ignore
    var birthdayResetNeeded: Boolean = false,
    @Ignore
    var instagramName: String = "",
    @Ignore
    var instagramId: String = "",
    @Ignore
    var isAuthentication: Boolean = false,
    @Ignore
    var authenticationDesc: String = "",
    @Ignore
    var isCanSetSchool: Boolean = false, // 是否可以设置学校
    @Ignore
    var timestamp: Long = 0,
    @Ignore
    var blockCount: Int = 0, // 拉黑次数
    @Ignore
    var privacySettings: Int = 0,
    @Ignore
    var blockedMe: Boolean = false,
    @Ignore
    var hangoutInviteType: Int = 0, // hangout邀请类型
    @Ignore
    var hangoutInviteId: Long = 0, // hangoutId
    @Ignore
    var lastHangOutTime: Long = 0,//上一次hangout的时间
    @Ignore
    var campusEnabled: Boolean = false, // 校园功能是否启用
    @Ignore
    var openAppFire: Long = 0,
    @Ignore
    var openAppFireExtinguishAt: Long = 0,
    @Ignore
    var publicVideoEnabled: Boolean = false,
    @Ignore
    var publicVideoShown: Boolean = false,
    @Ignore
    var publicVideoReason: String = "",
    @Ignore
    var partiesMissed: Int = 0,
    @Ignore
    var cheersAvailableAt: Long = 0,
    @Ignore
    var cheerNum: Long = 0,
    @Ignore
    var followRequestExpireAt: Int = 0,
    @Ignore
    var pushTokenStatus: Int = 0,//当前推送token状态
    @Ignore
    var lockMySelf: Boolean = false, // 是否主动禁用自己的账号
    @Ignore
    var isPopUpPartyCalled: Boolean = false,
    @Ignore
    var isDefaultPfp: Boolean = false,
    @Ignore
    var friendCount: Long = 0, // 好友数量统计
    @Ignore
    var dateJoined: Long = 0, // 注册时间
    @Ignore
    var muteDailyCall: Boolean = false,
    @Ignore
    var rouletteTimestamp: Long = 0,
    @Ignore
    var movingProfilePhoto: String = "",// 动态 user头像
    @Ignore
    var smallMovingProfilePhoto: String = "", // 小尺寸 动态 user头像
    @Ignore
    var premiumBadge: String = "",
    @Ignore
    var premiumExpireAt: Long = 0,
    @Ignore
    var currentMonthUsage: Long = 0, // 当月已使用时间
    @Ignore
    var totalMonthUsage: Long = 0 // 当月总共时间

) : Parcelable {
    // Photo to show at full size. For a premium user the animated photo wins, then the small
    // animated one, then the static profilePhoto; everyone else gets profilePhoto. isPremiumUser
    // is checked on every access, so the result can change once premiumExpireAt passes, even if no
    // field has changed.
    val userProfilePhoto: String
        get() = if (isPremiumUser) {
            // An empty string counts as absent. A premium user with movingProfilePhoto = "" and
            // smallMovingProfilePhoto = "a" gets "a".
            if (movingProfilePhoto.isNotEmpty()) movingProfilePhoto
            else if (smallMovingProfilePhoto.isNotEmpty()) smallMovingProfilePhoto
            else profilePhoto
        } else {
            // Non-premium users see the static photo even when animated URLs are stored on the
            // object.
            profilePhoto
        }

    // Thumbnail counterpart of userProfilePhoto with the fallback order reversed. The small
    // animated photo is tried first, then the large animated one, and otherwise the static URL
    // with a fixed size and quality query suffix appended.
    val smallUserProfilePhoto: String
        get() = if (isPremiumUser) {
            // Every branch yields a non-empty string. Even with profilePhoto empty and no animated
            // photos, the result is the query suffix alone.
            if (smallMovingProfilePhoto.isNotEmpty()) smallMovingProfilePhoto
            else if (movingProfilePhoto.isNotEmpty()) movingProfilePhoto
            else "$profilePhoto?d=200x200&q=80"
        } else {
            "$profilePhoto?d=200x200&q=80"
        }

    // True exactly when userProfilePhoto or smallUserProfilePhoto would resolve to an animated
    // URL, since it uses the same premium check and the same non-empty tests as those getters.
    val canShowMovingProfilePhoto: Boolean
        get() = isPremiumUser && (movingProfilePhoto.length > 0 || smallMovingProfilePhoto.length > 0)

    // premiumExpireAt is compared with the current time in whole seconds, with milliseconds
    // divided by 1000 and truncated. Example: premiumExpireAt = 1000 and a clock of 999,500 ms
    // gives 1000 - 999 = 1, so the user stays premium until the clock reaches 1,000,000 ms. The
    // default 0 is not in the future for any clock past the epoch, so a freshly built User is
    // non-premium.
    val isPremiumUser: Boolean
        get() = (premiumExpireAt - System.currentTimeMillis() / 1000) > 0

    // Client id to use: clientId unless it is empty or whitespace-only. In that case the
    // deprecated mqttClientId is returned, which may itself be empty.
    val myClientId: String
        get() {
            return clientId.ifBlank { mqttClientId }
        }

    // Token for API calls: accessToken when it has non-blank content, otherwise authToken. oauth
    // below uses the same blank test, so oauth is 1 exactly when this getter returns accessToken.
    val apiToken: String
        get() {
            return accessToken.ifBlank { authToken }
        }

    // 1 means apiToken came from accessToken; 0 means it fell back to authToken.
    val oauth: Int
        get() {
            return if (accessToken.isNotBlank()) 1 else 0
        }

    // Negation of isConnectFacebook, with no state of its own.
    val isUnConnectFacebook: Boolean
        get() = !isConnectFacebook

    // True when remainingTime is larger than the value from
    // MainModule.getService().getStartAppJoinRoomTime(). Example for a non-premium user:
    // totalMonthUsage 3600, currentMonthUsage 3000 and a join time of 700 give 600 - 700 = -100,
    // so false; a join time of 500 gives 100, so true. The service is queried on each call, so the
    // answer is not a pure function of this object.
    val hasRemainingTime: Boolean
        get() {
            return (remainingTime - MainModule.getService().getStartAppJoinRoomTime()) > 0
        }

    // Usage still available this month. Premium users get Long.MAX_VALUE as an unlimited marker;
    // others get the monthly total minus what has been used.
    val remainingTime: Long
        get() {
            return if (isPremiumUser) {
                Long.MAX_VALUE
            } else {
                // This goes negative once usage exceeds the total, for example 3000 - 3600 = -600,
                // and there is no clamp at zero.
                totalMonthUsage - (currentMonthUsage)
            }
        }

    // Writes every field in constructor order, and createFromParcel reads them back positionally.
    // Booleans go out as ints 1 or 0. Nullable lists go out as a presence flag followed by size
    // and elements. gameUsernames and each game use Java serialization. Reordering, adding or
    // removing one write without the same change in the reader shifts every later read onto the
    // wrong value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // uid leads. The reader asserts it non-null, as it does for every non-nullable String
        // field.
        dest.writeString(uid);
        dest.writeString(username)
        dest.writeString(nickname)
        dest.writeString(nicknamePinYin)
        // location and phoneNumber may be null. writeString records the null, and the reader
        // passes it through without asserting.
        dest.writeString(location)
        dest.writeString(phoneNumber)
        dest.writeString(profilePhoto)
        dest.writeInt(usernameQuota)
        dest.writeLong(birthday)
        dest.writeInt(gender)
        dest.writeString(schoolList)
        dest.writeString(occupation)
        dest.writeString(briefIntro)
        dest.writeString(workplace)
        dest.writeFloat(longitude)
        dest.writeFloat(latitude)
        dest.writeLong(memorySettings)
        dest.writeInt(relationship)
        dest.writeString(authToken)
        // The deprecated mqttClientId is still carried, so myClientId can fall back to it after
        // unparceling.
        dest.writeString(mqttClientId)
        dest.writeString(clientId)
        dest.writeInt(blocked)
        dest.writeLong(fire)
        dest.writeLong(fireExtinguishAt)
        dest.writeLong(longestStreak)
        dest.writeDouble(visitTime)
        dest.writeInt(onlineType)
        dest.writeLong(followerCount)
        dest.writeLong(followeeCount)
        dest.writeInt(visitorCount)
        dest.writeLong(followTimeStramp)
        dest.writeLong(likeCount)
        dest.writeLong(likeRanking)
        dest.writeInt(viewType)
        dest.writeInt(banType)
        dest.writeString(profilePictures)
        dest.writeString(handle)
        // lobbyBadgeList is non-null and read back with !!, unlike the nullable reserved strings
        // that follow it.
        dest.writeString(lobbyBadgeList)
        dest.writeString(reservationA)
        dest.writeString(reservationB)
        dest.writeString(reservationC)
        dest.writeLong(updateTimeCT)
        dest.writeString(latestReadMsgIdOfThemCT)
        dest.writeLong(privacySetting)
        dest.writeLong(autoIncrement)
        dest.writeString(clientInfoStr)
        dest.writeLong(fetchUserInfoTime)
        dest.writeInt(userType)
        // kotlin.Pair implements Serializable, so the pair travels as a serialized object. The
        // reader casts it back to Pair<String, String> without a type check on the generic
        // arguments.
        dest.writeSerializable(gameUsernames)
        dest.writeLong(totalChatDuration)
        // Boolean encoding used throughout: 1 for true, 0 for false. The reader treats any
        // non-zero int as true.
        dest.writeInt(if (isInstagramConnected) 1 else 0)
        dest.writeInt(if (isInstagramRefresh) 1 else 0)
        dest.writeInt(flag)
        dest.writeInt(loginFlag)
        dest.writeInt(if (isConnectFacebook) 1 else 0)
        // Pairs with createStringArrayList on the read side, which rebuilds the list as a new
        // ArrayList. An empty list round-trips as empty, not null.
        dest.writeStringList(pictures)
        // A leading 0 marks a null list; otherwise the writer emits 1, then the count, then each
        // User as a nested parcelable. Example: two mutual friends produce 1, 2, friend A, friend
        // B. Each nested User writes its own mutualFriends too, so nesting goes as deep as the
        // data does.
        if (mutualFriends == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(mutualFriends!!.size)
            mutualFriends!!.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        // Written separately from the list size, so the count and the number of friends just
        // written need not agree.
        dest.writeLong(mutualFriendsTotalCount)
        dest.writeString(iceBreakerQuestion)
        // Same flag, count, elements layout as mutualFriends, but each game goes through
        // writeSerializable and comes back via a cast to LobbyProto.GamePB.
        if (mutualGames == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(mutualGames!!.size)
            mutualGames!!.forEach { dest.writeSerializable(it) }
        }
        dest.writeString(recommendReason)
        dest.writeInt(recommendReasonType)
        dest.writeInt(unreadProfileChat)
        dest.writeInt(if (mute) 1 else 0)
        dest.writeInt(pushSettings)
        // hostId and groupId are @Ignore fields, so they survive parceling but never reach the
        // table.
        dest.writeString(hostId)
        dest.writeString(groupId)
        dest.writeString(originalPhoneNumber)
        // Both accessToken and authToken travel, so apiToken and oauth give the same answer on the
        // receiving side.
        dest.writeString(accessToken)
        dest.writeInt(expireAt)
        dest.writeString(refreshToken)
        dest.writeInt(updateBirthdayAvailable)
        dest.writeInt(if (needVerifyPhoneNum) 1 else 0)
        dest.writeInt(if (disableCalled) 1 else 0)
        // historyPrivacy defaults to 1, so a User built with defaults round-trips as private.
        dest.writeInt(historyPrivacy)
        dest.writeInt(if (birthdayResetNeeded) 1 else 0)
        dest.writeString(instagramName)
        dest.writeString(instagramId)
        dest.writeInt(if (isAuthentication) 1 else 0)
        dest.writeString(authenticationDesc)
        dest.writeInt(if (isCanSetSchool) 1 else 0)
        dest.writeLong(timestamp)
        dest.writeInt(blockCount)
        dest.writeInt(privacySettings)
        dest.writeInt(if (blockedMe) 1 else 0)
        dest.writeInt(hangoutInviteType)
        dest.writeLong(hangoutInviteId)
        dest.writeLong(lastHangOutTime)
        dest.writeInt(if (campusEnabled) 1 else 0)
        dest.writeLong(openAppFire)
        dest.writeLong(openAppFireExtinguishAt)
        dest.writeInt(if (publicVideoEnabled) 1 else 0)
        dest.writeInt(if (publicVideoShown) 1 else 0)
        dest.writeString(publicVideoReason)
        dest.writeInt(partiesMissed)
        dest.writeLong(cheersAvailableAt)
        dest.writeLong(cheerNum)
        dest.writeInt(followRequestExpireAt)
        dest.writeInt(pushTokenStatus)
        dest.writeInt(if (lockMySelf) 1 else 0)
        dest.writeInt(if (isPopUpPartyCalled) 1 else 0)
        dest.writeInt(if (isDefaultPfp) 1 else 0)
        dest.writeLong(friendCount)
        dest.writeLong(dateJoined)
        dest.writeInt(if (muteDailyCall) 1 else 0)
        dest.writeLong(rouletteTimestamp)
        // The animated photo strings are non-null and read back with !!. On the receiving side
        // they feed userProfilePhoto and smallUserProfilePhoto.
        dest.writeString(movingProfilePhoto)
        dest.writeString(smallMovingProfilePhoto)
        dest.writeString(premiumBadge)
        // Because premiumExpireAt is parceled rather than a computed flag, isPremiumUser and the
        // photo getters on the receiving side are evaluated against that side's clock.
        dest.writeLong(premiumExpireAt)
        dest.writeLong(currentMonthUsage)
        // totalMonthUsage is the last value written and must stay the last value read in
        // createFromParcel.
        dest.writeLong(totalMonthUsage)
    }

    // True only for banType 8 or 9. This set does not overlap isBanned's, so for banType 1 this
    // returns false; a check for both restrictions must call both methods.
    fun isBannedPublicActivity(): Boolean {
        return banType == 8 || banType == 9
    }

    // True only for banType 1 or 2. The default 0, and any other code, counts as not banned.
    fun isBanned(): Boolean {
        return banType == 1 || banType == 2
    }

    // historyPrivacy 0 is public and 1 (the default) is private.
    fun isHistoryPublic(): Boolean {
        // Any value other than 0, not only 1, reads as not public.
        return historyPrivacy == 0
    }


    // Folds fields into an Int by repeated multiply-by-31-and-add, starting from uid's hash. Each
    // field's weight depends on its position, so reordering lines changes every hash. It reads
    // exactly the fields equals compares, so a field added to one method needs adding to the
    // other. Every field is a var, so changing one while the User is a HashSet element or HashMap
    // key leaves it filed under its old hash.
    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + nickname.hashCode()
        result = 31 * result + nicknamePinYin.hashCode()
        // Nullable fields add 0 when null instead of calling hashCode.
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + profilePhoto.hashCode()
        // Int fields are added directly, since an Int serves as its own hash.
        result = 31 * result + usernameQuota
        result = 31 * result + birthday.hashCode()
        result = 31 * result + gender
        result = 31 * result + (schoolList?.hashCode() ?: 0)
        result = 31 * result + (occupation?.hashCode() ?: 0)
        result = 31 * result + (briefIntro?.hashCode() ?: 0)
        result = 31 * result + (workplace?.hashCode() ?: 0)
        result = 31 * result + longitude.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + memorySettings.hashCode()
        result = 31 * result + relationship
        result = 31 * result + authToken.hashCode()
        result = 31 * result + mqttClientId.hashCode()
        result = 31 * result + clientId.hashCode()
        result = 31 * result + blocked
        result = 31 * result + fire.hashCode()
        result = 31 * result + fireExtinguishAt.hashCode()
        result = 31 * result + longestStreak.hashCode()
        result = 31 * result + visitTime.hashCode()
        result = 31 * result + onlineType
        result = 31 * result + followerCount.hashCode()
        result = 31 * result + followeeCount.hashCode()
        result = 31 * result + visitorCount
        result = 31 * result + followTimeStramp.hashCode()
        result = 31 * result + likeCount.hashCode()
        result = 31 * result + likeRanking.hashCode()
        result = 31 * result + viewType
        result = 31 * result + banType
        result = 31 * result + (profilePictures?.hashCode() ?: 0)
        result = 31 * result + (handle?.hashCode() ?: 0)
        result = 31 * result + lobbyBadgeList.hashCode()
        result = 31 * result + (reservationA?.hashCode() ?: 0)
        result = 31 * result + (reservationB?.hashCode() ?: 0)
        result = 31 * result + (reservationC?.hashCode() ?: 0)
        result = 31 * result + updateTimeCT.hashCode()
        result = 31 * result + (latestReadMsgIdOfThemCT?.hashCode() ?: 0)
        result = 31 * result + privacySetting.hashCode()
        result = 31 * result + autoIncrement.hashCode()
        result = 31 * result + clientInfoStr.hashCode()
        result = 31 * result + fetchUserInfoTime.hashCode()
        result = 31 * result + gameUsernames.hashCode()
        result = 31 * result + totalChatDuration.hashCode()
        result = 31 * result + isInstagramConnected.hashCode()
        result = 31 * result + isInstagramRefresh.hashCode()
        result = 31 * result + flag
        result = 31 * result + loginFlag
        result = 31 * result + isConnectFacebook.hashCode()
        result = 31 * result + pictures.hashCode()
        // Hashing mutualFriends recurses into each friend's hashCode, and through it into that
        // friend's own mutual friends.
        result = 31 * result + (mutualFriends?.hashCode() ?: 0)
        result = 31 * result + mutualFriendsTotalCount.hashCode()
        result = 31 * result + (iceBreakerQuestion?.hashCode() ?: 0)
        result = 31 * result + (mutualGames?.hashCode() ?: 0)
        result = 31 * result + (recommendReason?.hashCode() ?: 0)
        result = 31 * result + recommendReasonType
        result = 31 * result + unreadProfileChat
        result = 31 * result + mute.hashCode()
        result = 31 * result + pushSettings
        result = 31 * result + hostId.hashCode()
        result = 31 * result + groupId.hashCode()
        result = 31 * result + originalPhoneNumber.hashCode()
        result = 31 * result + accessToken.hashCode()
        result = 31 * result + expireAt
        result = 31 * result + refreshToken.hashCode()
        result = 31 * result + updateBirthdayAvailable
        result = 31 * result + needVerifyPhoneNum.hashCode()
        result = 31 * result + disableCalled.hashCode()
        result = 31 * result + historyPrivacy
        result = 31 * result + birthdayResetNeeded.hashCode()
        result = 31 * result + instagramName.hashCode()
        result = 31 * result + instagramId.hashCode()
        result = 31 * result + isAuthentication.hashCode()
        result = 31 * result + authenticationDesc.hashCode()
        result = 31 * result + isCanSetSchool.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + blockCount
        result = 31 * result + privacySettings
        result = 31 * result + blockedMe.hashCode()
        result = 31 * result + hangoutInviteType
        result = 31 * result + hangoutInviteId.hashCode()
        result = 31 * result + lastHangOutTime.hashCode()
        result = 31 * result + campusEnabled.hashCode()
        result = 31 * result + openAppFire.hashCode()
        result = 31 * result + openAppFireExtinguishAt.hashCode()
        result = 31 * result + publicVideoEnabled.hashCode()
        result = 31 * result + publicVideoShown.hashCode()
        result = 31 * result + publicVideoReason.hashCode()
        result = 31 * result + pushTokenStatus
        result = 31 * result + partiesMissed
        return result
    }


    // Identity shortcut, then a type check, then field-by-field comparison that returns false at
    // the first difference. Two users with the same uid but a different follower count are not
    // equal. Lists compare element by element, and mutualFriends recurses into User.equals.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (uid != other.uid) return false
        if (username != other.username) return false
        if (nickname != other.nickname) return false
        if (nicknamePinYin != other.nicknamePinYin) return false
        if (location != other.location) return false
        if (phoneNumber != other.phoneNumber) return false
        if (profilePhoto != other.profilePhoto) return false
        if (usernameQuota != other.usernameQuota) return false
        if (birthday != other.birthday) return false
        if (gender != other.gender) return false
        if (schoolList != other.schoolList) return false
        if (occupation != other.occupation) return false
        if (briefIntro != other.briefIntro) return false
        if (workplace != other.workplace) return false
        if (longitude != other.longitude) return false
        if (latitude != other.latitude) return false
        if (memorySettings != other.memorySettings) return false
        if (relationship != other.relationship) return false
        if (authToken != other.authToken) return false
        if (mqttClientId != other.mqttClientId) return false
        if (clientId != other.clientId) return false
        if (blocked != other.blocked) return false
        if (fire != other.fire) return false
        if (fireExtinguishAt != other.fireExtinguishAt) return false
        if (longestStreak != other.longestStreak) return false
        if (visitTime != other.visitTime) return false
        if (onlineType != other.onlineType) return false
        if (followerCount != other.followerCount) return false
        if (followeeCount != other.followeeCount) return false
        if (visitorCount != other.visitorCount) return false
        if (followTimeStramp != other.followTimeStramp) return false
        if (likeCount != other.likeCount) return false
        if (likeRanking != other.likeRanking) return false
        if (viewType != other.viewType) return false
        if (banType != other.banType) return false
        if (profilePictures != other.profilePictures) return false
        if (handle != other.handle) return false
        if (lobbyBadgeList != other.lobbyBadgeList) return false
        if (reservationA != other.reservationA) return false
        if (reservationB != other.reservationB) return false
        if (reservationC != other.reservationC) return false
        if (updateTimeCT != other.updateTimeCT) return false
        if (latestReadMsgIdOfThemCT != other.latestReadMsgIdOfThemCT) return false
        if (privacySetting != other.privacySetting) return false
        if (autoIncrement != other.autoIncrement) return false
        if (clientInfoStr != other.clientInfoStr) return false
        if (fetchUserInfoTime != other.fetchUserInfoTime) return false
        if (gameUsernames != other.gameUsernames) return false
        if (totalChatDuration != other.totalChatDuration) return false
        if (isInstagramConnected != other.isInstagramConnected) return false
        if (isInstagramRefresh != other.isInstagramRefresh) return false
        if (flag != other.flag) return false
        if (loginFlag != other.loginFlag) return false
        if (isConnectFacebook != other.isConnectFacebook) return false
        if (pictures != other.pictures) return false
        if (mutualFriends != other.mutualFriends) return false
        if (mutualFriendsTotalCount != other.mutualFriendsTotalCount) return false
        if (iceBreakerQuestion != other.iceBreakerQuestion) return false
        if (mutualGames != other.mutualGames) return false
        if (recommendReason != other.recommendReason) return false
        if (recommendReasonType != other.recommendReasonType) return false
        if (unreadProfileChat != other.unreadProfileChat) return false
        if (mute != other.mute) return false
        if (pushSettings != other.pushSettings) return false
        if (hostId != other.hostId) return false
        if (groupId != other.groupId) return false
        if (originalPhoneNumber != other.originalPhoneNumber) return false
        if (accessToken != other.accessToken) return false
        if (expireAt != other.expireAt) return false
        if (refreshToken != other.refreshToken) return false
        if (updateBirthdayAvailable != other.updateBirthdayAvailable) return false
        if (needVerifyPhoneNum != other.needVerifyPhoneNum) return false
        if (disableCalled != other.disableCalled) return false
        if (historyPrivacy != other.historyPrivacy) return false
        if (birthdayResetNeeded != other.birthdayResetNeeded) return false
        if (instagramName != other.instagramName) return false
        if (instagramId != other.instagramId) return false
        if (isAuthentication != other.isAuthentication) return false
        if (authenticationDesc != other.authenticationDesc) return false
        if (isCanSetSchool != other.isCanSetSchool) return false
        if (timestamp != other.timestamp) return false
        if (blockCount != other.blockCount) return false
        if (privacySettings != other.privacySettings) return false
        if (blockedMe != other.blockedMe) return false
        if (hangoutInviteType != other.hangoutInviteType) return false
        if (hangoutInviteId != other.hangoutInviteId) return false
        if (lastHangOutTime != other.lastHangOutTime) return false
        if (campusEnabled != other.campusEnabled) return false
        if (openAppFire != other.openAppFire) return false
        if (openAppFireExtinguishAt != other.openAppFireExtinguishAt) return false
        if (publicVideoEnabled != other.publicVideoEnabled) return false
        if (publicVideoShown != other.publicVideoShown) return false
        if (publicVideoReason != other.publicVideoReason) return false
        if (pushTokenStatus != other.pushTokenStatus) return false
        if (partiesMissed != other.partiesMissed) return false

        return true
    }


    // 0 declares that the parcel holds no file descriptors or other special objects.
    override fun describeContents(): Int {
        return 0
    }

    // Rebuilds a User from a parcel written by writeToParcel. The framework reaches it through
    // CREATOR below.
    private class ParcelCreator : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Arguments are positional, so each read must sit at the same index as its constructor
            // parameter and match the order of the writes. Non-null String fields are asserted
            // with !! and throw NullPointerException if the parcel holds null at that position;
            // nullable ones are passed through unchanged.
            return User(
                parcel.readString()!!,
                parcel.readString()!!,//用户名称
                parcel.readString()!!,//用户昵称
                parcel.readString()!!,//用户昵称全拼
                parcel.readString(),//用户所在地区
                parcel.readString(),//用户电话
                parcel.readString()!!,//用户头像
                parcel.readInt() ?: 0,
                parcel.readLong() ?: 0,//生日
                parcel.readInt() ?: 0,//性别
                parcel.readString(),//毕业院校
                parcel.readString(),//工作所属
                parcel.readString(),//简介
                parcel.readString(),//工作
                parcel.readFloat() ?: 0f,//经度
                parcel.readFloat() ?: 0f,//纬度
                parcel.readLong() ?: 0,
                parcel.readInt() ?: 0,//用户关系

                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,

                parcel.readInt() ?: 0,
                parcel.readLong() ?: 0,
                parcel.readLong() ?: 0,
                parcel.readLong() ?: 0,
                parcel.readDouble() ?: 0.0,//上次访问时间
                parcel.readInt() ?: 0,
                parcel.readLong() ?: 0,//被关注数
                parcel.readLong() ?: 0,
                parcel.readInt() ?: 0,
                parcel.readLong() ?: 0,
                parcel.readLong() ?: 0,//被点赞数
                parcel.readLong() ?: 0,
                parcel.readInt() ?: 0,
                parcel.readInt() ?: 0,//封禁
                parcel.readString(),//用户 相册图片资源
                parcel.readString(),//socialhandle
                parcel.readString()!!,//徽章列表
                parcel.readString(),//预留字段
                parcel.readString(),
                parcel.readString(),
                parcel.readLong() ?: 0,//更新时间
                parcel.readString(),//最新的消息id
                parcel.readLong() ?: 0,
                parcel.readLong() ?: 0,
                parcel.readString()!!,
                parcel.readLong() ?: 0,
                parcel.readInt() ?: 0,
                parcel.readSerializable() as Pair<String, String>,//游戏用户名
                parcel.readLong() ?: 0,//累计聊天时长
                parcel.readInt() != 0,
                parcel.readInt() != 0,

                parcel.readInt() ?: 0,
                parcel.readInt() ?: 0,

                parcel.readInt() != 0,
                parcel.createStringArrayList()!!,
                if (parcel.readInt() == 0) null else ArrayList<User>().apply {
                    // Reads the count written after the presence flag, then that many nested Users
                    // loaded with this class's class loader.
                    repeat(parcel.readInt()) {
                        // The !! throws if an element reads back as null. writeToParcel only
                        // writes non-null elements here, because the list type does not admit
                        // null.
                        add(parcel.readParcelable<User>(User::class.java.classLoader)!!)
                    }
                }, //mutualFriends
                parcel.readLong(), // mutualFriendsTotalCount
                parcel.readString(), // iceBreakerQuestion
                if (parcel.readInt() == 0) null else arrayListOf<LobbyProto.GamePB>().apply {
                    // Mirrors the mutualGames write: the count, then each serialized game.
                    repeat(parcel.readInt()) {
                        // The as cast is checked at runtime and throws ClassCastException if a
                        // different type was serialized at this position.
                        add(parcel.readSerializable() as LobbyProto.GamePB)
                    }
                },
                parcel.readString(), // recommendReason
                parcel.readInt(), // recommendReasonType
                parcel.readInt(), // unreadProfileChat
                parcel.readInt() != 0, // 是否屏蔽消息
                parcel.readInt(), // 用户推送设置
                parcel.readString()!!, // hostId
                parcel.readString()!!, // groupId

                parcel.readString()!!, // originalPhoneNumber
                parcel.readString()!!, // accessToken
                parcel.readInt() ?: 0, // expireAt
                parcel.readString()!!, // Refresh token

                parcel.readInt() ?: 0, // birthday 可用更新
                parcel.readInt() != 0, // 是否要验证手机号
                parcel.readInt() != 0,
                parcel.readInt(), // historyPrivacy
                parcel.readInt() != 0, // 是否重置 用户生日
                parcel.readString()!!, // 用户的instagram名称
                parcel.readString()!!, // 用户的instagram id
                parcel.readInt() != 0, //用户是否通过了认证
                parcel.readString()!!, // 用户认证描述
                parcel.readInt() != 0, // 是否可以设置学校
                parcel.readLong(), // timestamp
                parcel.readInt(), // 拉黑次数
                parcel.readInt(), // 隐私配置状态
                parcel.readInt() != 0, // 我是否被屏蔽
                parcel.readInt(), // hangoutInviteType
                parcel.readLong(), // hangoutId
                parcel.readLong(), // lastHangOutTime
                parcel.readInt() != 0, // 校园功能是否启用
                parcel.readLong(), // openAppFire
                parcel.readLong(), // openAppFireExtinguishAt
                parcel.readInt() != 0, // publicVideoEnabled
                parcel.readInt() != 0, // publicVideoShown
                parcel.readString()!!, // publicVideoReason
                parcel.readInt(), // partiesMissed
                parcel.readLong(), // cheersAvailableAt
                parcel.readLong(), // cheerNum
                parcel.readInt(), // followRequestExpireAt
                parcel.readInt(), // pushTokenStatus
                parcel.readInt() != 0, // 主动禁用账号
                parcel.readInt() != 0, // isPopUpPartyCalled
                parcel.readInt() != 0, // isDefaultPfp
                parcel.readLong(), // 好友数量统计
                parcel.readLong(), // 注册时间戳
                parcel.readInt() != 0, // muteDailyCall
                parcel.readLong(), // rouletteTimestamp

                parcel.readString()!!, // 动态 user头像
                parcel.readString()!!, // 小尺寸 动态 user头像
                parcel.readString()!!, // premiumBadge
                parcel.readLong(), // premiumExpireAt
                parcel.readLong(), // currentMonthUsage
                parcel.readLong(), // totalMonthUsage
            )
        }

        /**
         * Required by Parcelable.Creator for reading arrays of users. It returns size empty slots
         * for the caller to fill.
         */
        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

    // Android locates a Parcelable's creator through a static field named CREATOR. @JvmField
    // exposes the property as that field rather than behind a getter, so both the name and the
    // annotation must stay.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = ParcelCreator()

    }

}
