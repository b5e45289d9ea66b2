/*
 * Redraws one row by notifying the adapter that the item at the stored position changed.
 */
package com.maverick.home.fragment

import com.maverick.home.adapter.AddFriendsListAdapter

internal class AddFriendsFragmentSetViewClosure3x3x1(private val adapter: AddFriendsListAdapter, private val position: Int) :
    () -> Unit {

    override fun invoke() {
        adapter.notifyItemChanged(position)
    }
}
