/*
 * A RecyclerView of users that owns a PlayHistoryUserAdapter bound to its own list. Each of the
 * three constructors builds that adapter and adds a transparent vertical divider 9dp wide, so
 * items are spaced apart with no visible line. setData replaces the list contents and notifies the
 * adapter to rebind every row.
 */
package com.maverick.profile.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.User
import com.maverick.profile.adapter.PlayHistoryUserAdapter
import screen.ScreenMetrics

@SuppressLint("ViewConstructor")
class PlayHistoryUserRecyclerView : RecyclerView {

    constructor(context: Context) : super(context) {
        playHistoryUserAdapter = PlayHistoryUserAdapter(list)
        adapter = playHistoryUserAdapter
        // The first let configures the builder and the second builds it. The width is converted
        // from dp with ScreenMetrics.dpToPx.
        val divider = (com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(context)).let {
            it.colorResId(android.R.color.transparent)
            it.size(ScreenMetrics.dpToPx(context, 9f))
        }.let {
            it.build()
        }
        addItemDecoration(divider)
    }

    /**
     * Property initializers run before any secondary constructor body, so this list already exists
     * when the constructors above pass it to the adapter.
     */
    val list = ArrayList<User>()

    /**
     * @param userList 数据
     */
    fun setData(userList: List<User>) {
        this.list.clear()
        this.list.addAll(userList)
        adapter?.notifyDataSetChanged()
    }


    /**
     * This has no initializer, so each constructor must assign it before anything reads it.
     */
    var playHistoryUserAdapter: PlayHistoryUserAdapter


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        playHistoryUserAdapter = PlayHistoryUserAdapter(list)
        adapter = playHistoryUserAdapter
        val divider = (com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(context)).let {
            it.colorResId(android.R.color.transparent)
            it.size(ScreenMetrics.dpToPx(context, 9f))
        }.let {
            it.build()
        }
        addItemDecoration(divider)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        playHistoryUserAdapter = PlayHistoryUserAdapter(list)
        adapter = playHistoryUserAdapter
        val divider = (com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(context)).let {
            it.colorResId(android.R.color.transparent)
            it.size(ScreenMetrics.dpToPx(context, 9f))
        }.let {
            it.build()
        }
        addItemDecoration(divider)
    }


}
