/*
 * Tracks signature strokes on the community culture screen. nextAllowed is true while a finger is
 * down or moving and false on release. On release, the next action is enabled unless
 * viewNextWaiting is visible.
 */
package com.maverick.main.rule

import android.view.View
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.widget.SignatureView
import com.maverick.lobby.R

class SignatureTouchListener(
  val fragment: CommunityCultureFragment
) : SignatureView.SignatureListener {

  override fun onTapDown() {
    fragment.nextAllowed = true
  }

  override fun onTapMove() {
    fragment.nextAllowed = true
  }

  override fun onTapUp() {
    fragment.nextAllowed = false
    if (!fragment.view?.findViewById<View>(R.id.viewNextWaiting)!!.isVisible) {
      CommunityCultureFragment.enableNextAction(fragment)
    }
  }

}
