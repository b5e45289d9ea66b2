/*
 * Click callbacks for a RecyclerView row and its child views, typed by item.
 */
package com.maverick.profile.listener

import android.view.View

interface RecyclerItemClickListener<T> {
    fun onChildViewClick(view: View,postion: Int)
    fun onRecyclerItemClick(position: Int, item: T, view: View)
}
