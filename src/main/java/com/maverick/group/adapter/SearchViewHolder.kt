/*
 * Row holding the search box; binding attaches the supplied text watcher, editor-action listener
 * and key listener to its EditText.
 */
package com.maverick.group.adapter

import kotlinx.android.extensions.LayoutContainer
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class SearchViewHolder(
    override val containerView: View,
    val textWatcher: TextWatcher,
    val onEditorActionListener: TextView.OnEditorActionListener,
    val onKeyListener: View.OnKeyListener
) :
    BaseViewHolder(containerView), LayoutContainer {


    fun bindSearchView(item: SearchChatUserItem.BottomItem, position: Int) {
        super.bindTo(position)
        // Removing first keeps a rebound row from adding the same watcher twice, since
        // addTextChangedListener keeps duplicates; the other two setters replace any earlier
        // listener.
        containerView.findViewById<EditText>(R.id.editSearch).removeTextChangedListener(textWatcher)
        containerView.findViewById<EditText>(R.id.editSearch).addTextChangedListener(textWatcher)
        containerView.findViewById<EditText>(R.id.editSearch).setOnEditorActionListener(onEditorActionListener)
        containerView.findViewById<EditText>(R.id.editSearch).setOnKeyListener(onKeyListener)
    }
}
