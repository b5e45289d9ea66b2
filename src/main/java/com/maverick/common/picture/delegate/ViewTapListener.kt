/*
 * Dismisses the preview on any tap of the small image view, and runCatching swallows any exception
 * thrown by the dismiss callback.
 */
package com.maverick.common.picture.delegate

import android.view.View
import com.luck.picture.lib.photoview.OnViewTapListener

class ViewTapListener(val owner: PhotoPreviewDelegate) : OnViewTapListener {
    override fun onViewTap(view: View, x: Float, y: Float) {
        val y = PhotoPreviewDelegate.screenHeight
        runCatching {
            owner.dismissCallback?.invoke()
        }
    }
}
