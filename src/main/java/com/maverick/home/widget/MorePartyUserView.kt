/*
 * List row view that shows either a contact, with an invite button and an initial letter, or
 * another source, with an avatar and a toggle switch. update() fills the row from a
 * MorePartyListItem and keeps it in data, which the invite click and the switch listener read
 * later. The switch's checked state comes from the item. Its enabled state is read from the shared
 * MorePartySearchUpdater.checkedUsers map, keyed by sourceId, so a toggle made in one row is seen
 * by every row bound to the same source. binds() must be called once to attach the listeners.
 */
package com.maverick.home.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.base.util.RippleUtil
import com.maverick.base.util.StringUtils
import com.maverick.home.entity.MorePartySourceType
import com.maverick.home.extentions.MorePartySearchUpdater
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_more_party_user.view.*
import app.home.item.MorePartyListItem
import app.chat.getPbProfilePhotoUrl

class MorePartyUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Null until the first update(). The listeners use ?.let, so taps made before any data is
     * bound do nothing.
     */
    private var data: MorePartyListItem? = null

    var onInviteContact: ((user: LobbyProto.UserPB) -> Unit)? = null

    var onSwitch: ((on: Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_more_party_user, this, true)
    }

    /**
     * The switch is enabled only while checkedUsers has no entry, or false, for this source. Once
     * a user toggle writes true, the switch stays disabled for that source.
     */
    private fun updateSwitchButton() {
        data?.let {
            switchCatchUpCall.isChecked = it.canShowGroupPopupParty()
            switchCatchUpCall.isEnabled = MorePartySearchUpdater.checkedUsers[it.sourceId] == null
                    ||
                    MorePartySearchUpdater.checkedUsers[it.sourceId] == false
        }
    }

    fun binds() {
        switchCatchUpCall.setOnCheckedChangeListener { buttonView, isChecked ->
            updateSwitchButton()
            // Programmatic isChecked changes, such as the one updateSwitchButton makes, arrive
            // with isPressed false and stop here. Only real touches mark the source and call
            // onSwitch.
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            data?.let {
                MorePartySearchUpdater.checkedUsers[it.sourceId] = true
            }
            onSwitch?.invoke(isChecked)
            updateSwitchButton()
        }

        RippleUtil.applyRippleBackground(viewInviteContact, 8f)
        val inviteView = viewInviteContact
        inviteView.setOnClickListener { view ->
            ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
            val now = SystemClock.uptimeMillis()
            // Ignore repeated taps within 500 ms
            if (ClickTimeTracker.elapsedSinceLastClick(inviteView, now) > 500L || inviteView is Checkable) {
                inviteView.setLastClickTime(now)
                data?.let {
                    onInviteContact?.invoke(it.user)
                }
            }
        }
    }

    fun update(data: MorePartyListItem) {
        // Every optional child is hidden first, so a reused row does not keep views that were
        // shown for a previous item of another source type.
        this.data = data
        textContactHeadLetter.setVisible(false)
        switchCatchUpCall.setVisible(false)
        viewInviteContact.setVisible(false)
        textContactDesc.setVisible(false)
        if (data.sourceType == MorePartySourceType.CONTACT) {
            viewInviteContact.setVisible(true)
            textContactHeadLetter.setVisible(true)
            textContactHeadLetter.text = StringUtils.getFirstLetter(data.sourceName)
            textContactDesc.setVisible(data.user.recommendReason.isNotBlank())
            textContactDesc.text = data.user.recommendReason
        } else {
            switchCatchUpCall.setVisible(true)
            Glide.with(context)
                .load(
                    when (data.sourceType) {
                        MorePartySourceType.GROUP -> {
                            data.group.profilePic
                        }
                        MorePartySourceType.CONTACT -> {
                            ""
                        }
                        else -> {
                            data.user.getPbProfilePhotoUrl()
                        }
                    }
                )
                .placeholder(ColorDrawable(ContextCompat.getColor(AppContext.getContext(), R.color.color474747)))
                .into(imageFriendAvatar)
        }
        textFriendName.text = data.sourceName
        updateSwitchButton()
    }
}
