/*
 * Sends the preview activity back through onBackPressed on every LiveData change.
 */
package com.maverick.snap_ui.activity

import androidx.lifecycle.Observer

class SnapPreviewBackObserver(
    private val activity: SnapPreviewActivity
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        activity.onBackPressed()
    }
}
