/*
 * Marks a camera capture as in progress by setting the view model's captureInProgress to true,
 * from any thread.
 */
package app.pfp.viewmodel

import binding.Action
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.pfp.viewmodel.PfpCameraViewModel

class PfpCameraFirstEventUpdater(val viewModel: PfpCameraViewModel) : Action {
    override fun call() {
        viewModel.state.captureInProgress.apply {
            // value may only be set on the main thread, so other threads use postValue, which
            // applies it later.
            if (isMainThread()) {
                value = true
            } else {
                postValue(true)
            }
        }
    }

}
