/*
 * Renders an animated scene in OpenGL ES 2.0 on top of the shared MissionCardDrawer setup. Every
 * draw call builds the camera matrices, then draws a background quad and up to six textured quads
 * from texturesMap, each only when its texture id is present and non-zero. One frame counter,
 * raised once per draw, drives all motion: the quads turn about the Y axis along a fixed angle
 * table, the avatar shrinks and moves while the text fades out, and a slogan quad fades in later.
 * loadTextures must run before draw so the slogan texture and its quad exist.
 */
package app.missioncard

import android.opengl.GLES20
import android.opengl.GLES20.glDisable
import android.opengl.GLES20.glDrawArrays
import android.opengl.GLES20.glEnable
import android.opengl.GLES20.glUseProgram
import android.opengl.Matrix.invertM
import android.opengl.Matrix.multiplyMM
import android.opengl.Matrix.rotateM
import android.opengl.Matrix.scaleM
import android.opengl.Matrix.setIdentityM
import android.opengl.Matrix.translateM
import android.view.View
import com.maverick.base.kotlin_ext.ViewMeasureUtil
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import com.maverick.memory.graph.drawer.ViewBitmapDrawer
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import shape.BackgroundQuad
import shape.TextQuad
import texture.TextureLoader

class MissionCardScene : MissionCardDrawer() {


    companion object

    /**
     * Quad for the slogan bitmap; it stays null until loadTextures sets it, and the slogan block
     * draws nothing while it is null.
     */
    var quad: TextQuad? = null

    /**
     * Count of draw calls so far; every timed value here is computed from it, and nothing in this
     * class resets it, so timings are measured in rendered frames.
     */
    var frame = 0

    /**
     * 98 angles in degrees rising from 0 to 360, with 180 at index 49; rotationY samples them so
     * that one pass spans one MissionCardTimer.period of frames.
     */
    val rotationCurve: List<Double> = DoubleArray(98).apply {
        this[0] = 0.0
        this[1] = 0.0
        this[2] = 0.088824034
        this[3] = 0.40095806
        this[4] = 0.8667505
        this[5] = 1.5093219
        this[6] = 2.4427307
        this[7] = 3.4586549
        this[8] = 4.648794
        this[9] = 6.1944866
        this[10] = 7.750736
        this[11] = 9.476985
        this[12] = 11.620081
        this[13] = 13.701689
        this[14] = 15.947407
        this[15] = 18.667263
        this[16] = 21.254168
        this[17] = 23.997746
        this[18] = 27.268164
        this[19] = 30.335472
        this[20] = 33.550476
        this[21] = 37.339966
        this[22] = 40.858124
        this[23] = 44.513596
        this[24] = 48.78565
        this[25] = 52.720783
        this[26] = 56.781517
        this[27] = 61.495007
        this[28] = 65.80921
        this[29] = 70.2361
        this[30] = 75.345634
        this[31] = 79.99735
        this[32] = 84.74777
        this[33] = 90.204124
        this[34] = 95.14858
        this[35] = 100.81095
        this[36] = 105.92742
        this[37] = 111.11699
        this[38] = 117.03626
        this[39] = 122.36407
        this[40] = 127.748764
        this[41] = 133.86792
        this[42] = 139.35577
        this[43] = 144.88374
        this[44] = 151.14388
        this[45] = 156.73892
        this[46] = 162.35692
        this[47] = 168.69772
        this[48] = 174.34607
        this[49] = 180.0
        this[50] = 186.36041
        this[51] = 192.00768
        this[52] = 197.64308
        this[53] = 203.96185
        this[54] = 209.55363
        this[55] = 215.11626
        this[56] = 221.33252
        this[57] = 226.81497
        this[58] = 232.25124
        this[59] = 238.30515
        this[60] = 243.62547
        this[61] = 248.88301
        this[62] = 254.71626
        this[63] = 259.82324
        this[64] = 264.8514
        this[65] = 270.4078
        this[66] = 275.25223
        this[67] = 280.00266
        this[68] = 285.22867
        this[69] = 289.7639
        this[70] = 294.19077
        this[71] = 299.03613
        this[72] = 303.2185
        this[73] = 307.27924
        this[74] = 311.69724
        this[75] = 315.4864
        this[76] = 319.14188
        this[77] = 323.09
        this[78] = 326.44952
        this[79] = 329.66452
        this[80] = 333.1047
        this[81] = 336.00226
        this[82] = 338.74582
        this[83] = 341.645
        this[84] = 344.05258
        this[85] = 346.2983
        this[86] = 348.62848
        this[87] = 350.523
        this[88] = 352.24927
        this[89] = 353.98804
        this[90] = 355.3512
        this[91] = 356.54135
        this[92] = 357.67197
        this[93] = 358.49066
        this[94] = 359.13324
        this[95] = 359.6448
        this[96] = 359.91116
        this[97] = 360.0

    }.asList()

