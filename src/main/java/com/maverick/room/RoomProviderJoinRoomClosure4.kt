/*
 * Handles a failed room join inside a coroutine: it takes the network error out of the result,
 * posts a JoinRoomFailureEvent on the RxBus, then hands the failure to the JoinResultHandler. If
 * that handler throws, it falls back by connection state. With MQTT connected it may restart
 * matchmaking; without it, it shows a campus tip or a toast, calls onFailed and reports the
 * failure to analytics.
 */
package com.maverick.room

import android.content.Context
import app.lobby.event.JoinRoomFailureEvent
import com.maverick.base.component.ApiResult
import com.maverick.base.http.Errors
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.common.GeneralConnectionFailed
import com.maverick.base.modules.room.JoinResultHandler
import com.maverick.base.modules.room.JoinRoomConfig
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import toast.ToastUtils

internal class RoomProviderJoinRoomClosure4(
    private val result: ApiResult<LobbyProto.RoomPB>,
    private val joinResultHandler: JoinResultHandler,
    private val config: JoinRoomConfig,
    private val provider: RoomProvider,
    private val context: Context,
    private val onFailed: (error: Errors.NetworkError) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Requires result to be an ApiResult.Failure whose error is an Errors.NetworkError; any
        // other result throws ClassCastException before the event is posted.
        val error = (result as ApiResult.Failure).error as Errors.NetworkError
        RxBus.getInstance().subject.onNext(JoinRoomFailureEvent(error))
        // The fallback below only runs when the handler itself throws.
        kotlin.runCatching {
            joinResultHandler.onFailed(result, isCampus = config.isCampusRoom)
        }.onFailure {
            if (AppMqttClient.isConnected()) {
                // Rematch needs autoRematch and a positive gameId; with gameId 0 a connected
                // failure ends here silently, and onFailed is never called.
                if (config.autoRematch && config.gameId > 0L) {
                    provider.matchGame(
                        context,
                        config.gameId,
                        1000L
                    )
                }
            } else {
                if (config.isCampusRoom) {
                    HomeModule.getService().launchCampusRoomErrorTip()
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.common_connection_failed))
                }
                // onFailed runs only on the disconnected branch, after the user-facing message.
                onFailed.invoke(error)
                OthersAmp.generalConnectionFailReport2(
                    GeneralConnectionFailed.JoinRoomFailed.value,
                    "JoinRoomFailed errorCode: ${error.code} errorDesc: ${error.desc} errorMessage: ${error.message}"
                )
            }
        }
    }
}
