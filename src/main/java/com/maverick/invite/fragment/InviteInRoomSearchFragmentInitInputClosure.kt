package com.maverick.invite.fragment

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.common.utils.manager.invite.InviteManager
import com.maverick.lobby.R

class InviteInRoomSearchFragmentInitInputClosure(private val fragment: InviteInRoomSearchFragment) : Function1<String?, Unit> {
    override fun invoke(p1: String?) {
        // The query is read from etInput rather than from p1. p1 is used only by the filter.
        val searchInput = (fragment.view?.findViewById<View>(R.id.etInput) as EditText).text.toString()
        // Clearing all five collections first keeps results from the previous query out of the new
        // one.
        fragment.searchResultUsers.clear()
        fragment.adapter?.clear()
        fragment.displayItems.clear()
        fragment.userByUid.clear()
        fragment.groupMembers.clear()
        if (!TextUtils.isEmpty(searchInput)) {
            fragment.view?.findViewById<View>(R.id.viewSearchXIcon)?.setVisible(true)
            InviteManager.updateSearchInput(searchInput)
            // Mode 2 searches among the group's members
            if (fragment.searchMode == 2) {
                if (InviteManager.isGroupSearchOnline) {
                    fragment.updateGroupSearchOnline(searchInput)
                } else {
                    LogUtil.d(fragment.tagName, "onTextChanged()---   \u7ebf\u4e0b\u641c\u7d22\u7fa4\u6210\u5458")
                    if (InviteManager.groupMembers.isNotEmpty()) {
                        fragment.searchFilter?.filter(p1)
                    } else {
                        fragment.observe(
                            fragment.searchUserViewModel.searchFriendUser(searchInput, true),
                            InviteInRoomSearchFragmentInitInput1_1(fragment, searchInput)
                        )
                    }
                }
            } else {
                fragment.observe(
                    fragment.searchUserViewModel.searchFriendUser(searchInput, false),
                    InviteInRoomSearchFragmentInitInput1_2(fragment, searchInput)
                )
            }
        } else {
            fragment.view?.findViewById<View>(R.id.viewSearchXIcon)?.setVisible(false)
            InviteManager.updateSearchInput("")
            fragment.view?.findViewById<View>(R.id.viewSearchResult)!!.setVisible(false)
        }
    }
}
