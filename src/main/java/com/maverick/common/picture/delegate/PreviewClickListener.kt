/*
 * Closes the preview on any click through the owner's dismissCallback and ignores anything it
 * throws.
 */
package com.maverick.common.picture.delegate

import android.view.View

class PreviewClickListener(private val owner: PhotoPreviewDelegate) : View.OnClickListener {
    override fun onClick(v: View?) {
        val delegate = owner
        try {
            delegate.dismissCallback?.invoke()
        } catch (e: Throwable) {
        }
    }
}
