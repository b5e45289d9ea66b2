/*
 * Draws one seat's tile of a room photo: a background pass from the seat's blurred avatar texture,
 * the rotated avatar quad on top, then the seat's media frame when it has a positive texture id.
 * Callers set seat, seats and mediaTexture and fill both texture maps by user id; the getters fall
 * back to 0. The current user's seat uses the whole surface with the avatar in a square viewport,
 * while every other seat gets a grid cell from its order among the other seats. Both branches end
 * by restoring viewport, binding and blend state for whatever draws next.
 */
package com.maverick.room_photo.graph.renderer.drawer

import android.opengl.GLES20
import android.opengl.Matrix
import android.util.ArrayMap
import com.maverick.base.util.AppContext
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.multimedia.graph.utils.MediaTexturePool
import drawing.Drawer
import mesh.QuadRenderer
import mesh.VertexQuad
import shader.EffectProgram

class SeatAvatarDrawer() : Drawer() {
    private var textureShader: EffectProgram? = null
    private var vertexQuad: VertexQuad? = null
    /**
     * Keyed by user id; nothing in this class writes it, so it must be filled before draw, and
     * release deletes every texture it holds.
     */
    internal var avatarTexturesMap = ArrayMap<String, Int>(9)
    internal var blurredAvatarTexturesMap = ArrayMap<String, Int>(9)

    private var avatarEffect: QuadRenderer? = null
    private var blurEffect: QuadRenderer? = null

    /**
     * Live frame for the seat, drawn only while its textureId is positive.
     */
    var mediaTexture: MediaTexturePool.SharedMediaTexture? = null

    /**
     * seat is the tile to draw; seats is the whole room, and its size picks the grid's column
     * count.
     */
    var seat: Seat? = null
    var seats: List<Seat> = emptyList()

    init {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.setIdentityM(projectionMatrix, 0)
        Matrix.setIdentityM(viewProjectionMatrix, 0)
    }

