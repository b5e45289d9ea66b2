/*
 * Routes child-view clicks in the home activity list to navigation and actions, choosing a branch
 * first by the clicked view's id and then, for suggestion rows, by a numeric type on the item.
 * Each branch casts the adapter item at the position to the type that view belongs to
 * (ActivityItem, NotificationItem, ExploreItem, UserItem or GenericItem), so a view id must only
 * occur in rows of that type or the cast throws. The outcomes are opening a profile, navigating
 * through HomeNavigator, posting RxBus events, starting share or login flows, or joining a room in
 * the fragment's lifecycle scope. The listener keeps no state beyond the adapter and fragment it
 * is built with.
 */
package com.maverick.home.fragment

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.maverick.base.entity.InActivityFeedVoteResultData
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.event.ReadNotificationEvent
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.home.adapter.HomeActivityListAdapter
import com.maverick.lobby.R
import community.banner.HomeNavigator
import app.event.NewbieRoomEvent
import app.chat.toUserPb
import homeitems.ActivityItem
import homeitems.ExploreItem
import homeitems.GenericItem
import homeitems.NotificationItem
import homeitems.UserItem
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.maverick.base.modules.room.JoinRoomConfig
import kotlinx.coroutines.launch
import app.mapper.ProtoMapper

class ActivityItemClickListener(
    val adapter: HomeActivityListAdapter,
    val fragment: UserActivityListFragment
) : OnItemChildClickListener {
    /**
     * Items are read from the data list of the adapter that raised the click; the adapter field is
     * used only as a context source when opening profiles.
     */
    override fun onItemChildClick(adapterActivity: BaseQuickAdapter<*, *>, view: View, position: Int) {

        LogUtil.debug("setOnItemChildClickListener=====")
        when (view.id) {
            R.id.civActivitySuggestHeader -> {
                // Clicking the avatar of an activity row posts the newbie-room event for type 8,
                // and for every other type opens the profile of the activity's userPB, doing
                // nothing when that is null.
                val activityItem = (adapterActivity.data[position] as ActivityItem).activity
                when (activityItem.activityType) {

                    8 -> {
                        // NewbieRoomEvent is the event type JoinNewbieRoomConsumer accepts.
                        RxBus.getInstance().subject.onNext(NewbieRoomEvent())
                    }

                    else -> {
                        activityItem.userPB?.let {
                            ProfileModule.getService().toProfileAct(
                                adapter.context,
                                UserProfileIntent(
                                    ProtoMapper.toUser(
                                        it
                                    )
                                )
                            )
                        }
                    }
                }

            }
            R.id.viewActivityNewsParent -> {
                val item=(adapterActivity.data[position] as NotificationItem)
                // The shown flag is stored under the notification's identifier before
                // ReadNotificationEvent is posted.
                AppPrefs.setAnnouncementShown(item.notification.identifier,true)
                RxBus.getInstance().subject.onNext(
                    ReadNotificationEvent()
                )
                // The news screen receives the notification's title and body, with
                // arg_from_notification set to false.
                HomeNavigator.navigateMain(
                    R.id.action_global_newsFragment,
                    bundleOf(
                        "title" to item.notification.title,
                        "body" to item.notification.body,
                        "arg_from_notification" to false
                    )
                )
            }
            R.id.viewActivitySuggestParent -> {
            val homeActivityListItem = (adapterActivity.data[position] as ActivityItem)
            val activityItem = homeActivityListItem.activity
            when (activityItem.activityType) {

                // The activity's redirectToLink is wrapped in InActivityFeedVoteResultData for the
                // vote result share.
                21 -> {
                    ShareThirdModule.service.launchFeedVoteResultShare(InActivityFeedVoteResultData(activityItem.redirectToLink))
                }

                8 -> {
                    RxBus.getInstance().subject.onNext(NewbieRoomEvent())
                }

                10
                -> {
                    // The proto is mapped to a user and back only to read its uid; the profile is
                    // then opened for the user AppUserManager returns for that uid.
                    // redirectToUserPB must be non-null here or the double-bang throws.
                    val user = ProtoMapper.toUser(activityItem.redirectToUserPB!!).toUserPb()
                    ProfileModule.getService().toProfileAct(
                        adapter.context,
                        UserProfileIntent(AppUserManager.getUserById(user.uid, false), false)
                    )
                }


                11,
                12,
                13,
                14,
                15
                -> {
                    // As with type 10, redirectToUserPB must be non-null for types 11 to 15.
                    val user = ProtoMapper.toUser(activityItem.redirectToUserPB!!).toUserPb()
                    // The target room id is built from the redirect user's uid, with the game id
                    // passed as -1; join failures are silently ignored.
                    val config = JoinRoomConfig.Builder()
                        .gameId(-1L)
                        .roomId("wp${user.uid}")
                        .enterSource("InApp")
                        .enterActivity("MatchMaking")
                        .build()
                    // The context is taken during the click, while the fragment is attached,
                    // because requireContext throws once it is detached.
                    val context = fragment.requireContext()
                    fragment.lifecycleScope.launch {
                        RoomModule.getService().joinRoom(context, config, { }, { })
                    }
                }

                16
                -> {
                    ShareThirdModule.service.launchOpenAppStreakShare(fragment.requireContext(), 0)

                }
                else->{
                    // Any type not matched above falls back to the profile of the activity's
                    // userPB, and does nothing when it is null.
                    homeActivityListItem.activity.userPB?.let {
                        ProfileModule.getService()
                            .toProfileAct(fragment.requireContext(), UserProfileIntent(ProtoMapper.toUser(it)))
                    }
                }

            }
        }
            // Explore rows open the profile of the item's userPB; a null userPB makes the click do
            // nothing.
            R.id.viewConnectParent->{
            (adapterActivity.data[position] as ExploreItem).data.userPB?.run {
                ProfileModule.getService().toProfileAct(fragment.requireContext(), UserProfileIntent(ProtoMapper.toUser(this)))
            }

        }
            // The contact invite gets the result of getFirstSpaceSplitStr on the contact name, the
            // user's phone number and the source "homepage".
            R.id.viewHallInviteContact->{
                (adapterActivity.data[position] as UserItem).apply {
                    ShareThirdModule.service.inviteContactsFriendToApp(
                        fragment.requireActivity(),
                        StringUtils.getFirstSpaceSplitStr(contactName),
                        user.phoneNumber,
                        "homepage"
                    )

                }
            }
            R.id.suggestCons->{
                // Only itemType2 values 1, 2, 6 and 8 have an action; every other value makes the
                // click do nothing.
                when((adapterActivity.data[position] as GenericItem).itemType2){
                    1->{
                        fragment.connectFriendAction.loginWithFacebook()
                    }

                    2->{
                        fragment.connectFriendAction.requestContactPermission()
                    }
                    6->{
                        LoginModule.service.launchLoginVerifyPhone(fragment.requireContext(), 0)
                    }
                    8->{
                        fragment.connectFriendAction.toSettingSchool(fragment.requireContext())
                    }
                }

            }
        }

    }
}
