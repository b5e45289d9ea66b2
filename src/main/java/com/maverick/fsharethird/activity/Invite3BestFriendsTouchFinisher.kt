/*
 * Finishes the invite share activity on any touch and returns false, leaving the touch unconsumed.
 */
package com.maverick.fsharethird.activity

import android.view.MotionEvent
import android.view.View

class Invite3BestFriendsTouchFinisher(private val activity: Invite3BestFriendsShareActivity):
View.OnTouchListener {
	override fun onTouch(it: View?, me: MotionEvent?): Boolean{
		activity.finish()
		return false
	}
}
