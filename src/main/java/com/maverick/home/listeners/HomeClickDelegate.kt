/*
 * Implements MorePartyActionListener by routing each home-screen callback either to
 * HomeViewActionManager or straight to app modules for payment, sharing, chat and the peek camera.
 * Both lateinit properties must be assigned before any callback runs, or the first access throws.
 * Join, knock and group-room actions first go through permissionCheck on the fragment's activity,
 * and the manager call is made inside its callback. Several callbacks resolve the fragment's
 * activity or context with requireActivity or requireContext, which throw if the fragment is not
 * attached at that moment.
 */
package com.maverick.home.listeners

import android.content.Context
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.HomeVideoShareInfo
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.entity.snapshot.SendToUserGroupData
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.GooglePayModule
import com.maverick.base.modules.PeekUIModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.modules.googlepay.IGooglePayProvider
import com.maverick.base.modules.peek_ui.EnterPeekCameraAmin
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.getFirstSpaceSplitStr
import com.maverick.common.utils.permissionCheck
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.manager.HomeViewActionManager
import com.maverick.lobby.R
import app.home.item.BaseListItem
import app.home.item.FriendsPlayingListItem
import app.home.item.GroupRecentListItem
import app.home.item.RecentUserListItem
import app.home.item.RecentlyOnlineUserItem
import app.home.item.UserListItem
import app.mapper.ProtoMapper
import community.banner.HomeNavigator
import dialog.AdPopupDialog

class HomeClickDelegate internal constructor() : MorePartyActionListener {

	/**
	 * Assign this before any callback fires, because it is read directly without a null check.
	 */
	lateinit var homeFragment: HomeFragment
	lateinit var homeViewActionManager: HomeViewActionManager

	override fun setLoading(loading: Boolean) {
		// The daily-call row's turn-on button switches the daily call setting.
		homeViewActionManager.onSwitchDailyCall(loading)
	}

	override fun onJoinFriendRoomWithCell(data: FriendsPlayingListItem) {
		// The Boolean handed to the callback is ignored, so the manager call does not depend on
		// its value; the same pattern is used by every permission-gated method below.
		permissionCheck(homeFragment.requireActivity()) { _: Boolean ->
			homeViewActionManager.onJoinFriendRoomWithCell(data)
		}
	}

	override fun onItemSelected(cellEntity: BaseListItem) {
		homeViewActionManager.onIgnore(cellEntity)
	}

	override fun onGoogleAdCloseClick() {
		// Closing the ad offers premium, which removes ads, in a popup.
		val popUpDialog = homeFragment.requireContext().let { AdPopupDialog(it) }
		val titleText = AppContext.getContext().getString(R.string.disable_ad_popup_title)
		val contentText = AppContext.getContext().getString(R.string.disable_ad_popup_subtitle)
		val buttonContent = AppContext.getContext().getString(R.string.common_premium)
		val laterText = AppContext.getContext().getString(R.string.premium_time_3min_popup_later)
		// The popup is dismissed before the premium hint dialog opens, and the dialog is opened
		// with PayFromSource.AD as its source.
		popUpDialog.onButtonClick = {
			popUpDialog.dismiss()
			GooglePayModule.getService().launchPremiumDetailHintDialog(
				homeFragment.requireActivity().supportFragmentManager,
				IGooglePayProvider.PayFromSource.AD
			)
		}
		popUpDialog.onLaterClick = { popUpDialog.dismiss() }
		popUpDialog.show(titleText, contentText, buttonContent, laterText, R.drawable.ic_ad_popup_no)
	}

	override fun onShare(context: Context?) {
		// Only a BaseActivity gets the invite; any other context, or null, makes this call do
		// nothing.
		if (context is BaseActivity) {
			homeViewActionManager.showInvite(context, 6)
		}
	}

	override fun onKnockApply(room: LobbyProto.RoomPB) {
		permissionCheck(homeFragment.requireActivity()) { _: Boolean ->
			homeViewActionManager.onKnockApply(
				homeFragment.requireContext(),
				room
			)
		}
	}

	override fun onRoomAction(cellEntity: UserListItem) {
		homeViewActionManager.onCallMoreUser(cellEntity.userPb, true)
	}

	override fun onJoinOnlineFriend(userId: String, is60sMode: Boolean) {
		// The join source is set before the permission check, so it is already in place when the
		// join eventually runs.
		homeFragment.setJoinSource("OnlineFollowing_JoinVia_HomePage_JoinOnlineFriends")
		permissionCheck(homeFragment.requireActivity()) { _: Boolean ->
			homeViewActionManager.onJoinOnlineFriend(
				userId,
				false,
				is60sMode
			)
		}
	}

	override fun onGroupSelected(pairKey: String) {
		homeViewActionManager.onPokeUser(pairKey, "homepage")
	}

