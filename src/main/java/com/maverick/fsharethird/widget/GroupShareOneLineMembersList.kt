/*
 * Shows a row of up to five avatar images from a list of image URLs. bindData picks a helper by
 * list size, and each helper fills the first N slots through bindAvatarData and hides the rest.
 * bindAvatarData shows a placeholder for a null or empty URL; otherwise it loads the bitmap
 * through Glide and blocks the calling thread until the load finishes.
 */
package com.maverick.fsharethird.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideApp
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_group_share_one_line_members_list.view.*

class GroupShareOneLineMembersList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
   

    init {
        // Attaching to this view makes image1 to image5 its children, and the synthetic accessors
        // look them up inside this view.
        LayoutInflater.from(context).inflate(R.layout.view_group_share_one_line_members_list, this, true)
    }

    // Each showNAvatar fills slots 1 to N and hides slots N+1 to 5, so avatars from an earlier,
    // longer list do not stay on screen.
    private fun show1Avatar(items: List<String>) {
        bindAvatarData(items[0],image1)
        image2.setVisible(false)
        image3.setVisible(false)
        image4.setVisible(false)
        image5.setVisible(false)
    }

    private fun show2Avatar(items: List<String>) {
        bindAvatarData(items[0],image1)
        bindAvatarData(items[1],image2)
        image3.setVisible(false)
        image4.setVisible(false)
        image5.setVisible(false)
    }

    private fun show3Avatar(items: List<String>) {
        bindAvatarData(items[0],image1)
        bindAvatarData(items[1],image2)
        bindAvatarData(items[2],image3)
        image4.setVisible(false)
        image5.setVisible(false)
    }

    private fun show4Avatar(items: List<String>) {
        bindAvatarData(items[0],image1)
        bindAvatarData(items[1],image2)
        bindAvatarData(items[2],image3)
        bindAvatarData(items[3],image4)
        image5.setVisible(false)
    }

    private fun show5Avatar(items: List<String>) {
        bindAvatarData(items[0],image1)
        bindAvatarData(items[1],image2)
        bindAvatarData(items[2],image3)
        bindAvatarData(items[3],image4)
        bindAvatarData(items[4],image5)
    }

    fun bindAvatarData(avatar:String?,imageAvatar: ImageView){
        // The slot is made visible first because an earlier bindData may have hidden it.
        imageAvatar.setVisible(true)
        // TextUtils.isEmpty is true for both null and "", so either one gets the placeholder.
        if (TextUtils.isEmpty(avatar)){
            imageAvatar.setImageResource(R.drawable.ic_avater_white10_loading)
        }else{
            try {
                // Blocking load: waits for the bitmap before setting it
                val resource = GlideApp.with(imageAvatar)
                    .asBitmap()
                    .load(avatar)
                    .apply(RequestOptions())
                    .submit()
                    .get()
                imageAvatar.setImageBitmap(resource)
            }catch (e:Exception){
                // If the load fails, the slot stays visible and keeps whatever image it showed
                // before.
                e.printStackTrace()
            }

        }
    }

    fun bindData(shareInfoUsers: List<String>) {
        if (shareInfoUsers.isNotEmpty()) {
            // A list of 3 reaches show3Avatar, which fills image1 to image3 and hides image4 and
            // image5. A size above 5 matches no branch, so the row keeps its previous state.
            when (shareInfoUsers.size) {
                1 -> {
                    show1Avatar(shareInfoUsers)
                }
                2 -> {
                    show2Avatar(shareInfoUsers)
                }
                3 -> {
                    show3Avatar(shareInfoUsers)
                }
                4 -> {
                    show4Avatar(shareInfoUsers)
                }
                5 -> {
                    show5Avatar(shareInfoUsers)
                }
            }
        }

    }

}
