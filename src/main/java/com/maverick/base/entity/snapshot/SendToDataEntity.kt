/*
 * Moves a send-to payload across Android component or process boundaries through a Parcel.
 * writeToParcel flattens every field in one fixed order, and CREATOR.createFromParcel reads them
 * back in that same order to rebuild the object. The nullable source and sticker data are each
 * preceded by a 0/1 presence int, and the user group list by its size. Nested records use their
 * own parcel code, enums travel by name and booleans as ints. Adding, removing or reordering a
 * field must be done identically in both methods, or every later read is shifted.
 */
package com.maverick.base.entity.snapshot

import android.os.Parcel
import android.os.Parcelable
import com.maverick.base.modules.peek_ui.EnterPeekCameraAmin

/**
 * Defaults give width and height -1, durations and counts 0, and shareGroupPicVenue "inroom". As a
 * data class, equals, hashCode and copy cover every constructor property, including the var ones
 * that can be changed after construction.
 */
data class SendToDataEntity(
    val fromSource: SendToSource? = SendToSource.DEFAULT,
    val userGroupList: ArrayList<SendToUserGroupData> = arrayListOf(),
    val path: String = "",
    val width: Int = -1,
    val height: Int = -1,
    val md5Info: String? = "",
    val hasPreview: Boolean = true,
    val songTitle: String = "",
    val mediaDuration: Int = 0,
    val textMessage: String = "",
    val sendToStickerData: SendToStickerData? = null,
    var rearVideoPath: String = "",
    var rearCoverPath: String = "",
    var frontVideoPath: String = "",
    var frontCoverPath: String = "",
    var enterCameraAmin: EnterPeekCameraAmin = EnterPeekCameraAmin.SHOW_ANIM_DEFAULT,
    var caption: String = "",
    var rollCallType:Int = 0,
    val roomId: String = "",
    val groupId: String = "",
    val catchUpId: String = "",
    val isPopupPartyRoom: Boolean = false,
    val rearMd5Info: String = "",
    val frontMd5Info: String = "",
    val popupPartyStartTime: Int = 0,
    val isAutoPhotoSendTo: Boolean = false,
    val toWhomAutoPhotoSend: String = "",
    val shareGroupPicVenue: String = "inroom",
    var feedCurrentPeople: Int=0,
    var feedPeopleWithCameraOn: Int=0
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 0/1 marks whether the nullable source follows
        out.writeInt(fromSource?.let { 1 } ?: 0)
        // The name is written only when the source is non-null, which matches the reader, since it
        // reads a string only after a non-zero flag.
        fromSource?.let {
            out.writeString(it.name)
        }

        // The size goes first so the reader knows how many nested records to consume; two groups
        // give the int 2 followed by two records back to back.
        out.writeInt(userGroupList.size)
        userGroupList.forEach {
            it.writeToParcel(out, flags)
        }

        out.writeString(path)
        out.writeInt(width)
        out.writeInt(height)
        // md5Info may be null; writeString accepts null and readString hands it back as null.
        out.writeString(md5Info)
        // true becomes 1, and the reader turns any non-zero value back into true.
        out.writeInt(if (hasPreview) 1 else 0)
        out.writeString(songTitle)
        out.writeInt(mediaDuration)
        out.writeString(textMessage)

        out.writeInt(sendToStickerData?.let { 1 } ?: 0)
        // The sticker's own fields follow only when the flag above is 1, so nothing is written for
        // a null sticker.
        sendToStickerData?.writeToParcel(out, flags)
        out.writeString(rearVideoPath)
        out.writeString(rearCoverPath)
        out.writeString(frontVideoPath)
        out.writeString(frontCoverPath)
        // The enum travels by name, and the reader rebuilds it with valueOf.
        out.writeString(enterCameraAmin.name)
        out.writeString(caption)
        out.writeInt(rollCallType)
        out.writeString(roomId)
        out.writeString(groupId)
        out.writeString(catchUpId)
        out.writeInt(if (isPopupPartyRoom) 1 else 0)
        out.writeString(rearMd5Info)
        out.writeString(frontMd5Info)
        out.writeInt(popupPartyStartTime)
        out.writeInt(if(isAutoPhotoSendTo) 1 else 0)
        out.writeString(toWhomAutoPhotoSend)
        out.writeString(shareGroupPicVenue)
        out.writeInt(feedCurrentPeople)
        out.writeInt(feedPeopleWithCameraOn)
    }

    override fun describeContents(): Int {
        // 0 declares no special contents such as file descriptors.
        return 0
    }

    /**
     * Android looks up this CREATOR to unparcel the type, so it must stay the companion's name.
     */
    companion object CREATOR : Parcelable.Creator<SendToDataEntity> {
        override fun createFromParcel(parcel: Parcel): SendToDataEntity {
            val sourceType = parcel.readInt()
            val fromSource: SendToSource? = sourceType.let {
                // The string is read only for a non-zero flag; valueOf throws
                // IllegalArgumentException for a name that is not a constant.
                if (it == 0) null else SendToSource.valueOf(parcel.readString())
            }
            val userGroupSize = parcel.readInt()
            val userGroupList: ArrayList<SendToUserGroupData> = arrayListOf()
            // Reads exactly userGroupSize records; a size of 0 leaves the list empty.
            for (i in 0 until userGroupSize) {
                userGroupList.add(SendToUserGroupData.CREATOR.createFromParcel(parcel))
            }

            val path = parcel.readString()
            val width = parcel.readInt()
            val height = parcel.readInt()
            val md5Info = parcel.readString()
            // Named showLoading here but passed into the hasPreview position of the constructor.
            val showLoading = parcel.readInt() != 0
            val songTitle = parcel.readString()
            val mediaDuration = parcel.readInt()
            val textMessage = parcel.readString()

            val sendToStickerType = parcel.readInt()
            val sendToStickerData = sendToStickerType.let {
                if (it == 0) null else SendToStickerData.CREATOR.createFromParcel(parcel)
            }

            val rearVideoPath = parcel.readString()
            val rearCoverPath = parcel.readString()
            val frontVideoPath = parcel.readString()
            val frontCoverPath = parcel.readString()
            // Throws if the stored name is no longer an EnterPeekCameraAmin constant.
            val enterPeekCameraAmin = EnterPeekCameraAmin.valueOf(parcel.readString())
            val caption = parcel.readString()
            val rollCallType = parcel.readInt()
            val roomId = parcel.readString()
            val groupId = parcel.readString()
            val catchUpId = parcel.readString()
            val isPopupPartyRoom = parcel.readInt() != 0
            val rearMd5Info = parcel.readString()
            val frontMd5Info = parcel.readString()
            val popupPartyStartTime = parcel.readInt()
            val isAutoPhotoSendTo = parcel.readInt() != 0
            val toWhomAutoPhotoSend = parcel.readString()
            val shareGroupPicVenue = parcel.readString()
            val feedCurrentPeople = parcel.readInt()
            val feedPeopleWithCameraOn = parcel.readInt()

            // Arguments are positional, so their order must follow the constructor's parameter
            // order.
            return SendToDataEntity(
                fromSource,
                userGroupList,
                path,
                width,
                height,
                md5Info,
                showLoading,
                songTitle,
                mediaDuration,
                textMessage,
                sendToStickerData,
                rearVideoPath,
                rearCoverPath,
                frontVideoPath,
                frontCoverPath,
                enterPeekCameraAmin,
                caption,
                rollCallType,
                roomId,
                groupId,
                catchUpId,
                isPopupPartyRoom,
                rearMd5Info,
                frontMd5Info,
                popupPartyStartTime,
                isAutoPhotoSendTo,
                toWhomAutoPhotoSend,
                shareGroupPicVenue,
                feedCurrentPeople,
                feedPeopleWithCameraOn
            )
        }

        override fun newArray(size: Int): Array<SendToDataEntity?> {
            // Parcel uses this for typed arrays, and every slot starts as null.
            return arrayOfNulls(size)
        }
    }
}
