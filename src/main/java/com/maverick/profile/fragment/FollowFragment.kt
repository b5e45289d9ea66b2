/*
 * Shows either the follower list or the following list of the user whose id comes in the
 * "follow_uid" argument, picked by the "type" argument. Setup builds the title, gets a
 * fragment-scoped FollowViewModel and an activity-scoped FollowShareViewModel, asks for the first
 * page, and wires load-more paging and RxBus events to helper classes. The RecyclerView adapter
 * shares followViewModel.users as its list. Row clicks come back through onRecyclerItemClick,
 * which follows, unfollows or opens a profile. After a follow or unfollow call returns, only that
 * row is redrawn.
 */
package com.maverick.profile.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.database.entity.User
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.event.FollowState
import com.maverick.base.event.RemoveUserEvent
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.pop
import com.maverick.base.modules.ProfileModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.isMyUid
import com.maverick.base.widget.BaseTitleView
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.DialogUtil
import com.maverick.lobby.R
import com.maverick.profile.adapter.FollowUserAdapter
import com.maverick.profile.adapter.FollowingAdapter
import com.maverick.profile.listener.RecyclerItemClickListener
import com.maverick.profile.viewmodel.FollowShareViewModel
import com.maverick.profile.viewmodel.FollowViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import toast.ToastUtils

class FollowFragment : BaseSwipeBackFragment(), RecyclerItemClickListener<User> {
    /**
     * Assigned in onFirstViewCreated2, so every method that reads it must run after view setup.
     */
    lateinit var followViewModel: FollowViewModel
    /**
     * Scoped to the activity, so every fragment in the same activity gets the same instance.
     */
    lateinit var shareViewModel: FollowShareViewModel