    /**
     * Draw order sets the stacking: background, then nickname (key 2), handle (4), marquee (3),
     * avatar (1), slogan (100) and footer (5), each blended over what came before.
     */
    override fun draw() {

        glEnable(GLES20.GL_BLEND)

        multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        // The shared element transforms of MissionCardDrawer take the camera from mvpMatrix.
        viewProjectionMatrix.copyInto(mvpMatrix)
        // Recomputed each frame so it stays the inverse of the camera matrix just built.
        invertM(invMvpMatrix, 0, viewProjectionMatrix, 0)

        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        transformBackground()

        backgroundShader?.run {
            glUseProgram(programId)
        }

        background?.run {
            // Both size values come from surfaceWidth, the second divided by
            // MissionCardTimer.divisor(), so neither follows surfaceHeight.
            backgroundShader?.setup(transformMatrix, BackgroundQuad.widthScale, BackgroundQuad.heightScale, surfaceWidth, (surfaceWidth / MissionCardTimer.divisor()).toInt())

            backgroundShader!!.run {
                mesh.setVertexAttribPointer(0, positionHandle, 2, 16)
                mesh.setVertexAttribPointer(2, textureCoordHandle, 2, 16)
            }
            glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        }

        // From here on the source color is added at full weight and only the destination is scaled
        // by source alpha, the blend form for colors already multiplied by their alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // Nickname and handle share currentAlpha, so both fade out together between 4 and 4.5
        // periods.
        texturesMap[2]?.takeIf { it != 0 }?.let {

            transformNickname()

            textShader?.run {
                glUseProgram(programId)
            }

            textShader?.setUniforms(transformMatrix, it, currentAlpha())

            nickname?.run {
                textShader!!.run {
                    mesh.setVertexAttribPointer(0, positionHandle, 2, 16)
                    mesh.setVertexAttribPointer(2, textureCoordHandle, 2, 16)
                }
            }

            nickname?.run {
                glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
            }
        }

        texturesMap[4]?.takeIf { it != 0 }?.let {
            transformHandle()

            textShader?.run {
                glUseProgram(programId)
            }

            textShader?.setUniforms(transformMatrix, it, currentAlpha())

            handle?.run {
                textShader!!.run {
                    mesh.setVertexAttribPointer(0, positionHandle, 2, 16)
                    mesh.setVertexAttribPointer(2, textureCoordHandle, 2, 16)
                }
            }

            handle?.run {
                glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
            }
        }

        // Inside the inner let, it is the marquee; once that block closes, it again means the
        // texture id passed to setUniforms.
        texturesMap[3]?.takeIf { it != 0 }?.let {
            transformMarquee()
            nicknameMarquee?.let {
                // The text moves 0.005 per frame, only on frames where texture 3 exists, and jumps
                // back to 0 once its offset passes 1.18 plus its own width; with textWidth 1.0
                // that happens after about 437 frames.
                it.offset -= 0.005f
                if (abs(it.offset) > (abs(-0.6f) + abs(0.6f) - 0.02f) + it.textWidth) {
                    it.offset = 0.0f
                }
                // Example with textWidth 1.0 and offset -0.5: scrollU is max(0, (0.5 - 1.18 -
                // 0.0035) / 1) = 0 and fadeAlpha is (1 - 0.5 + 0.021) / 1 = 0.521, so the shader
                // receives 0.479.
                val fadeOffsetStart = abs(-0.6f) + abs(0.6f) - 0.02f
                val a = abs(it.offset)

                // Both fade edges are fractions of the text length and are clamped at 0 so they
                // never go negative; fadeAlpha is inverted before it reaches the shader.
                it.scrollU = max(0f, (a - fadeOffsetStart - 0.0035f) / it.textWidth)
                it.fadeAlpha = max(0f, (it.textWidth - abs(it.offset) + 0.021f) / it.textWidth)
            }
            marqueeShader?.run {
                glUseProgram(programId)
            }
            // Without a marquee object the shader gets a scroll of 0 and a fade value of 0.
            marqueeShader?.setUniforms(
                transformMatrix,
                it,
                currentAlpha(),
                nicknameMarquee?.scrollU ?: 0.0f,
                1 - (nicknameMarquee?.fadeAlpha ?: 1.0f),
                0f,
                1f
            )
            nicknameMarquee?.run {
                marqueeShader!!.run {
                    mesh.setVertexAttribPointer(0, positionHandle, 2, 16)
                    mesh.setVertexAttribPointer(2, textureCoordHandle, 2, 16)
                }
            }
            nicknameMarquee?.run {
                glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
            }
        }

        // The avatar is drawn at full opacity on every frame, unlike the text above it.
        texturesMap[1]?.takeIf { it != 0 }?.let {

            transformAvatar()

            textShader?.run {
                glUseProgram(programId)
            }

            textShader?.setUniforms(transformMatrix, it, 1f)

            avatar?.run {
                textShader!!.run {
                    mesh.setVertexAttribPointer(0, positionHandle, 2, 16)
                    mesh.setVertexAttribPointer(2, textureCoordHandle, 2, 16)
                }
            }

            avatar?.run {
                glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
            }
        }

        // The slogan uses the same Y angle but no scaling; its -0.55 shift on X and Y is applied
        // before the rotation, so the shift turns with it.
        texturesMap[100]?.takeIf { it != 0 }?.let {
            setIdentityM(modelMatrix, 0)

            rotateM(modelMatrix, 0, 0f, 1f, 0f, 0f)
            rotateM(modelMatrix, 0, rotationY, 0f, 1f, 0f)
            rotateM(modelMatrix, 0, 0f, 0f, 0f, 1f)

            translateM(modelMatrix, 0, -0.55f, -0.55f, 0f)

            multiplyMM(transformMatrix, 0, viewProjectionMatrix, 0, modelMatrix, 0)

            textShader?.run {
                glUseProgram(programId)
            }

            // Opacity stays 0 until 5 periods, then rises linearly to 1 at 5.5 periods; at 5.25
            // periods it is 0.5.
            textShader?.setUniforms(transformMatrix, it, if (frame >= MissionCardTimer.period * 5) {
                if (frame < MissionCardTimer.period * 5.5) {
                    1f * ((frame - MissionCardTimer.period * 5) / (MissionCardTimer.period * 0.5f))
                } else {
                    1f
                }
            } else 0f)

            quad?.run {
                textShader!!.run {
                    mesh.setVertexAttribPointer(0, positionHandle, 2, 16)
                    mesh.setVertexAttribPointer(2, textureCoordHandle, 2, 16)
                }
            }

            quad?.run {
                glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
            }
        }


        texturesMap[5]?.takeIf { it != 0 }?.let {

            transformFooter()

            textShader?.run {
                glUseProgram(programId)
            }

            textShader?.setUniforms(transformMatrix, it, 1f)

            footer?.run {
                textShader!!.run {
                    mesh.setVertexAttribPointer(0, positionHandle, 2, 16)
                    mesh.setVertexAttribPointer(2, textureCoordHandle, 2, 16)
                }
                glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
            }

        }

        // Counting after all quads means every block in one call sees the same frame value.
        frame++

        glDisable(GLES20.GL_BLEND)
    }

