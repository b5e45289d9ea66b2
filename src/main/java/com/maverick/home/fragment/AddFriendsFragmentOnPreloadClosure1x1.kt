/*
 * Sets the adapter's exposure helper enabled flag directly from the Boolean passed in, on each
 * call.
 */
package com.maverick.home.fragment

import com.maverick.home.adapter.AddFriendsListAdapter

internal class AddFriendsFragmentOnPreloadClosure1x1(private val adapter: AddFriendsListAdapter) : (Boolean) -> Unit {

    override fun invoke(param: Boolean) {
        adapter.exposureHelper.enabled = param
    }
}
