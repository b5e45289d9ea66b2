/*
 * Glide target that shows the loaded bitmap in the PhotoView imageSmallPreview under the root view
 * and then hides the loading spinner.
 */
package com.maverick.common.picture.delegate

import android.graphics.Bitmap
import android.view.View
import android.widget.ProgressBar
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class SmallPreviewTarget constructor(
    private val rootView: View

) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        // runCatching swallows any exception from the lookup or the set, such as a missing or
        // differently typed view, so the spinner below is still hidden.
        runCatching {
            rootView.findViewById<com.maverick.picture.lib.photoview.PhotoView>(R.id.imageSmallPreview).setImageBitmap(bitmap)
        }

        rootView.findViewById<ProgressBar>(R.id.progressbarImageLoading).setVisible(false)
    }
}
