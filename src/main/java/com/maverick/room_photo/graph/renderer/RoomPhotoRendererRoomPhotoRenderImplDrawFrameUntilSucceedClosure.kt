/*
 * Wraps one encode attempt as a function: invoking it passes the frame packet and the renderer's
 * encode timeout to encodeFrame and returns its Boolean.
 */
package com.maverick.room_photo.graph.renderer

import com.maverick.multimedia.media.encoder.MediaEncoder
import recorder.FramePacket

class RoomPhotoRendererRoomPhotoRenderImplDrawFrameUntilSucceedClosure(
    val encoder: MediaEncoder,
    val textureToRecord: FramePacket,
    val renderer: RoomPhotoRenderer
): () -> Boolean {
    override fun invoke(): Boolean = encoder.encodeFrame(textureToRecord, renderer.encodeTimeoutMs)
}
