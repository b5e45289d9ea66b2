/*
 * Shows an apply button for joining a group and decides what a tap on it does. bind attaches a
 * click listener that carries the group id and source. update sets the button's label and
 * background to the apply or applied state, based on PreferenceUtils.canApply. A tap shows the
 * banned-from-public-activity dialog for a restricted account; otherwise it opens the
 * self-introduction request page, but only while canApply holds.
 */
package com.maverick.common.group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.chat.GroupSource
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialog
import com.maverick.lobby.R
import com.maverick.base.util.Logger
import com.maverick.base.util.PreferenceUtils
import com.maverick.base.util.UserManager
import kotlinx.android.synthetic.main.group_join_apply_controller.view.*
import com.maverick.base.util.ViewUtils

class GroupJoinApplyController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ConstraintLayout(
                context, attrs
        ) {

    private val TAG by lazy { javaClass.canonicalName }

    init {
        // Inflating with attachToRoot true makes the layout's views children of this controller,
        // which is what lets textApplyBtn resolve through the synthetic view import.
        LayoutInflater.from(context).inflate(R.layout.group_join_apply_controller, this, true)
        setBackgroundResource(R.drawable.gradient_222227_to_2d2f39_bg)
    }

    /**
     * Nothing happens on tap until bind is called, and calling it again replaces the previous
     * listener; source defaults to the ordinal of GroupSource.INVALID.
     */
    fun bind(groupId: String, source: Int = GroupSource.INVALID.ordinal) {
        textApplyBtn.setOnClickListener(ApplyClickListener(view = textApplyBtn, controller = this, groupId = groupId, source = source))
    }

    fun launchGroupRequestSelfIntroductionPage(groupId: String, source: Int) {
        // Checking canApply again here means a tap on a group already applied to opens nothing,
        // even if the label was never refreshed.
        if (PreferenceUtils.canApply(groupId)) {
            GroupModule.service.launchGroupRequestSelfIntroductionPage(context, groupId, source)
        }
    }

    /**
     * Uses the same canApply flag as the tap path, so the label matches whether a tap will open
     * the page.
     */
    fun update(groupId: String) {
        if (PreferenceUtils.canApply(groupId)) {
            textApplyBtn.text = context.getString(R.string.groups_public_apply)
            textApplyBtn.setBackgroundResource(R.drawable.bg_group_apply)
        } else {
            textApplyBtn.text = context.getString(R.string.groups_public_applied)
            textApplyBtn.setBackgroundResource(R.drawable.bg_group_applied)
        }
    }

    class ApplyClickListener(private val view: View, private val controller: GroupJoinApplyController, private val groupId: String, private val source: Int) : View.OnClickListener {
        override fun onClick(tmpView: View) {
            Logger.w(tmpView.toString())
            val curTime = System.currentTimeMillis()
            // ignore repeated clicks within 500 ms; checkable views always pass
            if (ClickTimeTracker.elapsedSinceLastClick(view, curTime) > 500L || view is Checkable) {
                ViewUtils.setLastClickTime(view, curTime)
                val tv = view as TextView
                // The ban check runs before canApply, so a restricted account always gets the
                // dialog, whatever the apply state.
                if (UserManager.getAccountStatus().isBannedPublicActivity()) {
                    showBannedPublicActivityDialog(controller.context, isPublic = true)
                } else {
                    controller.launchGroupRequestSelfIntroductionPage(groupId, source)
                }
            }
        }
    }
}
