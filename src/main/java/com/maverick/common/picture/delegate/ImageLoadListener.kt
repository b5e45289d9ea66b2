/*
 * Glide request listener that hides the loading progress bar under the root view once a drawable
 * load ends, whether it fails or succeeds.
 */
package com.maverick.common.picture.delegate

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class  ImageLoadListener constructor( private val rootView: View) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        rootView.findViewById<ProgressBar>(R.id.progressbarImageLoading).setVisible(false)
        // Returning false leaves the failure unhandled, so Glide still runs its usual error
        // handling on the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        rootView.findViewById<ProgressBar>(R.id.progressbarImageLoading).setVisible(false)
        // Returning false lets Glide go on to hand the drawable to the target itself.
        return false
    }
}
