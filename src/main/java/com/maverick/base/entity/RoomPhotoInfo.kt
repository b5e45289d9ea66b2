/*
 * Holds a captured room photo or video together with room details as a Serializable data class
 * whose fields all have defaults. The extension functions in RoomPhotoInfoKt treat a non-empty
 * videoUrl as marking a video.
 */
package com.maverick.base.entity

import java.io.Serializable

/**
 * metaData defaults to an empty JSON object string.
 */
data class RoomPhotoInfo(
    var roomId: String = "",
    var photoUrl: String = "",
    var videoUrl: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var md5: String = "",
    var receiveTime:Long = 0,
    var songTitle:String = "",
    var mediaUrlOnline:Boolean = false,
    val isCreateFeedAutoSelected:Boolean = false,
    val groupPicPeopleNum: Int = 1,
    var metaData: String = "{}",
    var isLocalUserInVideoChat:Boolean = false,
    val countOfSeatsInVideoChat:Int = 0,
    val has1MinWaterMark:Boolean = false,
    val isRouletteRoom:Boolean = false,
    val roomLock:Int = 0,
    val roomGroupId:String = "",
    val playingAmp: String = "N/A",
    val roomPrivacyAmp: String = "Public",
    val mergeVideoFilePath: String = "",
    var shareToolType: Int = 0,
    var venue:String = "inroom") : Serializable
