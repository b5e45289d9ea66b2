/*
 * Draws a user's presence marker: a bright circle when online, a paler circle if the user was last
 * seen within the hour, an hour count for absences under a day, and nothing beyond that. The
 * layout is inflated once in init. The border colour and text background come from XML attributes
 * and are applied at construction. update() then switches the two child views on each call.
 */
package com.maverick.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.maverick.base.StyleableIds
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView

class OnlineStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var borderColor = 0
    private var textBorderColor = 0

    /**
     * The layout must be inflated before the findViewById calls, and initAttr must run before the
     * two setters, since they read the fields it fills. Otherwise both fields would still be 0.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_online_state_flag, this, true)
        initAttr(context, attrs)
        findViewById<CircleImageView>(R.id.imageOnlineFlag).setBorderColor(borderColor)
        findViewById<TextView>(R.id.textOfflineStateTime).setBackgroundResource(textBorderColor)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initAttr(context: Context, attrs: AttributeSet?) {
        val mAttr = context.obtainStyledAttributes(attrs, StyleableIds.onlinestateView)
        // Index 0 is read as a colour, falling back to color19191f. Index 1 is read as a drawable
        // resource id, falling back to bg_online_state_flag. The indices follow the attribute
        // order in StyleableIds.onlinestateView.
        borderColor = mAttr.getColor(0, ContextCompat.getColor(context, R.color.color19191f))
        textBorderColor = mAttr.getResourceId(1, R.drawable.bg_online_state_flag)
        mAttr.recycle()
    }

    /**
     * Suppose isOnline is false and lastOnlineTime keeps its default of 0. Then duration is the
     * whole epoch time, so both views stay hidden.
     */
    fun update(isOnline: Boolean, lastOnlineTime: Long = 0L) {
        // Both views are hidden first, so each branch only has to turn one on. An offline user
        // seen a day or more ago ends up with neither visible.
        findViewById<CircleImageView>(R.id.imageOnlineFlag).setVisible(false)
        findViewById<TextView>(R.id.textOfflineStateTime).setVisible(false)
        if (isOnline) {
            findViewById<CircleImageView>(R.id.imageOnlineFlag).setVisible(true)
            findViewById<CircleImageView>(R.id.imageOnlineFlag)
                .setColorFilter(Color.parseColor("#34FF60"))
        } else {
            val current = System.currentTimeMillis()
            val duration = current - lastOnlineTime
            // within an hour: faded flag; within a day: hours since last seen
            if (duration <= 3600000L) {
                findViewById<CircleImageView>(R.id.imageOnlineFlag).setVisible(true)
                findViewById<CircleImageView>(R.id.imageOnlineFlag)
                    .setColorFilter(Color.parseColor("#B3EABF"))
            } else if (
                duration > 3600000L &&
                duration < 86400000L
            ) {
                findViewById<TextView>(R.id.textOfflineStateTime).setVisible(true)
                // Integer division truncates. A duration of 5,400,000 ms (90 minutes) shows "1h",
                // and 86,399,999 ms shows "23h".
                findViewById<TextView>(R.id.textOfflineStateTime).text =
                    "${duration / 3600000}h"
            }
        }
    }
}
