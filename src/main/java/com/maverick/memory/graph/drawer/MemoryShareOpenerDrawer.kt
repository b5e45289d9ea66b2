/*
 * Builds up to five card images and draws the selected one as a textured quad with OpenGL ES 2.0.
 * initialize inflates a layout per card, fills it with the current user's avatar and either a
 * cached user's photo or a bundled placeholder, renders it to a bitmap and uploads that as a
 * texture keyed by slot. draw binds the shader and the texture for currentIndex. release deletes
 * the program and the textures. initialize must run on the GL thread before draw.
 */
package com.maverick.memory.graph.drawer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.maverick.base.kotlin_ext.measureAndLayout
import com.maverick.base.kotlin_ext.viewToBitmap
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.ContextUtil
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import drawing.Drawer
import mesh.QuadRenderer
import shader.EffectProgram
import texture.TextureLoader
import app.chat.getProfilePhotoUrl

class MemoryShareOpenerDrawer(
    private val context: Context = ContextUtil.context
) : Drawer() {
    private var textureRenderer: EffectProgram? = null
    private var rouletteRenderer: QuadRenderer? = null
    /**
     * Maps slot index 0 to 4, in the order the bitmaps were produced, to a GL texture id.
     */
    private val texturesMap = ArrayMap<Int, Int>(5)
    private val avatarResIds = listOf(
        R.drawable.blurpfp_1,
        R.drawable.blurpfp_2,
        R.drawable.blurpfp_3,
        R.drawable.blurpfp_4,
        R.drawable.blurpfp_5
    )

    /**
     * Slot shown by draw; an index with no texture makes draw pass texture id 0.
     */
    internal var currentIndex = 0

    init {
        Matrix.setIdentityM(mvpMatrix, 0)
    }

    override fun draw() {
        GLES20.glEnable(GLES20.GL_BLEND)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        // Source colour is taken unscaled, which suits premultiplied-alpha bitmaps.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        textureRenderer?.let {
            GLES20.glUseProgram(it.programId)
        }
        // Example: with five slots loaded and currentIndex 7, the lookup misses and texture id 0
        // is passed.
        textureRenderer?.setUniforms(
            modelMatrix,
            texturesMap[currentIndex] ?: 0,
            1f
        )
        rouletteRenderer?.attachProgram(textureRenderer)
        rouletteRenderer?.render()

        GLES20.glDisable(GLES20.GL_BLEND)
    }

    override fun initialize() {
        textureRenderer = EffectProgram(context)
        rouletteRenderer = QuadRenderer()
        // Caps the card count at five, matching avatarResIds and the map capacity.
        var recentUsersCache = AppUserManager.getCachedUsers().take(5)

        // Slots left free by fewer than five users get placeholder avatars
        var placeholderCount = 5 - recentUsersCache.size
        // Blocks the calling thread until every card is built, so textures exist before the first
        // draw.
        val bitmaps = runBlocking {
            withContext(Dispatchers.IO) {
                val usersDeferred = recentUsersCache.map { user ->
                    async {
                        val profilePhotoUrl = getProfilePhotoUrl(user)
                        user.nickname
                        // The index only matters if the photo URL is blank, in which case the card
                        // shows blurpfp_1.
                        createRouletteBitmap(profilePhotoUrl, 0)
                    }
                }
                // Example: three users give placeholderCount 2, so slots 3 and 4 use blurpfp_1 and
                // blurpfp_2.
                val defaultsDeferred = (0 until placeholderCount).map { index ->
                    async { createRouletteBitmap("", index) }
                }
                (usersDeferred + defaultsDeferred).awaitAll()
            }
        }
        // awaitAll keeps input order, so users take the first slots and placeholders follow;
        // uploads run on the caller's thread, where the GL context lives.
        bitmaps.forEachIndexed { index, bitmap ->
            texturesMap[index] = TextureLoader.loadTexture(context, bitmap)
        }
    }

    override fun release() {
        textureRenderer?.let {
            GLES20.glDeleteProgram(it.programId)
        }
        textureRenderer = null
        val textureIds = texturesMap.values.toIntArray()
        // Unbinds first so no slot texture stays bound to the unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glDeleteTextures(textureIds.size, textureIds, 0)
    }

    /**
     * Renders one card offscreen; Glide's blocking get() ties up the IO worker until the avatar
     * loads.
     */
    private fun createRouletteBitmap(
        friendAvatar: String,
        index: Int
    ): Bitmap {
        val inflater = LayoutInflater.from(context)
        val rouletteChild: View = inflater.inflate(R.layout.layout_memory_share_opener, null)

        val imageMyAvatar: ImageView? = rouletteChild.findViewById(R.id.imageMyAvatar)
        val imageFriendAvatar: ImageView? = rouletteChild.findViewById(R.id.imageFriendAvatar)
        // Any Glide failure, or a null result, falls back to decoding the white placeholder
        // drawable.
        val myAvatarBitmap = kotlin
            .runCatching {
                GlideUtils.with(ContextUtil.context)
                    .asBitmap()
                    .load(UserManager.getAvatarKey())
                    .circleCrop()
                    .placeholder(R.drawable.base_avatar_placeholder_white)
                    .error(R.drawable.base_avatar_placeholder_white)
                    .submit()
                    .get()
            }.getOrNull() ?: BitmapFactory.decodeResource(
            context.resources,
            R.drawable.base_avatar_placeholder_white
        )
        imageMyAvatar?.setImageBitmap(myAvatarBitmap)

        // A blank URL selects a bundled avatar by index, which must lie in 0 to 4.
        if (friendAvatar.isNotBlank()) {
            val friendAvatarBitmap = kotlin
                .runCatching {
                    GlideUtils.with(ContextUtil.context)
                        .asBitmap()
                        .load(friendAvatar)
                        .circleCrop()
                        .placeholder(R.drawable.base_avatar_placeholder_white)
                        .error(R.drawable.base_avatar_placeholder_white)
                        .submit()
                        .get()
                }.getOrNull() ?: BitmapFactory.decodeResource(
                context.resources,
                R.drawable.base_avatar_placeholder_white
            )
            imageFriendAvatar?.setImageBitmap(friendAvatarBitmap)
        } else {
            imageFriendAvatar?.setImageResource(avatarResIds[index])
        }
        // The inflated view is detached and has no size until measured and laid out here.
        rouletteChild.measureAndLayout()
        return rouletteChild.viewToBitmap()
    }
}
