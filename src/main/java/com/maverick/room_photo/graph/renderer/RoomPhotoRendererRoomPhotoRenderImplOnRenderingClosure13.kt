/*
 * A suspend function that dispatches a new DecodeStarted event to the renderer's rendering object
 * each time it is invoked; the scope argument goes unused.
 */
package com.maverick.room_photo.graph.renderer

import app.decode.DecodeStarted
import kotlinx.coroutines.CoroutineScope

internal class RoomPhotoRendererRoomPhotoRenderImplOnRenderingClosure13(
    val renderer: RoomPhotoRenderer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        renderer.renderingObject.dispatchTo(DecodeStarted())
    }
}
