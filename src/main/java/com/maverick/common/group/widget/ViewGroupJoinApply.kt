/*
 * Inflates a button for applying to join a group. bind sets up its click handling and update sets
 * how it looks. A click is debounced, then either shows the banned-activity dialog or opens the
 * self-introduction page. The page only opens if the stored application for that group has
 * expired. update uses the same expiry check to switch the button between the "apply" and
 * "applied" text and background. bind never calls update, so callers must call update themselves
 * to refresh the button.
 */
package com.maverick.common.group.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.AppConfig
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.chat.GroupSource
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialog
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.layout_group_join_apply.view.textApplyBtn

class ViewGroupJoinApply @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val TAG = "ViewGroupJoinApply"

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_group_join_apply, this, true)
        setBackgroundResource(R.drawable.gradient_222227_to_2d2f39_bg)
        // This log line only runs when debug is enabled.
        if (AppConfig.debugEnabled) {
            LogUtil.info(TAG, "ChatRoom UI init  come in")
        }
    }

    /**
     * If the caller gives no source, it defaults to the ordinal of GroupSource.INVALID.
     */
    fun bind(groupId: String, source: Int = GroupSource.INVALID.ordinal) {
        val applyBtn: View = textApplyBtn
        val feedbackBeforeCheck = false
        val clickInterval = 500L
        val feedbackAfterCheck = false
        // Ignores repeated clicks within the interval; checkable views always pass
        applyBtn.setOnClickListener {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            if (feedbackBeforeCheck) {
                trackClick()
            }
            val uptimeMillis = SystemClock.uptimeMillis()
            // The interval counts from the last accepted click, because ignored clicks record no
            // time. Example: an accepted click at 1000 ms, then clicks at 1300 (300 ms, ignored)
            // and 1600 (600 ms > 500, accepted).
            if (ClickTimeTracker.elapsedSinceLastClick(applyBtn, uptimeMillis) > clickInterval || applyBtn is Checkable) {
                applyBtn.recordClickTime(uptimeMillis)
                if (feedbackAfterCheck) {
                    trackClick()
                }
                // A banned user always gets the dialog and never reaches the group page.
                if (UserManager.getInstance().isBannedPublicActivity()) {
                    showBannedPublicActivityDialog(context, isPublic = true)
                } else {
                    launchGroupRequestSelfIntroductionPage(groupId, source)
                }
            }
        }
    }

    /**
     * If the application has not expired, this returns without any feedback, so clicking after
     * applying does nothing.
     */
    fun launchGroupRequestSelfIntroductionPage(groupId: String, source: Int) {
        if (AppPrefs.isGroupApplyExpired(groupId)) {
            GroupModule.service.launchGroupRequestSelfIntroductionPage(
                context,
                groupId, source
            )
        }
    }

    /**
     * The text and background change together, so the two states never mix.
     */
    fun update(groupId: String) {
        if (AppPrefs.isGroupApplyExpired(groupId)) {
            textApplyBtn.text = context.getString(R.string.grpublic_group_titleoups_public_apply)
            textApplyBtn.setBackgroundResource(R.drawable.bg_group_apply)
        } else {
            textApplyBtn.text = context.getString(R.string.groups_public_applied)
            textApplyBtn.setBackgroundResource(R.drawable.bg_group_applied)
        }
    }
}
