/*
 * Holds a room-call push payload (a user, the room, an optional group, a video flag and a
 * timestamp) as nested Parcelable data classes that can be passed between Android components. Each
 * class writes its fields in a fixed order, and its CREATOR reads them back in exactly that order.
 * Nullable Ints and nested objects are preceded by an int presence marker (0 for absent, 1 for
 * present). The outer writer calls the nested writers inline, so the outer CREATOR must call the
 * nested CREATORs in the same sequence. Flat getters at the end replace missing nested values with
 * "" or 0 and derive flags such as isValid.
 */
package com.maverick.common.call.data

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.abs

/**
 * group is a var, so it can be swapped after construction; the other properties are fixed once
 * built.
 */
data class RoomCallPushData(
    val message: String,
    val user: User,
    val room: Room,
    var group: Group?,
    val isVideo: Boolean,
    val timestamp: Long,
) : Parcelable {

    // A push is only honoured within one hour of its timestamp
    private fun isNotTimeout() = abs(System.currentTimeMillis() - timestamp) <= 3600000

    data class User(
        val uid: String,
        val profilePhoto: String?,
        val userType: Int?,
        val nickname: String?,
        val originalPhoneNumber: String?,
        val catchUpCall: CatchUpCall?,
    ) : Parcelable {

        override fun describeContents() = 0
        /**
         * Nullable strings go through writeString, which records null itself, so only userType and
         * catchUpCall need a marker. For example, userType = 1 writes the ints 1 then 1, while a
         * null userType writes a single 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(uid)
            dest.writeString(profilePhoto)
            if (userType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(userType)
            }
            dest.writeString(nickname)
            dest.writeString(originalPhoneNumber)
            if (catchUpCall == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                catchUpCall.writeToParcel(dest, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<User> =
                object : Parcelable.Creator<User> {
                    // Arguments are evaluated left to right, so for userType the first readInt
                    // consumes the marker and the second consumes the value. Reordering these
                    // reads would misalign every later field. uid is asserted non-null because the
                    // writer always stores a value for it.
                    override fun createFromParcel(source: Parcel): User =
                        User(
                            source.readString()!!,
                            source.readString(),
                            if (source.readInt() == 0) null else source.readInt(),
                            source.readString(),
                            source.readString(),
                            if (source.readInt() == 0) null else CatchUpCall.CREATOR.createFromParcel(source)
                        )

                    override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
                }
        }
    }

    data class Room(
        val roomId: String,
        val isPopUpPartyRoom: Boolean,
        val catchUpUser: CatchUpUser?,
        val catchUpId: String?,
        val isRouletteRoom: Boolean,
    ) : Parcelable {

        override fun describeContents() = 0
        /**
         * Booleans are stored as the ints 1 and 0. The nested CatchUpUser is written inline after
         * its marker instead of as a separate Parcelable.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(roomId)
            dest.writeInt(if (isPopUpPartyRoom) 1 else 0)
            if (catchUpUser == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                catchUpUser.writeToParcel(dest, flags)
            }
            dest.writeString(catchUpId)
            dest.writeInt(if (isRouletteRoom) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Room> =
                object : Parcelable.Creator<Room> {
                    // The read order mirrors the writer exactly: roomId, the party flag, the
                    // catch-up user marker and body, catchUpId, then the roulette flag.
                    override fun createFromParcel(source: Parcel): Room =
                        Room(
                            source.readString()!!,
                            source.readInt() != 0,
                            if (source.readInt() == 0) null else CatchUpUser.CREATOR.createFromParcel(source),
                            source.readString(),
                            source.readInt() != 0
                        )

                    override fun newArray(size: Int): Array<Room?> = arrayOfNulls(size)
                }
        }
    }

    data class Group(
        val name: String,
        val groupId: String,
        val profilePic: String,
        val memberCount: Int,
        val partyFrequency: Int,
        val partyTimeLimit: Int,
    ) : Parcelable {

        override fun describeContents() = 0
        /**
         * Every field is non-null, so no presence markers are written, and the reader asserts all
         * three strings with !!.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(groupId)
            dest.writeString(profilePic)
            dest.writeInt(memberCount)
            dest.writeInt(partyFrequency)
            dest.writeInt(partyTimeLimit)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Group> =
                object : Parcelable.Creator<Group> {
                    override fun createFromParcel(source: Parcel): Group =
                        Group(
                            source.readString()!!,
                            source.readString()!!,
                            source.readString()!!,
                            source.readInt(),
                            source.readInt(),
                            source.readInt(),
                        )

                    override fun newArray(size: Int): Array<Group?> = arrayOfNulls(size)
                }
        }
    }

    data class CatchUpUser(
        val uid: String,
        val profilePhoto: String?,
        val userType: Int?,
        val nickname: String,
        val originalPhoneNumber: String?,
        val catchUpCall: CatchUpCall?,
    ) : Parcelable {

        override fun describeContents() = 0
        /**
         * The layout matches User, except that nickname is non-null here and is read back with !!
         * instead of as a nullable string.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(uid)
            dest.writeString(profilePhoto)
            if (userType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(userType)
            }
            dest.writeString(nickname)
            dest.writeString(originalPhoneNumber)
            if (catchUpCall == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                catchUpCall.writeToParcel(dest, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CatchUpUser> =
                object : Parcelable.Creator<CatchUpUser> {
                    override fun createFromParcel(source: Parcel): CatchUpUser =
                        CatchUpUser(
                            source.readString()!!,
                            source.readString(),
                            if (source.readInt() == 0) null else source.readInt(),
                            source.readString()!!,
                            source.readString(),
                            if (source.readInt() == 0) null else CatchUpCall.CREATOR.createFromParcel(source),
                        )

                    override fun newArray(size: Int): Array<CatchUpUser?> = arrayOfNulls(size)
                }
        }
    }

    data class CatchUpCall(
        val enabled: Boolean,
        val frequency: Int,
    ) : Parcelable {

        override fun describeContents() = 0
        /**
         * Two plain ints with no marker. User and CatchUpUser write their own marker before
         * calling this writer.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (enabled) 1 else 0)
            dest.writeInt(frequency)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CatchUpCall> =
                object : Parcelable.Creator<CatchUpCall> {
                    override fun createFromParcel(source: Parcel): CatchUpCall =
                        CatchUpCall(
                            source.readInt() != 0,
                            source.readInt(),
                        )

                    override fun newArray(size: Int): Array<CatchUpCall?> = arrayOfNulls(size)
                }
        }
    }

    override fun describeContents() = 0
    /**
     * Layout: message, the User body, the Room body, the group marker and body, isVideo as 1 or 0,
     * then timestamp as a long. group?. is needed because a var property cannot be smart-cast
     * after the null check.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        user.writeToParcel(dest, flags)
        room.writeToParcel(dest, flags)
        if (group == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            group?.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isVideo) 1 else 0)
        dest.writeLong(timestamp)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomCallPushData> =
            object : Parcelable.Creator<RoomCallPushData> {
                // message is asserted non-null. User and Room have no presence marker because they
                // are never null.
                override fun createFromParcel(source: Parcel): RoomCallPushData =
                    RoomCallPushData(
                        source.readString()!!,
                        User.CREATOR.createFromParcel(source),
                        Room.CREATOR.createFromParcel(source),
                        if (source.readInt() == 0) null else Group.CREATOR.createFromParcel(source),
                        source.readInt() != 0,
                        source.readLong()
                    )

                override fun newArray(size: Int): Array<RoomCallPushData?> =
                    arrayOfNulls(size)
            }
    }

    val roomId
        get() = room.roomId

    val isRouletteRoom
        get() = room.isRouletteRoom

    /**
     * A missing catchUpId becomes "", which makes the 1-on-1 flags below false.
     */
    val catchUpId
        get() = room.catchUpId ?: ""

    val catchUpUserId
        get() = room.catchUpUser?.uid ?: ""

    val profilePhoto
        get() = user.profilePhoto ?: ""

    val userId
        get() = user.uid

    val userType
        get() = user.userType ?: 0

    /**
     * Returns message, not user.nickname; the user's own nickname is exposed as nicknameOf1On1.
     */
    val nickname
        get() = message

    val nicknameOf1On1
        get() = user.nickname ?: ""

    val originalPhoneNumberOf1On1
        get() = user.originalPhoneNumber ?: ""

    val groupId
        get() = group?.groupId ?: ""

    val groupName
        get() = group?.name ?: ""

    val memberCount
        get() = group?.memberCount ?: 0

    val partyFrequency
        get() = group?.partyFrequency ?: 0

    val partyTimeLimit
        get() = group?.partyTimeLimit ?: 0

    /**
     * Maps partyTimeLimit 0, 60 and 120 to labels; any other value gives "". A null group also
     * gives "", even though the partyTimeLimit getter reports 0 in that case.
     */
    val popupPartyTimeLimitAmp: String
        get() =
            when (group?.partyTimeLimit) {
                0 -> "unlimited"
                60 -> "1min"
                120 -> "2mins"
                else -> ""
            }

    /**
     * Because userType defaults to 0 when null, a user without a type counts as a 1-on-1 user
     * whenever catchUpId is non-blank.
     */
    val is1On1User
        get() = catchUpId.isNotBlank() && userType == 0

    val is1On1Contact
        get() = catchUpId.isNotBlank() && userType == 1

    /**
     * True for every push whose is1On1User or is1On1Contact is true, and also for any other
     * userType that has a non-blank catchUpId.
     */
    val is1On1Party
        get() = catchUpId.isNotBlank()
    
    /**
     * All three checks must pass. For example, a push stamped 30 minutes ago differs from now by
     * 1,800,000 ms, which is within 3,600,000, so it is valid. Because isNotTimeout uses abs, a
     * timestamp up to an hour in the future also passes.
     */
    val isValid
        get() = userId.isNotBlank() && roomId.isNotBlank() && isNotTimeout()
}
