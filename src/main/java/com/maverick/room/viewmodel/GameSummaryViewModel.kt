package com.maverick.room.viewmodel

import android.app.Application
import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.user.AppUserManager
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

    /** Loads the users who took a screenshot in the room, for the summary screen. */
    fun unlockWhoTookScreenshot(roomId: String, onSuccess: (LobbyProto.UserList) -> Unit) {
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

    /**
     * The follow button of the summary screen passes whether the follow is already confirmed
     * ([curSpeakerMember]), whether it is reported ([curListeners]; the repository reports every
     * follow, so it is not read here) and the venue ([source]). [onSuccess] gets the new
     * relationship with the followed user.
     */
    fun followUser(
        context: Context?,
        userId: String,
        curSpeakerMember: Boolean,
        curListeners: Boolean,
        source: String,
        onSuccess: (followType: Int) -> Unit,
        onFollowTipDialogClickNo: () -> Unit
    ) {

        // The retry from the tip dialog passes true so the follow goes through as confirmed. It
        // also turns off the report and gives an empty cancel callback.
        launch(block = {
            // On a follow error, offer the banned-user tip dialog and retry as confirmed
            val errorHappen: (Throwable) -> Unit = {
                if (context != null) {
                    // With a null context no dialog is shown and the error is dropped.
                    showBannedUserFollowTipDialog(
                        context,
                        onYes = {
                            followUser(context, userId, true, false, source, onSuccess) {}
                        },
                        onNo = {
                            onFollowTipDialogClickNo()
                        })
                }
            }

            getFollowRepository().follow(
                userId,
                source,
                followPopupDialogVerifiedCallback = curSpeakerMember,
                needRefreshPublicRoom = false,
                onSuccess = {
                    // The repository has stored the returned relationship on the cached user; a
                    // user that is not cached reports nothing.
                    AppUserManager.getCachedUser(userId)?.let { onSuccess(it.relationship) }
                },
                onShowFollowTipDialog = errorHappen
            )
        })


    }


    fun sendCheers(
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
