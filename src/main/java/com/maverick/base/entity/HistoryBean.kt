/*
 * Describes one history entry: a game, its users, start and end times, a room, an ice-breaker
 * question, a user id and an item type. writeToParcel puts an int marker before each nullable
 * field (0 for null, 1 for present), and CREATOR reads the markers back in the same order to
 * rebuild it. getGameName and getRoomTitle give display text that falls back to an empty string.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable

import com.maverick.base.database.entity.User

import java.util.ArrayList

data class HistoryBean(var game: GameBean? = null,
                       var users: List<User>? = null,
                       var timestamp: Long? = null,
                       var endTimeStamp: Long?= null,
                       var room: RoomBean? = null,
                       var iceBreakerQuestion: String = "",
                       var userId: String = "",
                       override var type: Int = -1

) : HistoryItem(type) {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryBean> = object : Parcelable.Creator<HistoryBean> {
            override fun createFromParcel(source: Parcel): HistoryBean {
                // Each marker read here must match the marker written for the same field, because
                // moving either side shifts every later value.
                val game: GameBean? = if(source.readInt() == 0) {
                    null
                } else {
                    GameBean.CREATOR.createFromParcel(source)
                }
                // The list marker is followed by the count and then that many parcelables. An
                // empty list writes marker 1 and count 0, so it comes back empty, not null.
                val users: ArrayList<User>? = if (source.readInt() == 0) {
                    null
                } else {
                    val size = source.readInt()
                    val users = ArrayList<User>(size)
                    for (i in 0 until size) {
                        users.add(source.readParcelable(HistoryBean::class.java.classLoader)!!)
                    }
                    users
                }
                val timestamp = if (source.readInt() == 0) {
                    null
                } else {
                    source.readLong()
                }

                val endTimestamp = if (source.readInt() == 0) {
                    null
                } else {
                    source.readLong()
                }

                val room: RoomBean? = if(source.readInt() == 0) {
                    null
                } else {
                    RoomBean.CREATOR.createFromParcel(source)
                }

                // The question, the user id and then the type are read last, in the order
                // writeToParcel ends with them.
                return HistoryBean(
                    game,
                    users,
                    timestamp,
                    endTimestamp,
                    room,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt()

                )
            }

            override fun newArray(size: Int): Array<HistoryBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun getGameName(): String {
        return game?.gameName ?: ""
    }

    fun getRoomTitle(): String {
        // A missing or empty room title falls back to the game name: room title "" with game name
        // "Chess" gives "Chess", and with neither one the result is "".
        return (if (room?.roomTitle.isNullOrEmpty()) game?.gameName else room?.roomTitle) ?: ""
    }

    /**
     * Writes the whole entry without calling the HistoryItem version, so type comes last, after
     * the two strings.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (game == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            game?.writeToParcel(out, flags)
        }
        if (users == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(users?.size ?: 0)
            users?.forEach { user ->
                out.writeParcelable(user, flags)
            }
        }
        if (timestamp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(timestamp!!)
        }
        if (endTimeStamp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(endTimeStamp!!)
        }
        if(room == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            room?.writeToParcel(out, flags)
        }

        out.writeString(iceBreakerQuestion)
        out.writeString(this.userId)
        out.writeInt(type)
    }
}
