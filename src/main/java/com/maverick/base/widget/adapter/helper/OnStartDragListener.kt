package com.maverick.base.widget.adapter.helper

import androidx.recyclerview.widget.RecyclerView

/** Starts dragging a row when the adapter asks (e.g. on a long press of its handle). */
interface OnStartDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
