/*
 * Opens the peek preview when a send-to row's captioned preview is clicked. Each click is logged
 * and, with hapticOnClick, gives haptic feedback. A click within debounceMillis of the last
 * accepted click on the same view is dropped unless the view is Checkable. An accepted click hides
 * the keyboard and launches the preview with one bean holding the row's rear and front cover and
 * video paths.
 */
package app.sendto

import android.os.SystemClock
import android.view.View
import android.widget.Checkable

import com.maverick.base.entity.peek.PeekPreviewBean
import com.maverick.base.entity.sentto.SendToPreviewWithCaptionData
import com.maverick.base.entity.snapshot.isFromRollCallSource
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.modules.PeekUIModule
import com.maverick.base.modules.peek_ui.FromSourceEnum
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.widget.RoundImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker

class SendToPreviewCaptionClickListener(
    val hapticOnClick: Boolean,
    val view: View,
    val debounceMillis: Long,
    val hapticOnThrottle: Boolean,
    val holder: SendToPreviewCaptionViewHolder,
    val data: SendToPreviewWithCaptionData,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
        if (hapticOnClick) {
            // This runs on every click, even one the throttle then drops; the hapticOnThrottle
            // feedback fires only for accepted clicks.
            ContextExtCalls.performHaptic()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Throttle repeated clicks; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > debounceMillis || view is Checkable) {
            // The time is stored before acting, so the next click is measured from this one. With
            // debounceMillis 500 and an accepted click at 1000 ms, a click at 1400 ms (400
            // elapsed) is dropped and one at 1600 ms passes.
            ViewExtCalls.setLastClickTime(view, uptimeMillis)
            if (hapticOnThrottle) {
                ContextExtCalls.performHaptic()
            }
            // The cast throws ClassCastException unless the view is a RoundImageView.
            view as RoundImageView
            holder.fragment.activity?.let { KeyboardUtils.hide(it) }

            val rollCallData = LobbyProto.RollCallPB.newBuilder()
            val rollCallRearData = LobbyProto.MediaPB.newBuilder()
            rollCallRearData.image = data.rearCoverPath
            rollCallRearData.video = data.rearVideoPath

            val rollCallFrontData = LobbyProto.MediaPB.newBuilder()
            rollCallFrontData.image = data.frontCoverPath
            rollCallFrontData.video = data.frontVideoPath

            rollCallData.caption = ""
            rollCallData.rearMedia = rollCallRearData.build()
            rollCallData.frontMedia = rollCallFrontData.build()
            rollCallData.build()

            //to peek
            val fromSource =
                if (holder.viewModel.sendData?.isFromRollCallSource() == true) FromSourceEnum.FROM_SOURCE_ROLL_CALL_SEED_TO else FromSourceEnum.FROM_SOURCE_PEEK_SEED_TO

            // The source tells the preview whether the sent data came from a roll call, and the
            // bean carries it with the four paths and the roll call type.
            val peekBean = PeekPreviewBean(
                fromSource, data.rearCoverPath, data.rearVideoPath,
                data.frontCoverPath, data.frontVideoPath, rollCallType = data.rollCallType
            )
            PeekUIModule.service.launchPeekPreview(fromSource, arrayListOf(peekBean))
        }
    }

}
