/*
 * Shows a horizontal row of up to eight avatar images plus a count label, all inflated from one
 * layout. bindData is the entry point: it sets the label from the two sizes it is given, makes all
 * eight slots visible, and then picks the showNAvatar helper that matches the list size. Each
 * helper fills the first N slots in order through bindAvatarData and hides the remaining slots.
 * bindAvatarData loads each image synchronously with Glide, or sets a placeholder drawable when
 * there is no address.
 */
package com.maverick.fsharethird.widget

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_room_share_one_line_player_list.view.*

class RoomShareOneLinePlayerList : LinearLayout {

    // Passes null attributes so that inflation and orientation setup happen only in the
    // two-argument constructor.
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs){
        // With attachToRoot set to true, the layout's children are added straight into this
        // LinearLayout, which is what lets the synthetic image1 to image8 and moreNumTv accessors
        // resolve against this view.
        LayoutInflater.from(context).inflate(R.layout.view_room_share_one_line_player_list,this,true)
        // The inflated children are laid out left to right, in slot order image1 to image8.
        orientation = HORIZONTAL

    }

    // The list must have at least one entry, or list[0] throws IndexOutOfBoundsException; bindData
    // only calls this when the size is exactly 1.
    private fun show1Avatar(list:List<String>){
        val avatar = list[0]
        bindAvatarData(avatar,image1)
        // Unused slots are hidden here. bindData makes every slot visible again before each bind,
        // so a later larger list shows all of its slots.
        image2.setVisible(false)
        image3.setVisible(false)
        image4.setVisible(false)
        image5.setVisible(false)
        image6.setVisible(false)
        image7.setVisible(false)
        image8.setVisible(false)
    }

    // Uses the same pattern as show1Avatar: entries 0 and 1 go into image1 and image2, and slots 3
    // to 8 are hidden.
    private fun show2Avatar(list:List<String>){
        val avatar = list[0]
        bindAvatarData(avatar,image1)
        val avatar2 = list[1]
        bindAvatarData(avatar2,image2)
        image3.setVisible(false)
        image4.setVisible(false)
        image5.setVisible(false)
        image6.setVisible(false)
        image7.setVisible(false)
        image8.setVisible(false)
    }

    private fun show3Avatar(list:List<String>){
        val avatar = list[0]
        bindAvatarData(avatar,image1)
        val avatar2 = list[1]
        bindAvatarData(avatar2,image2)
        val avatar3 = list[2]
        bindAvatarData(avatar3,image3)
        image4.setVisible(false)
        image5.setVisible(false)
        image6.setVisible(false)
        image7.setVisible(false)
        image8.setVisible(false)
    }

    private fun show4Avatar(list:List<String>){
        val avatar = list[0]
        bindAvatarData(avatar,image1)
        val avatar2 = list[1]
        bindAvatarData(avatar2,image2)
        val avatar3 = list[2]
        bindAvatarData(avatar3,image3)
        val avatar4 = list[3]
        bindAvatarData(avatar4,image4)
        image5.setVisible(false)
        image6.setVisible(false)
        image7.setVisible(false)
        image8.setVisible(false)
    }

    // Needs at least five entries, and bindData only calls it when the size is exactly 5; slots 6
    // to 8 are hidden.
    private fun show5Avatar(list:List<String>){
        val avatar = list[0]
        bindAvatarData(avatar,image1)
        val avatar2 = list[1]
        bindAvatarData(avatar2,image2)
        val avatar3 = list[2]
        bindAvatarData(avatar3,image3)
        val avatar4 = list[3]
        bindAvatarData(avatar4,image4)
        val avatar5 = list[4]
        bindAvatarData(avatar5,image5)
        image6.setVisible(false)
        image7.setVisible(false)
        image8.setVisible(false)
    }

    private fun show6Avatar(list:List<String>){
        val avatar = list[0]
        bindAvatarData(avatar,image1)
        val avatar2 = list[1]
        bindAvatarData(avatar2,image2)
        val avatar3 = list[2]
        bindAvatarData(avatar3,image3)
        val avatar4 = list[3]
        bindAvatarData(avatar4,image4)
        val avatar5 = list[4]
        bindAvatarData(avatar5,image5)
        val avatar6 = list[5]
        bindAvatarData(avatar6,image6)
        image7.setVisible(false)
        image8.setVisible(false)
    }

    private fun show7Avatar(list:List<String>){
        val avatar = list[0]
        bindAvatarData(avatar,image1)
        val avatar2 = list[1]
        bindAvatarData(avatar2,image2)
        val avatar3 = list[2]
        bindAvatarData(avatar3,image3)
        val avatar4 = list[3]
        bindAvatarData(avatar4,image4)
        val avatar5 = list[4]
        bindAvatarData(avatar5,image5)
        val avatar6 = list[5]
        bindAvatarData(avatar6,image6)
        val avatar7 = list[6]
        bindAvatarData(avatar7,image7)

        image8.setVisible(false)
    }

    // No slot is hidden here. Entries after index 7 are ignored, so with ten addresses only the
    // first eight appear.
    private fun show8Avatar(list:List<String>) {
        val avatar = list[0]
        bindAvatarData(avatar,image1)
        val avatar2 = list[1]
        bindAvatarData(avatar2,image2)
        val avatar3 = list[2]
        bindAvatarData(avatar3,image3)
        val avatar4 = list[3]
        bindAvatarData(avatar4,image4)
        val avatar5 = list[4]
        bindAvatarData(avatar5,image5)
        val avatar6 = list[5]
        bindAvatarData(avatar6,image6)
        val avatar7 = list[6]
        bindAvatarData(avatar7,image7)
        val avatar8 = list[7]
        bindAvatarData(avatar8,image8)
    }


    // Public, so callers outside bindData can also use it to fill a single ImageView. When a load
    // fails, the view keeps whatever it showed before, such as an earlier avatar or the
    // placeholder.
    fun bindAvatarData(
        avatarData: String?,
        imageAvatar: ImageView
    ) {
        // TextUtils.isEmpty is true for both null and "", so both cases get the loading
        // placeholder and no request is made.
        if (TextUtils.isEmpty(avatarData)) {
            imageAvatar.setImageResource(R.drawable.ic_avater_white10_loading)
        } else {
            try {
                // Blocks until the bitmap has been loaded
                val bitmap: Bitmap = (Glide.with(imageAvatar) as GlideRequests).asBitmap()
                    .load(avatarData)
                    .apply(
                        RequestOptions()
                    )
                    .submit().get()
                imageAvatar.setImageBitmap(bitmap)
            } catch (e: Exception) {
                // Any exception from the request is only printed and not rethrown, so one bad
                // address does not stop the remaining slots from being bound.
                e.printStackTrace()
            }
        }
    }

    // When the list is empty nothing is changed, so the label and slots keep their earlier state.
    fun bindData(shareInfoUsers: List<String>, totalSize: Int) {
        if (shareInfoUsers.isNotEmpty()) {
            // The label shows the whole total, not the remainder. For example, three addresses
            // with a totalSize of 12 display "12", while a totalSize of 3 or less hides the label.
            if(totalSize > shareInfoUsers.size){
                moreNumTv.setVisible(true)
                moreNumTv.text = totalSize.toString()
            }else{
                moreNumTv.setVisible(false)
            }

            // This reset is needed because the show helpers only hide slots and never show them
            // again; without it, a list of two followed by a list of five would leave slots 3 to 5
            // hidden.
            listOf(image1, image2, image3, image4, image5, image6, image7, image8).forEach { it.setVisible(true) }
            when {
                // This check comes first, so any list longer than eight is capped at eight. The
                // exact-size branches below then cover sizes 1 to 7, and since the list is
                // non-empty every size reaches one branch.
                shareInfoUsers.size >= 8 -> {
                    show8Avatar(shareInfoUsers)
                }
                shareInfoUsers.size == 1 -> {
                    show1Avatar(shareInfoUsers)
                }
                shareInfoUsers.size ==2 -> {
                    show2Avatar(shareInfoUsers)
                }
                shareInfoUsers.size ==3 -> {
                    show3Avatar(shareInfoUsers)
                }
                shareInfoUsers.size ==4 -> {
                    show4Avatar(shareInfoUsers)
                }
                shareInfoUsers.size ==5 -> {
                    show5Avatar(shareInfoUsers)
                }
                shareInfoUsers.size ==6 -> {
                    show6Avatar(shareInfoUsers)
                }
                shareInfoUsers.size ==7 -> {
                    show7Avatar(shareInfoUsers)
                }
            }
        }
    }



}
