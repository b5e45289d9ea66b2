/*
 * Inflates a premium promotion card and forwards taps on its start button to a callback the host
 * supplies; while that callback is null, taps do nothing.
 */
package com.maverick.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.lobby.R

class HomePremiumView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attr, defStyle) {
    var onPurchasingClick: (() -> Unit) ?= null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_home_premium, this, true)

        findViewById<ShapeLinearLayout>(R.id.viewStartPremium).singleClick {
            onPurchasingClick?.invoke()
        }
    }
}
