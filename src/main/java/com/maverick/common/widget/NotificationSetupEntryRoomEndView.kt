/*
 * A prompt whose turn-on card opens notification settings through NotifSettingsOpener when tapped.
 * Both the click handler and the fragmentManager getter cast the view's context to BaseActivity.
 * The view must therefore be created directly with such an activity as its context, or the cast
 * throws a ClassCastException.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.click
import com.maverick.base.util.NotifSettingsOpener
import com.maverick.lobby.R

class NotificationSetupEntryRoomEndView @JvmOverloads constructor(context: Context,
                                                                  attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    /**
     * Worked out again on every access from the hosting activity's supportFragmentManager.
     */
    val fragmentManager: FragmentManager
        get() {
            return (context as BaseActivity).supportFragmentManager
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_notification_setup_entry_room_end, this, true)
        findViewById<CardView>(R.id.cardTurnOn).click {
            NotifSettingsOpener.open(context as BaseActivity)
        }
    }

}
