/*
 * Handles a successfully loaded extra page of speak applications. It stops the load-more footer,
 * appends one ApplyItem per application to the fragment's adapter and moves the fragment's
 * lastTimestamp cursor to the page's last entry.
 */
package com.maverick.room.fragment

import com.maverick.base.proto.LobbyProto
import com.scwang.smart.refresh.layout.api.RefreshLayout
import item.ApplyItem

class ApplyToSpeakListDialogFragmentLoadMoreListenerClosure1x2(
    private val refreshLayout: RefreshLayout,
    private val fragment: ApplyToSpeakListDialogFragment
) : (LobbyProto.RoomSpeakApplyListPB) -> Unit {
    override fun invoke(it: LobbyProto.RoomSpeakApplyListPB) {
        refreshLayout.finishLoadMore()
        // A null or empty list leaves the adapter and cursor unchanged, so the next load-more
        // sends the same timestamp again.
        it.appliesList?.takeIf { list ->
            list.isNotEmpty()
        }?.let { list ->
            fragment.applyAdapter.addItems(list.map { apply -> ApplyItem(apply.user) })
            fragment.lastTimestamp = it.appliesList.last().timestamp
        }
    }
}
