/*
 * A suspend function that dispatches a fresh DecodeStarted event to the share renderer's rendering
 * object; the scope parameter is ignored.
 */
package com.maverick.room_photo.graph.renderer

import app.decode.DecodeStarted
import kotlinx.coroutines.CoroutineScope

internal class RoomPhotoShareRendererRoomPhotoShareRenderImplOnRenderingClosure9(
    val renderer: RoomPhotoShareRenderImpl
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        renderer.renderingObject.dispatchTo(DecodeStarted())
    }
}