    override fun draw() {
        // Without a seat nothing is drawn and no GL state is touched.
        val seat = seat ?: return
        if (seat.isMySeat()) {
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            textureShader?.also {
                GLES20.glUseProgram(it.programId)
            }
            textureShader?.setUniforms(projectionMatrix, getBlurredAvatarTextureId(), 1.0f)
            // Horizontal offset is half the height-width gap over the height: for a 1080x1920
            // surface, (1920-1080)*0.5/1920 = 0.21875.
            avatarEffect?.setTextureOffset((surfaceHeight - surfaceWidth) * 0.5f / surfaceHeight, 0.0f)
            avatarEffect?.attachProgram(textureShader)
            avatarEffect?.render()

            // Square of side min(width, height) shifted up by half the difference: for 1080x1920
            // the viewport is 1080x1080 at y = 420.
            val idt = Math.min(surfaceWidth, surfaceHeight)
            val x = 0
            val y = Math.abs(surfaceHeight - surfaceWidth) / 2
            GLES20.glViewport(x, y, idt, idt)

            Matrix.setIdentityM(modelMatrix, 0)
            // Rotates the avatar quad about the z axis by avatarRotation degrees.
            Matrix.rotateM(modelMatrix, 0, seat.avatarRotation, 0f, 0f, 1f)
            Matrix.multiplyMM(mvpMatrix, 0, viewProjectionMatrix, 0, modelMatrix, 0)

            textureShader?.also {
                GLES20.glUseProgram(it.programId)
            }
            textureShader?.setUniforms(mvpMatrix, getAvatarTextureId(), 1.0f)
            vertexQuad?.apply {
                quadBuffer.setVertexAttribPointer(0, textureShader!!.positionHandle, 2, 4 * 4)
                quadBuffer.setVertexAttribPointer(2, textureShader!!.textureCoordHandle, 2, 4 * 4)
            }
            if (vertexQuad != null) {
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
            }
            // Back to the full surface so the media frame is drawn over the whole output.
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight)
            mediaTexture
                ?.also {
                    val textureId = it.textureId
                    if (textureId > 0) {
                        textureShader?.also {
                            GLES20.glUseProgram(it.programId)
                        }
                        textureShader?.setUniforms(projectionMatrix, textureId, 1.0f)
                        if (blurEffect != null) {
                            // Crops a surface-wide window from the middle of a wider frame: for a
                            // 1440-wide frame on a 1080-wide surface, (1440-1080)*0.5/1440 =
                            // 0.125.
                            val stepUOffset = (it.width - surfaceWidth) * 0.5f / it.width
                            blurEffect?.setTextureOffsetAndFlip(stepUOffset, 0.0f, true, false)
                        }
                        blurEffect?.attachProgram(textureShader)
                        blurEffect?.render()
                    }
                }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            // Restores straight-alpha blending after the premultiplied passes.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        } else {
            // Draw avatar background
            val otherSeats = seats.filter { !it.isMySeat() }
            // The index counts only other users' seats, so the own seat takes no grid cell.
            val index = otherSeats.indexOfFirst { it.userId == seat.userId }
            // Column count uses the total including the own seat: 2 or 3 seats give 2 columns, 4
            // gives 3, anything else 4.
            val colCount = when (seats.size) {
                in 2..3 -> 2
                4 -> 3
                else -> 4
            }
            // Cells are square with side surfaceWidth / colCount; with 9 seats, index 5 and a 1080
            // surface this gives row 1, column 1 and a 270x270 viewport at (270, 270), rows rising
            // from the bottom-left GL origin.
            val roe = index / colCount
            val col = index % colCount
            val avatarWidth = surfaceWidth / colCount
            val x = col * avatarWidth
            val y = roe * avatarWidth
            val width = avatarWidth
            val height = width
            GLES20.glViewport(x, y, width, height)
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            textureShader?.also {
                GLES20.glUseProgram(it.programId)
            }
            textureShader?.setUniforms(projectionMatrix, getBlurredAvatarTextureId(), 1.0f)
            // Grid cells are square, so the blurred avatar gets no offset here.
            avatarEffect?.setTextureOffset(0.0f, 0.0f)
            avatarEffect?.attachProgram(textureShader)
            avatarEffect?.render()

            Matrix.setIdentityM(modelMatrix, 0)
            Matrix.rotateM(modelMatrix, 0, seat.avatarRotation, 0f, 0f, 1f)
            Matrix.multiplyMM(mvpMatrix, 0, viewProjectionMatrix, 0, modelMatrix, 0)

            textureShader?.also {
                GLES20.glUseProgram(it.programId)
            }
            textureShader?.setUniforms(mvpMatrix, getAvatarTextureId(), 1.0f)
            vertexQuad?.apply {
                quadBuffer.setVertexAttribPointer(0, textureShader!!.positionHandle, 2, 4 * 4)
                quadBuffer.setVertexAttribPointer(2, textureShader!!.textureCoordHandle, 2, 4 * 4)
            }
            if (vertexQuad != null) {
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
            }

            // Draw media texture
            mediaTexture
                ?.also {
                    val textureId = it.textureId
                    if (textureId > 0) {
                        textureShader?.also {
                            GLES20.glUseProgram(it.programId)
                        }
                        textureShader?.setUniforms(projectionMatrix, textureId, 1.0f)
                        // Frames from web users are flipped but not cropped; other frames are
                        // cropped vertically by half the height-width gap over the height, e.g.
                        // 720x1280 gives (1280-720)*0.5/1280 = 0.21875.
                        if (seat.isWebUser()) {
                            blurEffect?.setTextureOffsetAndFlip(0.0f, 0.0f, true, false)
                        } else {
                            val stepUOffset = 0F
                            val stepVOffset = (it.height - it.width) * 0.5f / it.height
                            blurEffect?.setTextureOffsetAndFlip(stepUOffset, stepVOffset, false, false)
                        }
                        blurEffect?.attachProgram(textureShader)
                        blurEffect?.render()
                    }
                }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            // Restores the full-surface viewport that the grid cell replaced.
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight)
        }

    }

    override fun initialize() {
        textureShader = EffectProgram(AppContext.getContext())
        vertexQuad = VertexQuad(0.45f)

        avatarEffect = QuadRenderer()
        blurEffect = QuadRenderer()
    }

    override fun release() {
        textureShader?.also {
            GLES20.glDeleteProgram(it.programId)
        }
        val textures = avatarTexturesMap.values.toIntArray()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glDeleteTextures(textures.size, textures, 0)

        val textures2 = blurredAvatarTexturesMap.values.toIntArray()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glDeleteTextures(textures2.size, textures2, 0)
    }

    /**
     * Returns 0 when no seat is set or the map has no entry for its user.
     */
    fun getAvatarTextureId(): Int {
        val userId = seat?.userId ?: ""
        return avatarTexturesMap[userId] ?: 0
    }

    fun getBlurredAvatarTextureId(): Int {
        val userId = seat?.userId ?: ""
        return blurredAvatarTexturesMap[userId] ?: 0
    }

}
