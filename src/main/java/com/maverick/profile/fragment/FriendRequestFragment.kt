/*
 * Shows a list of pending friend requests. On first view creation it points the shared delegate at
 * this fragment and the follow-action view model, sets up the title bar with back navigation, and
 * attaches the adapter to a vertical list. It then observes the pending list, keeps only persons
 * whose uid passes isFollowing, wraps each as a UserProfileItem and replaces the adapter contents.
 */
package com.maverick.profile.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.popBack
import com.maverick.base.util.isFollowing
import com.maverick.base.widget.BaseTitleView
import com.maverick.lobby.R
import com.maverick.profile.adapter.FriendRequestAdapter
import com.maverick.profile.entity.UserProfileItem
import com.maverick.profile.listener.FriendRequestDelegate
import com.maverick.profile.viewmodel.FollowActionViewModel
import com.maverick.profile.viewmodel.FriendRequestViewModel
import app.mapper.ProtoMapper

class FriendRequestFragment : BaseSwipeBackFragment() {

    private val requestViewModel: FriendRequestViewModel by viewModels()
    private val followActionViewModel: FollowActionViewModel by viewModels()
    private val friendRequestDelegate = FriendRequestDelegate()
    internal val adapter = FriendRequestAdapter(friendRequestDelegate)

    override fun getLayoutId(): Int {
        return R.layout.fragment_friend_request
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        // The adapter already holds this same delegate instance, so both references are filled in
        // here once the view exists, before the list is attached.
        friendRequestDelegate.fragment = this
        friendRequestDelegate.viewModel = followActionViewModel

        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle)
            .run {
                setNavVisible(true, getString(R.string.profile_friend_request_title))
                setOnBackClick {
                    popBack()
                }
            }

        requireView().findViewById<RecyclerView>(R.id.recyclerViewFriendRequest).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The qualified name is needed because a plain adapter inside apply would refer to the
            // RecyclerView's own property.
            adapter = this@FriendRequestFragment.adapter
        }

        observe(requestViewModel.pendingList()) { list ->
            val filteredList = list.personsList.filter { user ->
                user.uid.isFollowing()
            }
            val items = filteredList.map {
                UserProfileItem(ProtoMapper.toUserWithFlag(it))
            }
            // Clearing first makes each emission replace the rows rather than append to them, so
            // an empty filtered list leaves the list empty.
            adapter.clear()
            adapter.addItems(items)
        }
    }
}
