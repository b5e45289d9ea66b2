/*
 * Wraps one encode attempt for the share renderer: invoking it passes the frame packet and the
 * renderer's encode timeout to encodeFrame and returns the result.
 */
package com.maverick.room_photo.graph.renderer

import com.maverick.multimedia.media.encoder.MediaEncoder
import recorder.FramePacket

internal class RoomPhotoShareRendererRoomPhotoShareRenderImplDrawFrameUntilSucceedClosure(
    val encoder: MediaEncoder,
    val textureToRecord: FramePacket,
    val renderer: RoomPhotoShareRenderImpl
): () -> Boolean {
    override fun invoke(): Boolean = encoder.encodeFrame(textureToRecord, renderer.encodeTimeoutMs)
}
