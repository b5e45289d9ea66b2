/*
 * Custom ConstraintLayout that, when constructed, inflates the feed-share top dialog layout into
 * itself as its own children and adds no other behavior.
 */
package com.maverick.fsharethird.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.lobby.R

class FeedShareStepView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyle
) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_feed_share_top_dialog, this, true)
    }

}
