/*
 * A ConstraintLayout that only inflates view_online_room_member into itself when it is
 * constructed, passing itself as the parent with the attach flag set, and adds no behaviour of its
 * own.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.inflateLayout
import com.maverick.lobby.R

class OnlineRoomMemberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflateLayout(R.layout.view_online_room_member, this, true)
    }
}
