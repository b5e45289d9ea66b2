/*
 * Inserts users into the muted-accounts list at a given index, skipping any whose uid is already
 * listed. It then tells the adapter about the inserted range.
 */
package com.maverick.setting.adapter

import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.widget.adapter.BaseItemOperations
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate

class MutedAccountOperations : BaseItemOperationsDelegate<UserPB, MutedAccountsAdapter>(), BaseItemOperations<UserPB> {

    override fun addItemsWithDedup(index: Int, data: List<UserPB>) {
        // Skip users whose uid is already in the list
        val uids = items.map { it.uid }.toSet()
        // Only existing items are checked, so repeats inside data itself all pass. With listed
        // uids {1, 2} and incoming uids [2, 3, 3], both entries with uid 3 are inserted.
        val added = data.filterNot { uids.contains(it.uid) }
        // When every incoming user is already listed, nothing is inserted and no notification is
        // sent.
        if (added.isNotEmpty()) {
            items.addAll(index, added)
            adapter.notifyItemRangeInserted(index, added.size)
        }
    }
}
