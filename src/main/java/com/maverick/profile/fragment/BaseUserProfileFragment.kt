/*
 * Base fragment for a user profile screen that resolves the profiled user from its arguments or
 * the host activity's intent, binds that user's header, cover and list, and pages in the user's
 * friend list as the list nears its end. onCreate counts the open page in SettingsCache.cache, and
 * onDestroy takes it back out. onFirstViewCreated2 builds the RecyclerView and cover views before
 * binding observers and listeners, then shows whichever user data is already known. Collapse and
 * expand events from a ChatMessageState observer drive isCoverCollapsing and the app bar.
 * Subclasses customise the behaviour through the open hooks. Blocking, reporting, removing and
 * unfollowing are sent to UserProfileViewModel from showBlockDialog.
 */
package com.maverick.profile.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.isFriend
import app.mapper.ProtoMapper
import com.google.android.material.appbar.AppBarLayout
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.database.entity.User
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.profile.IProfileProvider
import com.maverick.base.kotlin_ext.observeOnce
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.ChatMessageState
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.common.home.CatchUpCallManager
import com.maverick.common.profile.DialogUtil
import com.maverick.common.profile.SettingsCache
import com.maverick.common.profile.viewmodel.InstagramPhotoViewModel
import com.maverick.common.profile.viewmodel.SettingViewModel
import com.maverick.common.utils.report.fragment.ReportWhereDialogFragment
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.common.viewmodel.UserVisitorViewModel
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.StreakView
import com.maverick.lobby.R
import com.maverick.profile.adapter.ProfileAdapter
import com.maverick.profile.delegate.ProfileClickDelegate
import com.maverick.profile.entity.BooleanProfileItem
import com.maverick.profile.entity.ProfileCountItem
import com.maverick.profile.entity.UserListProfileItem
import com.maverick.profile.entity.UserProfileItem
import com.maverick.profile.extentions.GridLayoutState
import com.maverick.profile.extentions.bindListener
import com.maverick.profile.extentions.bindObserver
import com.maverick.profile.widget.ProfileCoverView

abstract class BaseUserProfileFragment : BaseSwipeBackFragment() {
    /**
     * Assigned in setupRecyclerView, so reading it before onFirstViewCreated2 throws
     * UninitializedPropertyAccessException; the scroll listener reads it to find the last visible
     * row.
     */
    lateinit var linearLayoutManager: LinearLayoutManager

    lateinit var userProfileAdapter: ProfileAdapter

