package com.maverick.common.picture.delegate

import android.view.View
import android.widget.ProgressBar
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.common.picture.largeimage.FileImageSource
import com.maverick.common.picture.largeimage.LargeImageView
import com.maverick.lobby.R
import java.io.File

/**
 * Receives a downloaded image file and shows it in the large image view imagePreview, hiding the
 * loading spinner whether or not the download worked.
 */
class LargeImageTarget(private val rootView: View) : SimpleTarget<File>() {
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        rootView.findViewById<ProgressBar>(R.id.progressbarImageLoading).setVisible(false)
        rootView.findViewById<LargeImageView>(R.id.imagePreview).setImage(FileImageSource(resource))
    }

    override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
        rootView.findViewById<ProgressBar>(R.id.progressbarImageLoading).setVisible(false)
    }
}
