/*
 * Binds the header of a game summary: the title, the time range and a share action. All three are
 * fixed from gameInfo at construction.
 */
package com.maverick.room_ui.viewholder

import binding.ActionHolder
import androidx.lifecycle.MutableLiveData
import app.roomitem.RoomItem
import com.maverick.base.basepaging.PagingViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GameSummaryInfoViewModel constructor(
    viewModel: GameSummaryViewModel,
    gameInfo: RoomItem
) : PagingViewHolder<GameSummaryViewModel>(viewModel) {

    val title: MutableLiveData<String> = MutableLiveData(gameInfo.roomTitle)
    /**
     * startTime and endTime are epoch milliseconds. The start shows date and time, the end only
     * time, for example 03/05 8:00 PM - 9:30 PM.
     */
    val timeRange: MutableLiveData<String> = MutableLiveData(
        "${dateFormat.format(Date(gameInfo.startTime))} - ${timeFormat.format(Date(gameInfo.endTime))}"
    )

    val shareAction = ActionHolder<Any>(ShareGameAction(viewModel, gameInfo))

    companion object {
        @JvmField
        val dateFormat: SimpleDateFormat = SimpleDateFormat("MM/dd h:mm a", Locale.ENGLISH)

        @JvmField
        val timeFormat: SimpleDateFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)
    }

}
