/*
 * Renders a tilting 3D profile card with OpenGL ES 2.0: a background quad, the user's nickname,
 * @handle, a scrolling nickname marquee, an avatar and a footer, each drawn from its own texture.
 * loadTextures must run first on the GL context. It rasterizes text and inflated views into
 * bitmaps, uploads them into texturesMap, and creates the quads and shader programs that draw()
 * reads. onSurfaceChanged sets the projection and camera. draw() rebuilds the combined matrix and
 * its inverse every frame, and screenToRay uses that inverse to project touches onto the z = 0
 * card plane. Touch drags nudge the animator's first and second values, which the transforms read
 * as X and Y tilt angles; release deletes the programs and textures.
 */
package app.missioncard

import android.graphics.Color
import android.graphics.Typeface
import android.opengl.GLES20
import android.opengl.Matrix
import android.os.SystemClock
import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import com.maverick.base.kotlin_ext.ViewMeasureUtil
import com.maverick.base.kotlin_ext.createCompatTypeface
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.handler
import com.maverick.base.kotlin_ext.toBitmap
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.memory.graph.drawer.ViewBitmapDrawer
import display.DisplayScale
import effect.BackgroundEffect
import gldrawer.Drawer
import glutil.Geometry
import glutil.Projection
import texture.TextureLoader
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import loading.AnimatorCancelTask
import loading.LoadingAnimator
import loading.ResetAnimationTask
import loading.RotationStartTask
import shader.EffectProgram
import shader.MarqueeProgram
import shape.AvatarQuad
import shape.BackgroundQuad
import shape.FooterQuad
import shape.HandleQuad
import shape.NicknameMarqueeQuad
import shape.NicknameQuad
import textbitmap.TextRenderer

open class MissionCardDrawer : Drawer() {

    /**
     * Every quad and shader below stays null until loadTextures runs; draw() skips a null quad,
     * but once a quad exists its shader is dereferenced with !!, so both are expected to be set
     * together.
     */
    var avatar: AvatarQuad? = null
    var nickname: NicknameQuad? = null
    var nicknameMarquee: NicknameMarqueeQuad? = null
    var handle: HandleQuad? = null
    var footer: FooterQuad? = null
    var background: BackgroundQuad? = null

    var textShader: EffectProgram? = null
    var backgroundShader: BackgroundEffect? = null
    var marqueeShader: MarqueeProgram? = null

    // Keys: 1-avatar, 2-nickname, 3-marquee, 4-handle, 5-footer
    var texturesMap: ArrayMap<Int, Int> = ArrayMap()

    /**
     * Vertical shift applied to every element, in the same units as the quads' sizes, so the whole
     * card sits 0.125 above the plane origin.
     */
    open val baseOffset = 0.125f
    internal val animator = LoadingAnimator()

    var lastTouch: Geometry.Vec3? = null
    /**
     * Starts at construction time, so isRecentlyTouched is true for the first 3000 ms after the
     * drawer is created.
     */
    var lastTouchTime = SystemClock.uptimeMillis()
    /**
     * Set only by onTouchDown when the hit lands inside the card bounds; onTouchMove rotates the
     * card only while this is true.
     */
    var pressed = false

    /**
     * Tilt angles in degrees, passed straight to Matrix.rotateM by every transform method; open so
     * a subclass can supply its own angles.
     */
    open val rotationX: Float
        get() = animator.firstValue

    open val rotationY: Float
        get() = animator.secondValue

    open val rotationZ: Float
        get() = animator.thirdValue

    /**
     * Empty when the user has no handle, otherwise the handle with an "@" prefix;
     * transformNickname uses the empty case to move the nickname down into the handle's row.
     */
    val handleText: String
        get() = if (UserManager.currentUser().handle.isNullOrBlank()) "" else "@${UserManager.currentUser().handle}"

    val isRecentlyTouched: Boolean
        get() = SystemClock.uptimeMillis() - lastTouchTime < 3000L

