/*
 * Draws three textured, alpha-blended quads (pink, purple, green), each bobbing up and down on its
 * own, through a perspective camera. createResources must run first: it turns three layout
 * resources into GL textures stored in texturesMap, creates the sprites and builds the shader
 * program. resize sets the viewport, projection and view matrices that draw multiplies into a
 * model-view-projection matrix for each sprite every frame. releaseResources deletes the program
 * and every texture id still held in the map.
 */
package app.blur

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.ArrayMap
import app.bitmap.BitmapLoader
import app.gl.Projection
import texture.TextureLoader
import drawing.Drawer
import shader.EffectProgram
import app.sprite.GreenSprite
import app.sprite.PinkSprite
import app.sprite.PurpleSprite
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import kotlin.math.abs

class BlurRenderer : Drawer() {

    /**
     * Keys into texturesMap; draw reads them in this order, so pink is drawn first and green last,
     * on top.
     */
    companion object {
        const val TEXTURE_PINK = 1
        const val TEXTURE_PURPLE = 2
        const val TEXTURE_GREEN = 3
    }

    private var pinkSprite: PinkSprite? = null
    private var purpleSprite: PurpleSprite? = null
    private var greenSprite: GreenSprite? = null
    private var shader: EffectProgram? = null
    /**
     * Maps each TEXTURE_ key to the GL texture id returned by TextureLoader; it stays empty until
     * createResources runs, and draw then only toggles blending.
     */
    private var texturesMap = ArrayMap<Int, Int>(3)

    init {
        // Identity only until the first draw, which recomputes it from projectionMatrix and
        // viewMatrix every frame.
        Matrix.setIdentityM(viewProjectionMatrix, 0)
    }

    override fun draw() {
        GLES20.glEnable(GLES20.GL_BLEND)
        // Projection is applied after view (P·V), so resize must have filled both matrices before
        // this gives a usable camera.
        Matrix.multiplyMM(
            viewProjectionMatrix,
            0,
            projectionMatrix,
            0,
            viewMatrix,
            0
        )

        // Source colour is added unscaled and the destination is scaled by one minus source alpha,
        // which suits textures whose colour is already multiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        val texturePink = texturesMap[TEXTURE_PINK]
        if (texturePink != null) {
            // An id of 0 is treated as no texture, so that slot is skipped.
            val texture = if (texturePink == 0) null else texturePink
            if (texture != null) {
                Matrix.setIdentityM(modelMatrix, 0)
                // With no sprite, the quad stays at the origin.
                var x = 0f;
                var y = 0f
                pinkSprite?.let { pinkSprite ->
                    x = pinkSprite.x
                    y = pinkSprite.y
                }
                // The translation uses the position read before this frame's movement step below,
                // so a new y shows up on the next frame.
                Matrix.translateM(modelMatrix, 0, x, y, 0f)
                // MVP = (P·V)·M; swapping the operands would apply the translation in clip space
                // instead of world space.
                Matrix.multiplyMM(
                    modelViewProjectionMatrix,
                    0,
                    viewProjectionMatrix,
                    0,
                    modelMatrix,
                    0
                )
                // The program is made current before both the effect draw and the sprite draw.
                shader?.let {
                    GLES20.glUseProgram(it.programId)
                }
                shader?.draw(modelViewProjectionMatrix, texture, 1F)
                pinkSprite?.let { pinkSprite ->
                    pinkSprite.y += (pinkSprite.speed * pinkSprite.direction)
                    // Bounces at ±1.5: with speed 0.01, direction 1 and y 1.495, y becomes 1.505,
                    // which exceeds 1.5, so direction flips to -1 and y falls back next frame.
                    if (abs(pinkSprite.y) > 1.5F) {
                        pinkSprite.direction *= -1
                    }
                }
                pinkSprite?.draw(shader)
                pinkSprite?.finishDraw()
            }
        }

        val texturePurple = texturesMap[TEXTURE_PURPLE]
        if (texturePurple != null) {
            val texture = if (texturePurple == 0) null else texturePurple
            if (texture != null) {
                Matrix.setIdentityM(modelMatrix, 0)
                var x = 0f;
                var y = 0f

                purpleSprite?.let { purpleSprite ->
                    x = purpleSprite.x
                    y = purpleSprite.y
                }
                Matrix.translateM(modelMatrix, 0, x, y, 0f)
                Matrix.multiplyMM(
                    modelViewProjectionMatrix,
                    0,
                    viewProjectionMatrix,
                    0,
                    modelMatrix,
                    0
                )
                shader?.let {
                    GLES20.glUseProgram(it.programId)
                }
                shader?.draw(modelViewProjectionMatrix, texture, 1F)

                purpleSprite?.let { purpleSprite ->
                    purpleSprite.y += (purpleSprite.speed * purpleSprite.direction)
                    // Unlike pink and green, purple turns back at -1.0 going down but at 1.5 going
                    // up.
                    if (purpleSprite.y > 1.5F || purpleSprite.y < -1.0F) {
                        purpleSprite.direction *= -1
                    }
                }
                purpleSprite?.draw(shader)
                purpleSprite?.finishDraw()
            }
        }

        val textureGreen = texturesMap[TEXTURE_GREEN]
        if (textureGreen != null) {
            val texture = if (textureGreen == 0) null else textureGreen
            if (texture != null) {
                Matrix.setIdentityM(modelMatrix, 0)
                var x = 0f;
                var y = 0f
                greenSprite?.let { greenSprite ->
                    x = greenSprite.x
                    y = greenSprite.y
                }
                Matrix.translateM(modelMatrix, 0, x, y, 0f)
                Matrix.multiplyMM(
                    modelViewProjectionMatrix,
                    0,
                    viewProjectionMatrix,
                    0,
                    modelMatrix,
                    0
                )
                shader?.let {
                    GLES20.glUseProgram(it.programId)
                }
                shader?.draw(modelViewProjectionMatrix, texture, 1F)
                greenSprite?.let { greenSprite ->
                    greenSprite.y += (greenSprite.speed * greenSprite.direction)
                    if (abs(greenSprite.y) > 1.5F) {
                        greenSprite.direction *= -1
                    }
                }
                greenSprite?.draw(shader)
                greenSprite?.finishDraw()
            }
        }

        GLES20.glDisable(GLES20.GL_BLEND)
    }

