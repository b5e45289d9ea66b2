package com.maverick.room_ui.fragment

import app.lobby.model.ApplyUserItemInfo
import com.maverick.base.kotlin_ext.observeResult
import com.maverick.common.utils.apply.manager.SpeakAppliesManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

/**
 * Loads the next page of the raise-hand list, 50 entries per request.
 */
class ApplyToSpeakLoadMoreListener(
    val dialogFragment: ApplyToSpeakListDialogFragment
) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page starts after the newest timestamp of the rows already shown; both the end of
        // loading and the result are handed to the refresh layout so it can stop its animation.
        with(dialogFragment) {
            observeResult(
                applyToSpeakViewModel.getRoomSpeakApplyList(
                    currentRoomId, 50, lastApplyTimestamp,
                    onFailed = { refreshLayout.finishLoadMore(false) }
                )
            ) { list ->
                list.appliesList.forEach {
                    SpeakAppliesManager.setUserSpeaking(it.user.uid, true)
                }
                if (list.appliesList.isNotEmpty()) {
                    applyAdapter.addItems(list.appliesList.map { ApplyUserItemInfo(it.user) })
                    lastApplyTimestamp = list.appliesList.last().timestamp
                }
                // A page shorter than 50 is the last one.
                refreshLayout.finishLoadMore(0, true, list.appliesList.size < 50)
            }
        }
    }
}
