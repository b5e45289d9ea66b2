/*
 * Inflates a title bar layout into this FrameLayout and exposes its left icon, title, right icon
 * and right text. setNavVisible shows or hides the whole bar, sets the title and background, and
 * hooks the left icon's click to onBackClick. The setRightIcon and setRightText methods make their
 * view visible before filling it.
 */
package com.maverick.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.lobby.R

class BaseTitleView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attaching to this view makes the inflated views its children, which every findViewById
        // lookup below depends on.
        LayoutInflater.from(context).inflate(R.layout.layout_base_title_view, this, true)
    }

    var onBackClick: (() -> Unit)? = null

    /**
     * The onBackClick property already generates a JVM setter with this signature, so the rename
     * avoids a declaration clash for Java callers.
     */
    @JvmName("setOnBackClickListener")
    fun setOnBackClick(block: () -> Unit) {
        onBackClick = block
    }

    fun getLeftIcon(): View {
        return findViewById(R.id.leftIcon)
    }

    fun getRightIcon(): View {
        return findViewById(R.id.rightIcon)
    }

    fun getRightText(): View {
        return findViewById(R.id.rightText)
    }

    fun setLeftIconVisible(visible: Boolean) {
        findViewById<View>(R.id.leftIcon).setVisibleOrGone(visible)
    }

    fun setNavVisible(
            visible: Boolean,
            title: String,
            color: Int = ContextCompat.getColor(context, R.color.app_bg_color)
    ) {
        setVisibleOrGone(visible)
        findViewById<View>(R.id.leftIcon).setVisibleOrGone(true)
        findViewById<TextView>(R.id.titleTv).setText(title)
        setBackgroundColor(color)

        // onBackClick is read at click time, so assigning it after this call still takes effect.
        findViewById<View>(R.id.leftIcon).singleClick {
            onBackClick?.invoke()
        }
    }

    fun setRightIcon(resId: Int) {
        findViewById<ImageView>(R.id.rightIcon).setVisibleOrGone(true)
        findViewById<ImageView>(R.id.rightIcon).setImageResource(resId)
    }

    fun setRightText(str: String) {
        findViewById<TextView>(R.id.rightText).setVisibleOrGone(true)
        findViewById<TextView>(R.id.rightText).text = (str)
    }
}
