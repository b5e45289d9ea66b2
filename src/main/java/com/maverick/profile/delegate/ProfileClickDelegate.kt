/*
 * Handles clicks from a profile screen for both the may-know suggestion cards and the profile
 * actions. Each handler forwards to a view model, to a module service, or to the RxBus subject.
 * Results from view models are observed through the fragment, so follow-up UI work runs there. For
 * unfollow on the viewer's own profile, the handler also adjusts the count shown in the friend
 * title row.
 */
package com.maverick.profile.delegate

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.room.mode.RoomModeUtils
import community.banner.HomeNavigator
import com.maverick.base.component.BaseActivity
import com.maverick.base.database.entity.User
import com.maverick.base.entity.IgnoreLobbyFriend
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.event.IgnoreEvent
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.UserManager
import com.maverick.call.widget.CallShareInfoFactory
import com.maverick.common.explore.data.ContactFriendBean
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.common.explore.data.SuggestFriendsActions
import com.maverick.common.explore.data.toIgnoreType
import com.maverick.common.profile.DialogUtil
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.FriendTitleViewHolder
import com.maverick.profile.entity.ProfileCountItem
import com.maverick.profile.extentions.refreshFriendHolder
import com.maverick.profile.fragment.BaseUserProfileFragment
import com.maverick.profile.fragment.WebAccessTooltipDialogFragment
import com.maverick.profile.listener.MayKnowActionListener
import com.maverick.profile.viewmodel.FollowActionViewModel
import toast.ToastUtils

class ProfileClickDelegate : MayKnowActionListener, ProfileActionListener {
    /**
     * All four lateinit properties must be assigned before any handler runs, or Kotlin throws
     * UninitializedPropertyAccessException on first use.
     */
    lateinit var fragment: BaseUserProfileFragment
    lateinit var followActionViewModel: FollowActionViewModel
    lateinit var connectFriendAction: SuggestFriendsActions
    lateinit var userProfileViewModel: UserProfileViewModel

    override fun onFindFriendsClick(context: Context) {
        connectFriendAction.loginWithFacebook()
    }

    override fun onSectionItemClick(context: Context, item: LobbyFriendBean) {
        // Sends a follow request for the card's uid with the "Profile" source. Only the success
        // callback reacts, and the failure callback does nothing.
        userProfileViewModel.followMayKnowPeople(context, false, true,
            item.uid,
            "Profile",
            {
                // The success value is cast to LobbyProto.UserPB, so the view model must deliver
                // one. The toast is shown only when RoomModeUtils accepts the returned
                // relationship.
                if (RoomModeUtils.isAudienceOrSpeaker((it as LobbyProto.UserPB).relationship.toInt())) {
                    ToastUtils.show(
                        context,
                        context.getString(R.string.followed_toast)
                    )
                }
            },
            {

            })
    }

    override fun onViewAllClick(context: Context) {
        ProfileModule.getService().toSettingSchool(context)
    }

    override fun onDismissClick(context: Context) {
        // The share runs only when the context is a BaseActivity; for any other context the click
        // is ignored.
        if (context is BaseActivity) {
            ShareThirdModule.getService()
                .homeSnapChatShare(
                    context,
                    CallShareInfoFactory.createShareInfo(401),
                    "homepage"
                )
        }
    }

    override fun onSkipClick(context: Context) {
        LoginModule.getService().launchLoginVerifyPhone(context,0)
    }

    override fun onCardClick(context: Context, contactFriend: ContactFriendBean) {
        val activity = HomeNavigator.activity
        LogUtil.info("ProfileClickDelegate", "onInviteContactUserClick()---  action")
        // The activity comes from HomeNavigator rather than from the passed context. The contact
        // name is reduced with getFirstSpaceSplitStr before it is sent along with the contact's
        // phone number.
        ShareThirdModule.getService().inviteContactsFriendToApp(
            activity,
            StringUtils.getFirstSpaceSplitStr(contactFriend.getContactName()),
            contactFriend.userPB.phoneNumber, "homepage"
        )
    }


    override fun onRetryClick(context: Context) {
        connectFriendAction.requestContactPermission()
    }


    override fun onMayKnowClick(context: Context, mayKnowBean: MayKnowBean) {
        // Lobby friends are first disliked through the view model, and the ignore event is posted
        // only once that result is observed. Every other bean type posts its event immediately
        // through toIgnoreType.
        if (mayKnowBean is LobbyFriendBean) {
            fragment.observe(userProfileViewModel.disLikeUser(mayKnowBean.uid)) {
                RxBus.getInstance().subject.onNext(
                    IgnoreEvent(
                        IgnoreLobbyFriend(mayKnowBean.userPb),
                        "ignore_may_know_on_explore_tab_click"
                    )
                )
            }
        } else {
            RxBus.getInstance().subject.onNext(
                IgnoreEvent(
                    mayKnowBean.toIgnoreType(),
                    "ignore_may_know_on_explore_tab_click"
                )
            )
        }
    }


    override fun onFollowClick(context: Context, user: User) {
        // The friend holder is refreshed with the value emitted by followUser, not with the user
        // that was passed in.
        fragment.observe(followActionViewModel.followUser(context = context, user = user)) {
            fragment.refreshFriendHolder(it)
        }
    }

    override fun onUnFollowClick(context: Context, user: User) {
        // The unfollow request is sent only after the user confirms in the dialog.
        DialogUtil.showUnfollowDialog(context, user) {
            fragment.observe(followActionViewModel.unFollowUser(user)) {
                fragment.refreshFriendHolder(user)
                // The count row is touched only when the open profile belongs to the current user.
                // Example: a count of 5 drops to 4, and the holder at the first ProfileCountItem
                // index is rebound with it.
                if (UserManager.isCurrentUser(fragment.userId)) {
                    fragment.apply {
                        pageState.count = pageState.count - 1
                        var index = -1
                        // The loop stops at the first ProfileCountItem. If there is none, index
                        // stays -1 and nothing is rebound.
                        for ((i, baseItem) in userProfileAdapter.items.withIndex()) {
                            if (baseItem is ProfileCountItem) {
                                index = i
                                break
                            }
                        }
                        if (index >= 0) {
                            pageState.count = pageState.count
                            (view?.findViewById<RecyclerView>(R.id.recyclerViewUserProfile)
                                ?.findViewHolderForAdapterPosition(
                                    index
                                ) as? FriendTitleViewHolder)?.bind(pageState)

                        }
                    }

                }
            }
        }
    }

    override fun onEnableCatchUpCallClick(userId: String, enabled: Boolean) {
        fragment.observe(userProfileViewModel.enable1on1CatchUpCallUser(userId, enabled, "profile")) {
            fragment.apply {

            }
        }
    }

    override fun showWebAccessTooltip() {
        // The dialog is shown on the fragment's child fragment manager, so it follows that
        // fragment.
        WebAccessTooltipDialogFragment.Companion.newInstance().show(fragment.childFragmentManager, WebAccessTooltipDialogFragment.TAG)
    }

    override fun openProfile(context: Context, user: User) {
        // The User is wrapped in a UserProfileIntent and handed to the profile module service.
        ProfileModule.getService().toProfileAct(context, UserProfileIntent(user))
    }
    companion object


}
