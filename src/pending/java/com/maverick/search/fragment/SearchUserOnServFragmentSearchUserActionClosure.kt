/*
 * Applies the result of an online user search to the fragment. If the input is non-empty and still
 * equals the fragment's current input, it runs the local lookup on the IO dispatcher. It then
 * drops online users that have an entry in the view model's usersByUid map, replaces both fragment
 * lists, and refreshes the adapter. Otherwise, the lists stay untouched. In both cases, the
 * waiting view is hidden afterwards.
 */
package com.maverick.search.fragment

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.maverick.base.database.entity.User
import com.maverick.lobby.R
import com.maverick.search.viewmodel.SearchUserInServViewModelSearchUserLocalClosure2
import com.maverick.base.kotlin_ext.setVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import search.SearchUserOnServFragment
import kotlinx.coroutines.Dispatchers

class SearchUserOnServFragmentSearchUserActionClosure(
    val fragment: SearchUserOnServFragment,
    val searchInput: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel ?: return
        val data = viewModel.searchUserOnline(searchInput)
        fragment.logState()
        val s1 = "searchUserAction()---   searchUserOnline $searchInput return result"
        // Matching against currentSearchInput discards results for a query the user has since
        // changed. For example, a result for "ab" arriving after the user typed "abc" falls to the
        // else branch.
        if (!TextUtils.isEmpty(searchInput) && !TextUtils.isEmpty(searchInput) && searchInput == fragment.currentSearchInput()) {
            val local = withContext(
                Dispatchers.IO,
                SearchUserInServViewModelSearchUserLocalClosure2(fragment.viewModel!!, searchInput)
            )
            val follows = ArrayList<User>()
            (data as List<User>).forEach {
                val isFollowed = fragment.viewModel!!.usersByUid[it.uid] != null
                if (!isFollowed) follows.add(it)
            }
            fragment.logState()
            val s = "searchUserAction()---   searchUserOnline $searchInput return result, do something"
            fragment.onlineUsers.clear()
            fragment.onlineUsers.addAll(follows)
            fragment.localUsers.clear()
            fragment.localUsers.addAll(local)
            fragment.updateAdapter()
        } else {
            fragment.logState()
            val s = "searchUserAction()---   searchUserOnline $searchInput return result, but do nothing"
        }
        // The hide is launched on the fragment's lifecycleScope only when the waiting view exists,
        // and the view is looked up again inside that coroutine.
        fragment.view?.findViewById<View>(R.id.viewWaiting)?.apply {
            fragment.lifecycleScope.launch {
                fragment.view?.findViewById<View>(R.id.viewWaiting)?.setVisible(false)
            }
        }
    }
}
