/*
 * Wraps a lobby seat protobuf as a room element keyed by the seated user's uid, reading user,
 * badge, seat-type and client fields straight from raw. Per-session client state such as volume,
 * video-chat state and RTC stats lives in a separate SeatMetaData attached with bindMetaData;
 * until then its getters return defaults and its setters do nothing. Parcelling carries only raw,
 * and equality compares raw through its JSON text.
 */
package com.maverick.common.room.data.room_elements

import android.os.Parcel
import android.os.Parcelable
import com.googlecode.protobuf.format.JsonFormat
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto.SeatPB
import com.maverick.base.proto.LobbyProto.StreakPB
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import io.agora.rtc.IRtcEngineEventHandler.RemoteAudioStats
import io.agora.rtc.IRtcEngineEventHandler.RemoteVideoStats
import app.chat.getBestProfilePhoto
import app.chat.isLobbyChampion
import app.chat.isStringMatchDisabled
import app.chat.isVerifiedTag

/**
 * The element id passed to the base class is taken from raw once at construction; later
 * reassigning raw, including through clear, changes userId but not that id.
 */
class Seat(var raw: SeatPB = DefaultSeat.defaultSeatPb) : SeatShapedElement(raw.user.uid), Parcelable {

    val userId
        get() = raw.user.uid

    val user: UserPB
        get() = raw.user

    val userType: Int
        get() = raw.userType

    var isSpeakApplied
        get() = metaData?.isSpeakApplied ?: false
        set(value) {
            metaData?.isSpeakApplied = value
        }

    var isTakingPhoto
        get() = metaData?.isTakingPhoto ?: false
        set(value) {
            metaData?.isTakingPhoto = value
        }

    val isVerified
        get() = user.badgesList.any { it.name.isVerifiedTag() }

    val isChampion
        get() = user.badgesList.any { it.name.isLobbyChampion() }

    val isNewbie: Boolean
        get() {
            user.badgesList.forEach { it.name.isStringMatchDisabled() }
            return false
        }

    val isRoomHost
        get() = raw.isHost

    val profilePhoto: String
        get() = if (UserManager.isCurrentUserId(this@Seat.userId)) {
            // A missing or blank current-user photo falls back to the seat's photo.
            (UserManager.currentUser?.profilePhoto ?: "").ifBlank { user.profilePhoto }
        } else {
            user.profilePhoto
        }

    val userProfilePhoto: String
        get() = if (UserManager.isCurrentUserId(this@Seat.userId)) {
            UserManager.currentUserProfilePhoto().ifBlank { user.getBestProfilePhoto() }
        } else {
            user.getBestProfilePhoto()
        }

    val nickname: String
        get() = user.nickname

    val rendererOutputFrameRate: Int
        get() = remoteVideoStats?.rendererOutputFrameRate ?: 15

    fun isMySeat(): Boolean {
        return LoginUtil.isCurrentUser(userId)
    }

    val relationship: Int
        get() = user.relationship.toInt()

    var volume
        get() = metaData?.volume ?: 0f
        set(value) {
            metaData?.volume = value
        }

    val cheers: Long
        get() {
            return user.cheers.cheers
        }

    val seatType: Int
        get() = raw.seatType

    /**
     * Seat type 1 means speaker and 2 means audience; any other value makes both flags false.
     */
    val isAudience: Boolean
        get() = seatType == 2

    val isSpeaker: Boolean
        get() = seatType == 1

    val clientOS: String
        get() = user.version.os

    val clientOSVersion: String
        get() = user.version.version

    val seqId: Long
        get() = raw.seqId

    val broadcastId: Long
        get() = raw.broadcastId

    val joinTimestamp: Long
        get() = raw.joinTimestamp

    var remoteVideoStats
        get() = metaData?.remoteVideoStats
        set(value) {
            metaData?.remoteVideoStats = value
        }

    var remoteAudioStats
        get() = metaData?.remoteAudioStats
        set(value) {
            metaData?.remoteAudioStats = value
        }

    var isOffline: Boolean
        get() = metaData?.isOffline ?: false
        set(value) {
            metaData?.isOffline = value
        }

    val streak: StreakPB
        get() {
            var tempStreak =  user.streak
            // A zero fire on the seat's user falls back to the cached user, but only when the
            // cache holds a positive fire; e.g. seat fire 0 and cached fire 5 gives a new streak
            // with fire 5 and the cached extinguish time, while cached fire 0 keeps the original
            // streak.
            if (tempStreak.fire == 0L) {
                val cacheUser = AppUserManager.getCachedUser(userId)
                if (cacheUser != null) {
                    if (cacheUser.fire > 0) {
                        tempStreak = StreakPB.newBuilder().setFire(cacheUser.fire)
                            .setFireExtinguishAt(cacheUser.fireExtinguishAt).build()
                    }
                }
            }

            return tempStreak
        }

