/*
 * Runs the thumbnail round trip for one video as a suspend function value: download the thumbnail
 * through the delegate, upload it under the rekognition filename, report the video to the server
 * for the current room if the upload succeeded, and then delete the local copy. Each step waits
 * for the one before it.
 */
package com.maverick.common.manager.youtube

import com.maverick.base.entity.youtube.RekognitionInfo
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.FileUtils
import kotlinx.coroutines.CoroutineScope
import api.ApiClient
import util.LogHelper

class RekognitionDelegateMakeRekognitionClosure(
    private val video: YouTubeVideo,
    private val rekognition: RekognitionInfo?,
    private val delegate: RekognitionDelegate
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Failures anywhere in the download/upload/cleanup chain are swallowed.
        runCatching {
            val url = video.availableThumbUrl
            // If rekognition is null, !! throws and runCatching turns it into a failed Result, so
            // nothing is downloaded, uploaded or reported.
            val filename = rekognition!!.imageFilename
            LogHelper.log(
                RekognitionDelegate.TAG,
                "makeRekognition()---   videoId = ${video.id}  && filename = ${filename} &&  image = ${rekognition.image}"
            )
            // The same filename serves as the local file name below API 30 and as the name given
            // to the upload.
            val localPath = delegate.downloadYouTubeImage(filename, url)

            val uploadResult = delegate.uploadYouTubeImage(localPath, filename)

            if (uploadResult) {
                // With no current room the report is skipped even after a successful upload.
                RoomModule.service.getCurrentRoom()?.let {
                    ApiClient.api.reportRekognition(it.roomId, video.id)
                }
            }

            // Deletion runs whether the upload succeeded or not, but is never reached if the
            // download threw.
            try {
                LogHelper.log("deleteFile()---   fileName = $localPath")
                FileUtils.deleteFile(localPath)
            } catch (tr: Throwable) {
                LogHelper.log("deleteFile()---  Exception = ${tr.message}")
            }
        }
    }
}
