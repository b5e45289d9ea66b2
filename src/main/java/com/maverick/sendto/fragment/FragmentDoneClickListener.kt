/*
 * Handles a tap on the done control of SendToFragment: it logs the click, can give haptic feedback
 * before and after the throttle check, and drops taps that ClickTimeTracker reports as inside
 * throttleMillis, unless the view is Checkable. On an accepted tap it works out whether a photo
 * may be shared and turns off the fragment's touch handling. It then passes the view model three
 * things: the share flag, a closure holding the group id and type, and two callbacks. One callback
 * stores and sends roll call data, logs an analytics event and sends media on the IO dispatcher;
 * the other finishes the activity.
 */
package com.maverick.sendto.fragment

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.SnapFinishEvent
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.ExploreModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.common.rollcall.RollCallSendManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference

/**
 * 点击事件类
 */
class FragmentDoneClickListener(
    private val trackBeforeClick: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val trackAfterClick: Boolean,
    private val fragment: SendToFragment,
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackBeforeClick) {
            performHapticFeedback()
        }
        // Uptime is monotonic and ignores wall-clock changes, so the throttle gap cannot go
        // negative if the user changes the system time.
        val currentTimeMillis = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.lastClickTime(view, currentTimeMillis)
        // The tracker value is compared with throttleMillis: with throttleMillis 500, a value of
        // 300 drops the tap and 600 lets it through. Checkable views always pass so that toggles
        // are never lost.
        if (lastClickTime > throttleMillis || view is Checkable) {
            // The time is stored only for accepted taps, so dropped taps do not push the throttle
            // window forward.
            view.setLastClickTime(currentTimeMillis)
            if (trackAfterClick) {
                performHapticFeedback()
            }
            val linearLayout = view as LinearLayout

            with(fragment) {
                // Photo sharing needs the view model to allow it, a non-empty createGroupDataMap
                // and a non-empty id from createGroupUserId; if any of these fails, it is turned
                // off.
                var sharePhoto = viewModel?.canShareGameRoomPhoto() ?: false
                if (sharePhoto && (viewModel?.createGroupDataMap?.isEmpty() == true)) {
                    sharePhoto = false
                }

                // Both values sit in AtomicReference holders, so
                // SendToFragmentDoneClickActionClosure gets a shared mutable holder rather than a
                // fixed string.
                val groupId = AtomicReference<String?>()
                // A null view model or a null id both become "", which then turns photo sharing
                // off below.
                groupId.set(viewModel?.createGroupUserId() ?: "")

                val groupType = AtomicReference<String?>()
                groupType.set(viewModel?.roomId ?: "")

                if (TextUtils.isEmpty(groupId.get())) {
                    sharePhoto = false
                }
                // Touch is turned off before the action is handed over, and nothing in this
                // listener turns it back on.
                touchEnabled = false
                // If viewModel is null, the safe call skips the whole action and none of the
                // callbacks run.
                viewModel?.doneClickAction(
                    sharePhoto,
                    SendToFragmentDoneClickActionClosure(fragment, groupId, groupType),
                    {
                        RollCallSendManager.run {
                            // Any missing path becomes "" and a missing roll call type becomes 0;
                            // the timestamp is wall-clock time, not the uptime used for
                            // throttling.
                            updateSendingRollCallData2(
                                getSendToData()?.rearCoverPath ?: "",
                                getSendToData()?.rearVideoPath ?: "",
                                getSendToData()?.frontCoverPath ?: "",
                                getSendToData()?.frontVideoPath ?: "",
                                viewModel?.caption ?: "",
                                getSendToData()?.rollCallType ?: 0,
                                System.currentTimeMillis()
                            )
                        }
                        RollCallSendManager.run {
                            sendRollCall()
                        }

                        // hascaption is "yes" only when the caption has a non-whitespace
                        // character, so a null, empty or blank caption gives "no".
                        AmplitudeTracker.logEvent(
                            "rollcall_send", AmplitudeTracker.buildProperties(
                                "hascaption" to if (viewModel?.caption?.isNotBlank() == true)
                                    "yes" else "no",
                                "rank" to ExploreModule.getService().myRollCallRank(),
                                "timesincerollcallstarts" to ExploreModule.getService()
                                    .rollCallIntervalTime(),
                            )
                        )

                        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled
                        // if the fragment is destroyed, and sendMediaAction runs on the IO
                        // dispatcher.
                        lifecycleScope.launch {
                            withContext(Dispatchers.IO) {
                                viewModel?.sendMediaAction(
                                    {
                                        activity?.finish()
                                    },
                                    {
                                        // Unlike the first callback, this one posts
                                        // SnapFinishEvent on the RxBus before finishing the
                                        // activity.
                                        RxBus.getInstance().post(SnapFinishEvent())
                                        activity?.finish()
                                    }
                                )
                            }
                        }
                    }
                ) {
                    // The trailing lambda is the last argument to doneClickAction and only
                    // finishes the activity.
                    activity?.finish()
                }
            }

        }
    }
}
