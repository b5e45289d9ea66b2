/*
 * Inflates view_snapchat_share into this LinearLayout, then gives it a gradient background and
 * centers its children; it adds no behaviour beyond that setup.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.maverick.lobby.R

class SnapchatShareButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_snapchat_share, this, true)
        background = ContextCompat.getDrawable(context, R.drawable.gradient_snapchat_share_bg)
        gravity = Gravity.CENTER
    }
}
