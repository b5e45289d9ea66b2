/*
 * A video source that reports two seconds' worth of frames, so a frame rate of 30 gives 60.
 */
package com.maverick.room_photo.graph.share

import android.net.Uri
import com.maverick.multimedia.graph.component.VideoSource

open class RoomPhotoVideoSource(videoUri: Uri) : VideoSource(videoUri) {
    override fun getTotalFrames(): Int {
        return metaData.frameRate * 2
    }
}
