/*
 * Carries a room call push (message, calling user, room, send time) between Android components as
 * a Parcelable. isValid accepts a push only when the user and room ids are non-blank and the
 * timestamp lies within one minute of the device clock. The outer CREATOR reads the fields in the
 * same order writeToParcel writes them, handing the nested User and Room parts to their own
 * creators.
 */
package com.maverick.call.data

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.abs

data class RoomCallPushData(
    val message: String,
    val user: User,
    val room: Room,
    val timestamp: Long
) : Parcelable {

    private fun isNotTimeout(): Boolean =
        abs(System.currentTimeMillis() - timestamp) <= 1000 * 60

    val userId: String
        get() = user.uid

    val roomId: String
        get() = room.roomId

    val profilePhoto: String
        get() = user.profilePhoto

    fun isValid(): Boolean =
        !userId.isBlank() && !roomId.isBlank() && isNotTimeout()

    /**
     * The write order must match createFromParcel exactly, because the parcel stores the values
     * without field names.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(message)
        user.writeToParcel(out, flags)
        room.writeToParcel(out, flags)
        out.writeLong(timestamp)
    }

    override fun describeContents(): Int = 0

    data class User(
        val uid: String,
        val profilePhoto: String = ""
    ) : Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(uid)
            out.writeString(profilePhoto)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User {
                // Both strings are read back in the order writeToParcel wrote them, and !! fails
                // if either comes back null.
                return User(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Room(
        val roomId: String
    ) : Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(roomId)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Room> {
            override fun createFromParcel(parcel: Parcel): Room {
                return Room(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Room?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<RoomCallPushData> {
        override fun createFromParcel(parcel: Parcel): RoomCallPushData {
            // User is read before Room, mirroring the order of the two writeToParcel calls above.
            return RoomCallPushData(
                parcel.readString()!!,
                User.CREATOR.createFromParcel(parcel),
                Room.CREATOR.createFromParcel(parcel),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<RoomCallPushData?> {
            return arrayOfNulls(size)
        }
    }

}
