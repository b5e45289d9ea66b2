/*
 * Sends a group's new privacy type to the server and reports the outcome through exactly one of
 * two callbacks.
 */
package viewmodel

import android.app.Application
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto

/**
 * Switches a group between public (1) and private (2).
 */
class GroupTypeSwitchViewModel(application: Application) : BaseViewModel(application) {

    fun switchGroupType(
        groupId: String,
        groupType: Int,
        onSuccess: (Int) -> Unit,
        onFailed: (Throwable) -> Unit
    ) {
        // The second lambda passes whatever throwable launch hands it to onFailed.
        launch({
            val result = processApiResponse(ApiService.defaultApi.updateGroupPrivacy(groupId, groupType))
            if (result is ApiResult.Success<LobbyProto.EnumResponse>) {
                // A successful HTTP response can still carry a non-SUCCESS code. That case becomes
                // an IllegalStateException holding the server's message.
                if (result.data.code == LobbyProto.ResponseCode.SUCCESS) {
                    // Echoes back the requested type, not a value read from the response.
                    onSuccess(groupType)
                } else {
                    onFailed(IllegalStateException(result.data.message))
                }
            } else if (result is ApiResult.Failure) {
                onFailed(result.error)
            }
        }, { onFailed(it) })
    }
}
