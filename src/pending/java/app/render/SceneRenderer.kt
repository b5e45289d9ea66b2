/*
 * Each frame, draws the mission card layers into an offscreen frame buffer and then shows the
 * result through the TextureDrawer. SceneRenderer uses FrameDrawer as its frame renderer and
 * forwards touch down, move and up events to each registered drawer. Drawers are looked up in the
 * drawers map by their class, and the safe calls skip any that are not registered. drawFrame binds
 * the single texture and buffer ids that generateBuffers fills and setSize resizes.
 */
package app.render

import android.opengl.GLES20
import android.util.Log
import app.missioncard.MissionCardDrawer
import app.missioncard.MissionCardRenderer
import drawing.TextureDrawer
import render.BaseRenderer
import render.FrameRenderer
import texture.TextureLoader

class SceneRenderer : BaseRenderer() {

    private var frameDrawer: FrameRenderer = FrameDrawer()

    override fun getFrameRenderer(): FrameRenderer = frameDrawer

    override fun onTouchDownDrawers(x: Float, y: Float) {
        // Every drawer in the map gets the event; the map key is ignored.
        drawers.forEach { (_, renderer) ->
            renderer.onTouchDown(x, y)
        }
    }

    override fun onTouchMoveDrawers(x: Float, y: Float) {
        drawers.forEach { (_, renderer) ->
            renderer.onTouchMove(x, y)
        }
    }

    override fun onTouchUpDrawers(x: Float, y: Float) {
        drawers.forEach { (_, renderer) ->
            renderer.onTouchUp(x, y)
        }
    }

    inner class FrameDrawer : FrameRenderer {

        private val textureIds = IntArray(1)
        private val bufferIds = IntArray(1)

        /**
         * Any throwable from drawing is logged and TextureLoader.release is called, so the error
         * does not leave onDrawFrame.
         */
        override fun onDrawFrame() {
            try {
                drawFrame()
                // The TextureDrawer gets bufferIds[0] before it draws.
                drawers[TextureDrawer::class.java]?.setTextureId(bufferIds[0])
                drawers[TextureDrawer::class.java]?.draw()
            } catch (e: Throwable) {
                Log.e("SceneRenderer", "Frame draw failed", e)
                TextureLoader.release()
            }
        }

        override fun generateBuffers() {
            TextureLoader.generateFrameBuffer(textureIds, bufferIds)
        }

        override fun releaseBuffers() {

        }

        override fun setSize(width: Int, height: Int) {
            TextureLoader.resize(textureIds, bufferIds, width, height)
        }

        // Renders the mission card layers into the offscreen frame buffer
        private fun drawFrame() {
            TextureLoader.bindFrameBuffer(textureIds[0], bufferIds[0])
            GLES20.glViewport(0, 0, width, height)
            GLES20.glClearColor(0.06f, 0.06f, 0.06f, 1.0f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            // MissionCardDrawer draws after MissionCardRenderer, into the same cleared buffer.
            drawers[MissionCardRenderer::class.java]?.draw()
            drawers[MissionCardDrawer::class.java]?.draw()
            TextureLoader.release()
            GLES20.glViewport(0, 0, width, height)
        }
    }

    companion object
}
