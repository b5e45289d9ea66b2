/*
 * Draws the ending frame through the renderer's EndingPhotoDrawer node; if no such node is
 * registered, invoking it does nothing.
 */
package com.maverick.room_photo.graph.renderer

import com.maverick.room_photo.graph.renderer.drawer.EndingPhotoDrawer

internal class RoomPhotoRendererRoomPhotoRenderImplOnRenderingClosure4(
    val renderer: RoomPhotoRenderer
): () -> Unit {
    override fun invoke() {
        // render ending frame
        val endingDrawer = renderer.nodes[EndingPhotoDrawer::class.java]
                as? EndingPhotoDrawer

        endingDrawer?.draw()
    }
}