    override fun createResources() {
        // Each layout is loaded as a bitmap and uploaded as a texture before its sprite is
        // created; the shader is built last.
        val pinkHolder: Bitmap = BitmapLoader.load(R.layout.layout_blurred_pink)
        texturesMap[TEXTURE_PINK] =
            TextureLoader.loadTexture(
                AppContext.context,
                pinkHolder
            )
        pinkSprite = PinkSprite()

        val purpleHolder: Bitmap = BitmapLoader.load(R.layout.layout_blurred_purple)
        texturesMap[TEXTURE_PURPLE] =
            TextureLoader.loadTexture(
                AppContext.context,
                purpleHolder
            )
        purpleSprite = PurpleSprite()

        val greenHolder: Bitmap = BitmapLoader.load(R.layout.layout_blurred_green)
        texturesMap[TEXTURE_GREEN] =
            TextureLoader.loadTexture(
                AppContext.context,
                greenHolder
            )
        greenSprite = GreenSprite()

        shader = EffectProgram(AppContext.context)
    }

    override fun releaseResources() {
        shader?.let {
            GLES20.glDeleteProgram(it.programId)
        }
        // Cleared so a later draw issues no program calls.
        shader = null

        val map = texturesMap.values
        val textures = map.toIntArray()
        // The 2D target is unbound before the ids collected from the map are deleted.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glDeleteTextures(textures.size, textures, 0)
    }

    override fun resize(width: Int, height: Int) {
        // The viewport spans the whole surface, and the projection uses a 45° field of view,
        // aspect width/height, near 1 and far 10. The camera sits at z = 4 looking at the origin
        // with y up, so quads at z = 0 lie 4 units away, inside that range.
        this.width = width
        this.height = height

        //OpenGl 视口
        GLES20.glViewport(0, 0, width, height)
        //透视投影矩阵
        Projection.perspective(
            projectionMatrix,
            45f, width.toFloat() / height, 1f, 10f
        )
        //视图矩阵
        Matrix.setLookAtM(
            viewMatrix, 0, 0f, 0f, 4f,
            0f, 0f, 0f, 0f, 1f, 0f
        )

    }

}
