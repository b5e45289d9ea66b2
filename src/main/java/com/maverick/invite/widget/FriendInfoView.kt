/*
 * Fills a profile card with one user's cover photo, avatar, nickname, handle, streak, champion
 * badge, follower, following and cheer counts, and bio. The constructor inflates the layout into
 * this view first, so the child views that update writes to already exist. Each update call clears
 * both images and then loads them again through GlideUtils. All text fields are then overwritten
 * from the given User.
 */
package com.maverick.invite.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.blackOverlayDrawable
import com.maverick.base.kotlin_ext.formatCount
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.stripDecimalZero
import com.maverick.base.modules.ProfileModule
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.StreakView
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.layout_friend_info_view.view.*
import app.chat.getDisplayName
import app.chat.getProfilePhotoUrl

class FriendInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_friend_info_view, this, true)
    }

    fun update(user: User) {
        // Both images are cleared first so a reused card never shows the previous user's pictures.
        // When the user has no pictures, no cover load starts and the cover stays empty.
        imageCoverPhoto.setImageDrawable(null)
        imageProfileAvatar.setImageDrawable(null)
        if (user.pictures.isNotEmpty()) {
            GlideUtils.with(imageCoverPhoto)
                .load(user.pictures.first())
                .into(imageCoverPhoto)
        }

        // The black overlay drawable fills the avatar until the photo URL finishes loading.
        GlideUtils.with(imageProfileAvatar)
            .load(user.getProfilePhotoUrl())
            .placeholder(blackOverlayDrawable())
            .into(imageProfileAvatar)
        textNickname.text = user.nickname
        viewUserChampion.setData(user)
        viewStreak.setFire(user.fire).setFireExtinguishAt(user.fireExtinguishAt)
        textHandle.text = "@" + user.getDisplayName()
        // Follower and followee counts go through the same formatCount and stripDecimalZero steps,
        // so the two numbers render alike.
        textFollowerNum.text =
            formatCount(user.followerCount.toString(), 10000L).stripDecimalZero()
        textFollowingNum.text =
            formatCount(user.followeeCount.toString(), 10000L).stripDecimalZero()
        textCheerListNum.text = ProfileModule.getService().formatCheersNum(user.cheerNum)

        textBio.text = user.briefIntro
        // The bio row's visibility follows whether the nickname-free bio text is null or empty.
        textBio.setVisible(!textBio.text.isNullOrEmpty())
    }
}
