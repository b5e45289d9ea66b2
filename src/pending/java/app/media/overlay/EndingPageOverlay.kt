/*
 * Builds an ending card as an Android view holding the current user's handle and avatar and, when
 * the share friend list is non-empty, up to two friend avatars with a friend count and subtitle.
 * It then captures that view to a bitmap and uploads it as a GL texture. initialize does this
 * blocking setup and must run before draw, which blends the texture through an EffectProgram onto
 * an EndingPageQuad. The texture id sits in textures under key 1, which draw reads and release
 * deletes.
 */
package app.media.overlay

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.maverick.base.kotlin_ext.ViewMeasureUtil
import com.maverick.base.kotlin_ext.formatString
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.HomeModule
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.memory.graph.drawer.ViewCapture
import render.Drawer
import shader.EffectProgram
import shape.EndingPageQuad
import texture.TextureLoader
import app.chat.getDisplayName

class EndingPageOverlay : Drawer() {

    init {
        // mvpMatrix starts as identity until the first draw overwrites it with projection times
        // view.
        Matrix.setIdentityM(mvpMatrix, 0)
    }

    private var quad: EndingPageQuad? = null

    private var program: EffectProgram? = null

    /**
     * Texture ids keyed by slot; this overlay only fills key 1, and draw treats a stored id of 0
     * as missing.
     */
    private var textures = ArrayMap<Int, Int>(1)

    override fun initialize() {
        val context = AppContext.getContext()

        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the root's XML layout params are not applied.
        val view = inflater.inflate(R.layout.layout_ending_page_elements, null)

        val user = UserManager.currentUser()
        val handle = user.getDisplayName()
        val myHandle = view.findViewById<TextView>(R.id.textMyHandle)
        val textHandle = "@${handle}"

        myHandle.text = textHandle

        var myAvatarBitmap: Bitmap? = null
        // submit().get() blocks until the bitmap loads; any failure is caught by runCatching and
        // becomes null, which selects the placeholder below.
        myAvatarBitmap = runCatching {
            val futureTarget = GlideUtils.with(context).asBitmap()
                .load(UserManager.avatarUrl())
                .submit()

            futureTarget.get()
        }.getOrNull()

        val imageMyAvatar = view.findViewById<ImageView>(R.id.imageMyAvatar)
        if (myAvatarBitmap != null) {
            imageMyAvatar.setImageBitmap(myAvatarBitmap)
        } else {
            imageMyAvatar.setImageResource(R.drawable.base_avatar_placeholder_white)
        }

        val friendList = HomeModule.getService().getShareFriendList()
        val avatarList = listOf(R.id.imageAvatar1, R.id.imageAvatar2)
        // With an empty list the friend avatars, count and subtitle keep whatever the layout sets;
        // otherwise take(2) keeps index i at 0 or 1, matching the two ids in avatarList.
        if (friendList.isNotEmpty()) {
            friendList.take(2).forEachIndexed { i, friend ->
                var friendAvatarBitmap: Bitmap? = null
                // Same blocking load and null fallback as the user's own avatar, done once per
                // shown friend.
                friendAvatarBitmap = runCatching {
                    val futureTarget = GlideUtils.with(context).asBitmap()
                        .load(friend.getProfilePhoto())
                        .submit()

                    futureTarget.get()
                }.getOrNull()

                val avatarView = view.findViewById<ImageView>(avatarList[i])
                avatarView.setVisible(true)
                if (friendAvatarBitmap != null) {
                    avatarView.setImageBitmap(friendAvatarBitmap)
                } else {
                    avatarView.setImageResource(R.drawable.base_avatar_placeholder_white)
                }
            }

            val viewCount = view.findViewById<ViewGroup>(R.id.viewMyFriendsCount)
            viewCount.setVisible(true)
            // Shows the full list size, so five friends give a count of 5 while only two avatars
            // appear.
            view.findViewById<TextView>(R.id.textMyFriendsCount).text =
                friendList.size.toString()

            view.findViewById<View>(R.id.textFriendsDesc).apply {
                setVisible(true)

                // The subtitle is formatted from the handle and the full friend count, then
                // prefixed with @ like the handle text.
                val args = arrayOf(handle, friendList.size)
                val followedMyFollowingSize = "@${formatString(
                    context,
                    R.string.check_in_share_video_ending_subtitle,
                    args
                )}"
                (this as TextView).text = followedMyFollowingSize
            }
        }

        // Render the laid-out view into a bitmap and upload it as a texture
        val bitmap = ViewCapture.capture(
            view,
            0,
            0,
            ViewMeasureUtil.measureWidth(960, View.MeasureSpec.EXACTLY, view, View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY)),
            view
        )
        // Stored under key 1, the only key draw reads.
        textures[1] =
            TextureLoader.loadTexture(AppContext.getContext(), bitmap)

        // Assigned only after the texture upload, so an exception earlier in initialize leaves
        // quad and program null.
        quad = EndingPageQuad()

        program = EffectProgram(AppContext.getContext())
    }

    /**
     * Only records the size; no viewport or matrix changes here.
     */
    override fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    /**
     * Blending is enabled for this call only and disabled at the end, so drawers that run
     * afterwards start without it.
     */
    override fun draw() {
        GLES20.glEnable(GLES20.GL_BLEND)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0)


        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending: the source color is
        // added as is and the background keeps what the source alpha leaves, so alpha 0.25 keeps
        // 75% of it.
        GLES20.glBlendFunc(
            GLES20.GL_ONE,
            GLES20.GL_ONE_MINUS_SRC_ALPHA
        )

        // takeIf turns a stored 0 into null, so both a missing key and a zero id skip drawing.
        val textureId = textures[1]?.takeIf { it != 0 }
        if (textureId != null) {
            program?.use()
            program?.draw(transformMatrix, textureId, 1f)
            if (quad != null) {
                // Binds attributes 0 and 2 of the quad to the program's position and
                // texture-coordinate buffers before the quad draws.
                quad!!.attributes
                    .setVertexAttribute(0, program!!.positionBuffer, 2, 4 * 4)
                quad!!.attributes
                    .setVertexAttribute(2, program!!.texCoordBuffer, 2, 4 * 4)
            }

            if (quad != null) {
                quad?.draw()
            }
        }

        GLES20.glDisable(GLES20.GL_BLEND)
    }

    /**
     * Frees the program and deletes every id in textures; unbinding GL_TEXTURE_2D first leaves
     * none of them bound, and glDeleteTextures ignores ids of 0.
     */
    override fun release() {
        program?.release()
        program = null

        // This local shadows the field and holds the ids as the int array glDeleteTextures takes.
        val textures = this.textures.values.toIntArray()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glDeleteTextures(textures.size, textures, 0)
    }

    companion object
}
