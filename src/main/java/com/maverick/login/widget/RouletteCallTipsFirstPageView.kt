/*
 * A FrameLayout that builds its content by inflating the roulette call tips first page layout into
 * itself as soon as it is constructed.
 */
package com.maverick.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.maverick.base.component.BaseActivity
import com.maverick.lobby.R

class RouletteCallTipsFirstPageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {
    private val TAG = "RouletteCallTipsFirstPageView"

    init {
        // attachToRoot true adds the inflated views straight under this FrameLayout, so no
        // separate addView call is needed.
        LayoutInflater.from(context).inflate(R.layout.roulette_call_tips_first_page_view, this, true)
    }

    fun initView(activity: BaseActivity) {

    }
}
