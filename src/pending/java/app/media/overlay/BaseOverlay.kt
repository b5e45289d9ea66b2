package app.media.overlay

import render.VideoDrawer

/**
 * Overlays that count the frames they draw.
 */
abstract class BaseOverlay : VideoDrawer() {
    // Counts frames drawn while a texture is bound
    open var frameCount = 0

    override fun initialize() {}

    override fun draw() {
        super.draw()
        // A textureId of -1 means no texture is bound, so such frames are not counted.
        if (textureId != -1) {
            frameCount++
        }
    }
}
