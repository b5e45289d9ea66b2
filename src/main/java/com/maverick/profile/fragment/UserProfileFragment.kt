/*
 * Shows one user's profile screen on top of BaseUserProfileFragment. When the view is first
 * created, it wires up the click delegate, block state, cover photo and scroll listeners, then
 * subscribes to RxBus events whose consumers refresh parts of the screen until the fragment is
 * destroyed. User data arrives through refreshUser and bindUserInfo, which fill the header, cover
 * photos, ban view and profile items. The friendsItem and mayKnowAdapter fields are shared with
 * the extension helpers and consumers that receive this fragment. onResume rebinds the user and
 * posts a read event every time the screen returns.
 */
package com.maverick.profile.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.login.widget.LoginButton
import com.maverick.base.database.entity.User
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.event.BindPhoneNumberEvent
import com.maverick.base.event.BindSchoolEvent
import com.maverick.base.event.BindSnapChatEvent
import com.maverick.base.event.ConnectContactEvent
import com.maverick.base.event.ConnectFacebookEvent
import com.maverick.base.event.GooglePaySuccessEvent
import com.maverick.base.event.IgnoreEvent
import com.maverick.base.event.RelationshipUpdatedEvent
import com.maverick.base.event.UpdateExploreMayKnowListEvent
import com.maverick.base.event.UserProfileReadEvent
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.kotlin_ext.observeData
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.explore.data.FacebookLoginActions
import com.maverick.common.explore.data.SuggestFriendsActions
import com.maverick.common.explore.viewmodel.SuggestFriendsViewModel
import com.maverick.common.home.CatchUpCallUpdateEvent
import com.maverick.common.profile.DialogUtil
import com.maverick.lobby.R
import com.maverick.profile.adapter.MayKnowAdapter
import com.maverick.profile.adapter.viewholder.ProfileUserInfoViewHolder
import com.maverick.profile.controller.ProfileBlockController
import com.maverick.profile.entity.FriendsProfileItem
import com.maverick.profile.extentions.BindPhoneNumberConsumer
import com.maverick.profile.extentions.BindSchoolConsumer
import com.maverick.profile.extentions.BindSnapChatConsumer
import com.maverick.profile.extentions.CatchUpCallRefreshConsumer
import com.maverick.profile.extentions.ConnectContactConsumer
import com.maverick.profile.extentions.ConnectFacebookConsumer
import com.maverick.profile.extentions.GooglePaySuccessConsumer
import com.maverick.profile.extentions.GooglePaySuccessPredicate
import com.maverick.profile.extentions.IgnoreEventConsumer
import com.maverick.profile.extentions.RelationshipUpdatedConsumer
import com.maverick.profile.extentions.UpdateExploreMayKnowListConsumer
import com.maverick.profile.extentions.bindListener
import com.maverick.profile.extentions.bindOffsetChangedListener
import com.maverick.profile.extentions.initCoverPhoto
import com.maverick.profile.extentions.isPrivateProfile
import com.maverick.profile.extentions.refreshMayKnowList
import com.maverick.profile.extentions.refreshProfileItems
import com.maverick.profile.extentions.refreshUserInfo
import com.maverick.profile.extentions.trackProfileView
import com.maverick.profile.viewmodel.FollowActionViewModel
import com.maverick.profile.widget.ProfileBanView
import com.maverick.profile.widget.ProfileCoordinatorLayout
import com.maverick.profile.widget.ProfileCoverPhotoView
import com.maverick.profile.widget.ProfileCoverView
import com.maverick.profile.widget.ProfileInfoView
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import lifecycle.bindLifecycle
import community.banner.HomeNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserProfileFragment : BaseUserProfileFragment() {
    /**
     * The only item setupRecyclerView puts into the profile adapter; the mutual-friends callback
     * changes its mutableFriend list in place instead of replacing the item.
     */
    val friendsItem = FriendsProfileItem(user)
    /**
     * Stays null until onFirstViewCreated2 runs, which is why onActivityResult and onDestroy use
     * safe calls on it.
     */
    var suggestFriendsActions: SuggestFriendsActions? = null
    val suggestFriendsViewModel by viewModels<SuggestFriendsViewModel>()

    val followActionViewModel by viewModels<FollowActionViewModel>()

    /**
     * Attached to recyclerViewMayKnow at the end of onFirstViewCreated2 and shares
     * profileClickDelegate with the rest of the screen.
     */
    val mayKnowAdapter = MayKnowAdapter(profileClickDelegate)

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_profile
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onFirstViewCreated2(view, savedInstanceState)
        // Built before the delegate is configured, because connectFriendAction below reads it with
        // !!, which would throw if this line ran later.
        suggestFriendsActions =
            FacebookLoginActions(this, requireView().findViewById<LoginButton>(R.id.buttonExploreFBLogin), suggestFriendsViewModel)
        profileClickDelegate.apply {
            fragment = this@UserProfileFragment
            userProfileViewModel = getUserProfileViewModel()
            connectFriendAction = suggestFriendsActions!!
            followActionViewModel = this@UserProfileFragment.followActionViewModel
        }

        // Applies the current user's block state as soon as the controller exists, before any
        // event or data callback can change it.
        ProfileBlockController(this, view, getUserProfileViewModel()).apply {
            updateBlockView(user)
        }

        // The coordinator and the cover view get the same coverPhotoConfig, so both work from one
        // configuration.
        requireView().findViewById<ProfileCoordinatorLayout>(R.id.profileCoordinatorLayout).apply {
            coverPhotoConfig = this@UserProfileFragment.coverPhotoConfig
        }
        requireView().findViewById<ProfileCoverView>(R.id.viewProfileCover).apply {
            coverPhotoConfig = this@UserProfileFragment.coverPhotoConfig
        }

        // userId is set on the coordinator before initCoverPhoto runs on it below.
        requireView().findViewById<ProfileCoordinatorLayout>(R.id.profileCoordinatorLayout).apply {
            userId = getUserId()
        }

        requireView().findViewById<ProfileCoordinatorLayout>(R.id.profileCoordinatorLayout).apply {
            initCoverPhoto(getUserId())
        }

        bindListener()

        // This subscription ends through bindLifecycle(this), while the ones below end on
        // FragmentEvent.DESTROY. Each consumer runs on the main thread because it updates views.
        RxBus.getInstance().toObservable(UpdateExploreMayKnowListEvent::class.java)
            .bindLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateExploreMayKnowListConsumer(this))

        //手机号绑定成功
        RxBus.getInstance().toObservable(BindPhoneNumberEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BindPhoneNumberConsumer(this))
        //FaceBook绑定成功
        RxBus.getInstance().toObservable(ConnectFacebookEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConnectFacebookConsumer(this))
        //联系人绑定成功
        RxBus.getInstance().toObservable(ConnectContactEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConnectContactConsumer(this))
        // SnapChat 绑定成功
        RxBus.getInstance().toObservable(BindSnapChatEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BindSnapChatConsumer(this))
        // School binding succeeded.
        RxBus.getInstance().toObservable(BindSchoolEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BindSchoolConsumer(this))
        //关注/取关成功
        RxBus.getInstance().toObservable(RelationshipUpdatedEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RelationshipUpdatedConsumer(this))
        // 忽略成功
        RxBus.getInstance().toObservable(IgnoreEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IgnoreEventConsumer(this))
        // catchUp 更新成功
        RxBus.getInstance().toObservable(CatchUpCallUpdateEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CatchUpCallRefreshConsumer(this))
        //google 支付成功
        RxBus.getInstance().toObservable(GooglePaySuccessEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter(GooglePaySuccessPredicate(this))
            .subscribe(GooglePaySuccessConsumer(this))

        // The offset listener is attached only after all event subscriptions are in place.
        requireView().findViewById<ProfileCoordinatorLayout>(R.id.profileCoordinatorLayout).apply {
            bindOffsetChangedListener(this)
        }

        // Mutual friends are requested only when viewing another user's profile.
        if (UserManager.isOtherUser(getUserId())) {
            observeData(getUserProfileViewModel().getMutualFriends(getUserId())) { response ->
                response.users.let {
                    // indexOfFirst returns -1 if the adapter has no friends item; in that case
                    // neither friendsItem nor the view is changed.
                    val index = getUserProfileAdapter().items.indexOfFirst { item -> item is FriendsProfileItem }
                    if (index >= 0) {
                        // This updates the friendsItem field, not the adapter entry found above.
                        // They are the same object as long as the adapter still holds the instance
                        // added in setupRecyclerView.
                        val item = friendsItem
                        item.mutableFriend.apply {
                            clear()
                            addAll(it)
                        }
                        // If that position has no laid-out ProfileUserInfoViewHolder, the callback
                        // returns early; the new list stays in friendsItem but is not pushed to
                        // the view.
                        val holder = requireView().findViewById<RecyclerView>(R.id.recyclerViewUserProfile)
                            .findViewHolderForAdapterPosition(index) as? ProfileUserInfoViewHolder ?: return@observeData
                        holder.itemView.findViewById<ProfileInfoView>(R.id.viewProfileUserInfo)
                            .setMutualFriends(item.mutableFriend)
                    }
                }
            }
        }

        // The suggested-user group starts hidden; setupCoverView can hide it again for users who
        // blocked me.
        requireView().findViewById<View>(R.id.groupSuggestedUser).setVisible(false)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMayKnow).apply {
            // The list scrolls horizontally, and its size is fixed so adapter changes don't resize
            // the RecyclerView.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = mayKnowAdapter
        }
    }

    override fun refreshUser(user: User) {
        // A private profile refreshes the may-know list here, through the exception-swallowing
        // wrapper.
        if (user.isPrivateProfile()) {
            refreshSafely()
        }
        refreshUserInfo(user)
        // The private-profile notice appears only when the profile is private and belongs to
        // someone else.
        requireView().findViewById<View>(R.id.groupPrivateProfile).setVisible(user.isPrivateProfile() && UserManager.isOtherUser(getUserId()))

        //私密的 就不加载了
        if (!user.isPrivateProfile() || UserManager.isMe(getUserId())) {
            // Visitors and the friend list load unless the profile is private and not mine. For
            // example, private and mine loads, private and someone else's skips, and public always
            // loads. Visitors load on the IO dispatcher.
            lifecycleScope.launch(Dispatchers.IO, block = UserProfileFragmentLoadVisitorsClosure(this))
            // The success value is cast to LobbyProto.UserList, so any other type throws
            // ClassCastException inside the callback.
            getUserProfileViewModel().fetchFriendList(getUserId(), onSuccess = { UserProfileFragmentLoadFriendListClosure(this)(it as LobbyProto.UserList) })
        }
    }

    override fun onCoverExpanded() {
        // The base expansion handling runs only while this fragment is the current main route.
        if (HomeNavigator.currentMainRoute == "UserProfileFragment") {
            super.onCoverExpanded()
        }
    }

    override fun collapseCover(offset: Int) {
        // Collapsing follows the same exact route-string check as expansion, so it is a no-op
        // while another main route is current.
        if (HomeNavigator.currentMainRoute == "UserProfileFragment") {
            super.collapseCover(offset)
        }
    }

    override fun onUserListLoaded(response: LobbyProto.UserList) {
        // The response is not read; profile items are rebuilt from the fragment's current state.
        refreshProfileItems()
    }

    override fun bindUserInfo(user: User) {
        super.bindUserInfo(user)

        LogUtil.info(tagName, "setData: ===> nickName = ${user.nickname}")

        // Cover photos are drawn from the user's pictures list, keyed by the profile's user id.
        requireView().findViewById<ProfileCoverPhotoView>(R.id.viewProfileCoverPhoto)
            .setData(user.pictures, getUserId())
        // The edit-photo tip shows only on my own profile and only when there are zero pictures.
        requireView().findViewById<View>(R.id.textEditPhotoTip)
            .setVisible(user.pictures.isEmpty() && UserManager.isMe(getUserId()))

        // The ban view is set up from the user's ban type together with nickname, photo and uid.
        requireView().findViewById<ProfileBanView>(R.id.viewBanRoot)
            .initBanView(user.banType, user.nickname, user.profilePhoto, user.uid)

        // The user info refreshes first, then the profile items, on every bind, and onResume calls
        // this bind each time.
        refreshUserInfo(user)
        refreshProfileItems()
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        getUserProfileAdapter().run {
            // clear() removes whatever the base setup added, leaving friendsItem as the single
            // item.
            clear()
            addItems(listOf(friendsItem))
        }
    }

    override fun setupCoverView() {
        super.setupCoverView()
        // Close, mute and unmute controls depend on viewing someone else; the more button is
        // always shown.
        val isOtherUser = UserManager.isOtherUser(getUserId())
        requireView().findViewById<View>(R.id.imageProfileClose).setVisible(isOtherUser)
        // Mute and unmute are mutually exclusive by user.mute. For example, another user,
        // followed, mute=false shows mute and hides unmute; if not followed, both stay hidden.
        requireView().findViewById<View>(R.id.imageMuteNotification).setVisible(isOtherUser && isFollowing() && !user.mute)
        requireView().findViewById<View>(R.id.imageUnmuteNotification).setVisible(isOtherUser && isFollowing() && user.mute)
        requireView().findViewById<View>(R.id.imageProfileMore).setVisible(true)
        LogUtil.debug("updateBlockedMe->uid=${LoginUtil.getCurrentUid()}----${user.uid}----${user.blockedMe}")
        // Being blocked overrides the mute icons set above: both are hidden, and a notice shows
        // the handle with an "@" prefix.
        if (user.blockedMe) {
            requireView().findViewById<View>(R.id.imageMuteNotification).setVisible(false)
            requireView().findViewById<View>(R.id.imageUnmuteNotification).setVisible(false)
            requireView().findViewById<View>(R.id.textBlockMeProfileNickName).setVisible(true)
            requireView().findViewById<TextView>(R.id.textBlockMeProfileNickName).text = resources.getStringWithArgs(
                R.string.blocked_me_user_name,
                "@${user.handle}"
            )
            // Suggested users are hidden while blocked; only the else branch refreshes the
            // may-know list.
            requireView().findViewById<View>(R.id.groupSuggestedUser).setVisible(false)
        } else {
            requireView().findViewById<View>(R.id.textBlockMeProfileNickName).setVisible(false)
            refreshSafely()
        }
    }

    fun refreshSafely() {
        // runCatching discards any exception from refreshMayKnowList, so a failed refresh leaves
        // the list as it was.
        runCatching {
            refreshMayKnowList()
        }
    }

    fun showBanMoreDialog() {
        LogUtil.info(tagName, " showBanMoreDialog user = ${user.uid}")
        // Prefers the user held in the view model's live data, falls back to the user from the
        // profile intent, and returns without a dialog if both are null.
        var targetUser : User? = getUserProfileViewModel().userLiveData.value
        if(targetUser == null){
            val userIntent:UserProfileIntent? = getUserProfileViewModel().userProfileIntent
            targetUser = userIntent?.user
        }
        if(targetUser == null){
            return
        }
        // The first callback removes targetUser as a follower. The trailing lambda unfollows by
        // getUserId(), not by targetUser's uid.
        DialogUtil.showBanMoreDialog(
            context,
            targetUser,
            {
                observeData(
                    getUserProfileViewModel().removeFollower(targetUser),
                    UserProfileFragmentShowBanMoreDialogClosure1x1x1(this, targetUser)
                )
            }
        ){
            observeData(
                getUserProfileViewModel().unFollowUser(getUserId()),
                UserProfileFragmentShowBanMoreDialogClosure1x2x1(this, targetUser)
            )
        }
    }

    fun showMuteNotificationDialog() {
        // context!! throws if the fragment is detached when the dialog is requested.
        DialogUtil.showMuteNotificationDialog(context!!, user) {
            // Passing true mutes; the unmute dialog below passes false for the same uid.
            settingViewModel.muteUser(user.uid, true, UserProfileFragmentShowMuteNotificationDialogClosure1x1(this))
        }
    }

    fun showUnMuteNotificationDialog() {
        DialogUtil.showUnMuteNotificationDialog(context!!, user) {
            settingViewModel.muteUser(user.uid, false, UserProfileFragmentShowUnMuteNotificationDialogClosure1x1(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The base class handles the result first, then it is forwarded to the suggest-friends
        // actions if they were created.
        suggestFriendsActions?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A profile view is tracked once per fragment creation, with an empty string argument.
        trackProfileView("")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe call: the actions object is null if onFirstViewCreated2 never ran.
        suggestFriendsActions?.unregisterFacebookCallback()
    }

    override fun onResume() {
        super.onResume()
        // On my own profile, the picture flag is updated first and the latest UserManager.getMe()
        // is bound instead of the cached user.
        if (UserManager.isMe(getUserId())) {
            updateHasPictures(user)
            bindUserInfo(UserManager.getMe())
        } else {
            bindUserInfo(user)
        }
        // A read event for this profile's user id is posted on every resume, not only the first.
        RxBus.getInstance().subject.onNext(UserProfileReadEvent(getUserId()))
    }
}
