/*
 * Draws a name card in 3D with OpenGL ES 2.0. onCreate turns the title, nickname, handle,
 * scrolling nickname, avatar and footer into bitmaps, uploads each one as a texture stored by slot
 * number in `textures`, and builds a quad for each element; setPhotoTexture supplies slot 6 from
 * outside. Each frame, draw combines projection and view, then for each slot holding a nonzero
 * texture it builds a model matrix from the shared Rotation angles plus that element's own offset,
 * and draws its quad with the matching program. The touch handlers turn screen points into hits on
 * the z = 0 plane, using the inverse matrix that draw stores, and use those hits to tilt the card.
 * They post SpinStart, SpinStop and SpinRelease runnables for the same Rotation to the main
 * handler, and release deletes the programs and textures.
 */
package app.blur

import android.graphics.Bitmap
import android.graphics.Typeface
import android.opengl.GLES20
import android.opengl.Matrix
import android.os.SystemClock
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.MediaConfig
import app.missioncard.MissionCardInflater
import com.maverick.base.kotlin_ext.ViewMeasureUtil
import com.maverick.base.kotlin_ext.createCompatTypeface
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.mainHandler
import com.maverick.base.kotlin_ext.toBitmap
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.memory.graph.drawer.ViewBitmapDrawer
import glutil.Geometry
import glutil.Geometry.Normal
import glutil.Geometry.Plane
import glutil.Geometry.Ray
import glutil.Geometry.Vector3
import glutil.Projection
import texture.TextureLoader
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import label.BitmapLoader
import photo.AvatarProgram
import shader.EffectProgram
import program.ScrollingNameProgram
import shape.AvatarQuad
import shape.FooterQuad
import shape.HandleQuad
import quad.NameQuad
import quad.PhotoQuad
import quad.ScrollingNameQuad
import quad.TitleQuad
import drawing.Drawer
import rotation.Rotation
import rotation.SpinRelease
import rotation.SpinStart
import rotation.SpinStop

class NameCardDrawer : Drawer() {

    /**
     * Quads are built in onCreate, and draw skips the draw call for any that are still null, so a
     * slot with a texture but no quad draws nothing.
     */
    var titleQuad: TitleQuad? = null
    var avatarQuad: AvatarQuad? = null
    var nameQuad: NameQuad? = null
    var handleQuad: HandleQuad? = null
    var scrollingNameQuad: ScrollingNameQuad? = null
    var footerQuad: FooterQuad? = null
    var photoQuad: PhotoQuad? = null
    /**
     * The three programs are created at the end of onCreate, then deleted and set to null in
     * release, which makes draw's null checks skip them afterwards.
     */
    var effectProgram: EffectProgram? = null
    var avatarRenderer: AvatarProgram? = null
    var scrollProgram: ScrollingNameProgram? = null

    /**
     * Maps a slot to a GL texture id: 0 title, 1 avatar, 2 name, 3 scrolling name, 4 handle, 5
     * footer, 6 photo. A missing slot or an id of 0 means that element is not drawn.
     */
    var textures = ArrayMap<Int, Int>()

    /**
     * True only while a press that started inside the card bounds is held; onTouchMove does
     * nothing otherwise.
     */
    var pressed = false
    /**
     * Holds the last plane hit. onTouchDown sets it whenever it gets past the intro check, so it
     * is set before pressed can become true.
     */
    var lastTouchPoint: Vector3? = null
    /**
     * A single set of angles shared by every quad, and also handed to the spin runnables that run
     * on the main thread.
     */
    val rotation = Rotation()

