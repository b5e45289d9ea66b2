/*
 * Inflates the share row into this layout and gives four of its share targets a ripple background
 * with radius 360f; no click handlers are attached here, so the host must look up those child
 * views and wire them itself.
 */
package com.maverick.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.maverick.base.util.applyRippleBackground
import com.maverick.lobby.R

class AddFriendsShareView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr) {
    init {
        // attachToRoot is true, so the inflated views become children of this view, and the
        // findViewById calls below only find them after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_add_friends_share, this, true)

        findViewById<FrameLayout>(R.id.viewSnapChatShare).applyRippleBackground(360f)
        findViewById<ImageView>(R.id.imageSmsShare).applyRippleBackground(360f)
        findViewById<ImageView>(R.id.imageWhatAppShare).applyRippleBackground(360f)
        findViewById<ImageView>(R.id.imageLinkShare).applyRippleBackground(360f)
    }
}
