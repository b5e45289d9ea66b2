/*
 * Handles a debounced click on the room creator by making sure every permission in
 * PermissionPresenter.PERMISSIONS is held before going on. If all are held, it calls the
 * presenter's granted callback directly. Otherwise it builds an EasyPermissions request for the
 * fragment and either reports the permissions granted through
 * EasyPermissions.onRequestPermissionsResult or asks the system for them. Every path uses request
 * code 100, so a later grant arrives with the same code however it was reached.
 */
package com.maverick.home.fragment

import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.util.permission.PermissionPresenter
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import java.util.Arrays

class DebouncedPermissionClickListener(
    val trackEnabled: Boolean,
    val view: View,
    val intervalMillis: Long,
    val logClick: Boolean,
    val fragment: BaseGameRoomCreatorFragment
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackEnabled) {
            clickFeedback()
        }
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.elapsedSince(view, currentClickTime)
        if (elapsedTime > intervalMillis || view is Checkable) {
            view.setLastClickTime(currentClickTime)
            if (logClick) {
                clickFeedback()
            }
            val permissionPresent = fragment.permissionPresent
            val permList = PermissionPresenter.PERMISSIONS
            val mContext = fragment.context
            // hasPermissions requires every permission in the list, so a single missing one sends
            // control to the request branch.
            if (EasyPermissions.hasPermissions(mContext, *permList)) {
                // This bypasses EasyPermissions and hands the full list straight to the
                // presenter's callbacks.
                permissionPresent.callbacks.onPermissionsGranted(
                    100,
                    Arrays.asList(*permList)
                )
            } else {
                val request = PermissionRequest.Builder(
                    fragment,
                    100,
                    *permList
                )
                request.setRationale("")
                val builder = request.build()
                // This checks again, using the builder's own context and permission array; if they
                // pass, the result goes through EasyPermissions so the host receives it as it
                // would after a system grant.
                if (EasyPermissions.hasPermissions(builder.helper.context, *builder.perms)) {
                    val host = builder.helper.host
                    val requestCode = builder.requestCode
                    val perms = builder.perms

                    // Already granted: report every permission as granted.
                    val grantResults = IntArray(perms.size) { PackageManager.PERMISSION_GRANTED }
                    EasyPermissions.onRequestPermissionsResult(requestCode, perms, grantResults, host)
                } else {
                    // This goes straight to the system prompt through the helper, with no
                    // rationale step first.
                    builder.helper.directRequestPermissions(builder.requestCode, *builder.perms)
                }
            }
        }
    }
}
