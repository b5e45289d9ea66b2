package com.maverick.profile.fragment

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Load-more callback that reloads mutual friends inside the fragment's lifecycle scope.
 */
class MutualFriendsRefreshListener(
    val fragment: MutualFriendsFragment,
) : OnLoadMoreListener {
    override fun onLoadMore(f: RefreshLayout) {
        // lifecycleScope cancels the reload when the fragment is destroyed.
        fragment.lifecycleScope.launch(block = MutualFriendsFragmentInitViewClosure1x1x1(fragment))
    }
}
