/*
 * Start action of the intro animation, making viewInteract visible as its fade-in begins.
 */
package com.maverick.namecard.fragment

import com.maverick.base.kotlin_ext.setVisible
import kotlinx.android.synthetic.main.fragment_name_card.*

class ShowInteractRunnable(private val nameCardFragment: NameCardFragment) : Runnable {
    override fun run() {
        nameCardFragment.viewInteract.setVisible(true)
    }
}
