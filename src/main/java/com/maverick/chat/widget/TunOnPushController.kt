/*
 * A notification prompt bar that inflates its own layout and fills itself with a fixed background
 * color. Its turn-on text opens the notification settings for the hosting activity. Because
 * inflation happens in init, updateTips can replace the reminder text at any point after
 * construction.
 */
package com.maverick.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.maverick.lobby.R

import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger

import com.maverick.base.util.ViewUtils

import com.maverick.base.util.NotifSettingsOpener

class TunOnPushController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(
            R.layout.push_permission_bar,
            this, true
        )
        // The color is applied to this container, not to the inflated children, so it shows behind
        // the whole bar.
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_34FF60))
        setupView()
    }

    private fun setupView() {
        findViewById<TextView>(R.id.viewTurnOn).setOnClickListener {
            Logger.d(it.toString())
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 500 ms, except on checkable views
            if (ClickTimeTracker.getElapsedSinceLastClick(it, currentTimeMillis) > 500L || it is Checkable) {
                // The time is recorded before the settings screen opens, so a second tap inside
                // the window is dropped.
                ViewUtils.setLastClickTime(it, currentTimeMillis)
                // The context is cast with as?, so a context that is not an Activity is passed on
                // as null.
                NotifSettingsOpener.open(findViewById<TextView>(R.id.viewTurnOn).context as? android.app.Activity)
            }
        }
    }

    fun updateTips(tips: String) {
        findViewById<TextView>(R.id.viewRemiderMessage).text = tips
    }
}
