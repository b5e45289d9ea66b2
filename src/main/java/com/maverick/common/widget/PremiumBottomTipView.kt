/*
 * Bottom strip with a dark #262626 background and 16dp side padding, inflated from
 * view_premium_bottom_tip. Tapping viewPremiumEnter calls onEnter; while it is null, the tap does
 * nothing.
 */
package com.maverick.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.onClick
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_premium_bottom_tip.view.*

class PremiumBottomTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    var onEnter: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_premium_bottom_tip, this, true)
        initView()
    }

    private fun initView() {
        // Side padding in pixels, used for both left and right.
        val hori = 16.dpToPx()
        setPadding(hori, 0, hori, 0)
        setBackgroundColor(Color.parseColor("#262626"))
        viewPremiumEnter.onClick {
            onEnter?.invoke()
        }
    }
}
