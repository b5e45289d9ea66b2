/*
 * Serves as the coroutine body for RekognitionDelegate.makeRekognition by implementing the suspend
 * (CoroutineScope) -> Unit type, so it passes straight to launch. Each step waits on the previous
 * delegate call.
 */
package com.maverick.common.utils.manager.youtube

import com.maverick.base.entity.youtube.RekognitionInfo
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.http.ApiServices
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

/**
 * Downloads the video thumbnail, uploads it and, when the upload succeeded,
 * requests recognition for the current room; the local image is removed afterwards.
 */
internal class RekognitionDelegateMakeRekognitionClosure(
    private val video: YouTubeVideo,
    private val rekognition: RekognitionInfo,
    private val delegate: RekognitionDelegate
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Catches every exception, so nothing reaches the scope; the Result is dropped, and a step
        // that throws skips deleteFile.
        runCatching {
            val videoThumbUrl = video.availableThumbUrl
            val fileNameInServ = rekognition.getImageFilename()

            LogUtil.info(RekognitionDelegate.TAG, "makeRekognition()---   videoId = ${video.id}  && filename = ${fileNameInServ}" +
                    " &&  image = ${rekognition.image}")

            val imageFile = delegate.downloadYouTubeImage(fileNameInServ, videoThumbUrl)

            // One name serves as the server key and, below API 30, as the local file name.
            val isUpload = delegate.uploadYouTubeImage(imageFile, fileNameInServ)
            if (isUpload) {
                val roomId = RoomModule.service.getCurrentRoomId()
                ApiServices.api.recognizeYoutubeVideo(roomId, video.id)
            }
            // Runs whether or not the upload succeeded.
            AppFileStorage.deleteFile(imageFile)
        }
    }
}
