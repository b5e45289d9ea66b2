/*
 * Draws the opener frame at a given index: it sets the opener drawer's currentIndex, then looks
 * the same node up again and draws it. Nothing happens when no opener drawer is registered.
 */
package com.maverick.room_photo.graph.renderer

import com.maverick.room_photo.graph.renderer.drawer.RoomPhotoOpenerDrawer

internal class RoomPhotoRendererRoomPhotoRenderImplOnRenderingClosure3x1(
    val renderer: RoomPhotoRenderer,
    val index: Int
) : () -> Unit {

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
