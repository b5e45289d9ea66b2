/*
 * Wraps an inflated loading layout that starts hidden. showRoomPhotoLoading makes it visible and
 * hands 60,000 ms to a ShowAndAutoHideViewDelegate built around viewLoadingRoomPhoto.
 * dismissRoomPhotoLoading only hides this container and does not cancel the delegate. Detaching
 * from the window does cancel it.
 */
package com.maverick.room_ui.widget.tip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.Scheduler
import com.maverick.base.kotlin_ext.ShowAndAutoHideViewDelegate
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.lobby.R

class RoomPhotoLoadingView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val showAndHideSpeakerView: Scheduler

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_photo_loading, this, true)
        setVisible(false)
        showAndHideSpeakerView =
            ShowAndAutoHideViewDelegate(findViewById<ShapeLinearLayout>(R.id.viewLoadingRoomPhoto))
    }

    fun dismissRoomPhotoLoading() {
        setVisible(false)
    }

    fun showRoomPhotoLoading() {
        setVisible(true)
        showAndHideSpeakerView.schedule(60 * 1000L)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        showAndHideSpeakerView.cancel()
    }
}
