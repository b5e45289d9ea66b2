/*
 * Sets the preview view model's isSaved flag to true, choosing how to write by the calling thread.
 */
package app.pfp.viewmodel

import binding.Action
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.pfp.viewmodel.PfpPreviewViewModel

class PfpPreviewFourthEventUpdater(val viewModel: PfpPreviewViewModel) : Action {
    override fun call() {
        viewModel.state.isSaved.apply {
            // On the main thread the value is set at once. Otherwise postValue hands it to the
            // main thread later.
            if (isMainThread()) {
                value = true
            } else {
                postValue(true)
            }
        }
    }

}
