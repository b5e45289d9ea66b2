/*
 * Sets the preview view model's isSaving flag to true, choosing how to write by the calling
 * thread.
 */
package app.pfp.viewmodel

import binding.Action
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.pfp.viewmodel.PfpPreviewViewModel

class PfpPreviewSecondEventUpdater(val viewModel: PfpPreviewViewModel) : Action {
    override fun call() {
        viewModel.state.isSaving.apply {
            // A direct set is only for the main thread. Background callers go through postValue,
            // which applies it afterwards.
            if (isMainThread()) {
                value = true
            } else {
                postValue(true)
            }
        }
    }

}
