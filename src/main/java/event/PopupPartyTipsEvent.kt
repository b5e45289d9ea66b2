package event

import android.app.Activity

/**
 * Asks for the popup party intro to be shown over activity after delayMills milliseconds (see
 * PopupPartyTipsScheduler).
 */
class PopupPartyTipsEvent(val activity: Activity, val delayMills: Long)
