/*
 * Reacts to edits in the member search field by switching the list's load-more on or off. Paging
 * is allowed only while the field is empty; any text turns it off.
 */
package com.maverick.group.fragment

import android.text.Editable
import android.view.View
import android.widget.EditText
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class GroupMemberSearchTextWatcher(val fragment: GroupMemberEditFragment) :
    SimpleTextWatcher() {
    override fun afterTextChanged(editable: Editable?) {
        val search = fragment.requireView().findViewById<EditText>(R.id.groupMemberEdit).text.toString()
        // The text is read from the field again rather than from the editable that is passed in.
        if (search.isEmpty()) {
            // An empty field also hides the no-result view.
            fragment.requireView().findViewById<View>(R.id.searchNoResultView).setVisible(false)
            fragment.requireView().findViewById<SmartRefreshLayout>(R.id.groupMemberEditRefresh).setEnableLoadMore(true)
        } else {
            // Paging is turned off while a search term is present, and the no-result view is left
            // as it is.
            fragment.requireView().findViewById<SmartRefreshLayout>(R.id.groupMemberEditRefresh).setEnableLoadMore(false)
        }
    }
}
