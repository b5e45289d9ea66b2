package com.maverick.album.fragment

/**
 * Offensive-content handler that does nothing with the message.
 */
internal object PhotoEditFragmentUploadSelfPicturesClosure3 : (String) -> Unit {
	/**
	 * Left empty on purpose: a non-success response code is dropped without telling the user.
	 */
	override fun invoke(it: String) {
	}
}
