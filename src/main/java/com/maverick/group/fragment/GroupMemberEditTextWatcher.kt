/*
 * Reacts to edits in the member search box of the promote screen by toggling the no-result view
 * and the refresh layout's load-more. It reads the text from the EditText in the fragment's view
 * rather than from the Editable it receives. A missing view throws NullPointerException through
 * the !! calls.
 */
package com.maverick.group.fragment

import android.text.Editable
import android.view.View
import android.widget.EditText
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class GroupMemberEditTextWatcher(val fragment: GroupMemberPromoteFragment) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        // 监听搜索栏的值，如果值为空，隐藏无结果提示并允许加载更多
        val searchText = fragment.view!!.findViewById<EditText>(R.id.groupMemberEdit).text.toString()
        // With an empty box, the no-result view is hidden and load-more is turned back on.
        // Non-empty text only turns load-more off and leaves the no-result view as it is.
        if (searchText.isEmpty()) {
            fragment.view?.findViewById<View>(R.id.searchNoResultView)!!.setVisible(false)
            fragment.view!!.findViewById<SmartRefreshLayout>(R.id.groupMemberEditRefresh).setEnableLoadMore(true)
        } else {
            fragment.view!!.findViewById<SmartRefreshLayout>(R.id.groupMemberEditRefresh).setEnableLoadMore(false)
        }
    }
}
