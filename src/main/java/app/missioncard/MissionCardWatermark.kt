/*
 * Draws one watermark sprite with its own camera, apart from the card scene. loadTextures builds
 * the watermark text, renders a fixed-size layout into a bitmap, uploads it under
 * TEXTURE_WATERMARK and creates the shader; onSurfaceChanged sets the viewport, a perspective
 * projection and the camera. Each draw places the quad at a fixed offset and fades it in by frame
 * count, and release deletes the program and textures. draw skips the sprite until loadTextures
 * has stored a non-zero texture id.
 */
package app.missioncard

import android.content.Context
import android.graphics.Typeface
import android.opengl.GLES20
import android.opengl.GLES20.glDeleteProgram
import android.opengl.GLES20.glDeleteTextures
import android.opengl.GLES20.glDisable
import android.opengl.GLES20.glDrawArrays
import android.opengl.GLES20.glEnable
import android.opengl.GLES20.glUseProgram
import android.opengl.GLES20.glViewport
import android.opengl.Matrix
import android.opengl.Matrix.multiplyMM
import android.opengl.Matrix.setIdentityM
import android.opengl.Matrix.setLookAtM
import android.opengl.Matrix.translateM
import android.os.Build
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.getString
import com.maverick.base.kotlin_ext.toBitmap
import com.maverick.base.util.AppContext
import com.maverick.base.util.TypefaceCompat
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import gldrawer.Drawer
import shader.EffectProgram
import shape.TextQuad
import glutil.Projection
import texture.TextureLoader

class MissionCardWatermark : Drawer() {


    companion object {
        const val TEXTURE_WATERMARK = 1
    }

    var quad: TextQuad? = null

    var watermarkSprite: EffectProgram? = null

    /**
     * Draw calls so far; the fade-in is measured in these frames.
     */
    var frame = 0
    var texturesMap = ArrayMap<Int, Int>(1)

    /**
     * Gives viewProjectionMatrix a defined value before the first draw recomputes it.
     */
    init {
        Matrix.setIdentityM(viewProjectionMatrix, 0)
    }

    val context: Context = AppContext.getContext()

    override fun draw() {

        glEnable(GLES20.GL_BLEND)

        multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0)

        // Source color at full weight, destination scaled by source alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        texturesMap[TEXTURE_WATERMARK]?.takeIf { it != 0 }?.let {
            setIdentityM(modelMatrix, 0)
            // A fixed world-space position, left of and below the origin the camera looks at.
            translateM(
                modelMatrix, 0,
                -0.70000005f, -1.3299999f, 0f
            )

            multiplyMM(mvpMatrix, 0, viewProjectionMatrix, 0, modelMatrix, 0)

            watermarkSprite?.run {
                glUseProgram(programId)
            }

            // Opacity is 0 until one period, rises linearly to 1 at 1.75 periods and then holds;
            // at 1.375 periods it is 0.5.
            watermarkSprite?.setUniforms(
                mvpMatrix, it, if (frame >= MissionCardTimer.period) {
                    if (frame < MissionCardTimer.period * 1.75) {
                        1f * ((frame - MissionCardTimer.period) / (MissionCardTimer.period * 0.75f))
                    } else {
                        1f
                    }
                } else 0f
            )

            quad?.run {
                watermarkSprite!!.run {
                    mesh.setVertexAttribPointer(0, positionHandle, 2, 16)
                    mesh.setVertexAttribPointer(2, textureCoordHandle, 2, 16)
                }
            }

            quad?.run {
                glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
            }

        }

        frame++

        glDisable(GLES20.GL_BLEND)
    }

    override fun loadTextures() {
        // A friend count above one selects the string that includes the count; one, zero or a
        // negative count uses the singular wording, which has no number.
        val text = if (MissionCardTimer.friendCount > 1) {
            getString(
                context, R.string.signup_share_mission_card_friends,
                getWatermarkName(),
                MissionCardTimer.friendCount
            )
        } else {
            getString(
                context, R.string.signup_share_mission_card_friends_singular,
                getWatermarkName()
            )
        }
        // Weight 500 goes through TypefaceCompat on API 26 and 27, API 25 uses plain bold, and any
        // throwable from these calls falls back to DEFAULT_BOLD.
        val typeface = runCatching {
            when (Build.VERSION.SDK_INT) {
                Build.VERSION_CODES.O, Build.VERSION_CODES.O_MR1 -> TypefaceCompat.createWithWeight(
                    Typeface.DEFAULT_BOLD,
                    500,
                    false,
                )
                Build.VERSION_CODES.N_MR1 -> Typeface.DEFAULT_BOLD

                else -> Typeface.create(Typeface.DEFAULT_BOLD, 500, false)
            }
        }.getOrDefault(Typeface.DEFAULT_BOLD)

        LayoutInflater.from(AppContext.getContext()).inflate(R.layout.layout_mission_card_watermark, null).run {
            findViewById<TextView>(R.id.textFooter).text = text
            findViewById<TextView>(R.id.textFooter).typeface = typeface
            // Exact measure specs fix the layout at 450 by 116 dp, so its size does not depend on
            // the text length.
            measure(
                View.MeasureSpec.makeMeasureSpec(450.dp, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(116.dp, View.MeasureSpec.EXACTLY)
            )
            layout(0, 0, measuredWidth, measuredHeight)
            toBitmap().let {
                texturesMap[TEXTURE_WATERMARK] = TextureLoader.loadBitmap(context, it)
                val scale = 0.25f
                // Height 0.25 with the bitmap's aspect ratio: a bitmap of the measured 450 by 116
                // dp gives about 0.97 by 0.25.
                quad = TextQuad(it.width * scale / it.height, scale)
            }
        }

        watermarkSprite = EffectProgram(context)
    }

    override fun release() {
        watermarkSprite?.run { glDeleteProgram(programId) }
        watermarkSprite = null

        val texIds = texturesMap.values.toIntArray()
        // The 2D binding is cleared before every id stored in texturesMap is deleted.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        glDeleteTextures(texIds.size, texIds, 0)
    }

    override fun onSurfaceChanged(width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
        glViewport(0, 0, surfaceWidth, surfaceHeight)
        // A 45-degree perspective with near plane 1 and far plane 10, and the camera at z = 4
        // looking at the origin with Y up, so only geometry between z = 3 and z = -6 is visible.
        Projection.setPerspective(
            projectionMatrix,
            45f, surfaceWidth / surfaceHeight.toFloat(), 1f, 10f
        )

        setLookAtM(viewMatrix, 0, 0.0f, 0.0f, 4f, 0f, 0.0f, 0.0f, 0f, 1.0f, 0.0f)
    }

    fun getWatermarkName(): String {
        // Prefers the handle with an @ prefix; a null, empty or blank handle falls back to the
        // nickname.
        return (if (!UserManager.getUser().handle.isNullOrBlank()) "@" + UserManager.getUser().handle else UserManager.getUser().nickname)
    }
}