	override fun onRefresh() {
		// Uses HomeNavigator.activity rather than the fragment's context, and passes 0 where
		// onShare passes 6.
		homeViewActionManager.showInvite(HomeNavigator.activity, 0)
	}

	override fun onJoinLockedOnlineFriend(userId: String) {
		permissionCheck(homeFragment.requireActivity()) { _: Boolean ->
			homeViewActionManager.joinOnlineFriend(homeFragment.requireContext(), userId)
		}
	}

	override fun onJoinPopUpPartyGroupRoom(roomId: String) {
		permissionCheck(homeFragment.requireActivity()) { _: Boolean ->
			homeViewActionManager.onJoinPopUpPartyGroupRoom(roomId)
		}
	}

	override fun onClear() {
		// A detached fragment has a null context, and the is-check fails on null, so nothing is
		// shared; onShow and onEmpty follow the same rule.
		if (homeFragment.context is BaseActivity) {
			ShareThirdModule.getService().tiktokShareHomeVideo(
				homeFragment.context as BaseActivity,
				HomeVideoShareInfo().apply {
					// The share type and venue are the only request data. Here 4001 is used, where
					// the Snapchat and Instagram paths below use 401 and 501.
					this.shareType = 4001
					this.amplitudeVenue = "homepage_sharechallenge"
				}
			)
		}
	}

	override fun onFilterChanged(recentlyOnlineEntity: RecentlyOnlineUserItem) {

		// Builds a one-element list so the peek camera opens aimed at this single user, entering
		// with a right-to-left animation, and the start is reported as "poke".
		val userEntityList = ArrayList<SendToUserGroupData>()
		val selfIntroductionConversationEntity =
			ProtoMapper.toUserWithFlag(recentlyOnlineEntity.userPb)
		userEntityList.add(SendToUserGroupData(selfIntroductionConversationEntity))
		val dataEntity = SendToDataEntity(
			fromSource = SendToSource.HOME_PEEK,
			userGroupList = userEntityList,
			enterCameraAmin = EnterPeekCameraAmin.SHOW_ANIM_FROM_RIGHT_TO_LEFT
		)
		PeekUIModule.getService().launchPeekCameraPage(dataEntity)
		ChatAmp.chatStartSnapReport2("poke")
	}

	override fun onSourceClick(recentlySourceEntity: RecentUserListItem) {
		homeViewActionManager.followUser(recentlySourceEntity)
	}

	override fun onUserClick(userPB: LobbyProto.UserPB) {
		homeViewActionManager.onCallMoreUser(userPB, false)
	}

	override fun onRoomLongClick(homeMayKnow: UserListItem) {
		// Touching the lateinit property fails fast if the manager was never set.
		homeViewActionManager
		// Only the part of the contact name before the first space is passed, together with the
		// phone number, to the contact invite.
		ShareThirdModule.getService().inviteContactsFriendToApp(
			HomeNavigator.activity,
			homeMayKnow.contactName.getFirstSpaceSplitStr(),
			homeMayKnow.phoneNumber,
			"homepage"
		)
	}

	override fun onJoinOfflineGroupRoom(data: GroupRecentListItem) {
		permissionCheck(homeFragment.requireActivity()) { _: Boolean ->
			homeViewActionManager.onCreateGroupRoom(data)
		}
	}

	override fun onDismiss() {
		// Opens the same premium hint as the ad popup, but with PayFromSource.Dialog as the
		// source.
		GooglePayModule.getService().launchPremiumDetailHintDialog(
			homeFragment.requireActivity().supportFragmentManager,
			IGooglePayProvider.PayFromSource.Dialog
		)
	}

	override fun onShow() {
		if (homeFragment.context is BaseActivity) {
			ShareThirdModule.getService().snapchatShareHomeVideo(
				homeFragment.context as BaseActivity,
				HomeVideoShareInfo().apply {
					this.shareType = 401
					this.amplitudeVenue = "homepage_sharechallenge"
				}
			)
		}
	}

	override fun onInvite(context: Context, chatId: String) {
		// The context argument is unused; the chat room is opened from the chat id alone.
		ChatModule.getService().launchChatRoom(ChatEntity(chatId))
	}

	override fun onEmpty() {
		if (homeFragment.context is BaseActivity) {
			ShareThirdModule.getService().instagramShareHomeVideo(
				homeFragment.context as BaseActivity,
				HomeVideoShareInfo().apply {
					this.shareType = 501
					this.amplitudeVenue = "homepage_sharechallenge"
				}
			)
		}
	}

	override fun onRetry() {

		// If calendarDelegate is null, no calendar opens, but the tap is still tracked and logged
		// below.
		homeFragment.calendarDelegate?.toCalendar("homepage")

		AmplitudeTracker.trackEvent("TapButtonHomepageAddToCal")
		LogUtil.info(
			OthersAmp.TAG,
			"tapButtonHomepageAddToCalReport()---   "
		)
	}

}
