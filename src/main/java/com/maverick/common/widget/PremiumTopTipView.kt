/*
 * Inflates the premium top tip layout into this FrameLayout and shows a fixed example picture in
 * the moving header. It wires the enter button to call onEnter through a listener with a 500 ms
 * debounce.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_premium_top_tip.view.*

class PremiumTopTipView : FrameLayout {
    // Set by the host to react to the enter button. If it is left null, taps are still debounced
    // but do nothing.
    var onEnter: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(
        context: Context, attributeSet: AttributeSet?, defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_premium_top_tip, this, true)
        initView()
    }

    private fun initView() {
        viewPremiumTopMovingHeader.setImage(R.drawable.pfp_example)
        viewPremiumTopEnter.setOnClickListener(
            PremiumTopTipClickListener(false, viewPremiumTopEnter, 500L, false, this)
        )
    }
}