    /**
     * Taken when the drawer is constructed; isIntroRunning measures the 3000 ms intro from this
     * moment.
     */
    var startTime = SystemClock.uptimeMillis()
    override fun draw() {
        GLES20.glEnable(GLES20.GL_BLEND)
        // SpinStart is posted only once during the intro; the started flag stops it from being
        // posted again on every frame.
        if (isIntroRunning()) {
            if (!rotation.started) {
                mainHandler.post(SpinStart(rotation))
                rotation.started = true
            }
        }

        Matrix.multiplyMM(projectionView, 0, projection, 0, view, 0)
        // screenRay relies on this inverse, so touch picking uses the matrices of the most
        // recently drawn frame.
        Matrix.invertM(inverseProjectionView, 0, projectionView, 0)
        // The photo uses straight alpha blending. Every later element uses GL_ONE for the source,
        // the blend that suits colors already multiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        textures[6].takeIf { it != 0 }?.let { photoTexture -> // photo texture id
            Matrix.setIdentityM(model, 0)
            Matrix.translateM(model, 0, 0f, 0f, 0f)
            // Rotations are applied in X, Y, Z order. The photo has no offset, so it turns about
            // the origin.
            Matrix.rotateM(model, 0, rotation.angleX, 1f, 0f, 0f)
            Matrix.rotateM(model, 0, rotation.angleY, 0f, 1f, 0f)
            Matrix.rotateM(model, 0, rotation.angleZ, 0f, 0f, 1f)
            Matrix.multiplyMM(mvp, 0, projectionView, 0, model, 0)
            avatarRenderer?.let {
                GLES20.glUseProgram(it.programId)
            }
            photoQuad?.let {
                avatarRenderer?.let {
                    GLES20.glUniformMatrix4fv(it.mvpLocation, 1, false, mvp, 0)
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, photoTexture)
                    GLES20.glUniform1i(it.textureLocation, 0)
                    GLES20.glUniform1f(it.alphaLocation, PhotoQuad.alpha)
                    GLES20.glUniform1f(it.intensityLocation, PhotoQuad.intensity)
                    // The height is the width divided by the media aspect ratio and truncated to
                    // an int. For example, a width of 1080 and a ratio of 0.5625 give 1920.
                    GLES20.glUniform2f(it.sizeLocation, viewWidth.toFloat(), (viewWidth / MediaConfig.getAspectRatio()).toInt().toFloat())
                }
                // Each attribute reads two components, position from offset 0 and texture
                // coordinates from offset 2, with 16 passed as the stride; 16 bytes equals four
                // floats per vertex.
                it.vertexBuffer.setAttribute(0, avatarRenderer!!.positionLocation, 2, 16)
                it.vertexBuffer.setAttribute(2, avatarRenderer!!.texCoordLocation, 2, 16)
                // The photo is a 4-vertex strip, while every other element is drawn as a 6-vertex
                // fan.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            }
        }
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        textures[0].takeIf { it != 0 }?.let {  // title id
            Matrix.setIdentityM(model, 0)
            Matrix.rotateM(model, 0, rotation.angleX, 1f, 0f, 0f)
            Matrix.rotateM(model, 0, rotation.angleY, 0f, 1f, 0f)
            Matrix.rotateM(model, 0, rotation.angleZ, 0f, 0f, 1f)
            // The offset comes after the rotations in the matrix chain, so it is applied in the
            // card's rotated frame and the title tilts together with the card instead of sliding
            // across it.
            Matrix.translateM(model, 0, -0.53000003f, 0.65999997f, 0f)
            Matrix.multiplyMM(mvp, 0, projectionView, 0, model, 0)
            effectProgram?.let {
                GLES20.glUseProgram(it.programId)
            }
            effectProgram?.bind(mvp, it, 1f)
            titleQuad?.let {
                it.vertexBuffer.setAttribute(0, effectProgram!!.positionLocation, 2, 16)
                it.vertexBuffer.setAttribute(2, effectProgram!!.texCoordLocation, 2, 16)
            }
            // The draw call is guarded separately because the attributes were only set up when the
            // quad exists.
            if (titleQuad != null) GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
        }

