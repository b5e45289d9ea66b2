/*
 * Binds a people-you-may-know row from a UserItem: avatar, nickname, recommendation reason, follow
 * state, streak fire and badge. Tapping the content publishes a ToUserProfileClickedEvent to
 * userProfileClick. Tapping the follow area publishes a FollowUserClickedEvent carrying the bound
 * position to userStatus. Both events go through the adapter's room view model and wrap a new
 * LobbyUserInfo built from item.user.
 */
package app.invite.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.getBestProfilePhoto
import app.mapper.ProtoMapper
import app.roomitem.ToUserProfileClickedEvent
import app.roomitem.LobbyUserInfo
import app.roomitem.UserItem
import app.roomitem.FollowUserClickedEvent
import com.maverick.base.kotlin_ext.blackOverlayDrawable
import com.maverick.base.kotlin_ext.clickWithTrigger
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.share.adapter.InviteInAppUserAdapter
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_add_your_friend_lobby_user.view.*

class MayKnowFriendViewHolder(
    parent: ViewGroup,
    val adapter: InviteInAppUserAdapter,
    override val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_add_your_friend_lobby_user, parent, false)
) : BaseViewHolder(containerView), LayoutContainer {

    // Both click handlers are registered again on every call, so they capture the item and
    // position from the latest bind; only the follow event carries the position.
    fun bind(item: UserItem, position: Int) {

        containerView.imageMayKnowFriendHeader.setImage(getBestProfilePhoto(item.user), blackOverlayDrawable())

        val name = item.user.nickname
        val uid = item.user.uid
        containerView.textMayKnowFriendName.text = name

        val desc = item.user.recommendReason
        containerView.textMayKnowFriendDesc.text = desc

        // Prefer the locally cached contact's relationship over the one in the recommendation
        if (ContactsManager.usersDict[uid] != null) {
            // The cached entry supplies both relationship and followRequestExpireAt, and the !!
            // assumes the entry found by the check above is still present.
            val user = ContactsManager.usersDict[uid]!!
            containerView.viewMayKnowFriendFollow.setFollowStatus(uid, user.relationship, user.followRequestExpireAt)
        } else {
            containerView.viewMayKnowFriendFollow.setFollowStatus(uid, item.user.relationship.toInt(), item.user.followRequestExpireAt)
        }

        // Without a streak both values are 0; if hasStreak is true but streak is null, the ?:
        // below still turns them into 0.
        val streakFire = if (item.user.hasStreak()) item.user.streak?.fire else 0L
        val fireExtinguishAt = if (item.user.hasStreak())item.user.streak?.fireExtinguishAt else 0L
        containerView.viewHallOnlineStreak.setFire(streakFire?:0L).setFireExtinguishAt(fireExtinguishAt?:0L)

        containerView.viewHallOnlineBadge.setData(ProtoMapper.toUserWithFlag(item.user))

        containerView.viewMayKnowFriendContent.clickWithTrigger {
            val userProfile = LobbyUserInfo(item.user)
            if (isMainThread) {
                adapter.roomViewModel.userProfileClick.value = ToUserProfileClickedEvent(userProfile, itemView)
            } else {
                adapter.roomViewModel.userProfileClick.postValue(ToUserProfileClickedEvent(userProfile, itemView))
            }
        }

        // This handler passes 2000L to clickWithTrigger, while the content tap above uses the
        // default.
        containerView.viewExpandFollowClick.clickWithTrigger(2000L) {
            val info = LobbyUserInfo(item.user)
            if (isMainThread) {
                // Same thread split as the profile click: direct assignment on the main thread,
                // postValue from other threads.
                adapter.roomViewModel.userStatus.value = FollowUserClickedEvent(info, itemView, position)
            } else {
                adapter.roomViewModel.userStatus.postValue(FollowUserClickedEvent(info, itemView, position))
            }
        }
    }

}
