/*
 * Shows chosen users as chips in a wrapping flexbox list, with a search input kept as the final
 * item. The adapter receives a text watcher, an editor-action listener, a key listener and a
 * chip-removal callback, and these forward to the host lambdas `afterTextChange`, `onSearchClick`
 * and `onUserUnSelect`. Users are added before the input and removed by value. Pressing delete on
 * an empty input acts in two steps: the first press marks the last chip selected, and the second
 * removes that chip and reports it through `onUserUnSelect`.
 */
package com.maverick.group.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.maverick.base.database.entity.User
import com.maverick.base.widget.listener.SimpleTextWatcher
import com.maverick.common.widget.group.MaxHeightRecyclerView
import com.maverick.group.adapter.SearchChatUserAdapter
import com.maverick.lobby.R
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setRadius
import com.maverick.group.adapter.SearchChatUserItem

class SearchChatUsersView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    var onSearchClick: (text: String) -> Unit = {}
    var afterTextChange: (s: String) -> Unit = {}
    var onUserUnSelect: (User) -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_search_chat_users_view, this, true)
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_3D767680))
        setRadius(dp(10))

        val recyclerViewUsers = findViewById<MaxHeightRecyclerView>(R.id.recyclerViewUsers)

        recyclerViewUsers.adapter = SearchChatUserAdapter(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                afterTextChange.invoke(s.toString())
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }, TextView.OnEditorActionListener { v, i, _ ->
            when (i) {
                EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE -> {
                    onSearchClick.invoke(v.text.toString())
                }
            }
            // Returning false leaves the action unconsumed, so the default IME handling still runs
            // after the search callback.
            false
        }, View.OnKeyListener { v, i, e ->
            when (i) {
                KeyEvent.KEYCODE_DEL -> {
                    // delete on an empty input highlights, then removes, the last user
                    if (e.action == KeyEvent.ACTION_DOWN && ((v as AppCompatEditText).text?.length ?: 0) <= 0) {
                        deleteItem()
                    }
                }
            }
            // Returning false lets the delete key reach the input as usual.
            false
        }, {
            // Tapping a chip's remove control reports the user before dropping its chip.
            onUserUnSelect(it.user)
            removeUser(it.user)
        })

        recyclerViewUsers.layoutManager =
            object : FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
                override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                    // Any exception from the flexbox layout pass is caught and dropped, so that
                    // pass is skipped instead of crashing the view.
                    runCatching { super.onLayoutChildren(recycler, state) }
                }
            }

        val adapter = adapter
        // The leading row and the search input are added first, and user chips are later inserted
        // before the input.
        adapter.addItems(listOf(SearchChatUserItem.TopItem, SearchChatUserItem.BottomItem))

    }

    /**
     * Looked up on each access; the cast succeeds because `init` installs this adapter type.
     */
    private val adapter: SearchChatUserAdapter
        get() = findViewById<MaxHeightRecyclerView>(R.id.recyclerViewUsers).adapter as SearchChatUserAdapter

    private val layoutManager: FlexboxLayoutManager?
        get() {
            val layoutManager =
                findViewById<MaxHeightRecyclerView>(R.id.recyclerViewUsers).layoutManager as FlexboxLayoutManager?
            return layoutManager
        }

    private val editSearch: EditText?
        get() {
            // The input is the item at `lastIndex`; `findViewByPosition` returns null while that
            // item is not laid out, so callers get null then.
            return layoutManager?.findViewByPosition(adapter.lastIndex)
                ?.findViewById(R.id.editSearch)
        }

    fun addUser(user: User) {
        // If `lastIndex` is the final item's index, `[Top, Bottom]` becomes `[Top, User, Bottom]`,
        // keeping the input last.
        adapter.insertItemAt(adapter.lastIndex, SearchChatUserItem.UserItem(user))
        // Scrolls to the final position so the input stays in view after the chip row grows.
        layoutManager?.scrollToPosition(adapter.itemCount - 1)
    }

    fun removeUser(user: User) {
        // Matches with a newly built `UserItem`, so removal depends on how `UserItem` defines
        // equality.
        adapter.removeItem(SearchChatUserItem.UserItem(user))
    }

    fun clearEditText() {
        editSearch?.setText("")
    }

    fun removeAllUsers() {
        // Only user chips are removed; the leading row and the input stay, and the whole list is
        // rebound.
        adapter.items.removeIf { it is SearchChatUserItem.UserItem }
        adapter.notifyDataSetChanged()
    }

    private val lastUserItem: SearchChatUserItem.UserItem?
        get() {
            val index = adapter.lastUserIndex()
            // A negative index means there are no users, and the property is then null.
            return (if (index >= 0) adapter.items[index] else null) as? SearchChatUserItem.UserItem
        }

    private fun deleteItem() {
        lastUserItem?.let {
            // The first delete only highlights the chip, so a single press never removes a user.
            if (!it.selected) {
                it.selected = true
                adapter.notifyItemChanged(adapter.lastUserIndex())
            } else {
                onUserUnSelect(it.user)
                removeUser(it.user)
            }
        }
    }
}
