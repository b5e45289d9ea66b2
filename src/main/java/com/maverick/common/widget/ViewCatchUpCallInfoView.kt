/*
 * Shows a friend's avatar beside the current user's, plus a call badge image and a subtitle, with
 * one saturation applied to both avatars. bindTo must be called before updateView, because the
 * friend's photo is looked up from the stored user id each time profilePhoto is read.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.setSaturation
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_catch_up_call_info.view.*

class ViewCatchUpCallInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var userId = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.view_catch_up_call_info, this, true)
    }

    fun bindTo(userId: String) {
        this.userId = userId
    }

    // Computed on every access, so updateView queries AppUserManager once per read.
    val profilePhoto: String
        get() = AppUserManager.getUserById(userId, false).smallUserProfilePhoto

    fun updateView(saturation: Float = 1f, subTitle: String) {
        GlideUtils.with(context)
            .load(profilePhoto)
            .into(imageFriendAvatar.imageView)
        imageFriendAvatar.setImage(profilePhoto, R.drawable.default_group_header)
        imageMyselfAvatar.setImage(
            UserManager.currentUser?.smallUserProfilePhoto ?: "",
            R.drawable.default_group_header
        )
        // The same saturation goes to both avatar images; the default is 1f.
        imageMyselfAvatar.imageView.setSaturation(saturation)
        imageFriendAvatar.imageView.setSaturation(saturation)
        GlideUtils.with(context)
            .load(R.drawable.ic_badge_extracall)
            .into(imageBadgeExtraCall)
        textFriendCatchUpCallSubTitle.text = subTitle
    }
}
