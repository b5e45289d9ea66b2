/*
 * A status bar view that inflates its layout into itself when it is constructed. It then styles
 * the inner not-in-room container through ShapeUtils, passing a value of 0.0.
 */
package com.maverick.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.maverick.lobby.R

import com.maverick.base.util.ShapeUtils

class UserOnlineStatusController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(
            R.layout.user_online_status_bar,
            this, true
        )
        setupView()
        // This runs after inflation because the container is found among the newly inflated
        // children.
        ShapeUtils.setBackgroundColorRadius0(findViewById<ConstraintLayout>(R.id.viewOnlineNotInRoom), 0.0f)
    }

    private fun setupView() {

    }
}
