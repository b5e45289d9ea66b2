/*
 * Covers a profile with a black overlay that explains the profile is locked or banned. The layout
 * is inflated once in the constructor. The owner then calls binds to wire the back button to
 * onBanBackClick, and initBanView to choose the content. initBanView starts with the overlay
 * hidden and reveals it only for a known ban type. It hides the overlay again when the profile
 * belongs to the current user.
 */
package com.maverick.profile.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.onClick
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_ban.view.*

class ProfileBanView : RelativeLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_ban, this, true)
        background = ColorDrawable(Color.parseColor("#000000"))
    }

    // Read when the click happens, so it can be assigned before or after binds. By default it does
    // nothing.
    var onBanBackClick: () -> Unit = {}

    fun binds() {
        viewBanBack.onClick {
            onBanBackClick.invoke()
        }
    }


    fun initBanView(banType: Int, nick: String, profilePhoto: String, userId: String) {
        // Hidden first so that an unknown banType leaves the overlay hidden rather than keeping an
        // earlier state.
        viewBanRoot.setVisible(false)
        when (banType) {
            1 -> {
                // Locked profile
                viewBanRoot.setVisible(true)
                // Shown explicitly because the banned branch hides it and the same view may be set
                // up again.
                banHeadPortraitIv.setVisible(true)
                viewBanIcon.setBackgroundResource(R.drawable.ic_profile_locked)
                // The photo loads with a loading placeholder, and both tip lines include the
                // nickname.
                Glide.with(this).load(profilePhoto)
                    .apply(
                        RequestOptions().placeholder(R.drawable
                            .ic_avater_white10_loading)
                    )
                    .into(banHeadPortraitIv)
                banTips1.text = context.getFormattedString(R.string.profile_locked_title1, nick)
                banTips2.text = context.getFormattedString(R.string.profile_locked_title2, nick)
            }
            // Banned profiles show no photo, only the banned icon and the two nickname tips.
            2 -> {
                // Banned profile
                viewBanRoot.setVisible(true)
                banHeadPortraitIv.setVisibleOrGone(false)
                viewBanIcon.setBackgroundResource(R.drawable.ic_profile_banned)
                banTips1.text = context.getFormattedString(R.string.profile_banned_title1, nick)
                banTips2.text = context.getFormattedString(R.string.profile_banned_title2, nick)
            }
            else -> {

            }
        }


        // Checked last so it overrides either branch: for userId 1, type 2 and current user 1, the
        // overlay ends hidden.
        if (UserManager.isMe(userId)) {
            viewBanRoot.setVisible(false)
        }


    }

}
