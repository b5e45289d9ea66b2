/*
 * Renders one of up to five "room photo" cards as a textured quad in an OpenGL scene. initialize
 * builds the shader program and vertex array, then inflates one card layout per slot, rasterizes
 * it to a bitmap and uploads it as a texture keyed by slot index. Cached users fill the first
 * slots, and blurred placeholder images fill the rest. draw shows the texture for currentIndex,
 * and release deletes the program and every uploaded texture, so initialize must run before draw,
 * and release after it, on the GL thread.
 */
package com.maverick.room_photo.graph.renderer.drawer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.ArrayMap
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.maverick.base.kotlin_ext.measureAndLayout
import com.maverick.base.kotlin_ext.toBitmap
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.common.widget.share.ShareLogoView
import com.maverick.lobby.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import drawing.Drawer
import shader.EffectProgram
import texture.TextureLoader
import app.chat.getProfilePhotoUrl
import geometry.VertexArray

class RoomPhotoOpenerDrawer(private val context: Context = AppContext.getContext()) : Drawer() {

    /**
     * Maps a slot index (0 to 4) to the GL texture id for that slot. A slot with no texture makes
     * draw bind texture 0.
     */
    private val texturesMap: ArrayMap<Int, Int> = ArrayMap(5)
    private val placeholderDrawables = listOf(
        R.drawable.blurpfp_1,
        R.drawable.blurpfp_2,
        R.drawable.blurpfp_3,
        R.drawable.blurpfp_4,
        R.drawable.blurpfp_5,
    )

    private var renderer: EffectProgram? = null
    private var vertexArray: VertexArray? = null
    /**
     * Slot shown by draw. A value outside 0 to 4 has no texture entry and draws with texture id 0.
     */
    internal var currentIndex = 0

    init {
        Matrix.setIdentityM(viewProjectionMatrix, 0)
    }

    override fun draw() {
        GLES20.glEnable(GLES20.GL_BLEND)

        // Combines projection and view into viewProjectionMatrix every frame, so camera changes
        // made between frames take effect.
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending, which expects the
        // card bitmaps' colors to be multiplied by their alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        renderer?.apply {
            GLES20.glUseProgram(programId)
        }

        val texture = texturesMap[currentIndex] ?: 0

        renderer?.setUniforms(mvpMatrix, texture, 1f)

        vertexArray?.apply {
            // Only reached when vertexArray is set, and both fields are assigned together in
            // initialize, so the renderer is non-null here.
            val r = renderer!!
            // Both attributes share the 16-byte stride, so position and texture coordinate data
            // are interleaved in one buffer.
            vertexBuffer.setVertexAttribPointer(0, r.positionHandle, 2, 16)
            vertexBuffer.setVertexAttribPointer(2, r.textureCoordHandle, 2, 16)
        }

        if (vertexArray != null) {
            // Skipped until initialize has created the vertex array, so draw before initialize
            // only toggles blending.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
        }

        GLES20.glDisable(GLES20.GL_BLEND)
    }

    override fun initialize() {
        renderer = EffectProgram(context)
        vertexArray = VertexArray()

        val cachedUsers = AppUserManager.getCachedUsers()

        // Example: with 2 cached users, slots 0 and 1 get user cards, and placeholderSize is 3 for
        // slots 2 to 4.
        val cachedSize = cachedUsers.size.coerceAtMost(5)
        val placeholderSize = 5 - cachedSize

        // Blocks the calling thread until every bitmap is built. The texture uploads run after
        // withContext returns, back on this thread, which must own the GL context.
        runBlocking {
            val bitmaps = withContext(Dispatchers.IO) {
                val userDeferred = cachedUsers
                    .take(cachedSize)
                    .map {
                        async {
                            // Index 0 is used only if the user's photo URL is blank, and then the
                            // first placeholder drawable fills that card.
                            createRouletteBitmap(it.getProfilePhotoUrl(), it.nickname, 0)
                        }
                    }

                val placeholderDeferred = (0 until placeholderSize)
                    .map {
                        async {
                            // A blank avatar sends createRouletteBitmap down the placeholder
                            // branch, and it indexes the placeholder list with it (0, 1, 2...).
                            createRouletteBitmap("", "", it)
                        }
                    }

                // Concatenation keeps user cards before placeholders, and awaiting in list order
                // keeps that order, so each bitmap's index matches its slot.
                val resultDeferred = userDeferred + placeholderDeferred

                resultDeferred.map { it.await() }
            }

            bitmaps.forEachIndexed { index, bitmap ->
                val textureId = TextureLoader.loadTexture(context, bitmap)
                texturesMap[index] = textureId
            }
        }
    }

    override fun release() {
        renderer?.apply {
            GLES20.glDeleteProgram(programId)
        }
        renderer = null

        // Every texture id created in initialize is freed; unbinding texture 0 first keeps no
        // deleted id bound.
        val textures = texturesMap.values.toIntArray()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glDeleteTextures(textures.size, textures, 0)
    }

    fun createRouletteBitmap(
        friendAvatar: String,
        friendNickname: String,
        placeholderIndex: Int,
    ): Bitmap {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_room_photo_opener, null)

        val imageMyAvatar = view.findViewById<ImageView>(R.id.imageMyAvatar)
        val imageFriendAvatar = view.findViewById<ImageView>(R.id.imageFriendAvatar)
        val textFriendNickname = view.findViewById<TextView>(R.id.textFriendNickname)
        val textMyNickname = view.findViewById<TextView>(R.id.textMyNickname)
        val viewShareLogo = view.findViewById<ShareLogoView>(R.id.viewShareLogo)

        viewShareLogo.update()

        // My avatar and nickname
        var bitmap = runCatching {
            // Bitmaps are cached by URL in recentUserIds, so later cards reuse an already loaded
            // avatar without loading it again.
            AppUserManager.recentUserIds.getOrPut(UserManager.getAvatarUrl()) {
                GlideUtils.with(AppContext.getContext())
                    .asBitmap()
                    .load(UserManager.getAvatarUrl())
                    .placeholder(R.drawable.base_avatar_placeholder_white)
                    .error(R.drawable.base_avatar_placeholder_white)
                    .submit()
                    .get()
            }
        }.getOrNull()
            ?: BitmapFactory.decodeResource(
                context.resources,
                R.drawable.base_avatar_placeholder_white
            )

        imageMyAvatar?.setImageBitmap(bitmap)
        textMyNickname?.text = UserManager.getCurrentUser().nickname

        // A blank URL selects the placeholder branch. A non-blank URL loads that avatar with the
        // same cache and fallback as the current user's.
        if (friendAvatar.isNotBlank()) {
            bitmap = runCatching {
                AppUserManager.recentUserIds.getOrPut(friendAvatar) {
                    GlideUtils.with(AppContext.getContext())
                        .asBitmap()
                        .load(friendAvatar)
                        .placeholder(R.drawable.base_avatar_placeholder_white)
                        .error(R.drawable.base_avatar_placeholder_white)
                        .submit()
                        .get()
                }
            }.getOrNull() ?: BitmapFactory.decodeResource(
                context.resources,
                R.drawable.base_avatar_placeholder_white
            )

            imageFriendAvatar?.setImageBitmap(bitmap)
            textFriendNickname?.text = friendNickname
        } else {
            imageFriendAvatar?.setImageResource(placeholderDrawables[placeholderIndex])
            textFriendNickname?.text = ""
        }

        // The view has no parent, so it must be measured and laid out before it can be drawn into
        // a bitmap.
        view.measureAndLayout()
        return view.toBitmap()
    }
}
