/*
 * Holds the shared state of a send task: source and front/rear media paths, reply and roll-call
 * details, room and group ids, and the server keys and hashes that other task code fills in.
 * onAttachToTask stamps the message id and time, so anything that reads messageId or time earlier
 * sees blank values. Subclasses supply getTaskType and may override generateMediaPb,
 * onAttachToTask and the song-track hooks. Media task signs come from the hash code of a file
 * path, and cut and media params are kept as JSON strings.
 */
package com.maverick.mtask.param

import android.annotation.SuppressLint
import android.text.TextUtils
import com.maverick.base.entity.CutParam
import com.maverick.base.entity.MediaParam
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import app.chat.format.IdGenerator

abstract class BaseParam internal constructor() {
    companion object {
        private const val SONG_TITLE_FORMATTER = "MM/dd/HH/mm/ss"

        /**
         * The sign is the path's String.hashCode written in decimal and may be negative. It
         * depends only on the path text, so a file whose content changes at the same path keeps
         * its sign, and different paths can collide.
         */
        private fun buildSignForFile(file: String): String {
            return file.hashCode().toString()
        }

        private fun buildSignForMediaParam(builder: StringBuilder, text: String?) {
            if (!TextUtils.isEmpty(text)) {
                builder.append("_").append((text?.hashCode() ?: 0).toString())
            }
        }
    }

    /**
     * The setter is private, and only onAttachToTask assigns it.
     */
    var messageId: String = ""
        private set
    internal var time = 0L
        private set
    var sourceFilePath = ""
    var sourceVideFilePath = ""
    var rearVideoPath = ""
    var rearCoverPath = ""
    var frontVideoPath = ""
    var frontCoverPath = ""
    var height = 0
    var width = 0
    var hashTags: Set<String>? = null
    var caption: String? = null
    var remarkStickerFilePath: List<String>? = null
    var remarkStickersExtra: List<String>? = null

    var replyRollCallId: String = ""
    var replyRollCallUserId: String = ""
    var replyRollCallUserNick: String = ""
    var replyRollCallUserProfilePhoto: String = ""

    var mediaDuration = 0
    var isPopupPartyRoom = false
    var popupPartyStartTime = 0
    var rollCallType = 0
    var replyFeedId: String = ""
    var replyFeedCover: String = ""
    var replyFeedVideo: String = ""
    var replyFeedCreateTime = 0L
    var replyFeedSenderUserId: String = ""
    var replyFeedSenderUserNick: String = ""
    var replyFeedSenderUserHead: String = ""
    var replyFeedSenderMovingUserHead: String = ""
    var lobbyMediaType: Int = MediaType.AUDIO.value
    internal var md5 = ""
    internal var md5Video = ""
    internal var bgFileName = ""

    /**
     * Fails fast with IllegalArgumentException when no source path is set. generateMediaPb handles
     * the same case by returning null instead.
     */
    internal fun checkSourceFilePath() {
        if (TextUtils.isEmpty(sourceFilePath)) {
            throw IllegalArgumentException("Source file path is empty")
        }
    }

    internal var bgmKeyServer: String? = null
    internal var audioKeyServer: String? = null
    internal var makeSongTrackPublic = false

    internal var sourceKeyServer: String? = null
    internal var previewKeyServer: String? = null
    internal var sourceFilePathCopy: String? = null
    internal var frontVideoKeyServer: String? = null
    internal var frontCoverKeyServer: String? = null
    internal var rearVideoKeyServer: String? = null
    internal var rearCoverKeyServer: String? = null
    internal var md5Rear = ""
    internal var md5Front = ""
    internal var cutParamJson: String? = null // cutparam : json String
    internal var compoundParamJson: String? = null // compoundParam : json String

    /**
     * Each of the four front/rear sign methods hashes its own path through buildSignForFile,
     * following the same rules as buildSignForMediaTask.
     */
    fun buildFrontCoverSignForMediaTask(): String {
        return buildSignForFile(frontCoverPath)
    }

    fun buildFrontVideoSignForMediaTask(): String {
        return buildSignForFile(frontVideoPath)
    }

    fun buildRearCoverSignForMediaTask(): String {
        return buildSignForFile(rearCoverPath)
    }

    fun buildRearVideoSignForMediaTask(): String {
        return buildSignForFile(rearVideoPath)
    }

    var roomId: String = ""
    var groupId: String = ""

    // 回流id
    var catchUpId: String = ""

    fun buildSignForMediaTask(): String {
        return buildSignForFile(sourceFilePath)
    }

    internal open fun getSongTrackTitle(): String {
        return getSongTrackTitleInternal(false)
    }

    @Suppress("unused")
    internal open fun shouldPublicSongTrack(): Boolean {
        return false
    }

    @SuppressLint("SimpleDateFormat")
    internal fun getSongTrackTitleInternal(fromVideo: Boolean): String {
        return ""
    }

    /**
     * Returns an empty builder for subclasses to fill. It returns null when there is no source
     * file, which lets callers skip the media part.
     */
    open fun generateMediaPb(): LobbyProto.MediaPB.Builder? {
        if (TextUtils.isEmpty(sourceFilePath)) {
            return null
        }
        return LobbyProto.MediaPB.newBuilder()
    }

    internal abstract fun getTaskType(): Int

    /**
     * Each call makes a new id and takes the current time, so calling it twice replaces both.
     * Overrides need to call super, or messageId and time stay unset.
     */
    internal open fun onAttachToTask() {
        time = System.currentTimeMillis()
        messageId = IdGenerator.generateId()
    }

    /**
     * Passing null clears the stored JSON. Otherwise the param is serialised at once, so later
     * changes to the CutParam object are not seen.
     */
    fun setCutParam(cutParam: CutParam?) {
        cutParamJson = cutParam?.toJsonString()
    }

    /**
     * Works like setCutParam but fills compoundParamJson. A null argument clears it.
     */
    fun setMediaParam(mediaParam: MediaParam?) {
        compoundParamJson = mediaParam?.toJsonString()
    }

    fun makeSongTrackPublic(publicSongTrack: Boolean) {
        makeSongTrackPublic = publicSongTrack
    }
}