        textures[2].takeIf { it != 0 }?.let { // name id
            Matrix.setIdentityM(model, 0)
            Matrix.rotateM(model, 0, rotation.angleX, 1f, 0f, 0f)
            Matrix.rotateM(model, 0, rotation.angleY, 0f, 1f, 0f)
            Matrix.rotateM(model, 0, rotation.angleZ, 0f, 0f, 1f)
            // With no handle, the name drops to -0.49, the height the handle would use; with a
            // handle, it sits higher at -0.35 so the two do not overlap.
            if (getHandleText().isNullOrBlank()) Matrix.translateM(model, 0, -0.52500004f, -0.49f, 0f)
            else Matrix.translateM(model, 0, -0.52500004f, -0.35f, 0f)
            Matrix.multiplyMM(mvp, 0, projectionView, 0, model, 0)
            effectProgram?.let {
                GLES20.glUseProgram(it.programId)
            }
            effectProgram?.bind(mvp, it, 1f)
            nameQuad?.let {
                it.vertexBuffer.setAttribute(0, effectProgram!!.positionLocation, 2, 16)
                it.vertexBuffer.setAttribute(2, effectProgram!!.texCoordLocation, 2, 16)
            }
            if (nameQuad != null) GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
        }

        textures[4].takeIf { it != 0 }?.let { // handle id
            Matrix.setIdentityM(model, 0)
            Matrix.rotateM(model, 0, rotation.angleX, 1f, 0f, 0f)
            Matrix.rotateM(model, 0, rotation.angleY, 0f, 1f, 0f)
            Matrix.rotateM(model, 0, rotation.angleZ, 0f, 0f, 1f)
            Matrix.translateM(model, 0, -0.53000003f, -0.49f, 0f)
            Matrix.multiplyMM(mvp, 0, projectionView, 0, model, 0)
            effectProgram?.let {
                GLES20.glUseProgram(it.programId)
            }
            effectProgram?.bind(mvp, it, 1f)
            handleQuad?.let {
                it.vertexBuffer.setAttribute(0, effectProgram!!.positionLocation, 2, 16)
                it.vertexBuffer.setAttribute(2, effectProgram!!.texCoordLocation, 2, 16)
            }
            if (handleQuad != null) GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
        }

        textures[3].takeIf { it != 0 }?.let { // scrolling name id
            Matrix.setIdentityM(model, 0)
            Matrix.rotateM(model, 0, rotation.angleX, 1f, 0f, 0f)
            Matrix.rotateM(model, 0, rotation.angleY, 0f, 1f, 0f)
            Matrix.rotateM(model, 0, rotation.angleZ, 0f, 0f, 1f)
            // The x offset is the marquee position, which decreases below, so the text moves left.
            Matrix.translateM(model, 0, scrollingNameQuad?.offset ?: 0f, 0.315f, 0f)
            Matrix.multiplyMM(mvp, 0, projectionView, 0, model, 0)
            scrollingNameQuad?.apply {
                // advance the marquee at most once every 16 ms
                val now = SystemClock.uptimeMillis()
                // Advances at most 0.005 units per frame, and only after more than 16 ms, so the
                // speed is capped by both the frame rate and the clock.
                if (now - lastUpdateMillis > 16L) {
                    offset -= 0.005f
                    lastUpdateMillis = now
                    // Both edges are 0.6, the same half-width as the touch bounds, so dx is 0.6 +
                    // 0.6 - 0.02 = 1.18.
                    val contentLeft = Math.abs(-0.6f)
                    val contentRight = Math.abs(0.6f)
                    val dx = contentLeft + contentRight - 0.02f
                    // Wraps back to the start once the text has passed its own width plus dx. For
                    // example, with a width of 2.0 it resets when |offset| exceeds 3.18, after
                    // about 637 steps.
                    if (abs(offset) > width + dx) {
                        offset = 0f
                    }
                    // u stays at 0 until |offset| passes dx + 0.0035. For example, with width 2
                    // and offset -1.5, u = (1.5 - 1.18 - 0.0035) / 2 ≈ 0.158 and v = (2 - 1.5 +
                    // 0.021) / 2 ≈ 0.26.
                    u = max(0f, (abs(offset) - dx - 0.0035f) / width)
                    v = max(0f, (width - abs(offset) + 0.021f) / width)
                }
            }
            scrollProgram?.let {
                GLES20.glUseProgram(it.programId)
            }
            // The program receives u and 1 - v. Without a quad these both fall back to 0.
            scrollProgram?.bind(mvp, it, 1f, scrollingNameQuad?.u ?: 0f, 1 - (scrollingNameQuad?.v ?: 1f), 0.0f, 1.0f)
            scrollingNameQuad?.let {
                it.vertexBuffer.setAttribute(0, scrollProgram!!.positionLocation, 2, 16)
                it.vertexBuffer.setAttribute(2, scrollProgram!!.texCoordLocation, 2, 16)
            }
            if (scrollingNameQuad != null) GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
        }

