/*
 * Top section of the group settings screen, filled from a Group by setData. The constructor
 * inflates the layout and wires the nested join-request row's click once; each later setData call
 * rewrites the name, description, avatar, popup-party subtitle, both mute switches and the
 * join-request row's count and visibility. The views are looked up by id on every call, so setData
 * can be repeated whenever the group changes.
 */
package com.maverick.group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.group.rooms.isGroupAdmin2
import com.maverick.base.database.entity.Group
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.whiteOverlayDrawable
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView

class GroupSettingHeaderView : LinearLayout {
    private var group: Group? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_group_setting_header, this, true)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // binds runs only here; later setData calls just replace the id that the listener reads
        // when clicked.
        findViewById<GroupJoinRequestView>(R.id.groupJoinRequest).binds()
    }


    fun setData(group: Group) {
        this.group = group
        findViewById<TextView>(R.id.textGroupName).text = group.name
        findViewById<TextView>(R.id.textGroupDesc).text = group.description
        // The description line is hidden when description is null or empty, so no blank gap is
        // left.
        findViewById<TextView>(R.id.textGroupDesc).setVisible(group.description.isNullOrEmpty().not())
        GlideUtils.with(findViewById<CircleImageView>(R.id.imageGroupAvatar))
            .load(group.profilePic)
            .placeholder(whiteOverlayDrawable())
            .into(findViewById<CircleImageView>(R.id.imageGroupAvatar))
        // With popup party on, the subtitle names the frequency, using the singular string only
        // when partyFrequency is 1; for 3 it picks the plural string filled with "3". With popup
        // party off, a fixed extra-call string is shown instead.
        findViewById<TextView>(R.id.textPopUpPartySubTitle).text = if(group.enablePopupParty) {
            context.getString(
                when (group.partyFrequency) {
                    1 -> R.string.group_settings_popup_party_subtitle_singular
                    else -> R.string.group_settings_popup_party_subtitle

                },
                group.partyFrequency.toString()
            )
        } else {
            context.getString(R.string.group_extra_call_subtitle)
        }
        // This switch is inverted, checked when mute is false, while the popup-party switch below
        // mirrors mutePopupParty directly.
        findViewById<SwitchCompat>(R.id.groupMuteSwitch).setChecked(!group.mute)
        // The popup-party mute row is shown only when popup party is enabled, though its switch
        // state is set either way.
        findViewById<LinearLayout>(R.id.groupMutePopUpParty).setVisible(group.enablePopupParty)
        findViewById<SwitchCompat>(R.id.groupMutePopUpPartySwitch).setChecked(group.mutePopupParty)
        findViewById<GroupJoinRequestView>(R.id.groupJoinRequest).update(
            group.groupId,
            group.applyCount
        )
        // The count is updated for every group, but the row is visible only when isGroupAdmin2 is
        // true for it.
        findViewById<GroupJoinRequestView>(R.id.groupJoinRequest).setVisible(
            group.isGroupAdmin2()
        )
    }
}
