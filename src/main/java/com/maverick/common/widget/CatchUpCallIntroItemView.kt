/*
 * CatchUpCallIntroItemView inflates its intro item layout into itself when it is constructed, then
 * applies fixed padding, a background drawable and a ripple through RippleUtil, so callers only
 * need to create it.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.util.RippleUtil
import com.maverick.lobby.R

class CatchUpCallIntroItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr){
    init {
        // attachToRoot is true, so the inflated content is added to this ConstraintLayout right
        // away.
        LayoutInflater.from(context).inflate(R.layout.layout_cuc_intro_item, this, true)
        // The padding is 8dp start, 11dp top and bottom, and 4dp end, each converted from float dp
        // to whole pixels.
        setPadding(dp(8f).toInt(), dp(11f).toInt(), dp(4f).toInt(), dp(11f).toInt())
        setBackgroundResource(R.drawable.bg_cuc_item)
        RippleUtil.applyRippleBackground(this, dp(8f))
    }
}
