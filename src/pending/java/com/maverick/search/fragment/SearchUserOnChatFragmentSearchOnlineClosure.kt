/*
 * Runs one online user search for a given key and publishes its results to the fragment. It asks
 * the fragment's view model for matches, drops any user whose id is in excludedUserIds, then
 * switches to the fragment's lifecycleScope to change views. The results are applied only if the
 * input still holds the same key, so answers that arrive after the user has typed on are dropped.
 */
package com.maverick.search.fragment

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.maverick.base.database.entity.User
import com.maverick.base.entity.search.SearchUserData
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.maverick.base.util.ViewUtils

/**
 * Searches users online, drops the excluded ones and shows the rest
 * only while the input still holds the searched text.
 */
class SearchUserOnChatFragmentSearchOnlineClosure(
    private val fragment: SearchUserOnChatFragment,
    private val key: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val searchList = fragment.searchViewModel.searchUsers(key)
        val filterList = java.util.ArrayList<User>()

        // For example results with uids a and b and excluded ids holding b leave only a.
        searchList.forEach {
            if (!fragment.excludedUserIds.contains(it.uid)) {
                filterList.add(it)
            }
        }
        // Returns without touching views when the fragment's view is gone, such as after
        // onDestroyView.
        if (fragment.view?.findViewById<EditText>(R.id.etInput) == null) return
        val curSearch = fragment.view?.findViewById<EditText>(R.id.etInput)!!.text.toString()
        // The view updates run in lifecycleScope, so they stop with the fragment's lifecycle.
        fragment.lifecycleScope.launch {
            if (fragment.view?.findViewById<View>(R.id.viewSearchOnLineWaiting) != null)
                ViewUtils.setVisible(fragment.view?.findViewById(R.id.viewSearchOnLineWaiting)!!, false)
            // An empty result only counts if the input still equals key; then the online section
            // is hidden.
            if (filterList.isEmpty() && curSearch == key) {
                if (fragment.view?.findViewById<View>(R.id.viewSearchResult) != null) {
                    ViewUtils.setVisible(fragment.view?.findViewById(R.id.viewSearchOnLine)!!, false)
                    // If some users were excluded, an empty list may just mean all matches were
                    // filtered, so the no-result view is left as it is.
                    if (fragment.excludedUserIds.size == 0) {
                        ViewUtils.setVisible(fragment.view?.findViewById(R.id.searchNoResult)!!, true)
                    }
                }
                return@launch
            }

            // Stale or blank searches stop here: key "ann" with input now "anna" leaves the list
            // and adapter unchanged.
            if (TextUtils.isEmpty(curSearch) || TextUtils.isEmpty(key) || curSearch != key) {
                return@launch
            }
            // userList is replaced rather than appended, so it holds only this search's filtered
            // results.
            fragment.userList.clear()
            fragment.userList.addAll(filterList)
            if (fragment.view?.findViewById<View>(R.id.viewSearchResult) != null) {
                ViewUtils.setVisible(fragment.view?.findViewById(R.id.viewSearchOnLine)!!, true)
                ViewUtils.setVisible(fragment.view?.findViewById(R.id.viewSearchResultOnLine)!!, true)
                val dataSet = fragment.userList.map { SearchUserData(it) }
                fragment.userAdapter?.clear()
                fragment.userAdapter?.addItems(dataSet)
            }
        }
    }
}
