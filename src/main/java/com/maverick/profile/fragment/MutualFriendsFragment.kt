/*
 * Shows a user's mutual friends in a vertical list that pages by load-more. newInstance stores the
 * user id in the arguments bundle, and onFirstViewCreated2 reads it back before anything uses it.
 * Each call to loadFriends asks the view model for pageSize entries at its current pageCount and
 * hands the result, observed once, to MutualFriendsObserver. The first call is launched at view
 * creation, and the load-more listener receives the fragment itself. Values emitted on
 * viewModel.users open that user's profile screen.
 */
package com.maverick.profile.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.observeOnce
import com.maverick.base.kotlin_ext.setTopOffset
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.DensityUtil
import com.maverick.lobby.R
import com.maverick.profile.adapter.MutualFriendsAdapter
import com.maverick.profile.viewmodel.MutualFriendsViewModel
import kotlinx.android.synthetic.main.fragment_mutual_friends.*
import kotlinx.coroutines.launch

class MutualFriendsFragment : BaseSwipeBackFragment() {

    companion object {
        private val TAG by lazy { this::class.java.canonicalName }
        /**
         * This lives in the companion, so it is shared by every instance, and a change affects all
         * later requests.
         */
        var pageSize = 50

        /** The mutual friends page of the user [uid]. */
        fun newInstance(uid: String): MutualFriendsFragment = MutualFriendsFragment().apply {
            // The key must match the one read in onFirstViewCreated2.
            arguments = Bundle().apply { putString("userId", uid) }
        }
    }

    private val viewModel by viewModels<MutualFriendsViewModel>()
    private lateinit var userId: String
    /**
     * Assigned in onFirstViewCreated2, so reading it earlier throws.
     */
    internal lateinit var friendsAdapter: MutualFriendsAdapter

    /**
     * Requests the next page of mutual friends and hands the result to the list.
     */
    internal fun loadFriends() {
        viewModel.getMutualFriends(
            userId,
            pageSize,
            viewModel.pageCount
        ).observeOnce(
            this,
            MutualFriendsObserver(
                this
            )
        )
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        // Missing arguments or a missing key both give an empty string, which is then sent as the
        // user id.
        userId = arguments?.getString("userId", "") ?: ""
        observe(viewModel.users) {
            ProfileModule.getService().toProfileAct(
                requireContext(), UserProfileIntent(
                    it
                )
            )
        }
        // The 12 dp offset is converted to pixels for the current screen density.
        viewRefreshLayout.setTopOffset(DensityUtil.dpToPx(12f))
        // Pull-to-refresh is off, and only loading more at the bottom is enabled.
        viewRefreshLayout.setEnableRefresh(false)
        viewRefreshLayout.setEnableLoadMore(true)
        viewRefreshLayout.setOnLoadMoreListener(MutualFriendsRefreshListener(this))
        friendsAdapter = MutualFriendsAdapter(viewModel = viewModel)
        with(viewFriendsList) {
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            adapter = friendsAdapter
        }
        viewBack.setOnClickListener(MutualFriendsClickListener(false, viewBack, 500L, false, this))
        // loadFriends does not suspend, so the coroutine only defers the first request to the
        // lifecycle scope's dispatcher.
        lifecycleScope.launch {
            loadFriends()
        }
    }

    override fun getLayoutId() = R.layout.fragment_mutual_friends


}
