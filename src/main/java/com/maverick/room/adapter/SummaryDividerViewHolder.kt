package com.maverick.room.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder

/**
 * Divider row of the game summary; it shows no item data.
 */
class SummaryDividerViewHolder(val containerView: View) : BaseViewHolder(containerView)