    val fire: Long
        get() {
            // Unlike streak, this reads the streak stored in metadata, so it is 0 whenever no
            // metadata is bound, whatever raw holds.
            return metaData?.streakPB?.fire ?: 0
        }

    val fireExtinguishAt: Long
        get() {
            return metaData?.streakPB?.fireExtinguishAt ?: 0
        }

    val isInVideoChat
        get() = videoChatState.value >= VideoChatState.Started.value

    var videoChatState
        get() = metaData?.videoChatState ?: VideoChatState.Stopped
        set(value) {
            metaData?.videoChatState = value

            //如果取消连线状态，那么要移除焦点
            if (value == VideoChatState.Stopped) {
                isVideoChatFocused = false
            }
        }

    var avatarRotation
        get() = metaData?.avatarRotation ?: 0f
        set(value) {
            metaData?.avatarRotation = value
        }

    var isVideoChatFocused
        get() = metaData?.isVideoChatFocused ?: false
        set(value) {
            metaData?.isVideoChatFocused = value
        }

    var lockItOnMySide
        get() = raw.lockItOnMySide
        set(value) {
            // 通过反射改写 protobuf 对象中的私有字段
            runCatching {
                // The write sits inside runCatching, so if the field lookup or set throws, raw
                // keeps its old value and no error reaches the caller.
                val declaredField = SeatPB::class.java.getDeclaredField("lockItOnMySide_")
                declaredField.isAccessible = true
                declaredField.set(raw,value)

                declaredField.isAccessible = false
            }
        }

    var countDownTime: Long
        get() = metaData?.countDownTime ?: -1
        set(value) {
            metaData?.countDownTime = value
        }

    val rtcUid: Long
        get() = raw.user.autoIncrement

    /**
     * Holds state not carried in raw; it is null until bindMetaData is called, and every
     * metadata-backed property above returns its default and drops writes while it is null.
     */
    var metaData: SeatMetaData? = null

    val isGuestUser: Boolean get() = raw.userType == 1

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Seat> = SeatCreator()

        private val jsonFormat by lazy { JsonFormat() }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only raw is written, relying on protobuf messages being Serializable; metaData is not
        // parcelled, so a seat recreated by SeatCreator has none bound.
        out.writeSerializable(raw)
    }

    data class SeatMetaData(
        var volume: Float = 0f,
        var isSpeakApplied: Boolean = false,
        var isVideoChatFocused: Boolean = false,
        var isTakingPhoto: Boolean = false,
        var videoChatState: VideoChatState = VideoChatState.Stopped,
        var connectionState: Int = 3,
        var remoteAudioStats: RemoteAudioStats? = null,
        var remoteVideoStats: RemoteVideoStats? = null,
        var isOffline: Boolean = false,
        var streakPB: StreakPB = StreakPB.getDefaultInstance(),
        var countDownTime: Long = 0,
        var receiveAskToVideoTime: Long = 0,
        var receiveAskToMicTime: Long = 0,
        var avatarRotation: Float = 0F,

        )

    enum class VideoChatState(val value: Int) {
        Stopped(0),
        Started(1),
        Paused(2),
        Resumed(3)
    }

    fun clear() {
        // Only raw is reset; the bound metaData and the element id stay as they were.
        raw = DefaultSeat.defaultSeatPb
    }

    fun bindMetaData(metaData: SeatMetaData) {
        this.metaData = metaData
    }

    fun isGroupOwner(groupId: String): Boolean {
        return (GroupModule.service.isGroupOwner(groupId, user.uid))
    }

    fun isGroupManager(groupId: String): Boolean {
        return (GroupModule.service.isGroupAdmin(groupId, user.uid))
    }

    private fun printToJson(): String {
        return jsonFormat.printToString(raw)
    }

    override fun equals(other: Any?): Boolean {
        // Base element equality must hold and both raw messages must print to identical JSON, so
        // any differing proto field, e.g. seqId, makes two seats of the same user unequal;
        // metaData plays no part.
        val baseEquals = super.equals(other)
        return if (baseEquals) {
            other is Seat && printToJson() == other.printToJson()
        } else false
    }

    private class SeatCreator : Parcelable.Creator<Seat> {
        override fun createFromParcel(parcel: Parcel): Seat {
            val seatPB = parcel.readSerializable() as SeatPB
            return Seat(seatPB)
        }

        override fun newArray(size: Int): Array<Seat?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The comparison is against the enum name, so the client OS string must be exactly "Web"; any
     * other spelling or casing gives false.
     */
    fun isWebUser(): Boolean = clientOS == ClientOS.Web.toString()

    enum class ClientOS{
        Android,iOS,Web
    }

}