        textures[1].takeIf { it != 0 }?.let { // head icon id
            Matrix.setIdentityM(model, 0)
            Matrix.rotateM(model, 0, rotation.angleX, 1f, 0f, 0f)
            Matrix.rotateM(model, 0, rotation.angleY, 0f, 1f, 0f)
            Matrix.rotateM(model, 0, rotation.angleZ, 0f, 0f, 1f)
            Matrix.translateM(model, 0, 0f, 0.140f, 0f)
            Matrix.multiplyMM(mvp, 0, projectionView, 0, model, 0)
            effectProgram?.let {
                GLES20.glUseProgram(it.programId)
            }
            effectProgram?.bind(mvp, it, 1f)
            avatarQuad?.let {
                it.vertexBuffer.setAttribute(0, effectProgram!!.positionLocation, 2, 16)
                it.vertexBuffer.setAttribute(2, effectProgram!!.texCoordLocation, 2, 16)
            }
            if (avatarQuad != null) GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
        }

        textures[5].takeIf { it != 0 }?.let {  // footer id
            Matrix.setIdentityM(model, 0)
            Matrix.rotateM(model, 0, rotation.angleX, 1f, 0f, 0f)
            Matrix.rotateM(model, 0, rotation.angleY, 0f, 1f, 0f)
            Matrix.rotateM(model, 0, rotation.angleZ, 0f, 0f, 1f)
            Matrix.translateM(model, 0, -0.527f, -0.78f, 0f)
            Matrix.multiplyMM(mvp, 0, projectionView, 0, model, 0)
            effectProgram?.let {
                GLES20.glUseProgram(it.programId)
            }
            effectProgram?.bind(mvp, it, 1f)
            footerQuad?.let {
                it.vertexBuffer.setAttribute(0, effectProgram!!.positionLocation, 2, 16)
                it.vertexBuffer.setAttribute(2, effectProgram!!.texCoordLocation, 2, 16)
            }
            if (footerQuad != null) GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
        }
        // Blending stays enabled only for the length of draw.
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    /**
     * Each move event that shifts the hit by more than 0.0025 steps the angle by a fixed 0.75
     * degrees, however far the finger moved, and the result is clamped to ±25. For example, 24.5 +
     * 0.75 gives 25. A rightward drag raises angleY and an upward drag lowers angleX.
     */
    override fun onTouchMove(x: Float, y: Float) {
        if (pressed) {
            // The hit is taken on the unrotated card plane z = 0, not on the tilted card.
            val touchPoint = Geometry.intersect(screenRay(x, y), Plane(Vector3(0f, 0f, 0f), Normal(0f, 0f, 1f)))
            if (abs(touchPoint.x - lastTouchPoint!!.x) > 0.0025f) {
                rotation.angleY += if (touchPoint.x - lastTouchPoint!!.x > 0) 0.75f else -0.75f
                rotation.angleY = min(25f, max(rotation.angleY, -25f))
            }
            if (abs(touchPoint.y - lastTouchPoint!!.y) > 0.0025f) {
                rotation.angleX += if (touchPoint.y - lastTouchPoint!!.y > 0) -0.75f else 0.75f
                rotation.angleX = min(25f, max(rotation.angleX, -25f))
            }
            // The point is updated even when a delta is under the threshold, so a drag slow enough
            // to stay below 0.0025 per event never rotates the card.
            lastTouchPoint = touchPoint
        }
    }

