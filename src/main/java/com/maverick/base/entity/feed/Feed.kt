/*
 * Holds one feed post with its remote URLs, local paths, author fields and a state Int that
 * matches a FeedState value. The isX checks read that Int, and the real-path getters choose
 * between local path and URL. equals and hashCode use the same twelve fields, so they stay
 * consistent with each other. writeToParcel and CREATOR share one positional field order, so the
 * two must change together.
 */
package com.maverick.base.entity.feed

import android.os.Parcel
import android.os.Parcelable
import com.maverick.base.database.base.BaseEntity

data class Feed(
    var feedId: String = "",
    var feedIdClient: String = "",
    var coverUrl: String = "",
    var videoUrl: String = "",
    var meta: String = "",
    var coverPath: String = "",
    var videoPath: String = "",
    var userId: String = "",
    var userAvatar: String = "",
    var userMovingAvatar: String = "",
    var userName: String = "",
    var state: Int = FeedState.FeedDefault.value,
    var createTime: Long = 0L,  // moment create time,unit is second
    var voteQuestion: String = "", // vote question
    var currentPeople: Int = 0, // current recent chat people
    var peopleWithCameraOn: Int = 0, // current people with camera turn on
    var source: String = "", // post feed source, eg.friendroulettecall
) : BaseEntity(), Parcelable {

    /**
     * Row id in the feed table, assigned by the database when the feed is first inserted.
     */
    var id: Long = 0L

    /**
     * These compare the raw Int, so a state matching no FeedState value makes all three checks
     * false.
     */
    fun isDefaultState() = state == FeedState.FeedDefault.value

    fun isSending() = state == FeedState.FeedSending.value

    fun isSendError() = state == FeedState.FeedError.value

    /**
     * A non-empty local path wins; with coverPath "" it returns coverUrl, and with both empty it
     * returns "".
     */
    fun getCoverRealPath(): String {
        if (coverPath.isEmpty()) {
            return coverUrl
        }
        return coverPath
    }

    fun getVideoRealPath(): String {
        if (videoPath.isEmpty()) {
            return videoUrl
        }
        return videoPath
    }

    /**
     * True only on an exact, case-sensitive match of source.
     */
    val has1MinWaterMark: Boolean
        get() = source == "friendroulettecall"

    // Equality ignores userMovingAvatar and the fields after createTime.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Feed) return false
        if (feedId != other.feedId) return false
        if (feedIdClient != other.feedIdClient) return false
        if (coverUrl != other.coverUrl) return false
        if (videoUrl != other.videoUrl) return false
        if (meta != other.meta) return false
        if (coverPath != other.coverPath) return false
        if (videoPath != other.videoPath) return false
        if (userId != other.userId) return false
        if (userAvatar != other.userAvatar) return false
        if (userName != other.userName) return false
        if (state != other.state) return false
        return createTime == other.createTime
    }

    /**
     * Mixes the same fields as equals in the same order with the usual 31 multiplier, so equal
     * feeds always hash equal.
     */
    override fun hashCode(): Int {
        var result = feedId.hashCode()
        result = 31 * result + feedIdClient.hashCode()
        result = 31 * result + coverUrl.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + meta.hashCode()
        result = 31 * result + coverPath.hashCode()
        result = 31 * result + videoPath.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + userAvatar.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + state
        result = 31 * result + createTime.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the parcel's layout; createFromParcel reads the values back purely by
     * position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(feedId)
        out.writeString(feedIdClient)
        out.writeString(coverUrl)
        out.writeString(videoUrl)
        out.writeString(meta)
        out.writeString(coverPath)
        out.writeString(videoPath)
        out.writeString(userId)
        out.writeString(userAvatar)
        out.writeString(userMovingAvatar)
        out.writeString(userName)
        out.writeInt(state)
        out.writeLong(createTime)
        out.writeString(voteQuestion)
        out.writeInt(currentPeople)
        out.writeInt(peopleWithCameraOn)
        out.writeString(source)
    }

    companion object CREATOR : Parcelable.Creator<Feed> {
        override fun createFromParcel(parcel: Parcel): Feed {
            // Each !! throws if the parcel yields a null string; every String written by
            // writeToParcel is non-null.
            return Feed(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<Feed?> {
            return arrayOfNulls(size)
        }
    }
}
