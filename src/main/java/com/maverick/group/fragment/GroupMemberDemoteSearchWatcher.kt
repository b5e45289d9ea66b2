/*
 * Debounces the demote member search through the fragment's searchHandler and hides the no-result
 * view once the field is empty.
 */
package com.maverick.group.fragment

import android.text.Editable
import android.view.View
import android.widget.EditText
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.lobby.R

class GroupMemberDemoteSearchWatcher(val fragment: GroupMemberDemoteFragment) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        // debounce the search: only the latest input is sent after 300 ms
        fragment.searchHandler.removeMessages(111)
        val msg = fragment.searchHandler.obtainMessage()
        msg.what = 111
        msg.obj = fragment.view?.findViewById<EditText>(R.id.groupMemberEdit)!!.text.toString()
            .trim()
        fragment.searchHandler.sendMessageDelayed(msg,
            300L)

        // Checked on untrimmed text, so a field holding only spaces keeps the no-result view while
        // an empty query is still sent.
        if (fragment.view?.findViewById<EditText>(R.id.groupMemberEdit)!!.text.toString().isEmpty()) {
            fragment.view?.findViewById<View>(R.id.searchNoResultView)!!.setVisible(false)
        }
    }
}
