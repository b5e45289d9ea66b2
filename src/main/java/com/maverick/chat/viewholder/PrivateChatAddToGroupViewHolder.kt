/*
 * Binds a chat row that invites the user to add the chat partner to a group. bindData resolves the
 * partner from the room id, first from AppUserManager and then from the view model's proto user
 * when one is present, and passes each to updateInfo, so the later one wins. It then loads the
 * current account's avatar and makes the add button open the group party invite popup for that
 * room.
 */
package com.maverick.chat.viewholder

import kotlinx.android.extensions.LayoutContainer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.InviteModule
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContextHolder
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

import de.hdodenhof.circleimageview.CircleImageView

import listener.ChatItemClickListener
import app.mapper.ProtoMapper

class PrivateChatAddToGroupViewHolder constructor(
    val fragment: BaseFragment,
    parent: ViewGroup,
    val spec: IChatHolderSpec,
    val chatItemClickListener: ChatItemClickListener?,
    override val containerView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_private_chat_add_to_group, parent, false),
) : BaseViewHolder(containerView), LayoutContainer {

    /**
     * Puts the user's photo into the partner avatar, using the black placeholder when loading
     * fails, and fills the prompt text with the user's nickname.
     */
    private fun updateInfo(user: User) {
        val avatar = containerView.findViewById<CircleImageView>(R.id.imageOthersAvatar)
        GlideUtils.with(avatar.context)
            .load(user.profilePhoto)
            .error(R.drawable.base_avatar_placeholder_black)
            .into(containerView.findViewById<ImageView>(R.id.imageOthersAvatar))
        val string = AppContextHolder.context.getString(
            R.string.chat_add_friend_to_group_title,
            user.nickname,
        )
        containerView.findViewById<TextView>(R.id.textAddToGroupTips).text = string
    }

    fun bindData() {
        val mineUser = AppUserManager.getUserById(spec.viewModel.chatIdInfo.roomId, false)
        updateInfo(mineUser)
        // Runs after the cached lookup so that a present proto user overwrites the avatar and
        // title; with no LiveData value the cached user stays shown.
        spec.viewModel.userPbLiveData.value?.let { updateInfo(ProtoMapper.toUser(it)) }
        GlideUtils.with(containerView.findViewById<CircleImageView>(R.id.imageMyAvatar).context)
            .load(AccountManager.getCurrentUser()?.profilePhoto ?: "")
            .error(R.drawable.base_avatar_placeholder_black)
            .into(containerView.findViewById<ImageView>(R.id.imageMyAvatar))

        containerView.findViewById<FrameLayout>(R.id.viewAddToGroup).singleClick {
            fragment.activity?.let {
                // Nothing happens if the fragment has no activity; the host activity must be a
                // BaseActivity or the cast throws.
                InviteModule.service.showGroupPopupPartyInviteFragment(it as BaseActivity, spec.viewModel.chatIdInfo.roomId)
            }

        }

    }

}
