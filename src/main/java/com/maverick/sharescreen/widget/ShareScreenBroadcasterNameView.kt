/*
 * A pair of labels, the broadcaster's nickname and a description, whose text size comes from the
 * view's android:textSize attribute. bindTo stores the controller, and update then copies the
 * controller's hostNickname into the name label. Calling update before bindTo throws, because
 * controller is lateinit.
 */
package com.maverick.sharescreen.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.maverick.lobby.R
import com.maverick.sharescreen.controller.ShareScreenUiController
import com.maverick.sharescreen.ext.hostNickname

class ShareScreenBroadcasterNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var textSize = 16

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_share_screen_broadcast_name, this, true)

        // Attribute index 0 is android:textSize; with none set the default of 16 is kept.
        with(context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textSize), 0, 0)) {
            // The size is read in pixels, so both labels are set with COMPLEX_UNIT_PX. The
            // description label gets the same size, but this class never changes its text.
            textSize = getDimensionPixelSize(0, textSize)
            findViewById<TextView>(R.id.textShareScreenBroadcaster)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

            findViewById<TextView>(R.id.textShareScreenBroadcasterDesc)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            // The typed array must be recycled once it has been read.
            recycle()
        }
    }

    private val broadcasterNickname
        get() = controller.hostNickname

    lateinit var controller: ShareScreenUiController

    fun bindTo(controller: ShareScreenUiController) {
        this.controller = controller
    }

    fun update() {
        findViewById<TextView>(R.id.textShareScreenBroadcaster).text = broadcasterNickname
    }
}