    override fun draw() {
        GLES20.glEnable(GLES20.GL_BLEND)

        // The animator is marked active right here on the drawing thread, so the start task is
        // posted once rather than on every frame until it runs.
        if (isRecentlyTouched) {
            if (!animator.active) {
                handler.post(RotationStartTask(animator))
                animator.active = true
            }
        }

        // Combine the projection and camera view matrices
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        // The inverse is kept for screenToRay, so touch picking always uses the matrices of the
        // most recent frame.
        Matrix.invertM(invMvpMatrix, 0, mvpMatrix, 0)

        // Straight alpha blending for the background; the text and image passes further down
        // switch to GL_ONE, which treats their colour as already multiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // The background runs without a texturesMap entry, so it is drawn on every frame once the
        // quad exists.
        transformBackground()
        backgroundShader?.let {
            GLES20.glUseProgram(it.programId)
        }

        background?.let {
            backgroundShader?.let { shader ->
                shader.setup(
                    transformMatrix,
                    BackgroundQuad.widthScale,
                    BackgroundQuad.heightScale,
                    width,
                    (width / DisplayScale.scale()).toInt()
                )
            }

            // Each mesh feeds position from offset 0 and texture coordinates from offset 2, two
            // components each, with a stride of 16.
            with(it.mesh) {
                setVertexAttribPointer(
                    0, backgroundShader!!.positionHandle, 2,
                    16
                )
                setVertexAttribPointer(
                    2, backgroundShader!!.textureCoordHandle, 2,
                    16
                )
            }

            // Four vertices as a triangle strip form the background rectangle; the text and image
            // quads below use six-vertex triangle fans instead.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        }
        // The draw order below sets the layering: nickname, handle, marquee, avatar, then footer,
        // so later elements cover earlier ones where they overlap.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // Key 2 is the nickname; a missing or zero texture id skips the whole pass, including the
        // uniform setup.
        texturesMap[2]?.takeIf { it != 0 }?.let { texture ->
            transformNickname()
            textShader?.let {
                GLES20.glUseProgram(it.programId)
            }
            textShader?.let {
                it.setUniforms(transformMatrix, texture, 1f)
            }
            nickname?.let {
                with(it.mesh) {
                    setVertexAttribPointer(
                        0, textShader!!.positionHandle, 2,
                        16
                    )
                    setVertexAttribPointer(
                        2, textShader!!.textureCoordHandle, 2,
                        16
                    )
                }
            }
            nickname?.let { GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6) }
        }

        // Key 4 is the handle. Its texture is created even when handleText is empty.
        texturesMap[4]?.takeIf { it != 0 }?.let { texture ->
            transformHandle()
            textShader?.let {
                GLES20.glUseProgram(it.programId)
            }
            textShader?.let {
                it.setUniforms(transformMatrix, texture, 1f)
            }
            handle?.let {
                with(it.mesh) {
                    setVertexAttribPointer(
                        0, textShader!!.positionHandle, 2,
                        16
                    )
                    setVertexAttribPointer(
                        2, textShader!!.textureCoordHandle, 2,
                        16
                    )
                }
            }
            handle?.let { GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6) }
        }

