/*
 * Runs after a successful upload call. It unwraps the EnumResponse, calls onSuccess when the code
 * is SUCCESS, and otherwise passes the response message to onOffensiveContent.
 */
package com.maverick.album.fragment

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

/**
 * Handles a successful upload response and clears the saving flag.
 */
internal class PhotoEditFragmentUploadSelfPicturesClosure5(
	private val result: ApiResult<LobbyProto.EnumResponse>,
	private val onSuccess: () -> Unit,
	private val onOffensiveContent: (String) -> Unit,
	private val fragment: PhotoEditFragment,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		// Requires result to be ApiResult.Success; any other subtype makes this cast throw
		// ClassCastException.
		val response = (result as ApiResult.Success).data
		if (LobbyProto.ResponseCode.SUCCESS == response.code) {
			onSuccess()
		} else {
			onOffensiveContent(response.message)
		}
		// Cleared after whichever branch ran.
		fragment.mIsSavePhoto = false
	}
}
