/*
 * Share-button container that inflates its content layout into itself, then applies a gradient
 * background and centers its children.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.maverick.lobby.R

class InstagramShareButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    init {
        // Passing this with attachToRoot true adds the inflated views as direct children of this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_instagram_share, this, true)
        background = ContextCompat.getDrawable(context, R.drawable.gradient_instagram_share_bg)
        gravity = Gravity.CENTER
    }
}
