/*
 * Turns a finished recording pair into send-to data and a one-item preview list, then launches the
 * send-to preview. Fields come from the fragment's entity, with empty or zero defaults when it is
 * missing. The source is chosen by priority among the entity's flags. For auto-photo sends, the
 * camera activity is also closed after a short delay.
 */
package com.maverick.peek_ui.ext

import androidx.lifecycle.lifecycleScope
import com.maverick.base.entity.peek.PeekPreviewBean
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.isFromRollCallSource
import com.maverick.base.entity.snapshot.isFromRoomPopupParty
import com.maverick.base.modules.PeekUIModule
import com.maverick.base.modules.peek_ui.FromSourceEnum
import com.maverick.base.modules.peek_ui.isFromAutoPhotoSendTo
import com.maverick.base.util.LogUtil
import com.maverick.peek.PeekConfig
import com.maverick.peek_ui.fragment.PeekCameraFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import recording.RecordPair

fun PeekCameraFragment.onPeekFilesCreated(pair: RecordPair) {
    LogUtil.debugWithTag(
        tagName,
        "onRollCallFilesCreated"
    )
    // The pair's first recording is stored as rear and its second as front. A null entity gives
    // empty ids, an empty group list and false flags. Width and height come from the global
    // config.
    val sendToDataEntity = SendToDataEntity(
        fromSource = this.entity?.fromSource,
        userGroupList = this.entity?.userGroupList ?: ArrayList(),
        width = PeekConfig.videoSize.width,
        height = PeekConfig.videoSize.height,
        rearVideoPath = pair.first.videoPath,
        rearCoverPath = pair.first.coverPath,
        frontVideoPath = pair.second.videoPath,
        frontCoverPath = pair.second.coverPath,
        roomId = this.entity?.roomId.orEmpty(),
        groupId = this.entity?.groupId.orEmpty(),
        catchUpId = this.entity?.catchUpId.orEmpty(),
        isPopupPartyRoom = this.entity?.isPopupPartyRoom ?: false,
        popupPartyStartTime = this.entity?.popupPartyStartTime ?: 0,
        isAutoPhotoSendTo = this.entity?.isAutoPhotoSendTo ?: false
    )
    // Order matters: auto-photo wins even when the entity is also a roll-call or popup-party one,
    // and anything unmatched falls back to the peek send-to source.
    val fromSource = when {
        sendToDataEntity.isAutoPhotoSendTo -> {
            FromSourceEnum.FROM_SOURCE_AUTO_PHOTO_SEND
        }
        sendToDataEntity.isFromRollCallSource() -> {
            FromSourceEnum.FROM_SOURCE_ROLL_CALL_SEED_TO
        }
        sendToDataEntity.isFromRoomPopupParty() -> {
            FromSourceEnum.FROM_SOURCE_POPUP_PARTY
        }
        else -> {
            FromSourceEnum.FROM_SOURCE_PEEK_SEED_TO
        }
    }
    val peekList = arrayListOf(
        PeekPreviewBean(
            fromSource,
            pair.first.coverPath,
            pair.first.videoPath,
            pair.second.coverPath,
            pair.second.videoPath
        )
    )
    // Nothing is launched when the fragment has no activity, so the created files are then not
    // previewed.
    activity?.let {

        PeekUIModule.getService().launchPeekSendToPreview(
            fromSource,
            sendToDataEntity,
            peekList
        )
        if (fromSource.isFromAutoPhotoSendTo) {
            // Close the camera screen shortly after the preview has been opened
            lifecycleScope.launch {
                // This runs in the fragment's lifecycle scope, so it is cancelled, and the
                // activity stays open, if that lifecycle ends first.
                delay(800)
                it.finish()
            }
        }
    }


}
