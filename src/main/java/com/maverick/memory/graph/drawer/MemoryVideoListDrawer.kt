/*
 * Draws a list of memory videos one at a time, each as its own texture, choosing which one by
 * currentIndex. createTextures stamps each video's creation date and time onto a reused item view,
 * captures it to a bitmap and uploads it under that video's index. draw binds the program, points
 * the position and texture-coordinate attributes into the vertex buffer and blends the current
 * texture, skipping absent or zero entries.
 */
package com.maverick.memory.graph.drawer

import android.content.Context
import android.opengl.GLES20
import android.opengl.Matrix
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.maverick.base.kotlin_ext.ViewMeasureUtil
import com.maverick.base.modules.memory.IMemoryProvider
import com.maverick.lobby.R
import drawing.ListDrawer
import geometry.VertexArray
import shader.EffectProgram
import texture.TextureLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class MemoryVideoListDrawer constructor(
    context: Context,
    layoutId: Int,
    val videos: List<IMemoryProvider.MemoryVideo>
) : ListDrawer(context, layoutId) {

    var itemView: View? = null
    /**
     * Must match a video's index in texturesMap, or draw renders nothing.
     */
    var currentIndex = 0

    /**
     * The fixed English locale keeps month names and AM/PM markers the same on every device.
     */
    val dateFormat = SimpleDateFormat("MMM dd", Locale.ENGLISH)
    val timeFormat = SimpleDateFormat("hh:mma", Locale.ENGLISH)

    override fun createTextures() {
        program = EffectProgram(context)
        vertexBuffer = VertexArray()
        // A single item view is inflated on the first pass and reused, so each pass overwrites its
        // texts before capture.
        videos.forEachIndexed { index, memoryVideo ->
            val itemView = itemView ?: LayoutInflater.from(context)
                .inflate(layoutId, null)
                .also { this.itemView = it }
            itemView?.let {
                // Treats createTime as seconds and scales it to the milliseconds Date expects.
                val date = Date(memoryVideo.memory.createTime * 1000L)
                val textDateView = it.findViewById<TextView>(R.id.textDate)
                textDateView?.text = dateFormat.format(date)
                val textTimeView = it.findViewById<TextView>(R.id.textTime)
                // A 3:07 PM creation time yields 03:07pm.
                textTimeView?.text = timeFormat.format(date).toLowerCase()
            }
            // Measure the item view without size limits and render it into a bitmap
            val bitmap = itemView?.let {
                ViewBitmapDrawer.layoutAndCapture(
                    it, 0, 0,
                    ViewMeasureUtil.measureWidth(
                        1073741823, View.MeasureSpec.UNSPECIFIED, it,
                        View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.UNSPECIFIED)
                    ),
                    it
                )
            }
            bitmap?.let {
                texturesMap[index] = TextureLoader.loadTexture(
                    context,
                    it
                )
                // Every pass overwrites these, so they end up holding the size of the last video's
                // bitmap.
                width = it.width
                height = it.height
            }
        }
    }

    override fun draw() {
        GLES20.glEnable(GLES20.GL_BLEND)
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        texturesMap[currentIndex]?.takeIf { it != 0 }?.let {
            val prog = program
            if (prog != null) {
                GLES20.glUseProgram(prog.programId)
            }
            program?.setUniforms(mvpMatrix, it, 1.0f)
            // The 4 * 4 stride is four floats per vertex, two of which are read for position and
            // two for texture coordinates.
            vertexBuffer?.vertexBuffer?.setVertexAttribPointer(0,
                program!!.positionHandle, 2, 4 * 4)
            vertexBuffer?.vertexBuffer?.setVertexAttribPointer(2,
                program!!.textureCoordHandle, 2, 4 * 4)
            vertexBuffer?.let { GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6) }
        }
        GLES20.glDisable(GLES20.GL_BLEND)
    }
}
