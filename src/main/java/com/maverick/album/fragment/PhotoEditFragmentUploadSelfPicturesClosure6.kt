package com.maverick.album.fragment

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

/**
 * Passes the error of a failed upload to the failure callback.
 */
internal class PhotoEditFragmentUploadSelfPicturesClosure6(
	private val onFailed: (Throwable) -> Unit,
	private val result: ApiResult<LobbyProto.EnumResponse>,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		// The cast throws unless the result is a Failure; run this only for failed results.
		onFailed((result as ApiResult.Failure).error)
	}
}
