/*
 * Shows a streak badge made of an icon and a count, with sizes taken from styleable attributes.
 * initAttr reads the icon and the scale before the layout is inflated, and init then applies the
 * scale to the inflated views. The public setters return this, so calls can be chained. setFire
 * fills in or hides the badge, and setFireExtinguishAt can then swap the icon based on how much
 * time remains.
 */
package com.maverick.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.common.StyleableIds
import com.maverick.lobby.R

@SuppressLint("ResourceType")
class StreakView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    var icon: Int = 0
    private var streakScale = 1f
    lateinit var text: String
    var textColor = 0

    init {
        // Runs before inflation, so streakScale is already read when setScale is called at the end
        // of init.
        initAttr(context, attrs)
        isClickable = false
        LayoutInflater.from(context).inflate(R.layout.layout_streak_view, this, true)
        setPadding(
            SizeUtils.dp2px(7f),
            SizeUtils.dp2px(2f),
            SizeUtils.dp2px(7f),
            SizeUtils.dp2px(2f)
        )
        setScale(streakScale)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initAttr(context: Context, attrs: AttributeSet?) {
        val ta: TypedArray = context.obtainStyledAttributes(attrs, StyleableIds.streakView)
        // Indices 0 and 1 are positions in StyleableIds.streakView; the defaults are ic_streak and
        // a scale of 1.
        icon = ta.getResourceId(0, R.drawable.ic_streak)
        streakScale = ta.getFloat(1, 1f)
        ta.recycle()
    }

    fun setBackground(@DrawableRes bg: Int): StreakView {
        setBackgroundResource(bg)
        return this
    }

    fun setFire(streak: Long): StreakView {
        setBackgroundResource(R.drawable.shape_white20_corners360)
        findViewById<ImageView>(R.id.imageStreakIcon).setImageResource(icon)
        // Streaks below 2 hide the whole view; for example 1 hides it, and 5 shows the text "5".
        if (streak >= 2) {
            setVisible(true)
            findViewById<TextView>(R.id.textStreak).text = streak.toString()
        } else {
            setVisible(false)
        }

        return this
    }

    fun setFireExtinguishAt(extinguishAt: Long): StreakView {

        // One day in seconds, 86400; extinguishAt is compared in epoch seconds. With 90000 s left
        // the streak icon shows, and with 3600 s left the sandglass shows.
        val oneDay = 24 * 60 * 60L
        if ((extinguishAt - System.currentTimeMillis() / 1000) >= oneDay) {
            findViewById<ImageView>(R.id.imageStreakIcon).setImageResource(R.drawable.ic_streak)
        } else {
            findViewById<ImageView>(R.id.imageStreakIcon).setImageResource(R.drawable.ic_sandglass)
        }
        return this
    }

    /**
     * Scales a base size of 8×12 dp for the icon and 12 sp for the text; for example a scale of
     * 1.5 gives 12×18 dp and 18 sp.
     */
    fun setScale(scale: Float): StreakView {
        val lp = findViewById<ImageView>(R.id.imageStreakIcon).layoutParams
        lp.width = (8f.dp * scale).toInt()
        lp.height = (12f.dp * scale).toInt()
        findViewById<ImageView>(R.id.imageStreakIcon).layoutParams = lp

        findViewById<TextView>(R.id.textStreak).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 * scale)
        return this
    }
}