    /**
     * Base textures load first; the slogan layout is then measured with no width limit, captured
     * to a bitmap and uploaded under key 100.
     */
    override fun loadTextures() {
        super.loadTextures()
        val view = ViewInflater.inflate(R.layout.layout_mission_card_slogan, null)
        // 0x3FFFFFFF is the largest size a MeasureSpec can hold
        val b = ViewBitmapDrawer.layoutAndCapture(
            view,
            0,
            0,
            ViewMeasureUtil.measureWidth(
                0x3FFFFFFF,
                View.MeasureSpec.UNSPECIFIED,
                view,
                View.MeasureSpec.makeMeasureSpec(0x3FFFFFFF, View.MeasureSpec.UNSPECIFIED)
            ),
            view
        )
        texturesMap[100] = TextureLoader.loadBitmap(AppContext.getContext(), b)
        val scale = 0.75f
        // The first argument is 0.75 times width over height and the second is 0.75, so a 600x200
        // bitmap gives 2.25 and 0.75, keeping its 3:1 ratio.
        quad = TextQuad(b.width * scale / b.height, scale)
    }

    override val baseOffset = 0.0f


    override fun onTouchMove(x: Float, y: Float) {

    }

    override fun onTouchDown(x: Float, y: Float) {

    }

    override fun onTouchUp(x: Float, y: Float) {

    }

