/*
 * Callback that fills the fragment's adapter with a new list, refreshes the done state, and shows
 * or hides the textTips view.
 */
package com.maverick.sendto.fragment

import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

@Suppress("UNCHECKED_CAST")
class SendToFragmentInitDataClosure1x1(private val fragment: SendToFragment) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val result = p1 as List<Nothing>

        with(fragment) {
            // The adapter is cleared before items are added, so the new list replaces the old one
            // instead of adding to it.
            adapter?.clear()
            adapter?.addItems(result)
            // The done state is refreshed after the adapter holds the new items.
            updateDoneState()

            val model = viewModel
            // The tips show only when a view model exists and its userGroupList is empty; a null
            // view model hides them.
            if (model != null && model.userGroupList.size <= 0) {
                view!!.findViewById<View>(R.id.textTips).setVisible(true)
            } else {
                view!!.findViewById<View>(R.id.textTips).setVisible(false)
            }
        }
    }
}
