/*
 * Renders one decoded video frame for the share output and counts it. The viewport is set to the
 * full view, the frame's shared texture is drawn, and that texture is closed whether or not it was
 * drawn. Optional one-minute and centered watermarks follow, each drawn in its own viewport, which
 * is then reset to the full view. Last, the shared frame counter goes up by one.
 */
package com.maverick.room_photo.graph.renderer

import android.opengl.GLES20
import app.decode.DecodedVideoFrame
import com.maverick.multimedia.graph.MediaData
import com.maverick.room_photo.graph.share.OneMinuteWatermarkDrawer
import com.maverick.room_photo.graph.share.WatermarkDrawer
import drawing.OverlayDrawer
import drawing.TextureDrawer
import java.util.concurrent.atomic.AtomicReference

internal class RoomPhotoShareRendererRoomPhotoShareRenderImplOnRenderingClosure1x1x1(
    val renderer: RoomPhotoShareRenderImpl,
    val capturedFrames: AtomicReference<Int?>,
    val mediaData: MediaData
    ): () -> Unit {
    override fun invoke() {
        // draw texture
        GLES20.glViewport(
            0,
            0,
            renderer.renderingObject.view.width,
            renderer.renderingObject.view.height
        )

        val drawer = renderer.nodes[TextureDrawer::class.java]
                as? TextureDrawer
        val frame = mediaData as? DecodedVideoFrame

        // Drawing needs both a texture drawer and a DecodedVideoFrame; if mediaData is some other
        // kind of data, nothing is drawn, but the counter still advances.
        if (drawer != null && frame != null) {
            drawer.textureId = frame.sharedTexture.textureId
            drawer.draw()
        }
        // The frame is copied into the frame buffer, so its shared texture goes back to the pool.
        frame?.sharedTexture?.close()
        // watermark overlay
        if (renderer.renderingObject.useMinuteOverlay) {
            // The node is looked up by the OneMinuteWatermarkDrawer key but cast only to
            // OverlayDrawer, because only its width, height and draw are used here.
            val drawer = renderer.nodes[OneMinuteWatermarkDrawer::class.java]
                    as? OverlayDrawer

            if (drawer != null) {
                GLES20.glViewport(
                    0,
                    renderer.renderingObject.view.height - drawer.height - 18,
                    drawer.width,
                    drawer.height
                )
                drawer.draw()

                // restore viewport
                GLES20.glViewport(
                    0,
                    0,
                    renderer.renderingObject.view.width,
                    renderer.renderingObject.view.height
                )
            }
        }
        // The centered watermark is drawn only when the regular overlay is turned off.
        if (!renderer.renderingObject.useOverlay) {
            val watermarkDrawer = renderer.nodes[WatermarkDrawer::class.java]
                    as? OverlayDrawer

            if (watermarkDrawer != null) {
                // The vertical position uses renderer.height, not the view height used elsewhere;
                // e.g. height 1280 and watermark height 200 give y = 540.
                GLES20.glViewport(
                    0,
                    (renderer.height - watermarkDrawer.height) / 2, // center vertically
                    watermarkDrawer.width,
                    watermarkDrawer.height
                )

                watermarkDrawer.draw()

                // restore viewport
                GLES20.glViewport(
                    0,
                    0,
                    renderer.renderingObject.view.width,
                    renderer.renderingObject.view.height
                )
            }
        }

        // Precondition: capturedFrames must already hold a number, or the !! throws.
        capturedFrames.set(capturedFrames.get()!! + 1)
    }

}