    /**
     * Touches are ignored during the intro. A hit counts only inside x ∈ (-0.6, 0.6) and y ∈
     * (-0.83, 0.83) on z = 0, which are the untilted card bounds whatever the current tilt.
     */
    override fun onTouchDown(x: Float, y: Float) {
        if (isIntroRunning()) return
        val touchPoint = Geometry.intersect(screenRay(x, y), Plane(Vector3(0f, 0f, 0f), Normal(0f, 0f, 1f)))
        lastTouchPoint = touchPoint
        pressed = (touchPoint.x > -0.6f) and (touchPoint.x < 0.6f) and (touchPoint.y > -0.83f) and (touchPoint.y < 0.83f)
        LogUtil.debugWithTag("NameCardDrawer", "touched: $touchPoint pressed: $pressed")
        // The spin is stopped only when the press lands on the card.
        if (pressed) mainHandler.post(SpinStop(rotation))
    }

    /**
     * SpinRelease is posted on every touch up, including presses that missed the card or came
     * during the intro.
     */
    override fun onTouchUp(x: Float, y: Float) {
        pressed = false
        mainHandler.post(SpinRelease(rotation))
    }

    /**
     * Builds every texture, quad and program in sequence. The avatar load calls submit().get(),
     * which blocks the calling thread until the image arrives or fails.
     */
    override fun onCreate() {
        // title
        var tfDefaultBold: Typeface? = createCompatTypeface(Typeface.DEFAULT_BOLD, 900, false)
        val view = MissionCardInflater.inflate(R.layout.layout_name_card_title, null)
        view.findViewById<TextView>(R.id.textNameCardTitle).typeface = tfDefaultBold
        val widthSpec = View.MeasureSpec.makeMeasureSpec(MAX_WIDTH, View.MeasureSpec.UNSPECIFIED)
        // Measuring with UNSPECIFIED up to MAX_WIDTH lets the title render at its natural width.
        val titleBitmap: Bitmap = ViewBitmapDrawer.drawToBitmap(view, 0, 0, ViewMeasureUtil.measureWidth(MAX_WIDTH, View.MeasureSpec.UNSPECIFIED, view, widthSpec), view)
        val textureTitle = TextureLoader.loadTexture(AppContext.getContext(), titleBitmap)
        textures.put(0, textureTitle)
        // The first argument keeps the bitmap's aspect ratio against the fixed 0.10. For example,
        // a 500×100 bitmap gives 0.5.
        titleQuad = TitleQuad(titleBitmap.width * 0.1f / titleBitmap.height, 0.10f)

        // name
        val name = UserManager.getCurrentUser().nickname
        val fontSize = DensityUtil.dpToPx(AppContext.getContext(), 50f)
        val fontColor = 0xFFFFFFFF.toInt()
        val nw = 0.135f
        val nh = 1.275f
        tfDefaultBold = createCompatTypeface(Typeface.DEFAULT_BOLD, 900, true)
        // renderText may return null, in which case slot 2 stays empty and draw skips the name.
        val nameBitmap: Bitmap? = BitmapLoader.renderText(name, fontSize, fontColor, tfDefaultBold, nw, nh)
        nameBitmap?.let {
            val textureNameId = TextureLoader.loadTexture(AppContext.getContext(), it)
            textures.put(2, textureNameId)
            nameQuad = NameQuad(it.width * nw / it.height, nw)
        }

        // handle
        val handleText = getHandleText()
        val handleFontSize = DensityUtil.dpToPx(AppContext.getContext(), 32f)
        val handleColor = 0xFFFFFFFF.toInt()
        val handle_widthMax = 0.1f
        tfDefaultBold = createCompatTypeface(Typeface.DEFAULT_BOLD, 900, true)
        // Uses the same text as draw's handle check, which is empty when the user has no handle.
        val handleBitmap: Bitmap? = BitmapLoader.renderText(handleText, handleFontSize, handleColor, tfDefaultBold, handle_widthMax, 1.2f)
        handleBitmap?.let {
            val textureHandleId = TextureLoader.loadTexture(AppContext.getContext(), it)
            textures.put(4, textureHandleId)
            handleQuad = HandleQuad(it.width * handle_widthMax / it.height, handle_widthMax)
        }

        // scrolling name
        val scrollingName = UserManager.getCurrentUser().nickname
        val scrollingNameFontSize = DensityUtil.dpToPx(AppContext.getContext(), 64f)
        val scrollingNameFontColor = 0xFFFFFFFF.toInt()
        val snw = 0.35f
        tfDefaultBold = createCompatTypeface(Typeface.DEFAULT_BOLD, 900, true)
        // The texture is taken from the same nickname as the name, rendered at 64 dp for the
        // marquee.
        val scrollingNameBitmap: Bitmap? = BitmapLoader.renderText(scrollingName, scrollingNameFontSize, scrollingNameFontColor, tfDefaultBold, -1f, 100f)
        scrollingNameBitmap?.let {
            val textureScrollingNameId = TextureLoader.loadTexture(AppContext.getContext(), it)
            textures.put(3, textureScrollingNameId)
            // The quad size follows the bitmap's aspect ratio against 0.35, and the marquee wrap
            // point depends on that size.
            scrollingNameQuad = ScrollingNameQuad(it.width * snw / it.height, snw)
        }

        // head icon
        avatarQuad = AvatarQuad(0.325f)
        val layoutAvatar = MissionCardInflater.inflate(R.layout.layout_name_card_avatar, null)
        // The layout is forced to exactly MAX_AVATAR dp wide before it is rasterized.
        val wSpec = View.MeasureSpec.makeMeasureSpec(MAX_AVATAR.dp.toInt(), View.MeasureSpec.EXACTLY)
        layoutAvatar.layout(0, 0, ViewMeasureUtil.measureWidth(MAX_AVATAR.dp.toInt(), View.MeasureSpec.EXACTLY, layoutAvatar, wSpec), layoutAvatar.measuredHeight)
        // Any exception from the load or from get() gives null here, and the placeholder drawable
        // is shown instead.
        val bitmap = runCatching {
            GlideUtils.with(AppContext.getContext()).asBitmap()
                .load(UserManager.avatarUrl)
                .placeholder(R.drawable.base_avatar_placeholder_white)
                .error(R.drawable.base_avatar_placeholder_white).submit().get()
        }.getOrNull()
        val imageAvatar = layoutAvatar.findViewById<ImageView>(R.id.imageAvatar)
        if (bitmap != null) {
            imageAvatar.setImageBitmap(bitmap)
        } else {
            imageAvatar.setImageResource(R.drawable.base_avatar_placeholder_white)
        }
        // Rasterizes the laid-out avatar layout, so the texture has that layout's pixel size.
        val avatarBitmap = layoutAvatar.toBitmap()
        val textureAvatar = TextureLoader.loadTexture(AppContext.getContext(), avatarBitmap)
        textures[1] = textureAvatar

        // footer
        val layoutFooter = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.layout_name_card_footer, null)
        val spec = View.MeasureSpec.makeMeasureSpec(MAX_WIDTH, View.MeasureSpec.UNSPECIFIED)
        val footerBitmap: Bitmap = ViewBitmapDrawer.drawToBitmap(
            layoutFooter,
            0,
            0,
            ViewMeasureUtil.measureWidth(MAX_WIDTH, View.MeasureSpec.UNSPECIFIED, layoutFooter, spec),
            layoutFooter
        )
        val textureFooter: Int = TextureLoader.loadTexture(AppContext.getContext(), footerBitmap)
        textures[5] = textureFooter
        // The footer's quad size follows the bitmap's aspect ratio against a fixed 0.07.
        footerQuad = FooterQuad(footerBitmap.width * 0.07f / footerBitmap.height, 0.07f)

