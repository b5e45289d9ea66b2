/*
 * A prompt that tells the user how many parties they missed and offers a button that opens
 * notification settings. init sets up the layout and the click handler. The message text is filled
 * in only when updateContent is called, and it reads partiesMissed from the UserManager singleton
 * at that moment.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.click
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.util.NotifSettingsOpener
import com.maverick.base.util.UserManager
import com.maverick.lobby.R

class NotificationSetupEntryView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    /**
     * Picks one of three strings. A count of zero or less gives the no-party title, exactly 1
     * gives the single-party title, and a larger count such as 5 is formatted into
     * room_turn_on_push_title.
     */
    fun updateContent() {
        val partiesMissed = UserManager.getInstance().partiesMissed
        if (partiesMissed > 0) {
            if (partiesMissed == 1) {
                findViewById<TextView>(R.id.textMissedParty).text = context.getString(R.string.room_turn_on_push_one_party_title)
            } else {
                findViewById<TextView>(R.id.textMissedParty).text = context.getFormattedString(R.string.room_turn_on_push_title, partiesMissed)
            }
        } else {
            findViewById<TextView>(R.id.textMissedParty).text = context.getString(R.string.room_turn_on_push_no_party_title)
        }
    }

    /**
     * This block runs at construction even though it appears after updateContent. updateContent
     * relies on it because textMissedParty exists only after inflation.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_notification_setup_entry, this, true)
        // The cast needs the view's context to be a BaseActivity.
        findViewById<TextView>(R.id.buttonTurnOnNotification).click {
            NotifSettingsOpener.open(context as BaseActivity)
        }
    }

}