        // Key 3 is the marquee. Its offset, scroll and fade state is stepped here inside draw(),
        // so the scroll advances only while frames are being drawn.
        texturesMap[3]?.takeIf { it != 0 }?.let { texture ->
            transformMarquee()

            nicknameMarquee?.let { nicknameMarquee ->
                val now = SystemClock.uptimeMillis()

                // At most one step of 0.005 is taken per draw call, and only when more than 16 ms
                // have passed since the last step, so scroll speed is capped by that interval and
                // by the frame rate.
                if (now - nicknameMarquee.lastUpdateTime > 16L) {
                    nicknameMarquee.offset -= 0.005f
                    nicknameMarquee.lastUpdateTime = now

                    // slide out start
                    val slideWidth = abs(-0.60f) + abs(0.60f) - 0.02f

                    // Example with textWidth 1.0: the offset resets to 0 once it passes -2.18,
                    // which takes about 437 steps.
                    if (abs(nicknameMarquee.offset) > nicknameMarquee.textWidth + slideWidth) {
                        nicknameMarquee.offset = 0.0f
                    }
                    // Fraction of the text that has scrolled past once the slide width is used up.
                    // With textWidth 1.0 and offset -1.5, this gives (1.5 - 1.18 - 0.0035) / 1.0 =
                    // 0.3165; before offset -1.1835 it is clamped to 0.
                    nicknameMarquee.scrollU =
                        max(
                            0f,
                            (abs(nicknameMarquee.offset) - slideWidth - 0.0035f) / nicknameMarquee.textWidth
                        )
                    // Shrinks as the text moves out. With textWidth 1.0 it is 1.021 at offset 0
                    // and reaches 0 at offset -1.021, staying at 0 after that.
                    nicknameMarquee.fadeAlpha =
                        max(
                            0f,
                            (nicknameMarquee.textWidth - abs(nicknameMarquee.offset) + 0.0210f) / nicknameMarquee.textWidth
                        )
                    // slide out end
                }
            }

            marqueeShader?.let {
                GLES20.glUseProgram(it.programId)
            }
            marqueeShader?.let {
                // alphaU is 1 - fadeAlpha, so it rises from about -0.021 to 1 as the text leaves.
                // Without a marquee quad, the defaults give u = 0 and alphaU = 0.
                it.setUniforms(
                    transformMatrix, texture, 1f,
                    u = nicknameMarquee?.scrollU ?: 0f,
                    alphaU = 1 - (nicknameMarquee?.fadeAlpha ?: 1f),
                    alphaV = 0f,
                    alpha = 1f
                )
            }
            nicknameMarquee?.let {
                with(it.mesh) {
                    setVertexAttribPointer(
                        0, marqueeShader!!.positionHandle, 2,
                        16
                    )
                    setVertexAttribPointer(
                        2, marqueeShader!!.textureCoordHandle, 2,
                        16
                    )
                }
            }
            nicknameMarquee?.let { GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6) }
        }

        // Key 1 is the avatar. Its texture is captured from an inflated view rather than rendered
        // as text.
        texturesMap[1]?.takeIf { it != 0 }?.let { texture ->
            transformAvatar()
            textShader?.let {
                GLES20.glUseProgram(it.programId)
            }
            textShader?.let {
                it.setUniforms(transformMatrix, texture, 1f)
            }
            avatar?.let {
                with(it.mesh) {
                    setVertexAttribPointer(
                        0, textShader!!.positionHandle, 2,
                        16
                    )
                    setVertexAttribPointer(
                        2, textShader!!.textureCoordHandle, 2,
                        16
                    )
                }
            }
            avatar?.let { GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6) }
        }

        // Key 5 is the footer, drawn last so it sits on top of every other element.
        texturesMap[5]?.takeIf { it != 0 }?.let { texture ->
            transformFooter()
            textShader?.let {
                GLES20.glUseProgram(it.programId)
            }
            textShader?.let {
                it.setUniforms(transformMatrix, texture, 1f)
            }
            footer?.let {
                with(it.mesh) {
                    setVertexAttribPointer(
                        0, textShader!!.positionHandle, 2,
                        16
                    )
                    setVertexAttribPointer(
                        2, textShader!!.textureCoordHandle, 2,
                        16
                    )
                }
            }
            footer?.let { GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6) }
        }

        // Blending is turned back off so the state does not leak into other drawing on this
        // context.
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    override fun onTouchMove(x: Float, y: Float) {
        if (pressed) {
            // Casts the touch into the scene and intersects it with the z = 0 plane, which is the
            // same plane onTouchDown uses for its hit test.
            val touched = Geometry.intersect(
                screenToRay(x, y),
                Geometry.Plane(
                    Geometry.Vec3(0F, 0F, 0F),
                    Geometry.Normal(0F, 0F, 1F)
                )
            )
            // lastTouch is set by onTouchDown whenever pressed became true, so the !! holds in the
            // pressed branch.
            val xDirection = touched.x - lastTouch!!.x
            // Each move event adds a fixed 0.75 degree step whatever the drag distance, as long as
            // the move exceeds 0.0025 world units. Because lastTouch is updated on every event, a
            // drag made of smaller moves never rotates the card.
            if (abs(xDirection) > 0.0025f) {
                val xRotation = if (xDirection > 0) 0.75f else -0.75f
                animator.secondValue += xRotation
                animator.secondValue =
                    min(25f, max(animator.secondValue, -25f))
            }

            val yDirection = touched.y - lastTouch!!.y
            if (abs(yDirection) > 0.0025f) {
                // Signs are inverted relative to the X axis. Dragging up (positive y) tilts the
                // card by -0.75 degrees about X, and dragging right tilts it by +0.75 degrees
                // about Y.
                val yRotation = if (yDirection > 0) -0.75f else 0.75f
                animator.firstValue += yRotation
                // Both tilts are clamped to [-25, 25] degrees; for example, 24.5 + 0.75 becomes
                // 25.
                animator.firstValue =
                    min(25f, max(animator.firstValue, -25f))
            }

            lastTouch = touched
        }
    }

    override fun onTouchDown(x: Float, y: Float) {
        // Touches that begin within 3000 ms of lastTouchTime are ignored entirely, leaving pressed
        // and lastTouch unchanged.
        if (!isRecentlyTouched) {
            val ray = screenToRay(x, y)
            val plane = Geometry.Plane(Geometry.Vec3(0F, 0F, 0F), Geometry.Normal(0F, 0F, 1F))
            val point = Geometry.intersect(ray, plane)

            // The hit box is the rectangle x in (-0.6, 0.6), y in (-0.83, 0.83) on the unrotated z
            // = 0 plane; it is not shifted by baseOffset or tilted by the current rotation.
            pressed =
                point.x > -0.6f && point.x < 0.6f && point.y > -0.83f && point.y < 0.83f

            lastTouch = point

            LogUtil.debugWithTag(TAG, "touched: $point pressed: $pressed")
            if (pressed) {
                // Cancels the running animation so the drag can drive the animator values
                // directly.
                handler.post(AnimatorCancelTask(animator))
            }
        }
    }

    override fun onTouchUp(x: Float, y: Float) {
        pressed = false
        // Runs for every touch-up, pressed or not, so any touch sequence ends with a reset of the
        // animation.
        handler.post(ResetAnimationTask(animator))
    }

    override fun loadTextures() {
        // Nickname
        val text = UserManager.currentUser().nickname
        // Nickname bitmap at 50 dp, bold weight 1000, not italic.
        val textSize = DensityUtil.toPx(AppContext.getContext(), 50F)
        val typeface = Typeface.DEFAULT_BOLD
        val bitmap = TextRenderer.render(
            text,
            textSize,
            Color.WHITE,
            typeface.createCompatTypeface(1000, false),
            0.14f,
            1.275f
        )
        bitmap?.let {
            val textureId = TextureLoader.load(AppContext.getContext(), it)
            texturesMap[2] = textureId
            // Height is fixed at 0.14 and width keeps the bitmap's aspect ratio; for example, a
            // 700x140 bitmap gives a width of 0.7. A null bitmap leaves key 2 and the quad unset,
            // which skips the nickname in draw().
            nickname = NicknameQuad(it.width * 0.14f / bitmap.height, 0.14f)
        }

        // Handle
        val handleText = handleText
        val handleTextSize = DensityUtil.toPx(AppContext.getContext(), 32F)
        val handleTypeface = Typeface.DEFAULT
        val handleBitmap = TextRenderer.render(
            handleText,
            handleTextSize,
            Color.WHITE,
            handleTypeface.createCompatTypeface(400, false),
            0.1f,
            1.2f
        )

        handleBitmap?.let {
            val textureId = TextureLoader.load(AppContext.getContext(), it)
            texturesMap[4] = textureId
            // Same aspect-ratio rule at a height of 0.10, which is the row that transformNickname
            // reserves below the nickname.
            handle = HandleQuad(it.width * 0.10f / handleBitmap.height, 0.10f)
        }

        // Marquee Text
        val marqueeText = UserManager.currentUser().nickname
        val marqueeSize = DensityUtil.toPx(AppContext.getContext(), 64F)
        val marqueeTypeface = Typeface.DEFAULT_BOLD

        val marqueeBitmap = TextRenderer.render(
            text = marqueeText,
            textSize = marqueeSize,
            textColor = Color.WHITE,
            typeface = marqueeTypeface.createCompatTypeface(900, true),
            size = -1.0f,
            sizeMultiplier = 100.0f
        )

        marqueeBitmap?.let {
            val textureId = TextureLoader.load(AppContext.getContext(), marqueeBitmap)
            texturesMap[3] = textureId
            nicknameMarquee = NicknameMarqueeQuad(
                it.width * 0.385f / marqueeBitmap.height, 0.385f
            )
        }

        // Avatar
        val avatarView = ViewInflater.inflate(
            R.layout.layout_mission_card_avatar,
            null
        )
        // Width is forced to exactly 180 dp; the height comes from the view's own measurement and
        // is read back through measuredHeight for layout.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(180f.dp.toInt(), View.MeasureSpec.EXACTLY)
        avatarView.layout(
            0, 0, ViewMeasureUtil.measureWidth(180f.dp.toInt(), View.MeasureSpec.EXACTLY, avatarView, widthSpec),
            avatarView.measuredHeight
        )

        // Blocks the calling thread until Glide delivers the bitmap. Any exception becomes null,
        // so a failed load falls back to the placeholder image below.
        val avatarBitmap = runCatching {
            GlideUtils.with(AppContext.getContext())
                .asBitmap()
                .load(UserManager.getAvatarKey())
                .placeholder(R.drawable.base_avatar_placeholder_white)
                .error(R.drawable.base_avatar_placeholder_white)
                .submit()
                .get()
        }.getOrNull()

        if (avatarBitmap != null) {
            avatarView.findViewById<ImageView>(R.id.imageAvatar).setImageBitmap(avatarBitmap)
        } else {
            avatarView.findViewById<ImageView>(R.id.imageAvatar)
                .setImageResource(R.drawable.base_avatar_placeholder_white)
        }

        // The whole laid-out view, including the image set above, becomes the texture, drawn on an
        // AvatarQuad of size 0.325.
        val bmpAvatar = avatarView.toBitmap()
        val textureId = TextureLoader.load(AppContext.getContext(), bmpAvatar)
        texturesMap[1] = textureId
        avatar = AvatarQuad(0.325f)

        // footer
        val footerView = ViewInflater.inflate(R.layout.layout_mission_card_footer, null)
        // The footer is measured with an UNSPECIFIED spec so it takes its natural width, then
        // captured as a bitmap at that size.
        val footerBitmap = ViewBitmapDrawer.layoutAndCapture(
            footerView, 0, 0,
            ViewMeasureUtil.measureWidth(
                1073741823, View.MeasureSpec.UNSPECIFIED, footerView,
                View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.UNSPECIFIED)
            ),
            footerView
        )

        val footerTextureId =
            TextureLoader.load(AppContext.getContext(), footerBitmap)
        texturesMap[5] = footerTextureId
        // Height 0.07 with an aspect-preserving width, placed by transformFooter at x -0.527.
        footer = FooterQuad(footerBitmap.width * 0.07f / footerBitmap.height, 0.07f)

        // The shaders are created after all textures are uploaded, so draw() finds them non-null
        // only once this method has completed.
        background = BackgroundQuad()
        textShader = EffectProgram(AppContext.getContext())
        marqueeShader = MarqueeProgram(AppContext.getContext())
        backgroundShader = BackgroundEffect(AppContext.getContext())
    }

    override fun release() {
        // Stops the animation before the GL objects go away.
        handler.post(AnimatorCancelTask(animator))

        // Releasing programs
        textShader?.let { GLES20.glDeleteProgram(it.programId) }
        textShader = null

        marqueeShader?.let { GLES20.glDeleteProgram(it.programId) }
        marqueeShader = null

        backgroundShader?.let { GLES20.glDeleteProgram(it.programId) }
        backgroundShader = null

        // Releasing textures
        val textures = texturesMap.values.toIntArray()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glDeleteTextures(textures.size, textures, 0)
    }

    override fun onSurfaceChanged(width: Int, height: Int) {
        this.width = width
        this.height = height

        GLES20.glViewport(0, 0, width, height)

        // Perspective projection matching the surface's aspect ratio
        Projection.setPerspective(
            projectionMatrix,
            45f,
            width.toFloat() / height,
            1f,
            10f
        )

        // Set the camera position (View matrix)
        Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, 4f, 0f, 0f, 0f, 0f, 1f, 0f)
    }

    /**
     * x and y are treated as normalized device coordinates. The points at depth -1 and 1 are
     * unprojected through invMvpMatrix, giving a ray from the near plane toward the far plane.
     */
    fun screenToRay(x: Float, y: Float): Geometry.Ray {
        val nearPlaneCoords = floatArrayOf(x, y, -1f, 1f)
        val farPlaneCoords = floatArrayOf(x, y, 1f, 1f)

        val nearPlanePos = FloatArray(4)
        val farPlanePos = FloatArray(4)

        Matrix.multiplyMV(nearPlanePos, 0, invMvpMatrix, 0, nearPlaneCoords, 0)
        Matrix.multiplyMV(farPlanePos, 0, invMvpMatrix, 0, farPlaneCoords, 0)

        perspectiveDivide(nearPlanePos)
        perspectiveDivide(farPlanePos)

        val nearPlane = Geometry.Vec3(nearPlanePos[0], nearPlanePos[1], nearPlanePos[2])
        val farPlane = Geometry.Vec3(farPlanePos[0], farPlanePos[1], farPlanePos[2])

        return Geometry.Ray(nearPlane, Geometry.direction(nearPlane, farPlane))
    }

    /**
     * Divides x, y and z by w to turn a homogeneous result back into a 3D point; w itself is left
     * unchanged.
     */
    fun perspectiveDivide(clip: FloatArray) {
        clip[0] /= clip[3]
        clip[1] /= clip[3]
        clip[2] /= clip[3]
    }

    /**
     * Rotation is applied before translation, so the avatar swings around the card origin and its
     * 0.14 + baseOffset lift turns with the card.
     */
    open fun transformAvatar() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.rotateM(modelMatrix, 0, rotationX, 1.0f, 0.0f, 0.0f)
        Matrix.rotateM(modelMatrix, 0, rotationY, 0.0f, 1.0f, 0.0f)
        Matrix.rotateM(modelMatrix, 0, rotationZ, 0.0f, 0.0f, 1.0f)
        Matrix.translateM(modelMatrix, 0, 0f, baseOffset + 0.140000f, 0f)
        Matrix.multiplyMM(transformMatrix, 0, mvpMatrix, 0, modelMatrix, 0)
    }

    fun transformFooter() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.rotateM(modelMatrix, 0, rotationX, 1.0f, 0.0f, 0.0f)
        Matrix.rotateM(modelMatrix, 0, rotationY, 0.0f, 1.0f, 0.0f)
        Matrix.rotateM(modelMatrix, 0, rotationZ, 0.0f, 0.0f, 1.0f)
        Matrix.translateM(modelMatrix, 0, -0.527f, baseOffset + -0.780000f, 0f)
        Matrix.multiplyMM(transformMatrix, 0, mvpMatrix, 0, modelMatrix, 0)
    }

    /**
     * Unlike the other transforms, this one translates first, so the background pivots around (0,
     * baseOffset) instead of the origin.
     */
    fun transformBackground() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, 0f, baseOffset, 0f)
        Matrix.rotateM(modelMatrix, 0, rotationX, 1.0f, 0.0f, 0.0f)
        Matrix.rotateM(modelMatrix, 0, rotationY, 0.0f, 1.0f, 0.0f)
        Matrix.rotateM(modelMatrix, 0, rotationZ, 0.0f, 0.0f, 1.0f)
        Matrix.multiplyMM(transformMatrix, 0, mvpMatrix, 0, modelMatrix, 0)
    }

    fun transformMarquee() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.rotateM(modelMatrix, 0, rotationX, 1.0f, 0.0f, 0.0f)
        Matrix.rotateM(modelMatrix, 0, rotationY, 0.0f, 1.0f, 0.0f)
        Matrix.rotateM(modelMatrix, 0, rotationZ, 0.0f, 0.0f, 1.0f)
        // The marquee's x position is its scroll offset, which draw() decrements by 0.005 per
        // step, so the text slides left.
        Matrix.translateM(modelMatrix, 0, nicknameMarquee?.offset ?: 0f, baseOffset + 0.3475f, 0f)
        Matrix.multiplyMM(transformMatrix, 0, mvpMatrix, 0, modelMatrix, 0)
    }

    fun transformNickname() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.rotateM(modelMatrix, 0, rotationX, 1.0f, 0.0f, 0.0f)
        Matrix.rotateM(modelMatrix, 0, rotationY, 0.0f, 1.0f, 0.0f)
        Matrix.rotateM(modelMatrix, 0, rotationZ, 0.0f, 0.0f, 1.0f)
        // With no handle, the nickname drops to y -0.49, the handle's row; otherwise it sits at
        // -0.35, which is 0.14 higher and matches the nickname quad's height.
        if (handleText.isNullOrBlank()) {
            Matrix.translateM(modelMatrix, 0, -0.52500004f, baseOffset - 0.490000f, 0f)
        } else {
            Matrix.translateM(modelMatrix, 0, -0.52500004f, baseOffset - 0.350000f, 0f)
        }
        Matrix.multiplyMM(transformMatrix, 0, mvpMatrix, 0, modelMatrix, 0)
    }

    fun transformHandle() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.rotateM(modelMatrix, 0, rotationX, 1.0f, 0.0f, 0.0f)
        Matrix.rotateM(modelMatrix, 0, rotationY, 0.0f, 1.0f, 0.0f)
        Matrix.rotateM(modelMatrix, 0, rotationZ, 0.0f, 0.0f, 1.0f)
        Matrix.translateM(modelMatrix, 0, -0.53000003f, baseOffset + -0.490000f, 0f)
        Matrix.multiplyMM(transformMatrix, 0, mvpMatrix, 0, modelMatrix, 0)
    }

    companion object {
        private const val TAG = "MissionCardDrawer"
    }
}
