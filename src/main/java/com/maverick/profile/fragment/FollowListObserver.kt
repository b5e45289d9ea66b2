/*
 * Applies one page of a following-list response to the follow fragment. It hides the loading view
 * and appends mapped users to the view model's list. It pushes the total into the shared count and
 * the empty state, and broadcasts it when the list is the current user's. On success or failure,
 * it ends load-more and redraws the whole adapter.
 */
package com.maverick.profile.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.event.UpdateFollowingCountEvent
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.mapper.ProtoMapper
import retrofit2.Response

class FollowListObserver(val fragment: FollowFragment) :
    Observer<Response<LobbyProto.UserList>> {
    override fun onChanged(response: Response<LobbyProto.UserList>) {
        fragment.requireView().findViewById<View>(R.id.viewFollowListLoading).setVisible(false)
        if (response.isSuccessful) {
            val userList = response.body()
            // Each person is mapped twice: one copy updates the app-wide user cache, and the other
            // is appended. As a result, users grows page by page instead of being replaced.
            userList?.personsList?.map {
                AppUserManager.updateUserForFollowing(ProtoMapper.toUserWithFlag(it))
                ProtoMapper.toUserWithFlag(it)
            }?.also { fragment.followViewModel.users.addAll(it) }
            // A null body skips both the shared count and the empty-state update.
            userList?.apply {
                fragment.shareViewModel.fansCountLive.setValue(total)
                fragment.updateEmptyState("type_following", total)
            }
            LogUtil.debugWithTag("debug_log", " 关注数 ${userList?.personsCount} 关注总数  = ${response.body()?.total}")
            // Only the current user's own following count is broadcast
            fragment.followViewModel.userId?.let {
                if (UserManager.isCurrentUser(it)) {
                    // A null body broadcasts a count of 0.
                    RxBus.getInstance().subject.onNext(UpdateFollowingCountEvent(it, userList?.total ?: 0L))
                }
            }
        }

        // This also runs for unsuccessful responses, so load-more is finished either way.
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.followRefresh).finishLoadMore()
        fragment.requireView().findViewById<RecyclerView>(R.id.followRecyclerView).adapter?.notifyDataSetChanged()
    }
}
