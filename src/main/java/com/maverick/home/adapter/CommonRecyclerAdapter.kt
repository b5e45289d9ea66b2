/*
 * Generic RecyclerView adapter whose rows come from viewModal.items: the count, the view type and
 * the bound data are all read from that list at call time. Rows change when the view model's list
 * changes and the adapter is notified. Each holder is built by RVFactory from a shared base view
 * and given dataFactory and the view model once, at creation. Binding passes the item, its
 * position and the total count, and attach and detach events are forwarded to the holder.
 */
package com.maverick.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.util.LogUtil
import com.maverick.home.adapter.viewholder.base.BaseViewHolder
import com.maverick.home.adapter.viewholder.base.RVFactory
import com.maverick.home.viewmodel.CommonRecyclerViewViewModel
import app.stub.EmptyStub

open class CommonRecyclerAdapter<T>(
    val dataFactory: EmptyStub?,
    var viewModal: CommonRecyclerViewViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = viewModal.items.size

    override fun getItemViewType(position: Int): Int {
        // A position past the list, or a negative vhType, falls back to RecyclerView's default
        // type of 0.
        val vhType = if (viewModal.items.size > position) viewModal.items[position].vhType else -1
        return if (vhType < 0) super.getItemViewType(position) else vhType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).apply {
            LogUtil.logi("CommonAdapter", "onBindViewHolder: position = $position")
            // getOrNull makes an out-of-range position bind nothing, so the holder keeps its
            // previous content.
            val data = viewModal.items.getOrNull(position)
            data?.let {
                setDataSource(it, position, itemCount)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = BaseViewHolder.createBaseView(parent)
        return RVFactory.createViewHolder(view, viewType).apply {
            initChildView(dataFactory, viewModal)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as BaseViewHolder).onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as BaseViewHolder).onViewDetachedFromWindow()
    }

}
