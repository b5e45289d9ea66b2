/*
 * Shows the signed-in user's own profile on the home screen, built on the base profile fragment
 * with the controls meant for other people's profiles hidden. On first view creation it wires the
 * click delegate to this fragment and its view models, subscribes to resume and A/B test bus
 * events for the fragment's lifecycle, and configures the coordinator and cover views. It then
 * resets the list to a single header item before loading visitors and friends. A loaded user list
 * refreshes the profile items, and each resume rebinds the current user into the cover photo, the
 * edit tip and the header row.
 */
package com.maverick.profile.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.User
import com.maverick.base.event.OnResumeEvent
import com.maverick.base.event.UpdateABTestEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.common.main.viewmodel.MainViewModel
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.ProfileUserInfoViewHolder
import com.maverick.profile.entity.FriendsProfileItem
import com.maverick.profile.extentions.HomeProfileResumeObserver
import com.maverick.profile.extentions.ProfileWebViewVisibilityObserver
import com.maverick.profile.extentions.bindOffsetChangedListener
import com.maverick.profile.extentions.loadMyFriendList
import com.maverick.profile.extentions.loadVisitors
import com.maverick.profile.extentions.refreshProfileItems
import com.maverick.profile.viewmodel.FollowActionViewModel
import com.maverick.profile.widget.ProfileCoordinatorLayout
import com.maverick.profile.widget.ProfileCoverPhotoView
import com.maverick.profile.widget.ProfileCoverView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_user_profile_home.*
import java.util.concurrent.TimeUnit

class HomeUserProfileFragment : BaseUserProfileFragment() {

    /**
     * Header row for the list; setupRecyclerView sets its user to the current user, and
     * bindUserInfo updates whichever FriendsProfileItem the adapter holds.
     */
    internal val headerItem = FriendsProfileItem(user)
    private val mainViewModel by activityViewModels<MainViewModel>()
    private val followActionViewModel by viewModels<FollowActionViewModel>()

    @SuppressLint("CheckResult")
    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onFirstViewCreated2(view, savedInstanceState)

        // The delegate is given this fragment and both view models before the list and listeners
        // below are set up.
        profileClickDelegate.also {
            it.fragment = this
            it.userProfileViewModel = userProfileViewModel
            it.followActionViewModel =followActionViewModel
        }
        // throttleFirst keeps only the first resume event in each 500 ms window, so a burst of
        // resumes is handled once, on the main thread.
        RxBus.getInstance().toObservable(OnResumeEvent::class.java)
            .bindToLifecycle(this)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HomeProfileResumeObserver(this))
        RxBus.getInstance().toObservable(UpdateABTestEvent::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ProfileWebViewVisibilityObserver(this))
        // The same coordinator layout gets the offset listener, the shared cover photo config and
        // the signed-in user's id, and the cover view shares that config.
        bindOffsetChangedListener(view.findViewById<ProfileCoordinatorLayout>(R.id.profileCoordinatorLayout))
        view.findViewById<ProfileCoordinatorLayout>(R.id.profileCoordinatorLayout).coverPhotoConfig = coverPhotoConfig
        view.findViewById<ProfileCoverView>(R.id.viewProfileCover).coverPhotoConfig = coverPhotoConfig

        view.findViewById<ProfileCoordinatorLayout>(R.id.profileCoordinatorLayout).userId = UserManager.getUserId()

        // setupRecyclerView clears the adapter, so it runs before the visitor and friend loads.
        setupRecyclerView()
        loadVisitors()
        loadMyFriendList()
    }

    /**
     * The list's content is not read here; any loaded list triggers a full refresh of the profile
     * items.
     */
    override fun onUserListLoaded(list: LobbyProto.UserList) {
        refreshProfileItems()
    }

    override fun bindUserInfo(user: User) {
        super.bindUserInfo(user)
        requireView().findViewById<ProfileCoverPhotoView>(R.id.viewProfileCoverPhoto).setData(user.pictures, userId)
        // The edit-photo tip shows only when the bound user has no pictures and userId belongs to
        // the signed-in user.
        textEditPhotoTip.setVisible(
            user.pictures.isEmpty() && UserManager.isCurrentUser(
                userId
            )
        )
        // Takes the first FriendsProfileItem in the adapter; with none, index becomes NO_POSITION
        // (-1) and the update below is skipped.
        val friendProfileItem = userProfileAdapter.items.withIndex()
            .find { it.value is FriendsProfileItem }
        val index = friendProfileItem?.index ?: RecyclerView.NO_POSITION
        if (index >= 0) {
            (friendProfileItem?.value as? FriendsProfileItem)?.user = user
            // The holder is null when the row is off screen or not a ProfileUserInfoViewHolder;
            // the stored item still carries the new user for its next bind.
            val holder =
                recyclerViewUserProfile.findViewHolderForAdapterPosition(index) as? ProfileUserInfoViewHolder
            holder?.bindData(FriendsProfileItem(user))
        }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        // Clearing and then adding leaves exactly one item, the header, holding the current user.
        headerItem.user = UserManager.getCurrentUser()
        userProfileAdapter.apply {
            clear()
            addItems(listOf(headerItem))
        }
    }

    override fun setupCoverView() {
        super.setupCoverView()
        // The close, mute, unmute and more buttons are hidden on this profile.
        imageProfileClose.setVisible(false)
        imageMuteNotification.setVisible(false)
        imageUnmuteNotification.setVisible(false)
        imageProfileMore.setVisible(false)
    }

    /**
     * Reports gestures as disabled to the base class.
     */
    override val isGestureEnabled = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        // Rebinding on each resume shows whatever the current user holds at that moment.
        bindUserInfo(UserManager.getCurrentUser())
    }

    @SuppressLint("ResourceType")
    override fun getLayoutId(): Int {
        return R.layout.fragment_user_profile_home
    }

    companion object {

    }
}
