/*
 * A plain paging holder that only carries the game summary view model.
 */
package com.maverick.room_ui.viewholder

import com.maverick.base.basepaging.PagingViewHolder

class GameSummaryPagingHolder constructor(
    viewModel: GameSummaryViewModel
) : PagingViewHolder<GameSummaryViewModel>(viewModel)
