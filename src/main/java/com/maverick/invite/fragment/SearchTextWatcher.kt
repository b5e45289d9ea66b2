/*
 * Runs a search on each edit of etInput: results from the previous query are cleared first.
 * Non-empty text then shows the clear icon and starts the fragment's Filter, while empty text
 * hides both the icon and the result view.
 */
package com.maverick.invite.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Filter
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.lobby.R

class SearchTextWatcher(private val fragment: InviteInHomeSearchFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // One-shot skip: a set flag swallows exactly this change and is reset, so the next edit
        // searches normally.
        if (fragment.suppressSearch) {
            fragment.suppressSearch = false
            return
        }

        val text = fragment.view!!.findViewById<EditText>(R.id.etInput).text.toString()

        // Cleared before filtering so a new query does not mix with the items of the last one.
        fragment.searchItems.clear()
        fragment.adapter?.clear()
        if (!TextUtils.isEmpty(text)) {
            fragment.view?.findViewById<View>(R.id.viewSearchXIcon)?.setVisible(true)
            fragment.searchFilter.filter(s)
        } else {
            fragment.view?.findViewById<View>(R.id.viewSearchXIcon)?.setVisible(false)
            fragment.view!!.findViewById<View>(R.id.viewSearchResult).setVisible(false)
        }
    }
}
