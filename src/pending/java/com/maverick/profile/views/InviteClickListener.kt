/*
 * Shows the home invite dialog from a profile view, after the 500 ms repeat-click gate on target.
 * The dialog comes from InviteModule.service with a fresh ShareInfo and infoView's loading dialog.
 * It is shown on the hosting activity's fragment manager under the tag InviteInHomeDialogFragment.
 */
package com.maverick.profile.views

import android.view.View
import android.widget.Checkable
import androidx.appcompat.app.AppCompatActivity
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.ShareInfo
import com.maverick.base.modules.InviteModule
import com.maverick.base.util.Logger
import com.maverick.base.kotlin_ext.setLastClickTime

class InviteClickListener(start: Boolean, val target: View, time: Long, flag: Boolean, val infoView: ProfileInfoView) : View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within 500 ms; checkable views always pass
        if(ClickTimeTracker.getLastClickTime(
                target,
                currentTimeMillis
            ) > 500 || target is Checkable
        ) {
            target.setLastClickTime(currentTimeMillis)
            // If infoView's context is not an AppCompatActivity, the click ends here, though its
            // time has already been stored.
            val supportManager =
                infoView.context as? AppCompatActivity ?: return
            InviteModule.service.getHomeInviteFragment(
                ShareInfo().apply {
                    shareComeFrom = 0
                }, infoView.loadingDialog
            ).show(
                supportManager.supportFragmentManager,
                "InviteInHomeDialogFragment"
            )
        }
    }
}