    override val rotationX = 0f

    /**
     * The index is 98 / period × frame, clamped to 97: with period 196, frame 98 gives index 49
     * and 180 degrees, and every frame from 196 on stays at 360.
     */
    override val rotationY: Float get() {
        return rotationCurve[min((rotationCurve.size.toFloat() / MissionCardTimer.period * frame).toInt(), rotationCurve.lastIndex )].toFloat()
    }

    override val rotationZ = 0f

    /**
     * The matrix is rotation × scale × translation, so a point is shifted, then scaled, then
     * turned; the shift is scaled too, and the final (-0.5, 0.76) lands at about (-0.33, 0.50)
     * before rotation.
     */
    override fun transformAvatar() {
        setIdentityM(modelMatrix, 0)

        rotateM(modelMatrix, 0, 0f, 1f, 0f, 0f)
        rotateM(modelMatrix, 0, rotationY, 0f, 1f, 0f)
        rotateM(modelMatrix, 0, 0f, 0f, 0f, 1f)

        scaleM(modelMatrix, 0, currentScale(), currentScale(), 1f)
        // Before 4 periods the offset is (0, 0.14); over the next half period it moves linearly to
        // (-0.5, 0.76) and stays there.
        translateM(modelMatrix, 0, if (frame < MissionCardTimer.period * 4) {
            0f
        } else {
            if (frame < MissionCardTimer.period * 4.5) {
                (-0.5f) * ((frame - MissionCardTimer.period * 4) / (MissionCardTimer.period * 0.5f))
            } else {
                -0.5f
            }
        }, if (frame < MissionCardTimer.period * 4) {
            0.14f
        } else {
            if (frame < MissionCardTimer.period * 4.5) {
                0.14f + (0.62f) * ((frame - MissionCardTimer.period * 4) / (MissionCardTimer.period * 0.5f))
            } else {
                0.76f
            }
        }, 0f)

        multiplyMM(transformMatrix, 0, viewProjectionMatrix, 0, modelMatrix, 0)
    }

    /**
     * Scale is 1 until 4 periods, falls linearly to 0.66 at 4.5 periods and holds; at 4.25 periods
     * it is 1 - 0.34 × 0.5 = 0.83.
     */
    fun currentScale() =  if (frame >= MissionCardTimer.period * 4) {
        if (frame < MissionCardTimer.period * 4.5) {
            1f - (0.34f) * ((frame - MissionCardTimer.period * 4) / (MissionCardTimer.period * 0.5f))
        } else {
            0.66f
        }
    } else {
        1f
    }

    /**
     * Alpha is 1 until 4 periods, falls linearly to 0 at 4.5 periods and stays 0, so text drawn
     * with it is gone from then on.
     */
    fun currentAlpha(): Float {
        return if (frame >= MissionCardTimer.period * 4) {
            if (frame < MissionCardTimer.period * 4.5) {
                1f - (1f * ((frame - MissionCardTimer.period * 4) / (MissionCardTimer.period * 0.5f)))
            } else {
                0f
            }
        } else {
            1f
        }
    }
}
