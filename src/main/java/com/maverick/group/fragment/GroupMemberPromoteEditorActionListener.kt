/*
 * Handles the search key in the member field of the promote screen. A non-blank query runs on the
 * server behind a progress dialog when the group has over 500 members; otherwise the loaded
 * members are filtered in place. The keyboard is hidden in both cases.
 */
package com.maverick.group.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.util.KeyboardUtils
import com.maverick.lobby.R

class GroupMemberPromoteEditorActionListener(val fragment: GroupMemberPromoteFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val searchText = fragment.view?.findViewById<EditText>(R.id.groupMemberEdit)!!.text.toString().trim()
            // A blank query searches nothing, but it still hides the keyboard and consumes the
            // action.
            if (searchText.isNotEmpty()) {
                // True selects the server search: 501 members go remote, while exactly 500 are
                // filtered locally.
                val isNeedLocalQuery =
                    fragment.groupSettingViewModel.getAllGroupUsers(fragment.groupId).size > 500
                if (isNeedLocalQuery) {
                    fragment.progressDialog.show()
                    fragment.observe(fragment.groupViewModel.searchGroupMember(fragment.groupId, searchText, 0), GroupMemberPromoteFragmentSearchGroupMemberRemoteClosure(fragment, true))
                } else {
                    // 成员数不超过500人，前端模糊查询
                    fragment.filterMembers(searchText)
                }
            }
            KeyboardUtils.hideKeyboard(fragment.requireActivity())
            return true
        }
        // Other actions return false, so the editor's default handling runs.
        return false
    }
}
