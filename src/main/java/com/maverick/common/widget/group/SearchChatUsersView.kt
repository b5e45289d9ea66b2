/*
 * Shows added users in a wrapping list whose item at adapter.lastIndex holds the search field, and
 * reports searches, typing and unselected users through three callback properties. Init inflates
 * the layout, then gives the RecyclerView a SearchChatUserAdapter and a flexbox layout manager,
 * then seeds a top and a bottom item. Later calls reach the adapter and layout manager through
 * getters that look the view up each time. Backspace in an empty search field first marks the last
 * user as selected, and the next press removes that user.
 */
package com.maverick.common.widget.group

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setRadius
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.group.adapter.SearchChatUserAdapter
import com.maverick.group.adapter.SearchChatUserItem
import com.maverick.group.adapter.UserSelectedPredicate
import com.maverick.lobby.R

class SearchChatUsersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Looked up on every access; the non-null cast expects init to have set the adapter already.
     */
    private val adapter: SearchChatUserAdapter
        get() = findViewById<MaxHeightRecyclerView>(R.id.recyclerViewUsers).adapter as SearchChatUserAdapter

    private val layoutManager: FlexboxLayoutManager?
        get() = findViewById<MaxHeightRecyclerView>(R.id.recyclerViewUsers).layoutManager as FlexboxLayoutManager?

    private val editSearch: EditText?
        get() = layoutManager?.findViewByPosition(adapter.lastIndex)?.findViewById(R.id.editSearch)

    /**
     * Callbacks start as no-ops and are replaced by the host.
     */
    var onSearchClick: (String) -> Unit = {}
    var afterTextChange: (String) -> Unit = {}
    var onUserUnSelect: (User) -> Unit = {}

    init {
        // Inflation must come first, since every findViewById below depends on it.
        LayoutInflater.from(context).inflate(R.layout.layout_search_chat_users_view, this, true)
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_3D767680))
        setRadius(dp(10))
        findViewById<MaxHeightRecyclerView>(R.id.recyclerViewUsers)
            .apply {
                adapter = SearchChatUserAdapter(
                    object : SimpleTextWatcher() {
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            // A null Editable reaches the callback as the text "null", through the
                            // string template.
                            afterTextChange.invoke("$s")
                        }
                    },
                    { editText, actionId, _ ->
                        if (actionId in listOf(EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE)) {
                            val text = editText.text.toString()
                            onSearchClick.invoke(text)
                        }
                        return@SearchChatUserAdapter false
                    },
                    { view, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                            val editText = view as AppCompatEditText
                            // A null text counts as length 0, so deleting only starts once the
                            // field is empty.
                            if ((editText.text?.length ?: 0) <= 0) {
                                deleteItem()
                            }
                        }
                        return@SearchChatUserAdapter false
                    },
                    { userItem ->
                        onUserUnSelect.invoke(userItem.user)
                        // A user removed through its own item is reported first, then taken out of
                        // the list.
                        removeUser(userItem.user)
                    }
                )
                layoutManager = object : FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
                    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                        try {
                            super.onLayoutChildren(recycler, state)
                        } catch (e: Throwable) {
                            // layout failures are swallowed instead of crashing the view
                        }
                    }
                }
            }
        // The list always starts with these two fixed items, so the adapter already has entries
        // before any user is added.
        adapter.addItems(listOf(SearchChatUserItem.TopItem, SearchChatUserItem.BottomItem))
    }

    /**
     * Two-step delete: the first call highlights the last user, and a second call with it still
     * selected unselects and removes it.
     */
    private fun deleteItem() {
        getLastUserItem()?.also {
            if (!it.selected) {
                it.selected = true
                // Redraws the same position getLastUserItem read, so the row shows its selected
                // state.
                adapter.notifyItemChanged(adapter.previousLastIndex)
            } else {
                onUserUnSelect.invoke(it.user)
                removeUser(it.user)
            }
        }
    }

    fun addUser(user: User) {
        // Inserting at lastIndex pushes the item held there one place later, so each new user goes
        // just before it.
        val index = adapter.lastIndex
        val item = SearchChatUserItem.UserItem(user)
        adapter.operationsDelegate.insertItemAt(index, item)
        // Scrolls to the final position so the end of the list stays visible after the insert.
        layoutManager?.scrollToPosition(adapter.itemCount - 1)
    }

    fun clearEditText() {
        editSearch?.setText("")
    }

    fun removeAllUsers() {
        adapter.apply {
            items.removeIf(UserSelectedPredicate)
            // removeIf gives no positions, so the whole list is redrawn.
            notifyDataSetChanged()
        }
    }

    fun removeUser(user: User) {
        // Matching depends on findItemIndex treating a new UserItem for the same user as equal to
        // the stored one.
        val item = SearchChatUserItem.UserItem(user)
        adapter.operationsDelegate.let {
            val removeIndex = it.findItemIndex(item)
            it.removeItemAt(removeIndex)
        }
    }

    /**
     * Returns null when previousLastIndex is negative or when the item there is not a UserItem.
     */
    private fun getLastUserItem(): SearchChatUserItem.UserItem? {
        return adapter
            .previousLastIndex
            .takeIf { it >= 0 }
            ?.let { adapter.items[it] } as? SearchChatUserItem.UserItem
    }
}
