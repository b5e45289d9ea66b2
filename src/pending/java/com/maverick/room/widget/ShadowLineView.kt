package com.maverick.room.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomViewActionManager

/**
 * The soft shadow line that separates the speakers from the audience in the room's seat list. It
 * fades from a dark edge at the top to transparent, and shows only while the room has an
 * audience to separate.
 */
class ShadowLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var roomManager: RoomManagerImpl? = null

    fun setRoomViewActionManager(manager: RoomViewActionManager) {
        roomManager = manager.roomManager
        updateVisibility()
    }

    fun updateVisibility() {
        visibility = if (roomManager?.hasAudienceSeat() == true) VISIBLE else GONE
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        paint.shader = LinearGradient(
            0f, 0f, 0f, h.toFloat(),
            Color.argb(0x33, 0, 0, 0), Color.TRANSPARENT,
            Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