        // The programs are built last, after every texture has been uploaded.
        photoQuad = PhotoQuad()
        effectProgram = EffectProgram(AppContext.getContext())
        scrollProgram = ScrollingNameProgram(AppContext.getContext())
        avatarRenderer = AvatarProgram(AppContext.getContext())
    }

    override fun release() {
        // Stops any spin still running on the main thread before the GL objects are freed.
        mainHandler.post(SpinStop(rotation))
        effectProgram?.let { GLES20.glDeleteProgram(it.programId) }
        effectProgram = null
        scrollProgram?.let { GLES20.glDeleteProgram(it.programId) }
        scrollProgram = null
        avatarRenderer?.let { GLES20.glDeleteProgram(it.programId) }
        avatarRenderer = null
        // Collects every stored id, including the photo in slot 6 that came through
        // setPhotoTexture, and deletes them together after unbinding.
        val texturesArray: IntArray = textures.values.toIntArray()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glDeleteTextures(texturesArray.size, texturesArray, 0)
    }

    override fun setPhotoTexture(textureId: Int) {
        // Passing 0 disables the photo, because draw skips slot 6 when it holds 0.
        textures[6] = textureId
    }

    override fun onSurfaceChanged(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        GLES20.glViewport(0, 0, width, height)
        // Uses a 45° field of view with near and far planes at 1 and 10. The camera sits at z = 4
        // looking at the origin, so the card plane at z = 0 lies between the two planes.
        Projection.setPerspective(projection, 45f, width.toFloat() / height.toFloat(), 1f, 10f)
        Matrix.setLookAtM(view, 0, 0f, 0f, 4f, 0f, 0f, 0f, 0f, 1f, 0f)
    }

    /**
     * x and y are used as normalized device coordinates. The near (z = -1) and far (z = 1) points
     * are unprojected with inverseProjectionView and divided by w, which gives the ray that
     * onTouchDown and onTouchMove intersect with z = 0.
     */
    fun screenRay(x: Float, y: Float): Ray {
        val ndcNearPointBegin = floatArrayOf(x, y, -1f, 1f)
        val ndcNearPointEnd = floatArrayOf(x, y, 1f, 1f)
        val nearPointBegin = FloatArray(4)
        val nearPointEnd = FloatArray(4)

        Matrix.multiplyMV(nearPointBegin, 0, inverseProjectionView, 0, ndcNearPointBegin, 0)
        Matrix.multiplyMV(nearPointEnd, 0, inverseProjectionView, 0, ndcNearPointEnd, 0)

        perspectiveDivide(nearPointBegin)
        perspectiveDivide(nearPointEnd)

        val rayPointBegin = Vector3(nearPointBegin[0], nearPointBegin[1], nearPointBegin[2])
        val rayPointEnd = Vector3(nearPointEnd[0], nearPointEnd[1], nearPointEnd[2])

        val rayVector = Geometry.direction(rayPointBegin, rayPointEnd)
        return Ray(rayPointBegin, rayVector)
    }

    /**
     * Divides x, y and z by w in place and leaves w unchanged.
     */
    fun perspectiveDivide(nearPoint: FloatArray) {
        nearPoint[0] /= nearPoint[3]
        nearPoint[1] /= nearPoint[3]
        nearPoint[2] /= nearPoint[3]
    }

    /**
     * Returns an empty string when the handle is null or blank; otherwise it returns the handle
     * with "@" in front. draw uses this to choose where the name sits.
     */
    fun getHandleText(): String {
        val handle = UserManager.getCurrentUser().handle
        return if (handle.isNullOrBlank()) ""
        else "@" + UserManager.getCurrentUser().handle
    }

    /**
     * True during the first 3000 ms after construction. During that time draw posts SpinStart and
     * onTouchDown does nothing.
     */
    fun isIntroRunning() = SystemClock.uptimeMillis() - startTime < 3000

    companion object {
        // largest size a MeasureSpec can carry
        private const val MAX_WIDTH = (1 shl 30) - 1
        /**
         * Given in dp, and converted with .dp when the avatar layout is measured.
         */
        private const val MAX_AVATAR = 180f
    }
}
