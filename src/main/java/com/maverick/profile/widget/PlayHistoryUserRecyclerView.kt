/*
 * Displays a list of users through PlayHistoryUserAdapter, which is built once in init over this
 * view's own list. setData replaces that list's contents in place and asks the adapter to redraw,
 * so the adapter is never swapped.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.profile.adapter.PlayHistoryUserAdapter

class PlayHistoryUserRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Shared by reference with the adapter, so it must be changed in place rather than reassigned.
     */
    val list = ArrayList<User>()

    var playHistoryUserAdapter: PlayHistoryUserAdapter

    init {
        // list is declared above this block, so it is already set when the adapter receives it.
        playHistoryUserAdapter = PlayHistoryUserAdapter(list)
        adapter = playHistoryUserAdapter
        val dividerDrawable =
            com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(context).apply {
                colorResId(android.R.color.transparent)
                // A transparent 12dp divider acts only as spacing between items.
                size(12.dpToPx())
            }
        addItemDecoration(dividerDrawable.build())
    }

    fun setData(userList: List<User>) {
        list.clear()
        list.addAll(userList)
        // The whole data set is redrawn because the old and new lists are not compared.
        adapter?.notifyDataSetChanged()
    }

}
