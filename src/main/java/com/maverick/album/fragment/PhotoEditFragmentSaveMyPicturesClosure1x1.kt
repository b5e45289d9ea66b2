/*
 * Success callback that only writes a debug log, under the fragment's tag, reporting that saving
 * succeeded.
 */
package com.maverick.album.fragment

import com.maverick.base.util.LogUtil

internal class PhotoEditFragmentSaveMyPicturesClosure1x1 constructor(
    private val fragment: PhotoEditFragment
) : () -> Unit {
    override fun invoke() {
        LogUtil.debugWithTag(fragment.tagName, "saveMyPictures success")
    }
}
