/*
 * Shows a full-screen chat room background image. The constructor inflates a layout whose
 * viewChatBackground image this class sizes and fills. setChatRoomHeight can be called on its own
 * to resize that image from a given height. updateChatRoomBg loads a URL into the image with a
 * cross-fade and shows this view, or only hides it.
 */
package com.maverick.chat.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.maverick.base.AppConfig
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.layout_chat_room_bg.view.*

class ViewChatRoomBg :FrameLayout {
    private  val TAG="ViewChatRoomBg"
    constructor(context: Context) : this(context,null)
    // Inflating with attachToRoot true adds the layout's views directly as children of this
    // FrameLayout.
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_room_bg, this, true)
        if (AppConfig.DEBUG) {
            LogUtil.info(TAG ,"ChatRoom UI init  come in")
        }
    }

    fun setChatRoomHeight(height: Int) {
        if (viewChatBackground    != null) {
           val params = viewChatBackground .layoutParams
            params.width = DensityUtil.getScreenWidth(context)
            // The height is screen height minus the given height plus 4.dpToPx(). For example, a
            // 2000 px screen, a height of 600 and 4 dp equal to 12 px give 1412 px.
            params.height= DensityUtil.getScreenHeight(context) - height + 4.dpToPx()
            viewChatBackground    .setLayoutParams(params)
        }
    }

    fun updateChatRoomBg(visible: Boolean, url: String) {
        LogUtil.info(TAG ,"updateChatRoomBg()---   newVisibility = "+visible+"  url = "+url)
        if (visible) {
            // Only the visible path loads. Hiding changes visibility alone and leaves the current
            // image in the view.
            GlideUtils
                .with(viewChatBackground    )
                .asDrawable()
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .addListener(GlideLoadListener())
                .into(viewChatBackground    )
            this.setVisible(true)
        } else {
            this.setVisible(false)
        }

    }

    // Both callbacks return false, so Glide goes on with its default handling: the drawable is set
    // on the target, or the target's failure handling runs.
    class GlideLoadListener : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {

            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

    }
}
