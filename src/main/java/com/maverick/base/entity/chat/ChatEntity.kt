/*
 * Bundles the settings for opening one chat, keyed by chatId, as a Parcelable that can pass
 * between Android components. writeToParcel writes all fourteen constructor values in declaration
 * order, and the CREATOR reads them back in exactly that order. Adding, removing or moving a
 * property therefore means changing both places together. Booleans travel as ints, with 1 for
 * true, and any nonzero int reads back as true.
 */
package com.maverick.base.entity.chat

import android.os.Parcel
import android.os.Parcelable
import com.maverick.base.database.entity.Group
import com.maverick.base.modules.chat.GroupSource

data class ChatEntity(
    val chatId: String,
    var showIceBreakQa: Boolean = false,
    var iceBreakerQa: String = "",
    var group: Group? = null,
    var groupSource: GroupSource = GroupSource.INVALID,
    /**
     * 是否在退出时需要最大化房间
     */
    var maximizeRoomWhenExit: Boolean = false,
    var nickName: String? = "",
    var profilePhoto: String? = "",
    var pushName: String? = null,
    var receivePushTime: Long = 0L,
    var autoJoinPopupParty: Boolean = false,
    var isGuest: Boolean = false,
    /** A catch-up with a contact: the chat may switch over to the group chat. */
    var canToGroupChat: Boolean = false,
    var isCatchUpContact: Boolean = false,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatEntity> =
            object : Parcelable.Creator<ChatEntity> {
                override fun createFromParcel(`in`: Parcel): ChatEntity {
                    return ChatEntity(
                        `in`.readString()!!,
                        `in`.readInt() != 0,
                        `in`.readString()!!,
                        `in`.readSerializable() as Group?,
                        GroupSource.valueOf(`in`.readString()!!),
                        `in`.readInt() != 0,
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readLong(),
                        `in`.readInt() != 0,
                        `in`.readInt() != 0,
                        `in`.readInt() != 0,
                        `in`.readInt() != 0,
                    )
                }

                override fun newArray(size: Int): Array<ChatEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chatId)
        parcel.writeInt(if (showIceBreakQa) 1 else 0)
        parcel.writeString(iceBreakerQa)
        parcel.writeSerializable(group)
        parcel.writeString(groupSource.name)
        parcel.writeInt(if (maximizeRoomWhenExit) 1 else 0)
        parcel.writeString(nickName)
        parcel.writeString(profilePhoto)
        parcel.writeString(pushName)
        parcel.writeLong(receivePushTime)
        parcel.writeInt(if (autoJoinPopupParty) 1 else 0)
        parcel.writeInt(if (isGuest) 1 else 0)
        parcel.writeInt(if (canToGroupChat) 1 else 0)
        parcel.writeInt(if (isCatchUpContact) 1 else 0)
    }
}
