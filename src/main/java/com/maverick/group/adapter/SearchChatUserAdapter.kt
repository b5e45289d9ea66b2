package com.maverick.group.adapter

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

/**
 * The chips-and-input list of the chat user search box: a leading row, one chip per selected
 * user, and the search input as the last row. The input's listeners are handed to every search
 * row; a tapped chip is reported through onUserSelectClick.
 */
class SearchChatUserAdapter(
    val textWatcher: TextWatcher,
    val onEditorActionListener: TextView.OnEditorActionListener,
    val onKeyListener: View.OnKeyListener,
    val onUserSelectClick: (SearchChatUserItem.UserItem) -> Unit,
    val operationsDelegate: SearchChatUserOperations = SearchChatUserOperations()
) : BaseAdapter<SearchChatUserItem>() {

    init {
        operationsDelegate.bindTo(this)
    }

    /**
     * Position of the search input, the last row; new chips are inserted here.
     */
    val lastIndex: Int
        get() = items.lastIndex

    /**
     * Position of the row just before the input: the last chip when there is one.
     */
    val previousLastIndex: Int
        get() = items.lastIndex - 1

    /**
     * Index of the last user chip, or -1 when no user is selected.
     */
    fun lastUserIndex(): Int = items.indexOfLast { it is SearchChatUserItem.UserItem }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            SearchChatUserItem.TopItem -> TYPE_TOP
            SearchChatUserItem.BottomItem -> TYPE_SEARCH
            is SearchChatUserItem.UserItem -> TYPE_USER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_USER -> SearchChatUserViewHolder(
                inflater.inflate(R.layout.item_search_chat_user, parent, false)
            ).also {
                it.containerView.setOnClickListener(
                    SearchChatUserClickListener(false, it.containerView, 500L, false, it, this)
                )
            }
            TYPE_SEARCH -> SearchViewHolder(
                inflater.inflate(R.layout.item_search_chat_input, parent, false),
                textWatcher,
                onEditorActionListener,
                onKeyListener
            )
            else -> TopViewHolder(inflater.inflate(R.layout.item_search_chat_top, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is SearchChatUserViewHolder -> holder.bindUser(items[position] as SearchChatUserItem.UserItem, position)
            is SearchViewHolder -> holder.bindSearchView(SearchChatUserItem.BottomItem, position)
            else -> holder.bindTo(position)
        }
    }

    override fun insertItemAt(index: Int, item: SearchChatUserItem) {
        operationsDelegate.insertItemAt(index, item)
    }

    override fun removeItem(item: SearchChatUserItem) {
        operationsDelegate.removeItem(item)
    }

    override fun removeItemAt(index: Int) {
        operationsDelegate.removeItemAt(index)
    }

    override fun updateItem(item: SearchChatUserItem) {
        operationsDelegate.updateItem(item)
    }

    override fun updateItemAt(index: Int, item: SearchChatUserItem) {
        operationsDelegate.updateItemAt(index, item)
    }

    override fun addItems(index: Int, data: List<SearchChatUserItem>) {
        operationsDelegate.addItems(index, data)
    }

    /**
     * The leading row has nothing to bind.
     */
    class TopViewHolder(itemView: View) : BaseViewHolder(itemView)

    companion object {
        const val TYPE_TOP = 0
        const val TYPE_USER = 1
        const val TYPE_SEARCH = 2
    }
}
