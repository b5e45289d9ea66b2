/*
 * Carries a game share (a GameBean, start and end timestamps, a count, a YouTube JSON string and
 * SoundCloud track data) across Android Parcels. writeToParcel writes each nullable field as a
 * presence flag int, 0 for null or 1 followed by the value, and CREATOR.createFromParcel reads
 * them back in the same order, so the two methods must change together. equals and hashCode are
 * written out by hand over all six fields.
 */
package com.maverick.base.entity

import android.os.Parcel
import android.os.Parcelable
import com.maverick.base.entity.soundcloud.SoundCloudTrackData

data class ShareGameInfo(
    var gameBean: GameBean? = null,
    var timestamp: Long? = null,
    var endTimeStamp: Long? = null,
    var totalNum: Int? = 0,
    var youtubeVideoJson: String? = "",
    var soundCloudTrackData: SoundCloudTrackData? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareGameInfo> = object : Parcelable.Creator<ShareGameInfo> {
            // Reads fields in exactly the order writeToParcel writes them, and a flag of 0 yields
            // null; for example a null timestamp is written as a single 0, so the next readInt is
            // already the flag for endTimeStamp.
            override fun createFromParcel(source: Parcel): ShareGameInfo {
                return with(source) {
                    ShareGameInfo(
                        if (readInt() == 0) null else GameBean.CREATOR.createFromParcel(this),
                        if (readInt() == 0) null else readLong(),
                        if (readInt() == 0) null else readLong(),
                        if (readInt() == 0) null else readInt(),
                        readString(),
                        if (readInt() == 0) null else SoundCloudTrackData.CREATOR.createFromParcel(this)
                    )
                }

            }

            override fun newArray(size: Int): Array<ShareGameInfo?> = arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ShareGameInfo) {
            return false
        }
        if (gameBean != other.gameBean) return false
        if (timestamp != other.timestamp) return false
        if (endTimeStamp != other.endTimeStamp) return false
        if (totalNum != other.totalNum) return false
        if (youtubeVideoJson != other.youtubeVideoJson) return false
        if (soundCloudTrackData != other.soundCloudTrackData) return false
        return true
    }

    /**
     * Folds the same six fields equals compares with multiplier 31, a null field adding 0, so
     * equal objects always hash equally.
     */
    override fun hashCode(): Int {
        var result = gameBean?.hashCode() ?: 0
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (endTimeStamp?.hashCode() ?: 0)
        result = 31 * result + (totalNum?.hashCode() ?: 0)
        result = 31 * result + (youtubeVideoJson?.hashCode() ?: 0)
        result = 31 * result + (soundCloudTrackData?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if (gameBean == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The nested GameBean writes itself inline, so GameBean.CREATOR must consume
                // exactly what it writes or every later field shifts.
                gameBean!!.writeToParcel(this, flags)
            }

            if (timestamp == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(timestamp!!)
            }

            if (endTimeStamp == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(endTimeStamp!!)
            }

            if (totalNum == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(totalNum!!)
            }
            // Written without a flag to match the bare readString in createFromParcel.
            writeString(youtubeVideoJson)
            if (soundCloudTrackData == null) {
                writeInt(0)
            } else {
                writeInt(1)
                soundCloudTrackData!!.writeToParcel(this, flags)
            }
        }
    }

}
