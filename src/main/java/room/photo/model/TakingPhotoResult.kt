package room.photo.model

import android.util.Size

/**
 * Result for taking photo operation
 */
data class TakingPhotoResult(
    val picFilePath: String,
    val videoFilePath: String,
    val mergeVideoFilePath: String,
    val photoSize: Size,
    val bgFileName: String,
    val groupPicPeopleNum: Int,
    val isCreateFeedAutoSelected: Boolean,
    val countOfSeatsInVideoChat: Int,
    val isLocalUserInVideoChat: Boolean,
    val metaData: String,
    val has1MinWatermark: Boolean,
    val isRouletteRoom: Boolean,
    val roomLock: Int,
    val roomGroupId: String,
    val playingAmp: String,
    val roomPrivacyAmp: String,
)
