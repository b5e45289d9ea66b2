/*
 * Draws one frame's base texture, chosen by index from the render state's seatY list. If the
 * rendering object asks for an overlay, it then draws that overlay in its own viewport near the
 * top edge. A missing drawer is skipped without error.
 */
package com.maverick.room_photo.graph.renderer

import android.opengl.GLES20
import drawing.Drawer
import drawing.OverlayDrawer
import drawing.TextureDrawer

internal class RoomPhotoRendererRoomPhotoRenderImplOnRenderingClosure2x1(
    val renderer: RoomPhotoRenderer,
    val state: RoomPhotoRenderer.RoomPhotoRenderImpl,
    val index: Int
): () -> Unit {
    override fun invoke() {
        // draw current visible texture
        val drawer = renderer.nodes[TextureDrawer::class.java] as? TextureDrawer
        if (drawer != null) {
            drawer.textureId = state.seatY[index]
            drawer.draw()
        }

        // optional overlay
        if (renderer.renderingObject.useOverlay) {
            val overlayDrawer = renderer.nodes[OverlayDrawer::class.java] as? OverlayDrawer
            // GL viewport y counts up from the bottom, so the overlay's top edge ends 18px below
            // the frame's top; e.g. height 1280 and overlay height 100 give y = 1280 - 100 - 18 =
            // 1162.
            if (overlayDrawer != null) {
                // place the overlay 18px below the top edge
                GLES20.glViewport(
                    0,
                    renderer.height - overlayDrawer.height - 18,
                    overlayDrawer.width,
                    overlayDrawer.height
                )
                overlayDrawer.draw()

                // restore viewport
                GLES20.glViewport(0, 0, renderer.width, renderer.height)
            }
        }
    }
}
