/*
 * Shows one user who cheered (avatar, nickname and relative cheer time) and opens that user's
 * profile on a throttled click. bind stores the item in the lateinit user field, which the click
 * handler set up in init reads. A click that arrives before the first bind would therefore throw.
 */
package com.maverick.profile.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import binding.CheerUserBinding
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.setClickThrottleListener
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.DateFormatManager
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.profile.entity.CheersProfileItem
import app.mapper.ProtoMapper
import app.chat.getBestProfilePhoto

class CheerUserViewHolder(
    val parent: ViewGroup,
    val context: Context = parent.context,
    val viewBinding: CheerUserBinding = CheerUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) : BaseViewHolder(viewBinding.root) {

    lateinit var user: CheersProfileItem

    init {
        itemView.setClickThrottleListener {
            ProfileModule.getService().toProfileAct(context, UserProfileIntent(ProtoMapper.toUserWithFlag(user.userPB)))
        }
    }

    fun bind(user: CheersProfileItem, position: Int) {
        super.bindTo(position)
        this.user = user
        viewBinding.run {
            // The default avatar serves as both placeholder and error image, so the slot is never
            // blank while the photo loads or after it fails.
            imageCheerUserAvatar.setImage(
                user.userPB.getBestProfilePhoto(),
                placeholderIcon = R.drawable.default_user_avatar,
                errorIcon = R.drawable.default_user_avatar
            )
            textNickname.text = user.userPB.nickname
            // The leading " · " is part of the text itself, so the time reads as a suffix, as in "
            // · 5 min ago".
            textCheerTime.text = " · ${DateFormatManager.getRelativeTimeText(context, user.cheerTime)}"
        }
    }
}