    /**
     * Built from the root view in onFirstViewCreated2 and released in onDestroy; it stays null
     * until a view exists.
     */
    var appBarHelper: ChatMessageState? = null
    /**
     * True from an onCollapse event until the next onExpand event.
     */
    var isCoverCollapsing = false
    /**
     * Placeholder until onCreate replaces it; showBlockDialog reads and mutates this instance.
     */
    var user: User = User()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallback User only carries the uid that getUserId reads from the same intent.
        user = getUserProfileIntent()?.user ?: User(uid = getUserId())
        getUserProfileViewModel().userProfileIntent = getUserProfileIntent()
        // Count the open profile pages of this user
        SettingsCache.cache.merge(getUserId(), 1, Integer::sum)
        profileState.userId = getUserId()
    }

    open fun setupCoverView() {
        requireView().findViewById<ProfileCoverView>(R.id.viewProfileCover)
            .viewProfileCoverPhoto = requireView().findViewById(R.id.viewProfileCoverPhoto)

        requireView().findViewById<ProfileCoverView>(R.id.viewProfileCover)
            .viewProfileCoverPhotoSpace = requireView().findViewById(R.id.viewProfileCoverPhotoSpace)
    }

    /**
     * The RecyclerView is set up first, so userProfileAdapter and linearLayoutManager are
     * initialised before the observers and listeners are bound. The current user is shown from
     * UserManager and other users from the intent. Only UserProfileFragment fetches fresh user
     * info from the server.
     */
    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        setupCoverView()
        bindObserver()
        bindListener()
        if (UserManager.isCurrentUser(getUserId())) {
            bindUserInfo(UserManager.getCurrentUser())
            updateHasPictures(UserManager.getCurrentUser())
        } else {
            getUserProfileIntent()?.user?.let {
                bindUserInfo(it)
                updateHasPictures(it)
            }
        }
        appBarHelper = ChatMessageState(view)
        appBarHelper?.keyboardObserver?.addListener(appBarListener)
        if (this is UserProfileFragment) {
            getUserProfileViewModel().getUserInfo(getUserId())
        }
    }

    /**
     * onCollapse sets the flag before it calls collapseCover, so an override sees
     * isCoverCollapsing as true. onExpand runs onCoverExpanded while the flag is still true and
     * clears it afterwards.
     */
    val appBarListener = object : ChatMessageState.KeyboardVisibilityListener {
        override fun onExpand() {
            onCoverExpanded()
            isCoverCollapsing = false
        }

        override fun onCollapse(bottom: Int) {
            isCoverCollapsing = true
            collapseCover(bottom)
        }
    }

    override fun onPause() {
        hideKeyboard()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // collapseCover does nothing while this is false, so each resume makes collapsing possible
        // again.
        coverPhotoConfig.enabled = true
    }

    override fun onDestroyView() {
        hideKeyboard()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        appBarHelper?.keyboardObserver?.removeListener(appBarListener)
        appBarHelper?.release()
        // The counterpart of the merge in onCreate: 2 becomes 1, and a count of 1 maps to null,
        // which removes the uid key completely.
        SettingsCache.cache.computeIfPresent(getUserId()) { _, n -> if (n > 1) n - 1 else null }
    }

    /**
     * Hook for subclasses, called from appBarListener when the cover expands.
     */
    open fun onCoverExpanded() {

    }

    val profileState = UserListProfileItem()
    val pageState = ProfileCountItem()
    val userItems = arrayListOf<UserProfileItem>()
    val catchUpState = BooleanProfileItem()
    val coverPhotoConfig = GridLayoutState()
    /**
     * Passed to ProfileAdapter in setupRecyclerView.
     */
    val profileClickDelegate = ProfileClickDelegate()

    /**
     * createViewModelLazy with a null factoryProducer uses the fragment's default factory; the
     * ViewModel is created on first access through getUserProfileViewModel.
     */
    val userProfileViewModelLazy = createViewModelLazy(
        UserProfileViewModel::class,
        BaseUserProfileFragmentSpecialInlinedViewModelsDefaultClosure2(
            BaseUserProfileFragmentSpecialInlinedViewModelsDefaultClosure(this)
        ),
        factoryProducer = null
    )
    val instagramPhotoViewModelLazy = createViewModelLazy(
        InstagramPhotoViewModel::class,
        BaseUserProfileFragmentSpecialInlinedViewModelsDefaultClosure4(
            BaseUserProfileFragmentSpecialInlinedViewModelsDefaultClosure3(this)
        ),
        factoryProducer = null
    )
    val settingViewModelLazy = createViewModelLazy(
        SettingViewModel::class,
        BaseUserProfileFragmentSpecialInlinedViewModelsDefaultClosure6(
            BaseUserProfileFragmentSpecialInlinedViewModelsDefaultClosure5(this)
        ),
        factoryProducer = null
    )
    val userVisitorViewModelLazy = createViewModelLazy(
        UserVisitorViewModel::class,
        BaseUserProfileFragmentSpecialInlinedViewModelsDefaultClosure8(
            BaseUserProfileFragmentSpecialInlinedViewModelsDefaultClosure7(this)
        ),
        factoryProducer = null
    )

    open fun refreshUser(user: User) {
        bindUserInfo(user)
    }

    /**
     * Sets loading only when the user has at least one picture.
     */
    fun updateHasPictures(user: User) {
        coverPhotoConfig.loading = user.pictures.isNotEmpty()
    }

    open fun collapseCover(bottom: Int) {
        LogUtil.debugWithTag(
            getTagName(),
            " coverPhotoConfig.shouldCollapse = ${coverPhotoConfig.enabled} "
        )
        // Collapses only while coverPhotoConfig.enabled is true and the top activity's class name
        // doesn't contain "DMActivityDialog". The safe call on view makes this a no-op after the
        // view is destroyed.
        if (coverPhotoConfig.enabled && com.blankj.utilcode.util.ActivityUtils.getTopActivity().javaClass.name.contains("DMActivityDialog").not()) {
            view?.findViewById<AppBarLayout>(R.id.profileAppbarLayout)?.setExpanded(false)
        }
    }

    /**
     * Needs an attached view, because requireView throws otherwise. The catch-up flag is keyed by
     * the page's user id, not by user.uid.
     */
    open fun bindUserInfo(user: User) {
        requireView().findViewById<TextView>(R.id.profileColTitle).text = user.nickname
        requireView().findViewById<BadgeView>(R.id.viewTitleUserChampion).setData(user)
        user.apply {
            requireView().findViewById<StreakView>(R.id.viewTitleStreak)
                .setFire(this.fire)
                .setFireExtinguishAt(this.fireExtinguishAt)
        }
        catchUpState.enabled = CatchUpCallManager.isCatchUpEnabledFor(getUserId())
    }

    open fun setupRecyclerView() {
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The last argument tells the adapter whether this page is the home variant.
        userProfileAdapter = ProfileAdapter(
            getUserId(),
            getUserProfileViewModel(),
            getUserVisitorViewModel(),
            profileClickDelegate,
            this is HomeUserProfileFragment
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerViewUserProfile).apply {
            setHasFixedSize(true)
            adapter = userProfileAdapter
            layoutManager = linearLayoutManager
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewUserProfile)
            .addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Skips while a fetch is in flight (needsRefresh) or once firstLoad is false.
                    // A response sets firstLoad from moreData, so a false value stops further
                    // paging.
                    if (getUserProfileViewModel().needsRefresh || !getUserProfileViewModel().firstLoad) {
                        return
                    }
                    val lastVisibleItemPosition =
                        linearLayoutManager.findLastVisibleItemPosition()
                    // Prefetches within 10 rows of the end; with 30 items, reaching row 20
                    // triggers a fetch because 20 >= 30 - 10.
                    if (lastVisibleItemPosition >= userProfileAdapter.itemCount - 10) {
                        // 提前加载更多!
                        LogUtil.info(getTagName(), "onScrollStateChanged: 预加载更多数")
                        getUserProfileViewModel().needsRefresh = true
                        // The offset is the number of users loaded so far, and an offset of 0
                        // means the first page, so the list is cleared before the new users are
                        // added.
                        val offset = userItems.size
                        getUserProfileViewModel().fetchFriendList(
                            getUserId(),
                            offset = offset,
                            onSuccess = { list ->
                                val userList = list as LobbyProto.UserList
                                getUserProfileViewModel().needsRefresh = false
                                if (userList.personsList.isNullOrEmpty().not()) {
                                    // An empty page leaves firstLoad unchanged, so paging stops
                                    // only on a non-empty page whose moreData is false.
                                    getUserProfileViewModel().firstLoad = (userList.moreData)
                                }
                                if (offset == 0) {
                                    userItems.clear()
                                }
                                userItems.addAll(userList.personsList.map {
                                    UserProfileItem(ProtoMapper.toUserWithFlag(it))
                                })
                                onUserListLoaded(userList)
                            }
                        )
                    }
                }
            })
    }

    /**
     * Hook called after userItems has been updated with a fetched page.
     */
    open fun onUserListLoaded(userList: LobbyProto.UserList) {

    }

    fun getUserProfileViewModel(): UserProfileViewModel = userProfileViewModelLazy.value

    fun getUserVisitorViewModel(): UserVisitorViewModel = userVisitorViewModelLazy.value

    /**
     * These properties expose the same values under JVM getter names that don't clash with the get
     * functions.
     */
    @get:JvmName("userProfileViewModel")
    val userProfileViewModel: UserProfileViewModel get() = getUserProfileViewModel()

    @get:JvmName("userVisitorViewModel")
    val userVisitorViewModel: UserVisitorViewModel get() = getUserVisitorViewModel()

    @get:JvmName("settingViewModel")
    val settingViewModel: SettingViewModel get() = settingViewModelLazy.value

    @JvmName("userProfileAdapterOf")
    fun getUserProfileAdapter(): ProfileAdapter = userProfileAdapter

    @get:JvmName("userId")
    val userId: String get() = getUserId()

    /**
     * Relationship comes from the loaded user, then the intent user, then 0. Only values 2 and 3
     * count as following, so a user with no known data is not followed.
     */
    fun isFollowing(): Boolean {
        return (getUserProfileViewModel().userLiveData.value?.relationship
            ?: (getUserProfileIntent()?.user?.relationship ?: 0)).let {
            return it == 2 || it == 3
        }
    }

    fun followUser(
        dailyCall: Boolean,
        followSuccess: (() -> Unit)?
    ) {
        // followSuccess runs only on success; the callback for a "no" click on the follow tip
        // dialog does nothing.
        getUserProfileViewModel().followUser(
            context = activity,
            userId = getUserId(),
            onSuccess = {
                followSuccess?.invoke()
            },
            onFollowTipDialogClickNo = {

            }
        )
    }

    /**
     * The fragment's "userProfileIntent" argument is checked first, then the host activity's
     * intent extra under ARG_USER_PROFILE_INTENT.
     */
    fun getUserProfileIntent() =
        arguments?.getParcelable<UserProfileIntent>("userProfileIntent")
            ?: activity?.intent?.getParcelableExtra<UserProfileIntent>(IProfileProvider.ARG_USER_PROFILE_INTENT)

    /**
     * Returns an empty string when no intent or user is found.
     */
    fun getUserId(): String = getUserProfileIntent()?.user?.uid.orEmpty()

    fun showBlockDialog() {
        // A mute handler for daily calls exists only for friends; for other users null is passed,
        // and DialogUtil gets no daily-call action.
        val muteFriendDailyCall = if (user.isFriend()) { mute: Boolean,
            completion: SwitchCompat ->
            observeOnce(
                getUserProfileViewModel().muteFriendDailyCall(user, mute),
                BaseUserProfileFragmentShowBlockDialogOnMuteDailyCallClosure1x1(completion, this, mute)
            )
        } else null
        DialogUtil.showBlockDialog(
            context = requireContext(),
            user = user,
            blockListener = { dialog ->
                val to = if (user.blocked == 1) 0 else 1
                observeOnce(getUserProfileViewModel().blockUser(getUserId(), to, "Profile")) {
                    // The local user and the header are refreshed only when the block call reports
                    // success.
                    if (it) {
                        AppUserManager.updateUserForBlock(user)
                        bindUserInfo(user)
                    }
                    // runCatching swallows any exception thrown while cancelling the dialog,
                    // whichever way the call ended.
                    runCatching { dialog.cancel() }
                }
            },
            reportListener = {
                ReportWhereDialogFragment.newInstance(
                    user.uid,
                    true,
                    "profile"
                ).show(parentFragmentManager, ReportWhereDialogFragment.TAG)
            },
            removeUserListener = {
                observeOnce(
                    getUserProfileViewModel().removeFollower(user),
                    BaseUserProfileFragmentShowBlockDialogClosure3x1(this)
                )
            },
            unFollowListener = {
                getUserProfileViewModel().unFollowUser(getUserId())
            },
            dailyCallListener = muteFriendDailyCall
        )
    }

}
