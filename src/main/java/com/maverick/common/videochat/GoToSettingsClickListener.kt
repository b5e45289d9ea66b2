/*
 * Handles clicks on the settings card. It uses the same logging, optional analytics and debounce
 * as the cancel card, then opens this app's system details page and dismisses the dialog.
 */
package com.maverick.common.videochat

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackAnalytics
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class GoToSettingsClickListener(
    private val trackBefore: Boolean,
    private val view: View,
    private val debounceMillis: Long,
    private val trackAfter: Boolean,
    private val context: Context,
    private val dialogFragment: ApplyCameraPermissionDialogFragment
) : View.OnClickListener {

    /**
     * Debounce time is tracked on the view given to the constructor, not on the clicked v.
     */
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackBefore) {
            trackAnalytics()
        }

        // 距上次点击超过防抖间隔才响应
        val now = SystemClock.uptimeMillis()
        val timeSinceLast: Long = ClickTimeTracker.timeSinceLastClick(view, now)
        // Checkable views skip the debounce; others need more than debounceMillis of uptime since
        // the last accepted click.
        if (timeSinceLast > debounceMillis || view is Checkable) {
            setLastClickTime(view, now)
            if (trackAfter) {
                trackAnalytics()
            }

            // Opens this app's system settings page, where the camera permission can be granted.
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            )
            // Dismissed after the settings activity is started, so the dialog is gone when the
            // user returns.
            dialogFragment.dismiss()
        }
    }
}
