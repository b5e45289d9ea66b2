package com.maverick.room.viewmodel

import android.app.Application
import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds whether the follow tip has been shown; kept per view model instance.
 */
class GameSummaryViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Exposed as a plain field rather than a property for Java callers.
     */
    @JvmField
    var followTipShown = false

    private val tag = "GameSummaryViewModel"

    fun fetchScreenShooters(roomId: String, onSuccess: (LobbyProto.UserList) -> Unit) {
        launchIO({
            val response = ApiServices.api.fetchScreenshotUsers(roomId)
            when (val result = processApiResponse(response)) {
                is ApiResult.Success -> {
                    LogUtil.debugWithTag(
                        tag,
                        "getScreenShot success: ${result.data.personsList.size}"
                    )
                    // Callers receive the user list on the main thread; on failure the error is
                    // only logged and onSuccess is never called.
                    withContext(Dispatchers.Main) {
                        onSuccess(result.data)
                    }
                }

                is ApiResult.Failure -> {
                    LogUtil.debugWithTag(tag, "getScreenShot failed: ${result.error}")
                }
            }
        }, null)
    }

    fun followUser(
        context: Context?,
        userId: String,
        confirmed: Boolean,
        needReportAmp: Boolean,
        amplitudeVenueType: String,
        onSuccess: (followType: Int) -> Unit,
        onFollowTipDialogClickNo: () -> Unit
    ) {

        // The retry from the tip dialog passes confirmed = true so the follow goes through as
        // confirmed. It also turns off the amplitude report and gives an empty cancel callback.
        launch(block = {
            // On a follow error, offer the banned-user tip dialog and retry as confirmed
            val errorHappen: ((Throwable) -> Unit)? = {
                if (context != null) {
                    // With a null context no dialog is shown and the error is dropped.
                    showBannedUserFollowTipDialog(
                        context,
                        onYes = {
                            followUser(context, userId, true, false, amplitudeVenueType, onSuccess) {}
                        },
                        onNo = {
                            onFollowTipDialogClickNo()
                        })
                }
            }


            val results = getFollowRepository().follow(
                userId,
                amplitudeVenueType,
                confirmed = confirmed,
                needRepotAmp = needReportAmp,
                errHappen = errorHappen
            )



            // 处理获取关注关系响应
            if (results is ApiResult.Success) {
                // An empty persons list means onSuccess is never called. Otherwise only the first
                // entry's relationship is reported.
                if (results.data.personsList.size > 0) {
                    withContext(Dispatchers.Main) {
                        val relation = results.data.personsList[0].relationship
                        onSuccess(relation.toInt())
                    }
                }
            }
        })


    }


    fun sendCheer(
        roomId: String,
        userId: String,
        onSuccess: (resp: LobbyProto.EnumResponse) -> Unit
    ) {
        // The request and its result handling run on the IO dispatcher.
        launchIO(
            GameSummaryViewModelSendCheerClosure(roomId, userId, onSuccess),
            null
        )
    }


}
