/*
 * Item-operation delegate for join-request rows that skips requests already listed and removes a
 * request by object equality.
 */
package com.maverick.group.adapter

import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.common.group.data.GroupAddApply

open class GroupJoinRequestDelegate : BaseItemOperationsDelegate<GroupAddApply, GroupJoinRequestAdapter>() {

    /**
     * Duplicates are judged by groupAddKey against rows already present, so two equal keys inside
     * the same incoming batch are both inserted.
     */
    override fun addItemsWithDedup(position: Int, data: List<GroupAddApply>) {
        val existingKeys = items.map { it.groupAddKey }.toSet()
        val filtered = data.filterTo(ArrayList()) { it.groupAddKey !in existingKeys }
        if (filtered.isEmpty()) return
        items.addAll(position, filtered)
        adapter.notifyItemRangeInserted(position, filtered.size)
    }

    override fun removeItem(item: GroupAddApply) {
        val index = items.indexOf(item)
        removeItemAt(index)
    }
}