    /**
     * Holds the adapter position of the last clicked row, and stays -1 until the first click.
     */
    var selectedPosition = -1

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).apply {
            // Any type other than "type_following", including an empty one, gets the follower
            // title.
            val titleStr = if (getType() == "type_following") {
                getString(R.string.common_following)
            } else {
                getString(R.string.profile_follower)
            }
            setNavVisible(true, titleStr)
            setOnBackClick {
                pop()
            }
        }

        followViewModel = ViewModelProvider(this).get(FollowViewModel::class.java).apply {
            userId = arguments?.getString("follow_uid")
        }
        shareViewModel =
            ViewModelProvider(requireActivity()).get(FollowShareViewModel::class.java)
        // The first page is requested with a null timestamp, before the LiveData observers below
        // are attached.
        loadFollowList(null)

        followViewModel.followers.observe(viewLifecycleOwner, FollowResultObserver(this))
        followViewModel.followings.observe(viewLifecycleOwner, FollowListObserver(this))

        requireView().findViewById<SmartRefreshLayout>(R.id.followRefresh).run {
            // Pull-to-refresh is off, so the load-more listener is the only way to request further
            // pages.
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setOnLoadMoreListener(FollowLoadMoreListener(this@FollowFragment))
        }

        requireView().findViewById<RecyclerView>(R.id.followRecyclerView).run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            // Because && short-circuits, userId is only read when the type is "type_follower".
            // Only the signed-in user's own follower list gets FollowUserAdapter, which also
            // receives the type.
            val isFollower = getType() == "type_follower"
                    && followViewModel.userId!!.isMyUid()
            if (isFollower) {
                adapter = FollowUserAdapter(
                    followViewModel.users,
                    this@FollowFragment,
                    getType()
                )
            } else {
                adapter = FollowingAdapter(
                    followViewModel.users,
                    this@FollowFragment
                )
            }
        }

        //监听关注状态的变化
        RxBus.getInstance().toObservable(FollowState::class.java)
            .bindToLifecycle(this)
            .subscribeSafely(FollowStateConsumer(this))
        //收到RemoveUserEvent广播
        RxBus.getInstance().toObservable(RemoveUserEvent::class.java)
            .bindToLifecycle(this)
            .filter(FollowerTabFilter(this))
            .filter(FollowIdValidPredicate(this))
            .subscribe(FollowRemoveUserConsumer(this))
    }

    /**
     * 关注某个用户
     */
    fun followUser(position: Int, item: User) {
        // On success the returned relationship is stored on the item and that row is redrawn. The
        // empty trailing lambda leaves failures unhandled here.
        followViewModel.followUser(activity, item, false, onSuccess = {
            item.relationship = it

            requireView().findViewById<RecyclerView>(R.id.followRecyclerView)
                .adapter?.notifyItemChanged(position)
        }) {}
    }

    /**
     * 取消关注某个用户
     */
    private fun unFollowUser(position: Int, item: User) {
        // The item itself is not changed here. The row is simply rebound, so it shows whatever the
        // view model left in the shared list.
        val observable = followViewModel.unFollowUser(item.uid)
        observe(observable) {
            requireView().findViewById<RecyclerView>(R.id.followRecyclerView)
                .adapter?.notifyItemChanged(position)
        }
    }

    /**
     * 加载页面数据
     */
    fun loadFollowList(lastRequestTime: Long?) {
        // Having no network only shows a toast, and the request below is still sent.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.show(context,
                getString(R.string.toast_insta_disconnect_fail))
        }
        LogUtil.debugWithTag(
            "debug_log",
            " 获取粉丝或关注列表 type = ${getType()}  时间戳 $lastRequestTime  uid = ${followViewModel.userId}"
        )
        // The following branch pages with the caller's timestamp, while the follower branch takes
        // followViewModel.lastRequestTime instead. Any other type sends no request.
        when (getType()) {
            "type_following" -> {
                followViewModel.getFollowingList(followViewModel.userId, lastRequestTime)
            }
            "type_follower" -> {
                followViewModel.getFollowerList(
                    followViewModel.userId,
                    followViewModel.lastRequestTime
                )
            }
        }
    }

    fun getType(): String {
        // Returns "" when there are no arguments or no "type" key, so loadFollowList then does
        // nothing.
        return if (arguments != null) {
            requireArguments().getString("type") ?: ""
        } else ""
    }

    /**
     * 更新数据为空时的显示情况
     */
    fun updateEmptyState(type: String, count: Long) {
        // A count of zero or less counts as empty. For following it shows followeeRoot, and for
        // follower it shows followerTipsTv. Both cases hide the refresh layout, so load-more stops
        // too. A positive count changes no views, so an earlier empty state is not undone.
        val isFollowEmpty = type == "type_following" && count <= 0
        if (isFollowEmpty) {
            requireView().findViewById<LinearLayout>(R.id.followeeRoot).isVisible = true
            requireView().findViewById<SmartRefreshLayout>(R.id.followRefresh).isGone = true
        } else if (type == "type_follower" && count <= 0) {
            //粉丝列表为空，也不能加载不了更多
            requireView().findViewById<TextView>(R.id.followerTipsTv).isVisible = true
            requireView().findViewById<SmartRefreshLayout>(R.id.followRefresh).isGone = true
        }
    }

    override fun onRecyclerItemClick(adapterPosition: Int, user: User, actionView: View) {
        // The position is recorded before dispatching on which child view was tapped.
        selectedPosition = adapterPosition

        when (actionView.id) {
            R.id.viewUserItemFollowView -> {
                // For banned users the follow only runs if they confirm the tip dialog.
                if (user.isBannedPublicActivity()) {
                    showBannedUserFollowTipDialog(
                        requireContext(),
                        onYes = { followUser(adapterPosition, user) }
                    )
                } else {
                    followUser(adapterPosition, user)
                }
            }
            R.id.viewUserItemFollowingView -> {
                // The unfollow runs only from the dialog's confirm callback.
                DialogUtil.showUnfollowDialog(context, user) {
                    unFollowUser(adapterPosition, user)
                }
            }
            else -> {
                // If the fragment is detached, activity is null and the tap is ignored.
                activity?.let {
                    ProfileModule.service.toProfileAct(it, UserProfileIntent(user))
                }
            }
        }
    }

    override fun onChildViewClick(targetView: View, adapterPosition: Int) {
        if (targetView.tag == "delete") {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_follow
    }

    override fun onResume() {
        super.onResume()
        // Every visible row is rebound from followViewModel.users each time the fragment resumes.
        requireView().findViewById<RecyclerView>(R.id.followRecyclerView)
            .adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
