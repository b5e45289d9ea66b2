/*
 * Lets RecyclerView reuse the one daily-call item view stored by HomeAdapter instead of creating
 * or pooling another.
 */
package com.maverick.home.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 缓存首页每日通话（Roulette）的 itemView，供 RecyclerView 复用
 */
class DailyCallViewCache : RecyclerView.ViewCacheExtension() {
    var cachedHolder: RecyclerView.ViewHolder? = null
    override fun getViewForPositionAndType(
        recycler: RecyclerView.Recycler,
        position: Int,
        type: Int
    ): View? {
        // Other types, or no stored holder, give null so normal creation runs.
        if (type == HomeAdapter.TYPE_DAILY_CALL) {
            return cachedHolder?.itemView
        }
        return null
    }
}
