package com.maverick.room_photo.graph.renderer

import com.maverick.common.room.data.room_elements.Seat
import com.maverick.room_photo.graph.renderer.drawer.SeatAvatarDrawer

/**
 * Draws one seat's avatar for frame frameIndex, picking the capture that matches that frame's
 * time.
 */
internal class RoomPhotoRendererRoomPhotoRenderImplOnRenderingSeatClosure(
    val renderer: RoomPhotoRenderer,
    val state: RoomPhotoRenderer.RoomPhotoRenderImpl,
    val seat: Seat,
    val frameIndex: Int,
    val rotations: List<Float>
): () -> Unit {
    override fun invoke() {
        // avatar drawer per seat
        val avatarDrawer =
            renderer.nodes[SeatAvatarDrawer::class.java]
                    as? SeatAvatarDrawer

        if (avatarDrawer != null) {
            // 41666 microseconds per frame (24 fps)
            val targetTimestampUs = frameIndex * 41666L
            // set avatar based on seat rtcUid: latest captured texture not after the frame time
            avatarDrawer.mediaTexture = renderer.capturedTextures[seat.rtcUid.toInt()]
                ?.lastOrNull { it.timestampUs <= targetTimestampUs }
                ?.mediaTexture
            // rotations must hold an entry for every frameIndex or this throws.
            seat.avatarRotation = rotations[frameIndex]
            avatarDrawer.seat = seat
            avatarDrawer.draw()
        }
    }
}
