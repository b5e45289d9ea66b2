/*
 * Applies a follow-list response to FollowFragment. A successful body is mapped to person entries,
 * which are appended to the view model's users, and the follow timestamp of the last entry becomes
 * lastRequestTime. The reported total updates the shared follow count and the empty state. When
 * the list belongs to the signed-in user, the total also becomes that user's follower count. On
 * every response the loading view is hidden and load-more is finished. The adapter then gets the
 * current follower ids and is redrawn in full, and new-follow state is cleared.
 */
package com.maverick.profile.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.mapper.ProtoMapper
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.profile.adapter.FollowUserAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import retrofit2.Response

class FollowResultObserver(private val fragment: FollowFragment) : Observer<Any> {

    override fun onChanged(it: Any) {

        it as Response<*>

        // Hidden before the success check, so a failed response also clears the loading indicator.
        fragment.view?.findViewById<View>(R.id.viewFollowListLoading)!!.setVisible(false)

        if (it.isSuccessful) {
            val result = it.body() as LobbyProto.UserList?
            val persons = with(ProtoMapper) { result.toMutualFriends() }

            val followUserId = fragment.followViewModel.userId
            if (followUserId != null && UserManager.isCurrentUser(followUserId)) {
                result?.let { personsList -> UserManager.user.followerCount = personsList.total }
            }

            // An empty page leaves lastRequestTime unchanged, so the next request keeps the
            // previous cursor.
            persons?.let { persons2 ->
                if (persons2.isNotEmpty()) fragment.followViewModel.lastRequestTime =
                    persons2.last().followTimeStramp
                fragment.followViewModel.users.addAll(persons2)
            }
            if (result != null) {
                fragment.shareViewModel.followCountLive.value = result.total
                fragment.updateEmptyState("type_follower", result.total)
            }

            LogUtil.debugWithTag(
                "debug_log", " 粉丝数 ${result?.personsCount} 总数 ${result?.total}"
            )
        }
        (fragment.view?.findViewById<View>(R.id.followRefresh) as SmartRefreshLayout).finishLoadMore()
        ((fragment.view?.findViewById<View>(R.id.followRecyclerView) as RecyclerView).adapter as? FollowUserAdapter)?.followUids = fragment.followViewModel.followerIds
        (fragment.view?.findViewById<View>(R.id.followRecyclerView) as RecyclerView).adapter?.notifyDataSetChanged()
        fragment.followViewModel.clearNewFollow()
    }
}
