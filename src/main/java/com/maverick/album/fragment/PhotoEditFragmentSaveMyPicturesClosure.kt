/*
 * Runs as a coroutine body. It calls PhotoEditFragment.uploadSelfPictures with the picture string,
 * two callbacks built on the fragment, and an offensive-content callback that ignores its message.
 */
package com.maverick.album.fragment

import kotlinx.coroutines.CoroutineScope

/**
 * Uploads the given self pictures, ignoring the offensive-content message.
 */
internal class PhotoEditFragmentSaveMyPicturesClosure(
	private val fragment: PhotoEditFragment,
	private val selfPictures: String,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		fragment.uploadSelfPictures(
			selfPictures,
			PhotoEditFragmentSaveMyPicturesClosure1x1(fragment),
			PhotoEditFragmentUploadSelfPicturesClosure3,
			PhotoEditFragmentSaveMyPicturesClosure1x2(fragment),
		)
	}
}
