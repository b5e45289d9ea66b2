package com.maverick.missioncard.fragment

import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

/**
 * Runs as an animation start action; it does nothing if the fragment's view is gone by then.
 */
class ShowInteractRunnable(val fragment: MissionCardFragment) : Runnable {
	override fun run() {
		fragment.view?.findViewById<View>(R.id.viewInteract)?.setVisible(true)
	}

}
