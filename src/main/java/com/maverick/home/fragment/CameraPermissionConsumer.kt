/*
 * Reacts to a permission result from an Rx stream, logging the granted flag. It acts only when
 * SkyLabUtil reports the home-page camera as enabled. It checks hasCameraPermission again, binding
 * the camera when permission is held and otherwise showing NeedCameraPermissionDialog, whose
 * positive click runs HomeFragmentOnViewCreatedClosure1x1x1.
 */
package com.maverick.home.fragment

import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.SkyLabUtil
import com.maverick.base.widget.dialog.NeedCameraPermissionDialog
import com.maverick.home.extentions.bindCamera
import com.maverick.home.extentions.hasCameraPermission
import community.banner.HomeNavigator
import io.reactivex.functions.Consumer

class CameraPermissionConsumer(val it: HomeFragment) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        LogUtil.debugWithTag(it.tagName, "HomeFragment permission granted: $t")
        if (SkyLabUtil.isCameraOnHomePage()) {
            if (it.hasCameraPermission()) {
                it.bindCamera()
            } else if (!it.hasCameraPermission()) {
               NeedCameraPermissionDialog(HomeNavigator.activity).showDialog().apply {
                    setOnPositiveClick(HomeFragmentOnViewCreatedClosure1x1x1(this))
                }
            }
        }
    }

}
