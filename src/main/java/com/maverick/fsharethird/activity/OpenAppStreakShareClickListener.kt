/*
 * Turns a tap on the streak share button into a shared image. After the common click logging and
 * repeat filter, it enforces a share cooldown held in OpenAppStreakShareManager and renders an
 * off-screen copy of the streak card into a bitmap. It then saves the bitmap to a temporary file
 * and hands the path to ImageShareRunnable on the main thread. The cooldown timestamp lives in the
 * manager, so every instance shares it, and it is set before rendering begins. If no file path
 * results, the flow ends with at most a debug toast, and no analytics event is logged.
 */
package com.maverick.fsharethird.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.AppEnvConfig
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.ImageFileUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.StringUtils
import com.maverick.common.widget.MovingHeadView
import com.maverick.fsharethird.delegate.OpenAppStreakBinder
import com.maverick.fsharethird.shareManager.ImageShareRunnable
import com.maverick.fsharethird.shareManager.OpenAppStreakShareManager
import com.maverick.fsharethird.shares.ShareUtils
import com.maverick.lobby.R
import org.json.JSONObject
import toast.ToastUtils

class OpenAppStreakShareClickListener(
    val trackEnabled: Boolean,
    val targetView: View, val throttleMillis: Long, val reportEnabled: Boolean,
    val activity: OpenAppStreakShareActivity
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")

        if (trackEnabled) {
            hapticFeedback()
        }

        // 联合判断 防连续点击
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.getElapsedSinceLastClick(targetView, currentTime)
        val debouncing = elapsedTime <= throttleMillis
        // A Checkable view passes even inside the throttle window. Any other view needs elapsed to
        // exceed throttleMillis, so an elapsed value of 300 against a limit of 300 is dropped.
        if ((!debouncing || targetView is Checkable)) {

            targetView.markClicked(currentTime)
            if (reportEnabled) {
                hapticFeedback()
            }


            (targetView as FrameLayout).let {
                // Starting empty lets the single isEmpty check below cover both a null return and
                // an exception from the save.
                var path: String = ""
                if (StringUtils.isIntervalElapsed(
                        OpenAppStreakShareManager.lastShareTime,
                        OpenAppStreakShareManager.DELAY_MILLIS
                    )
                ) {
                    // The timestamp is stamped before any rendering, so a second tap inside
                    // DELAY_MILLIS is refused even if this attempt later fails to save.
                    OpenAppStreakShareManager.lastShareTime = System.currentTimeMillis()
                    // The card is inflated with a null parent, so it is detached from the screen
                    // and must be measured and laid out by hand before it can draw.
                    val view =
                        LayoutInflater.from(activity.applicationContext).inflate(
                            R.layout.view_open_app_streak_share,
                            null
                        )
                    val viewRootShare = view.findViewById<View>(R.id.viewRootStreak)
                    val viewBg = viewRootShare.findViewById<View>(R.id.viewBg)
                    val imageUser = viewRootShare.findViewById<MovingHeadView>(R.id.imageUser)
                    val imageUserShare = viewRootShare.findViewById<ImageView>(R.id.imageUserShare)
                    val tvNick = viewRootShare.findViewById<TextView>(R.id.tvNick)
                    val tvNickTooLong = viewRootShare.findViewById<TextView>(R.id.tvNickTooLong)
                    val tvDate = viewRootShare.findViewById<TextView>(R.id.tvDate)
                    val tvStreak = viewRootShare.findViewById<TextView>(R.id.tvStreak)
                    val tvLongerStreak = viewRootShare.findViewById<TextView>(R.id.tvLongerStreak)
                    val tvDayTips = viewRootShare.findViewById<TextView>(R.id.tvDayTips)
                    val viewRightTopIcon =  viewRootShare.findViewById<View>(R.id.viewRightTopIcon)
                    val viewLeftBottomIcon =  viewRootShare.findViewById<View>(R.id.viewLeftBottomIcon)
                    // Scale does not change measured size, so the card is drawn at 80% about its
                    // centre inside a bitmap sized from its unscaled measure.
                    viewRootShare.scaleX = 0.8f
                    viewRootShare.scaleY = 0.8f
                    val openAppStreakBinder =  OpenAppStreakBinder()
                    openAppStreakBinder.bindOpenAppStreak(
                        viewBg,imageUser,imageUserShare,tvNick,tvNickTooLong,tvDate,tvStreak,tvLongerStreak,tvDayTips,viewRightTopIcon,viewLeftBottomIcon,true
                    )


                    // A detached view has zero size until it is measured. Layout then places it at
                    // the origin with that size. Bitmap.createBitmap throws if either dimension is
                    // 0.
                    ShareUtils.measureView(view)
                    val width = view.measuredWidth
                    val height = view.measuredHeight
                    view.layout(0, 0, width, height)
                    val bitmap =
                        Bitmap.createBitmap(
                            width, height,
                            Bitmap.Config.ARGB_8888
                        )
                    // Clearing to transparent keeps any area the card leaves unpainted transparent
                    // in the saved image.
                    bitmap.eraseColor(Color.TRANSPARENT)
                    view.draw(Canvas(bitmap))
                    // A failed save is logged, leaving path empty.
                    try {
                        val mContext = view.context
                        path = ImageFileUtils.saveBitmapToTempFile(bitmap) ?: ""
                    } catch (e: Exception) {
                        Log.e("OpenAppStreakShare", "saveBitmapToTempFile failed", e)
                        e.printStackTrace()
                    }

                    // A null return or a failed save both land here. When AppEnvConfig.isDebug is
                    // false, the flow ends with no toast and no tracking.
                    if (TextUtils.isEmpty(path)) {
                        if (AppEnvConfig.isDebug) {
                            ToastUtils.showToast(AppContext.getContext(), "path isEmpty")

                        }

                    } else {
                        // Analytics fire only once a file exists, and they tag the share with the
                        // channel sharesheet.
                        val properties: JSONObject =
                            AmplitudeTracker.createProperties(Pair("channel", "sharesheet"))
                        AmplitudeTracker.logEvent(
                            "share_loginstreak_thirdparty_tap",
                            properties
                        )
                        LogUtil.info(
                            ShareAmp.TAG,
                            "shareLoginStreakThirdPartyTapReport()---   $properties"
                        )
                        // The cache entry for the new file is stamped with the current wall-clock
                        // time before the share starts.
                        FileCacheManager.updateFileCache(path, System.currentTimeMillis())
                        // Posting defers the share to a later turn of the main loop, after this
                        // click handler has returned.
                        MainThreadHandler.getInstance().post(ImageShareRunnable(path, activity))

                    }
                }

            }
        }

    }

}
