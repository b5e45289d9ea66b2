/*
 * Inflates layout_room_speak_apply and gives its parent a ripple background. A tap on that parent,
 * filtered through singleClick, calls onScreenShareStart on the room action manager.
 */
package com.maverick.room_ui.widget.tip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider

class RoomSpeakApplyView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet), RoomViewActionProvider {

    override val dependedView: View
        get() = this


    init {
        // Inflates with attachToRoot true, so the children exist when the findViewById lookups
        // below run. Without them, those lookups would return null.
        LayoutInflater.from(context).inflate(R.layout.layout_room_speak_apply, this, true)
        findViewById<ShapeLinearLayout>(R.id.viewSpeakerApplyParent).applyRippleBackground(360f)
        findViewById<ShapeLinearLayout>(R.id.viewSpeakerApplyParent).singleClick {
            // The room UI delegate is looked up from the room fragment holding this view.
            this@RoomSpeakApplyView.getRoomViewActionManager().onScreenShareStart()
        }
    }
}
