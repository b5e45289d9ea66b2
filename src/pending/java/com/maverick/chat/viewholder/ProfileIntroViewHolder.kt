/*
 * Shows the profile summary header at the top of a chat. `onCreateView` and `onBindView` do
 * nothing, so content appears only when `bindData` is called. `bindData` reads the profile from
 * `mSpec.viewModel.userProfileLiveData` and converts it with `BadgeMapper.toUser`. It then loads
 * the avatar, fills the three counters and builds the mutual-friends line. It also wires a
 * throttled click that opens the full profile.
 */
package com.maverick.chat.viewholder

import com.maverick.base.util.ViewUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.ProfileModule
import com.maverick.chat.viewmodel.ChatRoomViewModel
import com.maverick.lobby.R
import app.roomitem.ChatItem
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import image.ImageLoader
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.fragment_message_profile_intro.*
import mapper.BadgeMapper

class ProfileIntroViewHolder(
    var fragment: BaseFragment,
    parent: ViewGroup,
    spec: IChatHolderSpec,
    private val roomViewModel: ChatRoomViewModel,
) :
    MessageHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_message_profile_intro, parent, false), spec
    ), LayoutContainer {

    /**
     * Returning `itemView` lets the synthetic view properties such as `imageAvatar` and
     * `textNickname` resolve inside this holder's inflated layout.
     */
    override val containerView: View?
        get() = itemView

    override fun onCreateView(group: ViewGroup): View? {
        return null
    }

    override fun onBindView(
        msgList: List<ChatItem<Chat>>,
        message: Chat,
        position: Int,
        showAvatar: Boolean
    ) {
    }

    fun bindData() {
        // With no profile loaded, the method returns and leaves every view as it was.
        val userNew = mSpec.viewModel.userProfileLiveData.value ?: return
        val userNewParser = BadgeMapper.toUser(userNew)
        ImageLoader.with(imageAvatar)
            .load(userNewParser.profilePhoto)
            .placeholder(R.drawable.base_avatar_placeholder_black)
            .centerCrop().into(imageAvatar)
        textNickname.text = userNewParser.nickname
        textFollowing.text = userNewParser.followeeCount.toString()
        textFollower.text  = userNewParser.followerCount.toString()
        textVisitors.text  = userNewParser.visitorCount.toString()

        // The line is made visible before the count is checked, because the zero-or-below branch
        // is the only one that hides it.
        ViewUtils.setVisible(textMutualFriends, true)
        if(userNewParser.mutualFriendsTotalCount > 3)
        {
            // More than three friends names the first two and counts the rest, e.g. a total of 5
            // gives two names plus 3. This needs at least two entries in the list, and a null list
            // leaves the text unchanged.
            userNewParser.mutualFriends?.let {
                textMutualFriends.text =
                    context.getString(
                        R.string.profile_mutual_friends1,
                        it[0].nickname,
                        it[1].nickname,
                        userNewParser.mutualFriendsTotalCount - 2
                    )
            }
        }
        else if( userNewParser.mutualFriendsTotalCount ==3L)
        {
            // Exactly three friends names entries 0 to 2, so the list must hold at least three.
            userNewParser.mutualFriends?.let {
                textMutualFriends.text =
                    context.getString(
                        R.string.profile_mutual_friends2, it[0].nickname,
                        it[1].nickname,
                        it[2].nickname
                    )
            }
        }
        else if( userNewParser.mutualFriendsTotalCount <=0)
            // A count of zero or below hides the line.
            ViewUtils.setVisible(textMutualFriends, false)
        else
        {
            // One or two friends lists every entry, joined by `joinToString`'s default ", "
            // separator, e.g. ["Ann", "Bo"] becomes "Ann, Bo".
            userNewParser.mutualFriends?.let {
                textMutualFriends.text =
                    context.getString(
                        R.string.profile_mutual_friends3, it.joinToString {
                            it.nickname
                        }
                    )
            }
        }

        // Each `bindData` call replaces the previous listener, using a fixed 500 ms throttle.
        textViewProfile.setOnClickListener {
            Logger.logD(it.toString())
            val clickTime = System.currentTimeMillis()
            // Throttle repeated clicks; checkable views always pass through.
            if (ClickTimeTracker.getClickInterval(
                    it,
                    clickTime
                ) > 500L || it is Checkable
            ) {
                ViewUtils.setClickTime(it, clickTime)
                (it as TextView).run {
                    // An empty uid skips navigation, but the click time has already been stored,
                    // so it still counts for the throttle.
                    if (userNewParser.uid.isNotEmpty()) {
                        ProfileModule.getService().toProfileAct(
                            itemView.context,
                            UserProfileIntent(userNewParser)
                        )
                    }
                }
            }
        }
    }
}
