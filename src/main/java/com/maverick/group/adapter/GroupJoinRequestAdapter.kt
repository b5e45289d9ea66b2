/*
 * Displays GroupAddApply join requests in a list: the insert, add, remove and update overrides all
 * forward to itemOperations, which init binds to this adapter, while rendering inflates
 * item_group_join_request into GroupJoinRequestViewHolder. Ignore and Accept taps in those holders
 * reach joinRequestListener through the adapter reference each holder keeps.
 */
package com.maverick.group.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.group.data.GroupAddApply
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.group.listener.GroupChangeListener
import com.maverick.lobby.R

class GroupJoinRequestAdapter constructor(
    groupViewModel: GroupViewModel,
    val joinRequestListener: GroupChangeListener,
    internal val itemOperations: BaseItemOperationsDelegate<GroupAddApply, GroupJoinRequestAdapter> = GroupJoinRequestDelegate()
) : BaseAdapter<GroupAddApply>() {

    companion object {
        private val TAG: String by lazy {
            this::class.java.canonicalName
        }
    }

    /**
     * Runs after the constructor properties are set, so itemOperations exists when bindTo receives
     * this adapter.
     */
    init {
        itemOperations.bindTo(this)
    }

    private val ITEM_VIEW_TYPE_LIST_MEMBER = 0

    /**
     * Every position maps to the single list-member type, so the else branch in onCreateViewHolder
     * only fires for a type this adapter never returns.
     */
    override fun getItemViewType(position: Int): Int {
        val user = items[position]
        return ITEM_VIEW_TYPE_LIST_MEMBER
    }

    override fun insertItemAt(position: Int, item: GroupAddApply) {
        itemOperations.insertItemAt(position, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_LIST_MEMBER -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_group_join_request, parent, false)
                // The holder keeps this adapter to reach joinRequestListener on Ignore or Accept.
                GroupJoinRequestViewHolder(itemView, this)
            }
            else -> error("unknown view type")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Base binding runs first, then request holders fill their views from the item at this
        // position.
        super.onBindViewHolder(holder, position)
        when (holder) {
            is GroupJoinRequestViewHolder -> {
                val item = getItem(position) as GroupAddApply
                holder.bindRequest(item, position)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetached()
    }

    override fun addItems(position: Int, data: List<GroupAddApply>) {
        itemOperations.addItems(position, data)
    }

    /**
     * Deduplication is left entirely to the delegate; the adapter adds no rule of its own.
     */
    override fun addItemsWithDedup(position: Int, data: List<GroupAddApply>) {
        itemOperations.addItemsWithDedup(position, data)
    }

    override fun removeItem(item: GroupAddApply) {
        itemOperations.removeItem(item)
    }

    override fun removeItemAt(position: Int) {
        itemOperations.removeItemAt(position)
    }

    override fun updateItem(item: GroupAddApply) {
        itemOperations.updateItem(item)
    }

    override fun updateItemAt(position: Int, item: GroupAddApply) {
        itemOperations.updateItemAt(position, item)
    }
}
