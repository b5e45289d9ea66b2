package com.maverick.album.fragment

import com.maverick.base.util.UriPathUtils
import com.maverick.base.util.MediaUtil
import com.maverick.base.widget.cropimg.ClipRectangleOriginImageView
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the bitmap for the fragment's media and shows it in the crop view;
 * the loading dialog is dismissed whether or not loading succeeds.
 */
internal class ImageCropFragmentSetImageViewSourceClosure(
    private val fragment: ImageCropFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any Throwable, including a missing path or a failed decode, is caught here so the dialog
        // never stays up.
        try {
            val path = UriPathUtils.getPathFromUri(fragment.context, fragment.cropImageUri)
            val resultBitmap =
                MediaUtil.createThumbnail(path)

            // Dialog and view changes must run on the main thread; the decode before this runs on
            // the caller's dispatcher.
            withContext(Dispatchers.Main) {

                fragment.loadingDialog.dismiss()
                fragment.requireView().findViewById<ClipRectangleOriginImageView>(R.id.cropImageView)
                    .setImageBitmap(resultBitmap)
            }
        } catch (ex: Throwable) {
            // On failure the dialog is dismissed and the crop view is left unchanged.
            withContext(Dispatchers.Main) {

                fragment.loadingDialog.dismiss()

            }
        }
    }
}
