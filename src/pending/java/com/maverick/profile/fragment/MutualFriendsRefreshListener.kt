package com.maverick.profile.fragment

import af.e_2
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import xe.f_2

/**
 * Pull-to-refresh callback that reloads mutual friends inside the fragment's lifecycle scope.
 */
class MutualFriendsRefreshListener(
    val fragment: MutualFriendsFragment,
) : e_2 {
    override fun i(f: f_2) {
        // lifecycleScope cancels the reload when the fragment is destroyed.
        fragment.lifecycleScope.launch(block = MutualFriendsFragmentInitViewClosure1x1x1(fragment))
    }
}
