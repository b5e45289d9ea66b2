/*
 * Runs a remote member search when the keyboard's search action fires on the member edit screen.
 * Blank input sends nothing, but the keyboard is still hidden and the action is still consumed;
 * results go to GroupMemberEditFragmentSearchGroupMemberRemoteClosure.
 */
package com.maverick.group.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.util.KeyboardUtils
import com.maverick.lobby.R

class GroupMemberSearchEditorActionListener(val fragment: GroupMemberEditFragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search action is handled; any other action returns false so default handling
        // goes on.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.requireView().findViewById<EditText>(R.id.groupMemberEdit).text.toString().trim().let {
                // Text is trimmed first, so "  " counts as empty and sends no request.
                if (it.isNotEmpty()) {
                    with(fragment) {
                        progressDialog.show()
                        observe(
                            groupViewModel.searchGroupMember(getGroupId(), it, 0),
                            GroupMemberEditFragmentSearchGroupMemberRemoteClosure(fragment, true)
                        )
                    }
                }
            }
            KeyboardUtils.hideKeyboard(fragment.requireActivity())
            // Returning true marks the search action as consumed.
            return true
        }

        return false
    }
}
