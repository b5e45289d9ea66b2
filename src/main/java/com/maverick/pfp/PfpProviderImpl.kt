/*
 * Opens the profile-picture pages through ARouter paths; the two preview routes nest the caller's
 * Bundle under the extra key their activities read back, and a capture status integer is kept on
 * this instance.
 */
package com.maverick.pfp

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.modules.pfp.IPfpProvider
import com.maverick.base.util.ARouterLazyInitDelegate

@Route(path = "/pfp/service")
class PfpProviderImpl : IPfpProvider {
    override fun init(context: Context) {

    }

    override fun launchPfpCameraPage() {
        ARouterLazyInitDelegate.getInstance().build("/pfp/camera").navigation()
    }

    override fun launchPfpAlbumPreviewPage(args: Bundle) {
        ARouterLazyInitDelegate.getInstance().build("/pfp/album_preview")
            .withBundle("arg_capture_preview_data_key", args)
            .navigation()
    }

    override fun launchPfpCapturePreviewPage(args: Bundle) {
        ARouterLazyInitDelegate.getInstance().build("/pfp/capture_preview")
            .withBundle("arg_capture_preview_data_key", args)
            .navigation()
    }

    /**
     * Starts at 0; the setter stores any value unchecked and the getter returns it as is.
     */
    private var captureStatus: Int = 0

    override fun setCaptureStatus(value: Int) {
        this.captureStatus = value
    }

    override fun getCaptureStatus(): Int = this.captureStatus

}
