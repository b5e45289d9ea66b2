/*
 * Draws the share opener frame at a given index: it sets the opener drawer's currentIndex, then
 * fetches the same node again and draws it. This does nothing if no opener drawer is registered.
 */
package com.maverick.room_photo.graph.renderer

import com.maverick.room_photo.graph.renderer.drawer.RoomPhotoOpenerDrawer

internal class RoomPhotoShareRendererRoomPhotoShareRenderImplOnRenderingClosure3x1(
    val renderer: RoomPhotoShareRenderImpl,
    val index: Int
): () -> Unit{
    override fun invoke() {
        // render opener frame
        val drawer = renderer.nodes[RoomPhotoOpenerDrawer::class.java]
                as? RoomPhotoOpenerDrawer

        drawer?.currentIndex = index
        val openerDrawer = renderer.nodes[RoomPhotoOpenerDrawer::class.java]
                as? RoomPhotoOpenerDrawer

        openerDrawer?.draw()
    }
}
