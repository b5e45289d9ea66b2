/*
 * Runs as the intro animation's end action: stops the recorder, then after 100 ms in the
 * fragment's lifecycle scope enables sharing.
 */
package com.maverick.namecard.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReleaseRecorderRunnable(private val nameCardFragment: NameCardFragment) : Runnable {
    override fun run() {
        nameCardFragment.recorder?.stopRecording()
        nameCardFragment.lifecycleScope.launch {
            delay(100)
            nameCardFragment.shareReady = true
        }
    }
}
