/*
 * Binds one row of the muted-accounts list from a UserPB. It loads the avatar, shows the nickname,
 * and shows one of the mute and unmute labels according to pb.mute. Tapping the avatar opens that
 * user's profile. Tapping a label asks the adapter's settingViewModel to change the mute state,
 * then swaps the two labels at once without waiting for a result or rebinding.
 */
package com.maverick.setting.adapter

import android.view.View
import android.widget.TextView
import app.mapper.ProtoMapper
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.setThrottledClickListener
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.ProfileModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView

class MutedAccountViewHolder(val containerView: View, val adapter: MutedAccountsAdapter) :
    BaseViewHolder(containerView) {

    private val tag by lazy { javaClass.canonicalName }

    fun bind(pb: LobbyProto.UserPB, position: Int) {

        super.bindTo(position)

        with(containerView) {
            GlideUtils
                .with(findViewById<CircleImageView>(R.id.imageAvatar))
                .load(pb.profilePhoto)
                .placeholder(R.drawable.base_avatar_placeholder_black)
                .centerCrop()
                .into(findViewById<CircleImageView>(R.id.imageAvatar))
            findViewById<TextView>(R.id.textNickname).text = pb.nickname
            // The labels take opposite values of pb.mute; for example, mute = true hides textMute
            // and shows textUnmute.
            findViewById<TextView>(R.id.textMute).setVisible(!pb.mute)
            findViewById<TextView>(R.id.textUnmute).setVisible(pb.mute)
            findViewById<CircleImageView>(R.id.imageAvatar).apply {
                // Each listener lambda captures the pb from this bind, so its uid and profile data
                // come from that bind.
                setThrottledClickListener {
                    ProfileModule.service.toProfileAct(
                        this@MutedAccountViewHolder.itemView.context, UserProfileIntent(
                            ProtoMapper.toUserWithFlag(pb)
                        )
                    )
                }
            }
            findViewById<TextView>(R.id.textMute).setThrottledClickListener {
                adapter.settingViewModel.muteUser(pb.uid, true)
                // The swap only changes the views, not pb. A later bind with the same pb therefore
                // shows pb.mute again.
                containerView.findViewById<TextView>(R.id.textMute).setVisible(false)
                containerView.findViewById<TextView>(R.id.textUnmute).setVisible(true)
            }
            findViewById<TextView>(R.id.textUnmute).setThrottledClickListener {
                adapter.settingViewModel.muteUser(pb.uid, false)
                containerView.findViewById<TextView>(R.id.textMute).setVisible(true)
                containerView.findViewById<TextView>(R.id.textUnmute).setVisible(false)
            }
        }
    }
}
