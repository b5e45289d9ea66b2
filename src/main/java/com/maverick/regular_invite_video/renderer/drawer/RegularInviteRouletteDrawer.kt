/*
 * Renders an invite roulette animation by turning up to five user cards into GL textures and
 * swapping between them by frame. loadTextures must run first: it builds the shader program and
 * quad, then runs a bitmap closure under runBlocking with the cached friends, a placeholder count
 * and this drawer. That closure calls createRouletteBitmap for each card. Each bitmap is uploaded
 * into texturesMap under keys starting at 1. selectTexture then picks one key per frame, draw
 * renders the chosen texture with blending, and release deletes the program and every uploaded
 * texture.
 */
package com.maverick.regular_invite_video.renderer.drawer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.ArrayMap
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.maverick.base.kotlin_ext.currentThreadInfo
import com.maverick.base.kotlin_ext.measureView
import com.maverick.base.kotlin_ext.viewToBitmap
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.ContextUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.runBlocking
import gldrawer.Drawer
import shader.EffectProgram
import texture.TextureLoader
import mesh.QuadRenderer

class RegularInviteRouletteDrawer constructor(
    val context: Context,
    private val mode: Int
) : Drawer() {

    companion object {
        /**
         * Index of the first local placeholder avatar. The closure passes it with friend cards,
         * where it is only read if the avatar URL is blank.
         */
        const val BASE_INDEX = 0
    }

    private var quadRenderer: QuadRenderer? = null
    private var program: EffectProgram? = null
    private var currentTexture: Int = 0
    // texture index to texture id
    private val texturesMap = ArrayMap<Int, Int>(5)
    /**
     * Set to the size of the last uploaded bitmap and stays -1 until loadTextures has uploaded at
     * least one.
     */
    internal var bitmapWidth: Int = -1
    internal var bitmapHeight: Int = -1

    /**
     * Local avatars for cards without a real friend, picked by index 0 to 4, so
     * createRouletteBitmap accepts no higher index.
     */
    private val avatarResIds = listOf(
        R.drawable.blurpfp_1,
        R.drawable.blurpfp_2,
        R.drawable.blurpfp_3,
        R.drawable.blurpfp_4,
        R.drawable.blurpfp_5
    )

    init {
        Matrix.setIdentityM(mvpMatrix, 0) //显示的矩阵
    }

    override fun draw() {
        GLES20.glEnable(GLES20.GL_BLEND)
        // mvpMatrix becomes projection times view on every draw, replacing the identity set in
        // init.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        // Source colour is added unscaled and the destination is scaled by the inverse source
        // alpha, which suits bitmaps with premultiplied alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        program?.apply { GLES20.glUseProgram(programId) }
        // currentTexture comes from selectTexture and may be -1 when the selected key has no
        // uploaded texture.
        program?.setUniforms(transformMatrix, currentTexture, 1.0f)
        //绘制矩形
        quadRenderer?.apply { attachProgram(program); render() }
        quadRenderer?.apply { end() }
        // Blending is switched off again so it does not stay enabled for whatever draws next.
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    override fun loadTextures() {
        program = EffectProgram(context)
        quadRenderer = QuadRenderer()

        LogUtil.debugWithTag("RegularInviteRouletteDrawer", " 线程 thread = ${currentThreadInfo()}")
        val onWorldCreatedStart = System.currentTimeMillis()
        // Only the first five cached users are used, so emptyCount ranges from 0 to 5 and friends
        // plus placeholders always total five cards.
        val friendList = AppUserManager.getCachedUsers().take(5)
        val emptyCount = AtomicReference<Int?>(5 - friendList.size)
        // runBlocking blocks this thread until every card bitmap is built, so loadTextures returns
        // only after all textures exist.
        val deferredList = runBlocking(
            block = RegularInviteRouletteDrawerOnWorldCreatedBitmapsClosure(friendList, emptyCount, this)
        )

        deferredList.forEachIndexed { index, bitmap ->
            bitmapWidth = bitmap.width
            bitmapHeight = bitmap.height
            // Keys are shifted by one, so card 0 is stored under key 1. selectTexture adds the
            // same offset when it reads.
            texturesMap[index + 1] = TextureLoader.loadTexture(context, bitmap)
        }
        val onWorldCreatedEnd = System.currentTimeMillis()

        LogUtil.info(
            "RegularInviteRouletteDrawer",
            "RegularInviteConfig onWorldCreated: 合成头像耗时 ${onWorldCreatedEnd - onWorldCreatedStart}"
        )
    }

    override fun release() {
        program?.apply { GLES20.glDeleteProgram(programId) }
        program = null
        // release textures
        val textures = texturesMap.values.toIntArray()
        // The 2D texture binding is cleared before the textures are deleted.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDeleteTextures(textures.size, textures, 0)
    }

    /**
     * 创建 Roulette Bitmap
     * @param inviterAvatarUrl 邀请人头像
     * @param inviterNickname 邀请人昵称
     * @param otherUserAvatarResIdIndex 本地头像 Resource Id index
     */
    fun createRouletteBitmap(
        inviterAvatarUrl: String,
        inviterNickname: String,
        otherUserAvatarResIdIndex: Int
    ): Bitmap {
        val inflater = LayoutInflater.from(context)
        val rootView =
            inflater.inflate(R.layout.layout_regular_invite_roulette, null)
        rootView.findViewById<TextView>(R.id.textInviteTitle)?.apply {
            when (mode) {
                2 -> {
                    text = this@RegularInviteRouletteDrawer.context.getString(R.string.sharing_snapchat_roulette_title)
                }
                else -> {
                    text = this@RegularInviteRouletteDrawer.context.getString(R.string.sharing_snapchat_roulette_title)
                }
            }
        }

        val imageMyAvatar: ImageView? = rootView.findViewById<ImageView>(R.id.imageMyAvatar)
        val imageFriendAvatar: ImageView? = rootView.findViewById<ImageView>(R.id.imageFriendAvatar)
        val textFriendNickname: TextView? = rootView.findViewById<TextView>(R.id.textFriendNickname)
        val textMyNickname: TextView? = rootView.findViewById<TextView>(R.id.textMyNickname)

        // my avatar
        val myAvatar = runCatching {
            // The cache is keyed by the current user's uid, so later cards reuse the same bitmap.
            AppUserManager.getRecentUserIds().getOrLoad(UserManager.getUid()) {
                GlideUtils
                    .with(ContextUtil.context)
                    .asBitmap()
                    .load(UserManager.getUser().profilePhoto)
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
        val myNickname = UserManager.getUser().nickname

        imageMyAvatar?.setImageBitmap(myAvatar)
        textMyNickname?.text = myNickname

        // friend avatar and nickname
        if (inviterAvatarUrl.isNotBlank()) {
            val friendAvatar = runCatching {
                // The friend's cache entry is keyed by the avatar URL itself.
                AppUserManager.getRecentUserIds().getOrLoad(inviterAvatarUrl) {
                    GlideUtils
                        .with(ContextUtil.context)
                        .asBitmap()
                        .load(inviterAvatarUrl)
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
            val friendNickname = inviterNickname
            imageFriendAvatar?.setImageBitmap(friendAvatar)
            textFriendNickname?.text = friendNickname
        } else {
            // Throws if otherUserAvatarResIdIndex is outside 0 to 4.
            imageFriendAvatar?.setImageResource(avatarResIds[otherUserAvatarResIdIndex])
            textFriendNickname?.text = ""
        }

        rootView.measureView()
        return rootView.viewToBitmap()
    }

    // textures
    fun selectTexture(frame: Int) {
        // This computes frame mod 30 divided by 6, so each card shows for six frames and the loop
        // repeats every 30. For example, frame 47 gives 17 / 6 = 2, which selects key 3.
        val textureIndex = (frame - (frame / 30 * 30)) / 6
        LogUtil.info("RegularInviteRouletteDrawer", "draw: textureIndex = $textureIndex  frame = $frame")
        // If fewer than five textures were uploaded, a missing key falls back to -1.
        currentTexture = texturesMap[textureIndex + 1] ?: -1
    }
}
