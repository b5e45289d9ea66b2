/*
 * Appends a fetched page of speak applies to the fragment's list: each applicant is marked as
 * applying, the load-more animation stops, and the rows and the last timestamp are updated on the
 * fragment.
 */
package com.maverick.room_ui.fragment

import app.lobby.model.ApplyUserItemInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import com.scwang.smart.refresh.layout.api.RefreshLayout

class LoadMoreSuccessListener(
    private val refreshLayout: RefreshLayout,
    private val fragment: ApplyToSpeakListDialogFragment
) : (LobbyProto.RoomSpeakApplyListPB) -> Unit {
    override fun invoke(list: LobbyProto.RoomSpeakApplyListPB) {
        list.appliesList.forEach {
            SpeakAppliesManager.setUserSpeaking(it.user.uid, true)
        }
        refreshLayout.finishLoadMore()
        list.appliesList?.let {
            // An empty page adds no rows and keeps the previous timestamp.
            if (it.isNotEmpty()) {
                val items = it.map { applyHolder -> ApplyUserItemInfo(applyHolder.user) }
                fragment.lastApplyTimestamp = it.last().timestamp
                fragment.applyAdapter.addItems(items)
            }
        }
    }
}
